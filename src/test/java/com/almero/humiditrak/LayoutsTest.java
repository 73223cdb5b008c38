/*
 * Runs under Robolectric and, for each row of LAYOUTS, inflates the named layout into a fresh
 * FrameLayout, then checks each listed view path against the inflated tree. A path is followed id
 * by id with findViewById. The view it reaches must have a class, superclass or declared interface
 * whose simple name equals the row's type. Optional paths are checked only when found. Each layout
 * other than layout_toast must also hold no ll_toast view. The first failing assertion ends the
 * test, so one broken row hides any later faults.
 */
package com.almero.humiditrak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * Inflates every layout the code names and checks that each view the code binds or looks up is there,
 * of the class (or interface) the code casts it to. One row per layout: "name Class:id,id ...";
 * "outer/id" means the view must sit inside outer, "?id" marks a view the code looks up optionally
 * (checked only when present), "Class:^" is the class the root must have. Classes are the cast
 * types of the $$ViewBinder fields and findViewById calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Tokens are split on single spaces, so no token may hold a space; a doubled space would give
     * an empty token that breaks the colon split. A class may head more than one token in a row,
     * as in "LinearLayout:^ ... LinearLayout:ll_menu_item", and each token is checked on its own.
     * A repeated path is simply checked twice. A row with only a name, such as "unknown_item",
     * checks only that the layout inflates and holds no ll_toast.
     */
    private static final String[] LAYOUTS = {
            "account_item TextView:tv_my_account BSUnderline:tv_underline",
            "activity_add_new_instrument LinearLayout:rl_container,ll_field_type,ll_field_type_metadata BSCircleImageView:ctm_cirle_image_view_avatar FancyButton:btn_done NestedScrollView:sv_addnew TextView:tv_field_type_label,tv_required_mark,tv_field_type_value EditText:et_instrument_name BSUnderline:details_underline_top,details_underline_bottom BSKerningTextView:tv_required_label View:ll_scroll RecyclerView:ll_field_type_metadata/recyclerView",
            "activity_calibration View:menu_include ImageView:iv_toolbar_back BSKerningTextView:tv_toolbar_title ViewGroup:content",
            "activity_crop_image Button:buttonCancel,buttonCrop CookieCutterImageView:ivCookieCutter",
            "activity_details LinearLayout:ll_container RelativeLayout:rl_toolbar ImageView:iv_toolbar_back BSKerningTextView:tv_toolbar_title ViewGroup:rl_content",
            "activity_details_settings RelativeLayout:ll_container,include_toolbar ImageView:iv_toolbar_back BSKerningTextView:tv_toolbar_title TextView:right_button ViewGroup:ll_field_type_metadata,ll_field_type_settings",
            "activity_forgot_password RelativeLayout:rl_toolbar LinearLayout:rl_container TextView:tv_toolbar_title,tv_email_hint,tvAsterisk,tvAsteriskLabel ImageView:iv_toolbar_back EditText:et_email_address FancyButton:btn_send BSUnderline:emailAddressUnderline View:ll_scroll",
            "activity_history View:menu_include,rl_content ImageView:iv_toolbar_left,iv_toolbar_right BSKerningTextView:tv_toolbar_title",
            "activity_impact_alert_settings LinearLayout:ll_container RelativeLayout:rl_toolbar BSKerningTextView:tv_toolbar_title,tv_motion,tv_impact_tip SwitchButton:ctm_sb_impact View:iv_toolbar_back",
            "activity_impact_incident RelativeLayout:rl_container TextView:tv_toolbar_title,tv_no_impacts ListView:lv_impact_incident View:iv_toolbar_back",
            "activity_instrument_details_field_edit TextView:?tv_field_text_value,?tv_field_text_label EditText:?et_field_text_value BSKerningTextView:tv_required_indicator RelativeLayout:ll_field_text BSUnderline:bs_underline",
            "activity_instrument_details_field_selection TextView:?tv_field_text_value,?tv_field_text_label EditText:?et_field_text_value BSKerningTextView:?tv_required_indicator RelativeLayout:ll_field_text BSUnderline:bs_underline",
            "activity_instrument_details_field_text TextView:?tv_field_text_value,?tv_field_text_label EditText:?et_field_text_value BSKerningTextView:?tv_required_indicator LinearLayout:ll_field_text BSUnderline:bs_underline",
            "activity_instrument_tabs LinearLayout:container ImageView:iv_toolbar_left,iv_toolbar_right BSKerningTextView:tv_toolbar_title,tv_menu_button_next,tv_menu_button_done View:menu_include,menu_include/toolbar_underline BottomNavigationView:tv_bottom_navigation ViewGroup:content",
            "activity_intro PageIndicatorView:pageIndicatorView BSViewPagerWithDuration:pager FancyButton:btn_next ImageView:right,left,logo TextView:btn_login,?tv_title,?tv_description RelativeLayout:rl_content",
            "activity_link_sensor ImageView:iv_timeline,iv_toolbar_back View:tb_toolbar_back TextView:tv_toolbar_title ViewGroup:container",
            "activity_login ViewGroup:rl_container ImageView:iv_logo,iv_login_powered_by EditText:et_email_address,et_password TextView:tv_forgot_password BSUnderline:?passwordUnderline,?usernameUnderline,?ul_signup_tip FancyButton:btn_sign_up,btn_login BSKerningTextView:?tv_signin_tip,?tv_signup_tip,?tv_signup_sub",
            "activity_manual_calibration TextView:tv_toolbar_title,tv_high_offset,et_high_offset_data,tv_low_offset,tv_points RelativeLayout:activity_manual_calibration,rl_low_offset_container ImageView:iv_timeline EditText:et_low_offset_data SwitchButton:ctm_sb_point View:line_low_offset,btn_reset,iv_toolbar_back",
            "activity_mta_settings LinearLayout:ll_container RelativeLayout:rl_toolbar BSKerningTextView:tv_toolbar_title,tv_mode,tv_last_reset SwitchButton:ctm_sb_motion,ctm_sb_proximity View:iv_toolbar_back,rl_mode_wheel",
            "activity_my_account View:menu_include ImageView:iv_toolbar_back BSKerningTextView:tv_toolbar_title ViewGroup:rl_content",
            "activity_my_instrument DrawerLayout:dl_main FrameLayout:fl_main ViewGroup:fl_menu",
            "activity_purchasing LinearLayout:ll_container ImageView:iv_toolbar_left,iv_toolbar_right BSKerningTextView:tv_toolbar_title,tv_menu_button_next,tv_menu_button_done View:menu_include ViewGroup:rl_content",
            "activity_sensor_update LinearLayout:rl_container TextView:tv_toolbar_title,tv_update_sensor_header,tv_update_sensor_action,tv_update_sensor_info ImageView:iv_toolbar_back,iv_update_sensor_frown,iv_update_sensor_update,iv_update_sensor_check,iv_update_sensor_low_battery FrameLayout:fl_update_sensor_progress CircleProgressView:iv_update_sensor_progress Button:btn_contact_support",
            "activity_set_humidity_alert LinearLayout:ll_container TextView:tv_toolbar_title,tv_minimum_data,tv_maximum_data,tv_humidity_instruction ImageView:iv_toolbar_back View:rl_minimum,rl_maximum",
            "activity_set_impact_alert_level LinearLayout:ll_container RelativeLayout:rl_toolbar,rl_minimum BSKerningTextView:tv_toolbar_title,tv_minimum,tv_minimum_data BSUnderline:minimum_g_force_bottom_separator,minimum_g_force_top_separator ImageView:iv_toolbar_back",
            "activity_set_low_battery_alert_level LinearLayout:ll_container RelativeLayout:rl_toolbar,rl_low_battery BSKerningTextView:tv_toolbar_title,tv_low_battery,tv_minimum_data BSUnderline:low_battery_top_separator,low_battery_bottom_separator TextView:tv_low_battery_instruction View:iv_toolbar_back",
            "activity_set_temperature_alert LinearLayout:ll_container RelativeLayout:rl_toolbar BSKerningTextView:tv_toolbar_title,tv_minimum,tv_maximum,tv_minimum_data,tv_maximum_data,tv_calculate_avg_label,tv_calculate_temp_tip,tv_average_interval_label,tv_average_interval_value,tv_notification_limit_label,tv_notification_limit_value,tv_notification_limit_tip SwitchButton:ctm_sb_calculate_avg ImageView:iv_toolbar_back View:rl_minimum,rl_maximum,rl_average_over_last,rl_notification_limit",
            "activity_settings LinearLayout:ll_container TextView:tv_toolbar_title,tv_set_low_battery_level_tips,tv_impact_alert_settings_tips,tv_update_sensor RelativeLayout:rl_update_sensor,rl_delete,rl_motion_settings View:update_sensor_seperator_line,iv_toolbar_back,rl_set_temperature,rl_set_humidity,rl_set_low_battery_level,rl_set_impact_level,rl_impact_alert_settings,rl_restore_recommended_defaults,rl_blink_sensor",
            "activity_shop View:menu_include ImageView:iv_toolbar_back BSKerningTextView:tv_toolbar_title ViewGroup:rl_content",
            "activity_signup LinearLayout:rl_container,tos_container,opt_in_container TextView:tv_toolbar_title,?tv_country,tv_first_name,tv_last_name,tv_zipcode,tv_email,tv_password,tv_confirm_password,tv_tos_label,tv_opt_in_label,?tv_required_label,?tv_password_rules RelativeLayout:rl_toolbar ImageView:iv_toolbar_back,iv_sign_up_image ScrollView:sv_signup Spinner:?country_spinner BSKerningTextView:tv_signup_header_text EditText:et_first_name,et_last_name,et_zipcode,et_email,et_password,et_confirm_password BSUnderline:firstNameUnderline,lastNameUnderline,zipCodeUnderline,emailUnderline,passwordUnderline,confirmPasswordUnderline FancyButton:btn_tos,btn_opt_in,btn_done SwitchButton:?switch_own,?switch_email_info,?switch_terms View:ll_scroll",
            "activity_single_settings_page LinearLayout:ll_container,ll_scroll_container RelativeLayout:rl_toolbar BSKerningTextView:tv_toolbar_title ImageView:iv_toolbar_back BSUnderline:ul_settings_top_underline",
            "activity_splash ImageView:iv_splash_powered_by,iv_splash_brand_logo FrameLayout:fl_splash_background",
            "activity_summary View:menu_include ImageView:iv_toolbar_left,iv_toolbar_right BSKerningTextView:tv_toolbar_title ViewGroup:rl_content",
            "activity_textview RelativeLayout:rl_toolbar LinearLayout:rl_container TextView:tv_toolbar_title,textview ImageView:iv_toolbar_back",
            "activity_tracking_item TextView:tv_days",
            "activity_webview LinearLayout:rl_container PullToRefreshWebView:ctm_prl_webview TextView:tv_toolbar_title View:iv_toolbar_back",
            "activity_whats_new BSKerningTextView:tv_toolbar_title ImageView:iv_toolbar_back",
            "arrow_layout ImageView:arrow_down,arrow_up ViewGroup:arrow_body",
            "battery_notify_item ImageView:iv_battery",
            "custom_brand_dialog EditText:edit1",
            "faq_item TextView:tv_help BSUnderline:tv_underline",
            "fragment_calibration_complete ImageView:iv_timeline,iv_calibration_complete BSKerningTextView:tv_status,tv_learn_more,tv_calibration_complete_result BSCalibrationButton:btn_calibration_complete",
            "fragment_calibration_error ImageView:iv_calibration_error,iv_timeline BSKerningTextView:tv_status,tv_learn_more,tv_error_retry_later BSCalibrationButton:btn_error_retry_now",
            "fragment_calibration_have_kit BSCalibrationButton:btn_one_point,btn_two_point,btn_buy_one ImageView:iv_timeline BSKerningTextView:tv_learn_more,tv_status",
            "fragment_calibration_in_progress ImageView:iv_stopwatch,iv_timeline BSKerningTextView:tv_time_remaing,tv_status,tv_cancel_calibration,tv_learn_more",
            "fragment_calibration_start ConstraintLayout:activity_calibration ImageView:iv_timeline BSKerningTextView:tv_last_calibration_label,tv_last_calibration_data,tv_status,tv_customize,tv_learn_more BSCalibrationButton:btn_calibrate",
            "fragment_calibration_start_32 ImageView:iv_timeline,iv_cal_kit BSKerningTextView:tv_status,tv_learn_more,tv_calibration_multiple_sensor_tip BSCalibrationButton:btn_start_32",
            "fragment_calibration_start_75 ImageView:iv_timeline,iv_cal_kit BSKerningTextView:tv_status,tv_learn_more,tv_calibration_multiple_sensor_tip BSCalibrationButton:btn_start_75",
            "fragment_details LinearLayout:rl_container TextView:tv_toolbar_title,tv_purchase_date BSCircleImageView:ctm_cirle_image_view_avatar EditText:et_instrument_name,et_model,et_serial,et_estimated_value AutoCompleteTextView:et_brand ScrollView:sv_details View:iv_toolbar_back,ll_scroll,rl_toolbar",
            "fragment_history LinearLayout:container,?ll_container_no_impacts IHistoryDateRangeSelectorView:historyDateRangeSelectorView IHistoryChartView:historyChartView IHistoryDataTypeSelectorView:historyDataTypeSelectorView IHistoryInfoTextView:historyInfoTextView AmazingListView:?lv_impact_list FrameLayout:?fl_impact_container ImageView:?iv_no_impacts BSKerningTextView:?tv_placeholder_title,?tv_placeholder_description",
            "fragment_learn_more ConstraintLayout:cl_learn_more_container WebView:wv_learn_more ProgressBar:progressBar View:iv_webview_back,iv_webview_forward,iv_webview_refresh",
            "fragment_left_menu ScrollView:sv_left_menu LinearLayout:ll_menu_content BSCircleImageView:ctm_cirle_image_view_avatar TextView:tv_user_name,tv_version BSUnderline:tv_user_name_underline RecyclerView:recyclerView",
            "fragment_manual_calibration LinearLayout:activity_manual_calibration,ll_low_offset_container ImageView:iv_timeline BSKerningTextView:tv_high_offset,tv_low_offset,tv_points,tv_status,tv_learn_more EditText:et_high_offset_data,et_low_offset_data SwitchButton:ctm_sb_point BSCalibrationButton:btn_reset BSUnderline:line_top_separator,line_high_offset,line_point_selector,line_low_offset",
            "fragment_my_account LinearLayout:ll_my_account_container WebView:wv_my_account",
            "fragment_my_instrument RelativeLayout:rl_container,rl_content,rl_connect_wave,rl_connect_failed,rl_instrument_brief_list,rl_sensor,rl_wave ImageView:iv_toolbar_left,iv_toolbar_right,iv_toolbar_back,iv_sensor ConstraintLayout:rl_connect_succeeded WaveView:ctm_connect_wave ListView:lv_instrument_list TextView:tv_connect_status,tv_is_blinking,tv_fail,rl_connect_failed/tv_fail_error,tb_menu/tv_toolbar_title,tb_toolbar_back/tv_toolbar_title BSCalibrationButton:tv_customize_sensor View:tb_menu,tb_toolbar_back FancyButton:btn_cancel,btn_retry BSKerningTextView:tv_list_empty,tv_list_empty_tip LinearLayout:rl_instrument_brief_list/valuables_list_empty",
            "fragment_my_instrument_rv RelativeLayout:rl_container,rl_content,rl_connect_wave,rl_connect_succeeded,rl_connect_failed,rl_instrument_brief_list,rl_sensor,rl_wave,valuables_list_empty TextView:tb_menu/tv_toolbar_title,tb_toolbar_back/tv_toolbar_title,tv_connect_status,tv_is_blinking,tv_fail,rl_connect_failed/tv_fail_error,tb_menu/tv_toolbar_title,tb_toolbar_back/tv_toolbar_title ImageView:iv_toolbar_left,iv_toolbar_right,iv_toolbar_back,iv_sensor WaveView:ctm_connect_wave RecyclerView:rv_list FancyButton:tv_customize_sensor,btn_cancel,btn_retry View:tb_menu,tb_toolbar_back BSKerningTextView:tv_list_empty,tv_list_empty_tip",
            "fragment_purchasing_address_fields_static RelativeLayout:activity_purchasing,rl_saved_addresses,rl_use_shipping LinearLayout:ll_fragment_dynamic_content EditText:et_first_name,et_last_name,et_address_one,et_address_two,et_city,et_zipcode BSAutoDeleteEditText:tv_state BSKerningTextView:tv_saved_addresses_label,tv_first_name_label,tv_last_name_label,tv_address_one_label,tv_address_two_label,tv_city_label,tv_state_label,tv_zipcode_label,tv_default_switch_label,tv_use_shipping_label,tv_fragment_title SwitchButton:sb_default_switch,sb_use_shipping_switch",
            "fragment_purchasing_edit_order RelativeLayout:activity_purchasing BSKerningTextView:tv_item_description_label,tv_item_description,tv_shipping_address_label,tv_shipping_address,tv_billing_address_label,tv_billing_address,tv_payment_info_label,tv_payment_info,tv_shipping_option_label,tv_shipping_option,tv_total_and_tax",
            "fragment_purchasing_order_summary LinearLayout:activity_purchasing ImageView:iv_item_image,iv_modify_order_arrow BSKerningTextView:tv_fragment_title,tv_item_description,tv_billing_info,tv_shipping_info,tv_bill_to_label,tv_ship_to_label,tv_modify_order_label RelativeLayout:rl_modify_order FancyButton:fb_btn_buy",
            "fragment_purchasing_payment_info RelativeLayout:activity_purchasing BSKerningTextView:tv_fragment_title,tv_card_type_label,tv_card_number_label,tv_expiration_month_label,tv_expiration_year_label,tv_cvv_label BSAutoDeleteEditText:tv_card_type,et_card_number,tv_expiration_month,tv_expiration_year EditText:et_cvv",
            "fragment_purchasing_select_address LinearLayout:activity_purchasing AmazingListView:lv_addresses BSUnderline:ul_address_list_top_underline BSKerningTextView:tv_fragment_title",
            "fragment_purchasing_select_pack LinearLayout:activity_purchasing AmazingListView:lv_store_items BSKerningTextView:tv_fragment_title",
            "fragment_purchasing_select_quantity LinearLayout:activity_purchasing BSKerningTextView:tv_store_item_group_description,tv_fragment_title,tv_description_label,tv_quantity_label,tv_price,tv_price_label,tv_item_specifications,tv_item_specifications_label ImageView:iv_item_image FancyButton:fb_quantity_button_done BSHorizontalNumberPicker:np_quantity_picker",
            "fragment_purchasing_select_shipping_option LinearLayout:activity_purchasing AmazingListView:lv_shipping_options BSUnderline:ul_shipping_list_top_underline BSKerningTextView:tv_fragment_title",
            "fragment_purchasing_setup_reorder_profile RelativeLayout:activity_purchasing ImageView:iv_item_image BSKerningTextView:tv_fragment_title,tv_fragment_description,tv_skip BSCalibrationButton:fb_setup_reorder_profile_button",
            "fragment_settings RelativeLayout:rl_container LinearLayout:ll_scroll View:rl_set_temperature,rl_set_humidity,rl_set_low_battery_level,rl_impact_alert_settings",
            "fragment_shop LinearLayout:ll_shop_container WebView:wv_shop",
            "fragment_summary LinearLayout:rl_container,ll_dial_header_avatar BSCircleImageView:ctm_cirle_image_view_avatar DialView:dv_Gauge,dv_summary_gauge TextView:tv_summary_description,tv_brand_model,tv_metadata1,tv_metadata1_label,tv_metadata2,tv_metadata2_label,tv_metadata3,tv_metadata3_label,tv_history_label,tv_summary_label ImageView:iv_history,iv_summary,?ctm_cirle_image_view_brand BSKerningTextView:tv_last_updated,tv_last_updated_label,tv_item_description,tv_item_capacity,tv_pack_expires RelativeLayout:rl_dial_header_logo,?rl_dial_header_brand FancyButton:fb_restock_humidity_pack",
            "history_bottom_detail BSCalibrationButton:btn_calibrate TextView:tv_calibrationStatus",
            "history_chart_view LineView:ctm_line_view_data BorderScrollView:hsv_line_view_container",
            "history_data_type_selector BSIosStyleButton:bsbtn_humidity,bsbtn_temperature,bsbtn_impact",
            "history_date_range_selector YLSegmentedRadioGroup:rg_segment YLSegmentedRadioButton:rd_hourly,rd_daily,rd_monthly",
            "humidity_notify_item TextView:tv_humidity",
            "impact_notify_item ImageView:iv_impact RelativeLayout:iv_impact_l",
            "instrument_settings_field_string BSKerningTextView:tv_field_switch_label,tv_field_switch_tip BSUnderline:bs_underline LinearLayout:ll_menu_item",
            "instrument_settings_field_string_with_button BSKerningTextView:tv_field_label,tv_field_tip BSUnderline:bs_underline FancyButton:fb_action",
            "instrument_settings_field_switch_button LinearLayout:^ BSKerningTextView:tv_field_switch_label,tv_field_switch_tip BSUnderline:bs_underline LinearLayout:ll_menu_item SwitchButton:ctm_field_switch_value",
            "instrument_settings_field_text LinearLayout:^ BSKerningTextView:tv_field_text_label,tv_field_text_tip,tv_field_text_value BSUnderline:bs_underline LinearLayout:ll_menu_item",
            "instrument_settings_field_type_instructions LinearLayout:^ LinearLayout:ll_menu_item BSKerningTextView:tv_field_instructions",
            "instrument_settings_field_type_spacer LinearLayout:^ FrameLayout:fl_spacer BSUnderline:bs_underline",
            "instrument_settings_menu_field LinearLayout:^ LinearLayout:ll_field_text,ll_menu_item BSKerningTextView:tv_field_text_label,tv_field_text_value,tv_field_right_aligned_text_value BSUnderline:bs_underline",
            "item_avatar BSCircleImageView:ctm_cirle_image_view_avatar",
            "item_impact_incident TextView:tv_impact_incident",
            "item_instrument_brief BSCircleImageView:ctm_cirle_image_view_avatar ImageView:iv_wifi,iv_battery,iv_impact,iv_container_brand TextView:tv_instrument_name,tv_update_time,tv_humidity,tv_temperature,tv_update_available BSUnderline:horizontal_separator_underline",
            "item_instrument_brief_new BSCircleImageView:ctm_cirle_image_view_avatar ImageView:iv_wifi,iv_container_brand,iv_battery_top TextView:tv_instrument_name,tv_update_time,tv_update_available,motion_status,proximity_status TouchyRecyclerView:recyclerView BSUnderline:horizontal_separator_underline RelativeLayout:motion_stage,proximity_stage SwipeRevealLayout:swipe_item",
            "item_of_shop_list ImageView:iv_brand TextView:tv_title,tv_subtitle FancyButton:fb_shop",
            "layout_avatar LinearLayout:ll_container GridView:gv_avatar FancyButton:btn_take_photo,btn_choose_photo",
            "layout_bs_horizontal_number_picker FancyButton:fb_btn_decrease,fb_btn_increase LinearLayout:ll_control_contents TextView:tv_value",
            "layout_bs_ios_style_button TextView:buttonLabel ImageView:image Button:buttonValue LinearLayout:buttonClickArea",
            "layout_calibration_button Button:buttonValue LinearLayout:buttonLayout,buttonClickArea,ll_button_contents ImageView:iv_arrow,iv_cal_tools,iv_32,iv_75 BSKerningTextView:tv_button_label",
            "layout_detail_menu RelativeLayout:rl_container TextView:tv_motion,tv_details,tv_settings,tv_cancel",
            "layout_impact_row TextView:tv_impact_time,tv_impact_g_value,impact_row_header/impact_date RelativeLayout:impact_row View:impact_row_header",
            "layout_impact_row_header TextView:?impact_date",
            "layout_loading_dialog LinearLayout:ll_loading ImageView:iv_loading",
            "layout_mask RelativeLayout:rl_container",
            "layout_notice LinearLayout:ll_container,ll_now_later_layout ImageView:iv_close TextView:tv_notice,tv_notice_title,tv_title,tv_ok Button:btn_cancel,btn_confirm View:vw_separator,vw_now_later_top_separator,vw_now_later_separator",
            "layout_notice_branded LinearLayout:ll_container ImageView:iv_close BSKerningTextView:tv_title,tv_notice FancyButton:btn_cancel,btn_confirm",
            "layout_purchasing_address_row BSKerningTextView:tv_name,tv_address,tv_city_state_zip BSUnderline:ul_address_underline RelativeLayout:rl_address_row",
            "layout_purchasing_shipping_option_row BSKerningTextView:tv_name,tv_description,tv_price BSUnderline:ul_shipping_option_underline RelativeLayout:rl_shipping_option_row",
            "layout_store_item_row ImageView:iv_store_item_image BSKerningTextView:tv_store_item_name,tv_store_item_price,rl_store_item_group_header/tv_store_item_group_description BSUnderline:ul_store_item_underline,ul_store_item_group_underline ConstraintLayout:rl_store_item_row View:rl_store_item_group_header",
            "layout_tips ViewGroup:^ TextView:tv_tips",
            "layout_toast TextView:tv_toast",
            "layout_wheelview TextView:tv_cancel,tv_done,tv_next WheelView:ctm_wv_data",
            "link_sensor_connect_case_fragment BSKerningTextView:tv_connect_case_intro_text,tv_do_it_later ImageView:iv_connect_case_intro_image FancyButton:fb_lets_go,fb_learn_more",
            "link_sensor_connection_fragment RelativeLayout:rl_wave,rl_connect_failed,rl_connect_succeeded WaveView:ctm_connect_wave TextView:tv_connect_status,tv_is_blinking,tv_fail,tv_fail_error FancyButton:btn_cancel,btn_retry,tv_customize_sensor",
            "link_sensor_first_fragment BSCalibrationButton:btn_start TextView:tv_title_text,tv_sub_text",
            "link_sensor_tips_fragment BSCalibrationButton:btn_next TextView:tv_sub_text",
            "logout_item TextView:tv_logout BSUnderline:tv_underline",
            "motion_notify_item ImageView:iv_motion RelativeLayout:iv_motion_l",
            "new_sensor_option_dialog_layout BSKerningTextView:title FancyButton:buy_sensor,link_sensor,cancel",
            "page ImageView:image TextView:text",
            "pop_menu_avatar TextView:tv_take_photo,tv_choose_photo,tv_cancel",
            "proximity_notify_item ImageView:iv_proximity RelativeLayout:iv_proximity_l",
            "shop_item TextView:tv_shop BSUnderline:tv_underline",
            "shop_list_fragment RecyclerView:recyclerView",
            "simple_list_item_custom TextView:^",
            "suppor_item TextView:tv_contact_support BSUnderline:tv_underline",
            "taylor_intro_page ImageView:icon_1,icon_2,icon_3 TextView:tv_title_1,tv_title_2,tv_title_3,tv_description_1,tv_description_2,tv_description_3",
            "temperature_notify_item TextView:tv_temperature",
            "units_item TextView:tv_units,tv_units_f,tv_units_c SwitchButton:ctm_sb_units BSUnderline:tv_underline",
            "unknown_item",
            "unknown_notify_item",
            "whats_new_item TextView:tv_whats_new BSUnderline:tv_underline"
    };

    /**
     * A single test covers every row. A failure message names the layout and path, such as
     * "activity_login et_password missing".
     */
    @Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() {
        // The application context is themed with AppTheme before inflation, so attributes that
        // layouts take from the theme resolve as they do in the app.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Bound to the themed context, so every view it creates gets that theme.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Pins the row count, so adding or removing a row also means changing this number. That
        // guards against rows lost while the list is edited.
        assertEquals(123, LAYOUTS.length);
        // Rows run in array order, and each is independent of the others apart from the shared
        // context and inflater.
        for (String row : LAYOUTS) {
            // parts[0] is the layout name, and each later element is one "Class:paths" token.
            String[] parts = row.split(" ");
            // Must equal the layout's resource name exactly, without a file extension.
            String layout = parts[0];
            // getIdentifier resolves the name at run time, so a misspelt row fails here rather
            // than at compile time.
            int layoutId = id(context, layout, "layout");
            // 0 is the id getIdentifier gives for an unknown name, so it means the row's layout
            // does not exist.
            assertNotEquals("no layout " + layout, 0, layoutId);
            // A new parent per row keeps views from earlier rows out of every lookup. It also
            // gives the layout's root a parent for its layout parameters.
            FrameLayout parent = new FrameLayout(context);
            // With attachToRoot true, the inflated root becomes the parent's first child, which is
            // what "^" checks. Lookups start from the parent, so they reach the root too.
            inflater.inflate(layoutId, parent, true);
            // Starts at 1 to skip the layout name; each pass handles one class and its
            // comma-separated paths.
            for (int i = 1; i < parts.length; i++) {
                // The type is the text before the first colon, e.g. "BSUnderline" from
                // "BSUnderline:?passwordUnderline,?usernameUnderline". A token with no colon makes
                // indexOf return -1, and substring then throws.
                String type = parts[i].substring(0, parts[i].indexOf(':'));
                // Skips the colon and splits the rest on commas. For example,
                // "TextView:tv_fail,rl_connect_failed/tv_fail_error" gives two paths.
                for (String path : parts[i].substring(type.length() + 1).split(",")) {
                    // "^" names no id. It checks the root itself, and continue skips the id walk
                    // below.
                    if (path.equals("^")) {
                        // For "LinearLayout:^" in instrument_settings_field_switch_button, the
                        // first child of the wrapper must be a LinearLayout or a subclass of it.
                        // If the parent has no child, getChildAt(0) is null and assertIs fails as
                        // missing.
                        assertIs(layout + " root", parent.getChildAt(0), type);
                        // The root check stands alone, and the same token may still list ordinary
                        // ids after "^".
                        continue;
                    }
                    // Only a leading "?" marks a path optional. The replace below then strips
                    // every "?" before the walk.
                    boolean optional = path.startsWith("?");
                    // The walk starts at the wrapper, so the first id may name the root or any
                    // view under it.
                    View view = parent;
                    // Each segment narrows the search to the view found for the previous one. With
                    // "rl_connect_failed/tv_fail_error", the first pass finds rl_connect_failed
                    // under the wrapper and the second finds tv_fail_error only inside it.
                    // Likewise "tb_menu/tv_toolbar_title" reaches the title under tb_menu even
                    // when another tv_toolbar_title, such as the one under tb_toolbar_back, comes
                    // first in the tree.
                    for (String name : path.replace("?", "").split("/")) {
                        // A name absent from the app's resources gives 0 rather than an exception.
                        int viewId = id(context, name, "id");
                        // An id of 0 becomes null here instead of going to findViewById.
                        // findViewById checks the view itself and then its descendants depth
                        // first, and returns the first match.
                        view = viewId == 0 ? null : view.findViewById(viewId);
                        // Null means either the id was unknown or no view with it sits under the
                        // current one.
                        if (view == null) {
                            // A missing segment ends the walk, so the whole path counts as absent.
                            break;
                        }
                    }
                    // A required path is asserted even when null, so it fails as missing. An
                    // optional path that is absent is skipped, but if present it must still have
                    // the right type. For "?tv_signin_tip" in activity_login, a BSKerningTextView
                    // passes, no view at all passes, and a plain TextView fails.
                    if (view != null || !optional) {
                        // The message shows the path as written, "?" included, e.g.
                        // "activity_login ?tv_signin_tip".
                        assertIs(layout + " " + path, view, type);
                    }
                }
            }
            // layout_toast is the one layout allowed to contain ll_toast.
            if (!layout.equals("layout_toast")) {
                // findViewById(R.id.ll_toast) in an activity must find nothing but the toast's own root
                assertNull(layout + " holds ll_toast", parent.findViewById(R.id.ll_toast));
            }
        }
    }

    /**
     * The context's package name selects the app's own resources.
     */
    private static int id(Context context, String name, String type) {
        // Looks the name up in the resources, so rows can stay plain strings instead of R
        // constants; an unknown name gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Fails first when the view is null, then when type matches none of the names collected below.
     */
    private static void assertIs(String what, View view, String type) {
        // Never fires for an optional path, because optional paths reach here only when found.
        assertNotNull(what + " missing", view);
        // Holds simple names only, with packages ignored, so any class whose simple name matches
        // passes.
        Set<String> names = new HashSet<>();
        // Walks from the view's own class up to Object. As a result "View" matches every view and
        // "ViewGroup" matches every container.
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            // getSimpleName drops the package and any enclosing class. An anonymous class gives an
            // empty name, which no row uses.
            names.add(c.getSimpleName());
            // getInterfaces() lists only the interfaces a class declares itself. An interface
            // reached solely by extending another interface is not collected, so a type such as
            // IHistoryChartView in fragment_history passes only if the view's class or a
            // superclass declares it directly.
            for (Class<?> in : c.getInterfaces()) {
                // Interfaces declared by a superclass are collected too, because the outer loop
                // visits every class in the chain.
                names.add(in.getSimpleName());
            }
        }
        // The message gives the full class name found, e.g. "... is android.widget.TextView, not
        // EditText".
        assertTrue(what + " is " + view.getClass().getName() + ", not " + type, names.contains(type));
    }
}
