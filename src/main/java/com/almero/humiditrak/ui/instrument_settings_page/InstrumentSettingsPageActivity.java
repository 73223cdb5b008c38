package com.almero.humiditrak.ui.instrument_settings_page;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.WritePendingCallback;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingMenuSection;
import com.almero.humiditrak.ui.branding.BrandingSettingsItem;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsFragment;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DateFormat;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

/**
 * One activity serves several page types (temperature, humidity, battery, motion, impact). Rows
 * are told apart only by their branding cellType string, which createField stores as the view tag
 * and which every switch statement below dispatches on.
 */
public class InstrumentSettingsPageActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IInstrumentSettingsPageActivity {

    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;
    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;
    @Bind(R.id.ll_scroll_container)
    protected LinearLayout ll_scroll_container;
    @Bind(R.id.ul_settings_top_underline)
    protected BSUnderline ul_settings_top_underline;

    /**
     * Holds the wheel values for the temperature, humidity, battery and impact pickers.
     * configureViewBasedOnViewType rebuilds it for the current page type. The wheel adapter reads
     * it live, and showPopupWheel can only land on the current value when a row's text equals one
     * of these entries exactly.
     */
    List<String> data;
    /**
     * Holds the notification limit choices. initNotificationLimitData rebuilds it from the
     * averaging switch and the averaging label, so its length changes whenever those change.
     */
    List<String> notification_limit_data;
    /**
     * Holds the eight fixed averaging-interval labels, in ascending order, from
     * initNotificationIntervalData.
     */
    List<String> notification_interval_data;
    /**
     * Holds the two tracker-mode labels. Index 0 is consecutive and index 1 is days used, which
     * matches the stored usageTrackerMode numbers.
     */
    List<String> tracker_mode_data;

    /**
     * Selects which list the wheel shows in initPop and onDoneClick, and how updateFields
     * interprets the chosen label.
     */
    enum PopType {
        POP_TYPE_HUMI,
        POP_TYPE_TEMP,
        POP_TYPE_NOTIFICATION_INTERVAL,
        POP_TYPE_NOTIFICATION_LIMIT,
        POP_TYPE_BATTERY,
        POP_TYPE_IMPACT,
        POP_TYPE_TRACKER_MODE,
    }
    /**
     * Only one popup exists at a time, because showPopupWheel dismisses and drops any earlier
     * window before it creates a new one.
     */
    private PopupWindow popWindow;
    /**
     * True while the lower bound (minTemperature or minHumidity) is being edited and false for the
     * upper bound. setType changes it only for temperature and humidity tags; updateFields and
     * saveData read it to decide which row takes the new value and which bound is read back from
     * the screen.
     */
    private boolean min = true;

    /**
     * setType sets this before showPopupWheel runs. A tag that setType does not know leaves the
     * previous value in place.
     */
    private PopType currentPopType;
    protected TextView tv_cancel;
    protected TextView tv_done;
    protected WheelView ctm_wv_data;
    /**
     * Maps each branding item to its inflated row. HashMap iteration order is unspecified, so
     * every loop finds rows by cellType and never by position. Spacer rows are never put in the
     * map.
     */
    private HashMap<BrandingSettingsItem, View> instrumentSettingsFieldMap;
    private IInstrumentSettingsPagePresenter presenter;
    /**
     * Cached from the presenter in configureViewBasedOnViewType. loadData, saveData,
     * updateNotificationTips and saveAccelerometerData switch on it, so it must be set before any
     * of them runs.
     */
    private IInstrumentSettingsPagePresenter.INSTRUMENT_SETTINGS_PAGE_TYPE settingsPageType;

    /**
     * Set in initView to the first container whose identifier matches. createField, loadData and
     * the reset and tracker handlers use it directly, while the save methods look the container up
     * again themselves.
     */
    private Container mContainer;
    /**
     * Set on every onStart. It is the context for alert dialogs, and the asynchronous write
     * callbacks check it for liveness before they touch views.
     */
    private Activity mActivity;

    AbstractWheelTextAdapter adapter;

    /**
     * Maps each localized interval label to its length in seconds, stored as a decimal string. The
     * "immediate" label has no entry, so get returns null for it, which is why callers test for
     * notification_immediate before parsing.
     */
    ArrayMap<String,String> notificationSecondsValues = new ArrayMap<>(8);

    private String title = "";
    /**
     * Averaging window in seconds; 0 means averaging is off. It is loaded from TAVERAGINGWINDOW or
     * HAVERAGINGWINDOW by page type and written back by saveData(Integer.MAX_VALUE).
     */
    int hAveragingWindow;
    /**
     * Notification limit in seconds; 0 means notify immediately. It is loaded from TREMINDERTIME
     * or HREMINDERTIME and saved alongside hAveragingWindow.
     */
    int hReminderLimit;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_single_settings_page);
    }

    @Override
    public void initView() {
        // When safeCheck fails, setup stops here, and the wheel lists and mContainer stay unset.
        if (!safeCheck()) {
            return;
        }

        // Registers this activity with AppManager; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);

        // Without a selected identifier there is no container to edit, so the method returns after
        // a toast, before any list is built.
        if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
            showToast(R.string.something_wrong);
            return;
        }

        setStatusBar();
        fixLayout(ll_container);

        setTitle(tv_toolbar_title);

        // The lists are created before any of them is filled. initNotificationArrays has to run
        // before any label is converted to seconds.
        data = new ArrayList<>();
        notification_limit_data = new ArrayList<>();
        notification_interval_data = new ArrayList<>();
        tracker_mode_data = new ArrayList<>();
        initNotificationArrays();
        initNotificationIntervalData();
        initTrackModeData();

        // Linear search for the container; the first identifier match wins. If nothing matches,
        // mContainer stays null.
        List<Container> containers = SystemManager.shared().getContainerManager().getContainers();
        for (Container container : containers) {
            if (!AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                continue;
            }

            container.getMetadata();
            mContainer = container;
            break;
        }
    }


    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void initPresenter() {
        // The presenter comes from the activity's dependency component. onStart relies on it being
        // present, so initPresenter must run first.
        presenter = activityComponent().provideInstrumentSettingsPagePresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivity = this;
        // With no extras, or no VIEW_TYPE_INTENT_TOKEN extra, the view type passed on is null.
        // configureViewBasedOnViewType then logs and builds nothing.
        Bundle extras = getIntent().getExtras();
        String viewType = null;
        if (extras != null) {
            viewType = extras.getString(InstrumentSettingsFragment.VIEW_TYPE_INTENT_TOKEN);
        }

        // The view type is set before presenter.onStart so that the presenter already knows which
        // page it serves when it starts.
        presenter.setViewType(viewType);
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in initView.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void configureViewBasedOnViewType(InstrumentSettingsPageBrandingConfiguration pageBrandingConfiguration) {
        // Every later handler reads this cached type, so the page type is fixed once here for each
        // configuration pass.
        settingsPageType = presenter.getViewType();

        if (settingsPageType == null) {
            Log.BSLog("Settings page type not supported");
            return;
        }

        // A null configuration leaves the existing rows untouched and skips the list setup below.
        if (pageBrandingConfiguration != null) {
            // Both the view container and the map are cleared, so loops over the map never reach
            // rows that are no longer on screen.
            ll_scroll_container.removeAllViews();
            if (instrumentSettingsFieldMap != null) {
                instrumentSettingsFieldMap.clear();
                instrumentSettingsFieldMap = null;
            }
            instrumentSettingsFieldMap = new HashMap<>();

            // Rows are appended section by section, in item order, into ll_scroll_container.
            for (BrandingMenuSection pageSection: pageBrandingConfiguration.getMenuSections()){
                for (BrandingSettingsItem settingsItem : pageSection.getMenuItems()){
                    createField(settingsItem, pageBrandingConfiguration, pageSection.getBrandingCellConfiguration());
                }
            }

            // loadData has to come first, because initNotificationLimitData reads the averaging
            // switch state and the averaging label text that loadData has just set.
            loadData(instrumentSettingsFieldMap);
            initNotificationLimitData();

            switch (settingsPageType) {
                case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                    tv_toolbar_title.setText("Set Temp Alerts");
                    // The tips use hAveragingWindow and hReminderLimit, which loadData has already
                    // read from metadata for this page.
                    updateNotificationTips();
                    int maxTemp;
                    String unit;
                    // The temperature wheel starts at -40 in either unit. Celsius gives -40 to 60
                    // (101 entries, such as "-40℃"), and Fahrenheit gives -40 to 140 (181
                    // entries). The unit symbol is a single character, which updateFields relies
                    // on when it strips it.
                    if (AppConfig.in_celsius) {
                        maxTemp = 60;
                        unit = "℃";
                    } else {
                        maxTemp = 140;
                        unit = "℉";
                    }

                    data.clear();
                    for (long i = -40; i <= maxTemp; i++ ) {
                        data.add(i + unit);
                    }
                    break;

                case INSTRUMENT_SETTINGS_PAGE_TYPE_LOW_BATTERY_LIMIT_VIEW:
                    tv_toolbar_title.setText("Set Low Battery Alert");
                    data.clear();
                    // The battery wheel runs from "0%" to "100%", 101 entries.
                    for (long i = 0; i <= 100; i++) {
                        data.add(i + "%");
                    }
                    break;

                case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                    tv_toolbar_title.setText("Set Humidity Alerts");
                    updateNotificationTips();
                    // The humidity bounds come from Common.getPercent applied to 0.0 and 1.0, the
                    // same conversion loadData uses to display stored humidity, so the wheel
                    // entries and the row text share one scale.
                    int minHumi = Common.getPercent(0.0f);
                    int maxHumi = Common.getPercent(1.0f);

                    data.clear();
                    for (long i = minHumi; i <= maxHumi; i++ ) {
                        data.add(i + "%");
                    }
                    break;

                case INSTRUMENT_SETTINGS_PAGE_TYPE_MOTION_VIEW:
                    // The motion page only sets a title; its rows are switches, text rows and the
                    // reset button, so the wheel list is left as it is.
                    tv_toolbar_title.setText(getString(R.string.settings_motion_title));
                    break;

                case INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW:
                    tv_toolbar_title.setText("Impact Alert Settings");
                    data.clear();

                    // The impact wheel holds 14 entries, for 2 to 15, formatted with
                    // R.string.gram. loadData and the impact save path use the same format.
                    for (int i = 2; i <= 15; i++) {
                        data.add(getString(R.string.gram, i));
                    }

                    break;
            }
        }
    }

    /**
     * Inflates one row whose layout is chosen by fieldType (compared case-insensitively), brands
     * it, sets label font and text, adds it to the scroll container and, for every type except
     * spacer, to instrumentSettingsFieldMap. An unknown fieldType adds nothing. A styling
     * exception is logged and the row is still added, possibly only partly styled.
     */
    private void createField(BrandingSettingsItem settingsItem , InstrumentSettingsPageBrandingConfiguration pageBrandingConfiguration, BrandingCell cellConfig) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Read once per row; only the instruction branch uses it, for the battery threshold.
        JSONObject metadata = mContainer.getMetadata();
        if (settingsItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_SELECTION)) {
            LinearLayout fieldView = (LinearLayout)
                    inflater.inflate(R.layout.instrument_settings_field_text, null, false);
            BSKerningTextView labelTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_text_label);
            BSUnderline underline = (BSUnderline) fieldView.findViewById(R.id.bs_underline);
            LinearLayout options = (LinearLayout) fieldView.findViewById(R.id.ll_menu_item);
            BSKerningTextView tipTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_text_tip);
            BSKerningTextView valueTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_text_value);

            // The whole row is clickable, and its tag is the cellType that onClick and setType
            // dispatch on.
            options.setOnClickListener(this);
            options.setTag(settingsItem.cellType);

            try {
                // Two mappers style valueTv, first the value mapper and then the right-aligned
                // one, so any attribute both set ends with the right-aligned value.
                pageBrandingConfiguration.getCellValueTextViewMapper(cellConfig).applyBranding(valueTv);
                pageBrandingConfiguration.getSeparatorMapper().applyBranding(underline);
                pageBrandingConfiguration.getCellMapper().applyBranding(options);
                pageBrandingConfiguration.getCellLabelMapper(cellConfig).applyBranding(labelTv);
                pageBrandingConfiguration.getCellValueRightAlignedTextViewMapper(cellConfig).applyBranding(valueTv);
                pageBrandingConfiguration.getCellTipLabelMapper(cellConfig).applyBranding(tipTv);

                labelTv.setTypeface(settingsItem.titleFont.getFontTypeface(this));
                labelTv.setAllCaps(settingsItem.titleFont.capitalizeText);
                labelTv.setKerning(settingsItem.titleFont.kerning);
                labelTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.title));

                // The subtitle is only a first value; loadData overwrites the value text for the
                // cell types it knows.
                valueTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.subtitle));

                tipTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.subtitle));

                // An empty subtitle hides the tip line. A null subtitle would throw here, but the
                // exception is caught below and the row is still added.
                if (settingsItem.subtitle.isEmpty() || settingsItem.subtitle.equals("")) {
                    tipTv.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            ll_scroll_container.addView(fieldView);
            instrumentSettingsFieldMap.put(settingsItem, fieldView);
        } else if (settingsItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SWITCH)) {
            LinearLayout fieldView = (LinearLayout)
                    inflater.inflate(R.layout.instrument_settings_field_switch_button, null, false);
            BSKerningTextView labelTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_switch_label);
            BSUnderline underline = (BSUnderline) fieldView.findViewById(R.id.bs_underline);
            LinearLayout options = (LinearLayout) fieldView.findViewById(R.id.ll_menu_item);
            BSKerningTextView tipTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_switch_tip);
            SwitchButton switchButton = (SwitchButton) fieldView.findViewById(R.id.ctm_field_switch_value);

            try {
                // The switch's own tag is the cellType, so onCheckedChanged can tell which setting
                // changed.
                switchButton.setOnCheckedChangeListener(this);
                switchButton.setTag(settingsItem.cellType);

                pageBrandingConfiguration.getSwitchButtonMapper().applyBranding(switchButton);
                pageBrandingConfiguration.getSeparatorMapper().applyBranding(underline);
                pageBrandingConfiguration.getCellMapper().applyBranding(options);

                pageBrandingConfiguration.getCellLabelMapper(cellConfig).applyBranding(labelTv);
                pageBrandingConfiguration.getCellTipLabelMapper(cellConfig).applyBranding(tipTv);

                labelTv.setTypeface(settingsItem.titleFont.getFontTypeface(this));
                labelTv.setAllCaps(settingsItem.titleFont.capitalizeText);
                labelTv.setKerning(settingsItem.titleFont.kerning);
                labelTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.title));

                tipTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.subtitle));

                if (settingsItem.subtitle.isEmpty() || settingsItem.subtitle.equals("")) {
                    tipTv.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            ll_scroll_container.addView(fieldView);
            instrumentSettingsFieldMap.put(settingsItem, fieldView);
        } else if (settingsItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_STRING)) {
            // Plain string rows show only a label and tip and get no click listener. They reuse
            // the switch layout's label and tip ids.
            LinearLayout fieldView = (LinearLayout)
                    inflater.inflate(R.layout.instrument_settings_field_string, null, false);
            BSKerningTextView labelTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_switch_label);
            BSUnderline underline = (BSUnderline) fieldView.findViewById(R.id.bs_underline);
            LinearLayout options = (LinearLayout) fieldView.findViewById(R.id.ll_menu_item);
            BSKerningTextView tipTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_switch_tip);

            try {
                pageBrandingConfiguration.getSeparatorMapper().applyBranding(underline);
                pageBrandingConfiguration.getCellMapper().applyBranding(options);

                pageBrandingConfiguration.getCellLabelMapper(cellConfig).applyBranding(labelTv);
                pageBrandingConfiguration.getCellTipLabelMapper(cellConfig).applyBranding(tipTv);

                labelTv.setTypeface(settingsItem.titleFont.getFontTypeface(this));
                labelTv.setAllCaps(settingsItem.titleFont.capitalizeText);
                labelTv.setKerning(settingsItem.titleFont.kerning);
                labelTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.title));

                tipTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.subtitle));

                if (settingsItem.subtitle.isEmpty() || settingsItem.subtitle.equals("")) {
                    tipTv.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            ll_scroll_container.addView(fieldView);
            instrumentSettingsFieldMap.put(settingsItem, fieldView);
        } else if (settingsItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_STRING_WITH_BUTTON)) {
            // This row's action button carries the cellType tag and goes through onClick; a
            // "resetTracker" tag there resets the usage date.
            ConstraintLayout fieldView = (ConstraintLayout)
                    inflater.inflate(R.layout.instrument_settings_field_string_with_button, null, false);
            BSKerningTextView labelTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_label);
            BSUnderline underline = (BSUnderline) fieldView.findViewById(R.id.bs_underline);
            BSKerningTextView tipTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_tip);
            FancyButton actionBtn = (FancyButton) fieldView.findViewById(R.id.fb_action);

            try {
                pageBrandingConfiguration.getSeparatorMapper().applyBranding(underline);
                pageBrandingConfiguration.getConstraintCellMapper().applyBranding(fieldView);

                pageBrandingConfiguration.getCellLabelMapper(cellConfig).applyBranding(labelTv);
                pageBrandingConfiguration.getCellTipLabelMapper(cellConfig).applyBranding(tipTv);
                pageBrandingConfiguration.getTrackerResetButtonMapper().applyBranding(actionBtn);

                labelTv.setTypeface(settingsItem.titleFont.getFontTypeface(this));
                labelTv.setAllCaps(settingsItem.titleFont.capitalizeText);
                labelTv.setKerning(settingsItem.titleFont.kerning);
                labelTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.title));

                tipTv.setText(pageBrandingConfiguration.getStringByName(settingsItem.subtitle));

                actionBtn.setText(pageBrandingConfiguration.getStringByName(settingsItem.buttonText));
                actionBtn.setTag(settingsItem.cellType);
                actionBtn.setOnClickListener(this);

                if (settingsItem.subtitle.isEmpty() || settingsItem.subtitle.equals("")) {
                    tipTv.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            ll_scroll_container.addView(fieldView);
            instrumentSettingsFieldMap.put(settingsItem, fieldView);
        } else if (settingsItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_SPACER)) {
            LinearLayout fieldView = (LinearLayout)
                    inflater.inflate(R.layout.instrument_settings_field_type_spacer, null, false);

            FrameLayout spacer = (FrameLayout) fieldView.findViewById(R.id.fl_spacer);
            BSUnderline underline = (BSUnderline) fieldView.findViewById(R.id.bs_underline);

            try {
                ViewGroup.LayoutParams params = spacer.getLayoutParams();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The height is heightPixels times the item's height, divided by the density scale
                // (densityDpi / 160). For example, with a 1920-pixel screen at 480 dpi (scale 3.0)
                // and height 1, the spacer is 640 pixels.
                float computedHeight = metrics.heightPixels * settingsItem.height / (metrics.densityDpi / 160f);
                int pixelHeight = Math.round(computedHeight);

                params.height = pixelHeight;
                spacer.setLayoutParams(params);

                pageBrandingConfiguration.getSeparatorMapper().applyBranding(underline);
            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            // Spacers are not put into the map, so loadData and every other map loop never see
            // them.
            ll_scroll_container.addView(fieldView);
        } else if (settingsItem.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELDS_TYPE_INSTRUCTION)) {
            LinearLayout fieldView = (LinearLayout)
                    inflater.inflate(R.layout.instrument_settings_field_type_instructions, null, false);
            LinearLayout cell = (LinearLayout) fieldView.findViewById(R.id.ll_menu_item);
            BSKerningTextView instructionsTv = (BSKerningTextView) fieldView.findViewById(R.id.tv_field_instructions);

            try {
                pageBrandingConfiguration.getCellMapper().applyBranding(cell);
                pageBrandingConfiguration.getIntroLabelMapper(cellConfig).applyBranding(instructionsTv);

                String tip = pageBrandingConfiguration.getStringByName(settingsItem.title);
                instructionsTv.setText(tip);

            } catch (Exception e) {
                Log.BSLog("Failed to laod menu items", e);
            }

            // The low-battery instruction replaces the branded title with a message that includes
            // the stored BTV threshold, or 25 when the key is missing or not an integer.
            if (settingsItem.cellType.equalsIgnoreCase(BrandingStrings.FEATURES_LOW_BATTERY_TYPE_INSTRUCTION)) {
                int batteryReminderLimit;
                try {
                    batteryReminderLimit = metadata.getInt("BTV");
                } catch (Exception e) {
                    e.printStackTrace();
                    batteryReminderLimit = 25;
                }

                String tip = getString(R.string.set_low_battery_inst, batteryReminderLimit);
                instructionsTv.setText(tip);
            }

            ll_scroll_container.addView(fieldView);
            instrumentSettingsFieldMap.put(settingsItem, fieldView);
        }
    }

    /**
     * The "resetTracker" button sets the last-usage reset date to now and reloads every row, which
     * updates the tip date and disables the button for the rest of the day. Any other tag shows a
     * debug toast, selects the popup type and opens the wheel over the tapped row.
     */
    @Override
    public void onClick(View v) {
        switch ((String) v.getTag()) {
            case "resetTracker":
                mContainer.setLastUsageReset(new Date());
                loadData(instrumentSettingsFieldMap);
                break;
            default:
                showLongToast(v.getTag().toString() + " Clicked!");
                setType(v.getTag().toString());
                showPopupWheel(v);
                break;
        }
    }

    /**
     * Converts a row's cellType into the wheel type. min is only changed for the four temperature
     * and humidity tags, so for the other types it keeps whatever value was set last.
     */
    private void setType(String valueType){
        switch (valueType) {
            case "minTemperature":
                min = true;
                currentPopType = PopType.POP_TYPE_TEMP;
                break;

            case "maxTemperature":
                min = false;
                currentPopType = PopType.POP_TYPE_TEMP;
                break;

            case "minHumidity":
                min = true;
                currentPopType = PopType.POP_TYPE_HUMI;
                break;

            case "maxHumidity":
                min = false;
                currentPopType = PopType.POP_TYPE_HUMI;
                break;

            case "lowBattery":
                currentPopType = PopType.POP_TYPE_BATTERY;
                break;

            case "notificationLimit":
                currentPopType = PopType.POP_TYPE_NOTIFICATION_LIMIT;
                break;

            case "averageOverLast":
                currentPopType = PopType.POP_TYPE_NOTIFICATION_INTERVAL;
                break;

            case "minimumGForce":
                currentPopType = PopType.POP_TYPE_IMPACT;
                break;

            case "usageTrackerMode":
                currentPopType = PopType.POP_TYPE_TRACKER_MODE;
                break;
        }
    }

    /**
     * Fills each mapped row from the container metadata. Every known key is read with a default
     * when it is missing. The target view is the switch for "switch" rows and the
     * tv_field_text_value view for all others, which can be null for layouts without that id.
     */
    private void loadData(HashMap<BrandingSettingsItem, View> instrumentSettingsFieldMap) {
        JSONObject metadata = mContainer.getMetadata();

        for (HashMap.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
            String tag = entry.getKey().cellType;
            TextView targetView;
            // This is an exact, case-sensitive match on "switch". Rows whose fieldType differs
            // only in case were built as switches by createField but take the text-view branch
            // here.
            if (entry.getKey().fieldType.equals("switch")) {
                targetView = (SwitchButton) entry.getValue().findViewById(R.id.ctm_field_switch_value);
            } else {
                targetView = (BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value);
            }

            switch (tag) {
                case "minTemperature":
                    float minTemp;
                    try {
                        // Temperatures are stored in Celsius, rounded for display, and converted
                        // with Common.celToFah only when the app shows Fahrenheit. For example, a
                        // stored 21.6 shows as "22℃".
                        minTemp = (float) metadata.getDouble("LTEMP");
                    } catch (Exception e) {
                        e.printStackTrace();
                        minTemp = 4.44f;
                    }

                    String unit;
                    long tempVal;
                    if (AppConfig.in_celsius) {
                        unit = "℃";
                        tempVal = Math.round(minTemp);
                    } else {
                        unit = "℉";
                        tempVal = Math.round(Common.celToFah(minTemp));
                    }

                    // The shown text, value plus unit symbol, is what showPopupWheel looks up in
                    // data and what updateFields and saveData parse back after removing the last
                    // character.
                    targetView.setText(tempVal + unit);
                    break;

                case "maxTemperature":
                    float maxTemp;

                    try {
                        maxTemp = (float) metadata.getDouble("HTEMP");
                    } catch (Exception e) {
                        e.printStackTrace();
                        maxTemp = 29.69f;
                    }

                    String unit2;
                    long tempMaxVal;
                    if (AppConfig.in_celsius) {
                        unit2 = "℃";
                        tempMaxVal = Math.round(maxTemp);
                    } else {
                        unit2 = "℉";
                        tempMaxVal = Math.round(Common.celToFah(maxTemp));
                    }

                    targetView.setText(tempMaxVal + unit2);
                    break;

                case "minHumidity":
                    float minHumi;
                    try {
                        minHumi = (float) metadata.getDouble("LHMD");
                    } catch (Exception e) {
                        e.printStackTrace();
                        minHumi = 0.4f;
                    }

                    // Stored humidity goes through Common.getPercent and is truncated to long
                    // before "%" is added, giving the same "NN%" format as the humidity wheel
                    // entries.
                    targetView.setText((long)Common.getPercent(minHumi) + "%");
                    break;

                case "maxHumidity":
                    float maxHumi;
                    try {
                        maxHumi = (float) metadata.getDouble("HHMD");
                    } catch (Exception e) {
                        e.printStackTrace();
                        maxHumi = 0.6f;
                    }
                    targetView.setText((long)Common.getPercent(maxHumi) + "%");
                    break;

                // The averaging switch is checked exactly when the stored window is nonzero. For
                // page types other than temperature and humidity, hAveragingWindow keeps its
                // previous value, which is 0 until it is first set.
                case "calculateAverage":
                    switch (settingsPageType) {
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                            try {
                                hAveragingWindow = metadata.getInt("TAVERAGINGWINDOW");
                            } catch (Exception e) {
                                e.printStackTrace();
                                hAveragingWindow = 21600;
                            }
                            break;
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                            try {
                                hAveragingWindow = metadata.getInt("HAVERAGINGWINDOW");
                            } catch (Exception e) {
                                e.printStackTrace();
                                hAveragingWindow = 21600;
                            }
                            break;
                    }

                    // The listener is removed while the switch is set from code, so
                    // onCheckedChanged does not fire and save during a load. It is reattached
                    // afterwards.
                    clearCheckedChangeListener("calculateAverage");
                    ((SwitchButton) targetView).setCheckedImmediately(hAveragingWindow != 0);

                    // Greys out or enables the label, value and tip of the first averageOverLast
                    // row to match the switch, then stops searching.
                    for (Map.Entry<BrandingSettingsItem, View> entry1 : instrumentSettingsFieldMap.entrySet()) {
                        String tag1 = entry1.getKey().cellType;
                        boolean canBreak = false;

                        switch (tag1) {
                            case "averageOverLast":
                                if (hAveragingWindow != 0) {
                                    entry1.getValue().findViewById(R.id.tv_field_text_value).setEnabled(true);
                                    entry1.getValue().findViewById(R.id.tv_field_text_label).setEnabled(true);
                                    entry1.getValue().findViewById(R.id.tv_field_text_tip).setEnabled(true);
                                } else {
                                    entry1.getValue().findViewById(R.id.tv_field_text_value).setEnabled(false);
                                    entry1.getValue().findViewById(R.id.tv_field_text_label).setEnabled(false);
                                    entry1.getValue().findViewById(R.id.tv_field_text_tip).setEnabled(false);
                                }

                                canBreak = true;
                                break;
                        }

                        if (canBreak) {
                            break;
                        }
                    }

                    setOnCheckedChangeListener("calculateAverage");

                    break;

                case "averageOverLast":
                    // The window is read again here, so this row is correct even when the map
                    // visits it before the calculateAverage row.
                    switch (settingsPageType) {
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                            try {
                                hAveragingWindow = metadata.getInt("TAVERAGINGWINDOW");
                            } catch (Exception e) {
                                e.printStackTrace();
                                hAveragingWindow = 21600;
                            }
                            break;
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                            try {
                                hAveragingWindow = metadata.getInt("HAVERAGINGWINDOW");
                            } catch (Exception e) {
                                e.printStackTrace();
                                hAveragingWindow = 21600;
                            }
                            break;
                    }

                    // A disabled average still shows one hour as the selectable interval
                    targetView.setText(Common.dateStringWithTimeInterval(hAveragingWindow == 0 ? 3600 : hAveragingWindow));
                    break;

                // The notification limit is stored in seconds and defaults to 10800.
                // updateNotificationTips treats 0 as "immediate".
                case "notificationLimit":
                    switch (settingsPageType) {
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                            try {
                                hReminderLimit = metadata.getInt("TREMINDERTIME");
                            } catch (Exception e) {
                                e.printStackTrace();
                                hReminderLimit = 10800;
                            }
                            break;
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                            try {
                                hReminderLimit = metadata.getInt("HREMINDERTIME");
                            } catch (Exception e) {
                                e.printStackTrace();
                                hReminderLimit = 10800;
                            }
                            break;
                    }

                    // Other code looks this label up in notificationSecondsValues, so
                    // Common.dateStringWithTimeInterval must produce text equal to one of those
                    // labels.
                    targetView.setText(Common.dateStringWithTimeInterval(hReminderLimit));

                    break;
                case "lowBattery":
                    int batteryReminderLimit;
                    try {
                        batteryReminderLimit = metadata.getInt("BTV");
                    } catch (Exception e) {
                        e.printStackTrace();
                        batteryReminderLimit = 25;
                    }

                    // Shows the stored BTV threshold, or 25 when it is missing, using
                    // R.string.percent.
                    String tmp = getString(R.string.percent, batteryReminderLimit);
                    targetView.setText(tmp);
                    break;

                case "accelerometer":
                    int accelerometerMode;
                    try {
                        // Only GFM 1 checks the switch; 0 and 2 uncheck it. Any other value leaves
                        // the switch as it was. The save paths write 1 for enabled and 2 for
                        // disabled.
                        accelerometerMode = metadata.getInt("GFM");
                    } catch (Exception e) {
                        e.printStackTrace();
                        accelerometerMode = 0;
                    }

                    clearCheckedChangeListener("accelerometer");
                    switch (accelerometerMode) {
                        case 0:
                        case 2:
                            ((SwitchButton) targetView).setCheckedImmediately(false);
                            break;
                        case 1:
                            ((SwitchButton) targetView).setCheckedImmediately(true);
                            break;
                    }
                    setOnCheckedChangeListener("accelerometer");

                    break;

                case "proximityAlert":
                    // The switch mirrors the container's proximity flag, with the listener
                    // detached so nothing is saved while it is synced.
                    clearCheckedChangeListener("proximityAlert");
                    if (mContainer.isProximityEnabled()) {
                        ((SwitchButton) targetView).setCheckedImmediately(true);
                    } else {
                        ((SwitchButton) targetView).setCheckedImmediately(false);
                    }
                    setOnCheckedChangeListener("proximityAlert");
                    break;

                case "motionAlert":
                    // The motion switch is synced the same way, from the container's motion flag.
                    clearCheckedChangeListener("motionAlert");
                    if (mContainer.isMotionEnabled()) {
                        ((SwitchButton) targetView).setCheckedImmediately(true);
                    } else {
                        ((SwitchButton) targetView).setCheckedImmediately(false);
                    }
                    setOnCheckedChangeListener("motionAlert");
                    break;

                case "minimumGForce":
                    int gForce;
                    try {
                        // The stored GFV threshold, or 9 when missing, is shown with
                        // R.string.gram, the same format as the impact wheel entries.
                        gForce = metadata.getInt("GFV");
                    } catch (Exception e) {
                        e.printStackTrace();
                        gForce = 9;
                    }

                    targetView.setText(getString(R.string.gram, gForce));
                    break;

                case "usageTrackerMode":
                    int mode;
                    try {
                        // The mode is read from the JSON first and then through getMetadataInt
                        // with -1 as the default. If metadata is null, getInt throws and the
                        // fallback is used.
                        mode = metadata.getInt("usageTrackerMode");
                    } catch (Exception e) {
                        Log.BSLog("Failed to get usageTrackerMode from metadata", e);
                        mode = mContainer.getMetadataInt("usageTrackerMode", -1);
                    }

                    // -1 means no mode has ever been stored: 0 (consecutive) is stored and the
                    // usage reset date is set to now. A failed put is only logged, and mode still
                    // becomes 0.
                    if (mode == -1) {
                        try {
                            metadata.put("usageTrackerMode", 0);
                            mContainer.setMetadata(metadata);
                        } catch (Exception e) {
                            Log.BSLog("Failed to put usage trackerMode to metadata", e);
                        }
                        mContainer.setLastUsageReset(new Date(System.currentTimeMillis()));
                        mode = 0;
                    }

                    targetView.setText(mode == 0 ? R.string.mta_tracker_string_consecutive : R.string.mta_tracker_string_days_used);
                    break;

                case "motionInstructions":
                    updateNotificationTips();
                    break;

                case "resetTracker":
                    // The last manual reset date is used, falling back to FIRSTPAIRTIME parsed
                    // with PAIR_DATE_FORMAT. If neither is available, the date stays null and
                    // shows as "unknown".
                    Date needToUpdate = mContainer.getLastUsageReset();
                    if (needToUpdate == null) {
                        try {
                            needToUpdate = CalendarUtil.strToDate(metadata.getString("FIRSTPAIRTIME"), DateFormat.PAIR_DATE_FORMAT);
                        } catch (Exception e) {
                            Log.BSLog("Failed to get first pair time", e);
                        }
                    }

                    // Reset is allowed only when the last reset is before local midnight today.
                    // For example, after a reset at 10:00 today the date is not before 00:00, so
                    // the button stays disabled until tomorrow, which limits resets to one per
                    // calendar day.
                    boolean enabled = false;
                    if (needToUpdate != null) {
                        Calendar todayCalendar = Calendar.getInstance();
                        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        todayCalendar.set(Calendar.MINUTE, 0);
                        todayCalendar.set(Calendar.SECOND, 0);
                        todayCalendar.set(Calendar.MILLISECOND, 0);

                        if (needToUpdate.before(todayCalendar.getTime())) {
                            enabled = true;
                        }
                    }

                    // The button and tip ids exist only in the string-with-button layout, so both
                    // lookups are null-checked.
                    FancyButton button = ((FancyButton)entry.getValue().findViewById(R.id.fb_action));
                    if (button != null) {
                        button.setEnabled(enabled);
                    }

                    BSKerningTextView tipView = (BSKerningTextView)entry.getValue().findViewById(R.id.tv_field_tip);
                    if (tipView != null) {
                        tipView.setText(String.format(Locale.getDefault(),
                                getString(R.string.mta_last_usage_reset_string),
                                needToUpdate == null ? "unknown" : CalendarUtil.date2String(DateFormat.DATE_SLASH_FORMAT, needToUpdate)));
                    }

                    break;

                default:
                    // Cell types without a loader are only printed to standard output.
                    System.out.print("Cell Type: " + entry.getKey().cellType);
                    break;
            }
        }
    }

    /**
     * Rewrites the tip text of the averaging, notification-limit and motion-instruction rows from
     * the current hAveragingWindow, hReminderLimit and stored tracker mode. It reads the averaging
     * switch first because the averaging tip depends on it.
     */
    private void updateNotificationTips() {
        boolean averaging = false;
        for (Map.Entry<BrandingSettingsItem, View> entry1 : instrumentSettingsFieldMap.entrySet()) {
            String currentTag = entry1.getKey().cellType;
            // If the page has no calculateAverage row, averaging is treated as off.
            if (currentTag.equals("calculateAverage")) {
                averaging = ((SwitchButton)entry1.getValue().findViewById(R.id.ctm_field_switch_value)).isChecked();
                break;
            }
        }

        for (Map.Entry<BrandingSettingsItem, View> entry1 : instrumentSettingsFieldMap.entrySet()) {
            String tag = entry1.getKey().cellType;
            TextView tipView = null;

            switch (tag) {
                case "averageOverLast":
                    tipView = (BSKerningTextView) entry1.getValue().findViewById(R.id.tv_field_text_tip);
                    switch (settingsPageType) {
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                            // With averaging on, the tip includes the window; for example, 21600
                            // seconds is passed to dateStringWithTimeInterval and inserted into
                            // calculate_temp_on_tip. With averaging off, the fixed off tip is
                            // used.
                            String tempAvgTip = averaging ? String.format(Locale.getDefault(), getString(R.string.calculate_temp_on_tip), Common.dateStringWithTimeInterval(hAveragingWindow)) : getString(R.string.calculate_temp_off_tip);
                            tipView.setText(tempAvgTip);
                            break;
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                            String humAvgTip = averaging ? String.format(Locale.getDefault(), getString(R.string.calculate_humi_on_tip), Common.dateStringWithTimeInterval(hAveragingWindow)) : getString(R.string.calculate_humi_off_tip);
                            tipView.setText(humAvgTip);
                            break;
                    }
                    break;

                case "notificationLimit":
                    tipView = (BSKerningTextView) entry1.getValue().findViewById(R.id.tv_field_text_tip);
                    switch (settingsPageType) {
                        case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                            // A limit of 0 selects the "immediate" tip; any other value is
                            // formatted into notification_limit_set_tip, so 10800 gives that tip
                            // filled with the three-hour text.
                            String temLimTip = hReminderLimit == 0 ?
                                    getString(R.string.temp_notification_limit_immediate_tip) :
                                    String.format(Locale.getDefault(),
                                            getString(R.string.notification_limit_set_tip),
                                            Common.dateStringWithTimeInterval(hReminderLimit));

                            tipView.setText(temLimTip);
                            break;

                        case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                            String humLimTip = hReminderLimit == 0 ?
                                    getString(R.string.humi_notification_limit_immediate_tip) :
                                    String.format(Locale.getDefault(),
                                            getString(R.string.notification_limit_set_tip),
                                            Common.dateStringWithTimeInterval(hReminderLimit));

                            tipView.setText(humLimTip);
                            break;
                    }

                    break;

                case "motionInstructions":
                    tipView = (BSKerningTextView) entry1.getValue().findViewById(R.id.tv_field_instructions);
                    if (tipView == null) {
                        Log.BSLog("Failed to get textView for reset tracker tips... ");
                    }

                    // The tracker tip reads the mode with a default of 0, so a container that
                    // never stored a mode shows the consecutive tip.
                    int mode = mContainer.getMetadataInt("usageTrackerMode", 0);
                    if (mode == 0) {
                        tipView.setText(R.string.mta_tracker_mode_consecutive_tip);
                    } else {
                        tipView.setText(R.string.mta_tracker_mode_days_used_tip);
                    }

                    break;
            }
        }
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        // Closes the activity through BaseActivity's finishActivity.
        finishActivity();
    }

    /**
     * Opens a bottom, full-width, focusable wheel popup for currentPopType and scrolls it to the
     * tapped row's current value. initPop has to run before the index is set, because it installs
     * the adapter for the matching list.
     */
    private void showPopupWheel(View targetView) {
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        View layoutView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheelview, null);
        popWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPop(layoutView);

        int index;
        String val = "0";

        // Rows without a value text view make the lookup throw; the exception is ignored and val
        // stays "0", which usually matches no entry.
        try {
            val = ((BSKerningTextView) targetView.findViewById(R.id.tv_field_text_value)).getText().toString();
        } catch (Exception e) {

        }

        switch (currentPopType) {
            case POP_TYPE_TEMP:
            case POP_TYPE_HUMI:
                // indexOf returns -1 when the row text is not in the list, and that index is
                // passed to the wheel unchanged.
                index = min ? data.indexOf(val) : data.indexOf(val);
                ctm_wv_data.setCurrentItem(index);
                break;

            case POP_TYPE_BATTERY:
                index = data.indexOf(val);
                ctm_wv_data.setCurrentItem(index);
                break;

            case POP_TYPE_NOTIFICATION_LIMIT:
                index = notification_limit_data.indexOf(val);
                ctm_wv_data.setCurrentItem(index);
                break;

            case POP_TYPE_NOTIFICATION_INTERVAL:
                index = notification_interval_data.indexOf(val);
                ctm_wv_data.setCurrentItem(index);
                break;

            case POP_TYPE_IMPACT:
                index = data.indexOf(val);
                ctm_wv_data.setCurrentItem(index);
                break;

            case POP_TYPE_TRACKER_MODE:
                index = tracker_mode_data.indexOf(val);
                ctm_wv_data.setCurrentItem(index);
                break;
        }

        // The popup is anchored to the tapped row's window and shown at the bottom, centred
        // horizontally, with no offset.
        popWindow.showAtLocation(targetView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Configures the new popup and wires Cancel (dismiss only) and Done (onDoneClick). It then
     * installs an adapter over whichever list currentPopType selects, so it depends on setType
     * having run.
     */
    private void initPop(View v) {
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow needs a background drawable before outside
        // touches and the back key will dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_done = (TextView) v.findViewById(R.id.tv_done);
        ctm_wv_data = (WheelView) v.findViewById(R.id.ctm_wv_data);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick();
            }
        });

        ctm_wv_data.setVisibleItems(7);

        // Temperature, humidity, battery and impact share data, which configureViewBasedOnViewType
        // filled for this page type. The adapters read their list on every call, so a list rebuilt
        // later shows up on the next draw.
        switch (currentPopType) {
            case POP_TYPE_TEMP:
            case POP_TYPE_HUMI:
            case POP_TYPE_BATTERY:
            case POP_TYPE_IMPACT:
                adapter = new AbstractWheelTextAdapter(this) {
                    @Override
                    public int getItemsCount() {
                        return data.size();
                    }

                    @Override
                    protected CharSequence getItemText(int index) {
                        return data.get(index);
                    }
                };
                break;

            case POP_TYPE_NOTIFICATION_LIMIT:
                adapter = new AbstractWheelTextAdapter(this) {
                    @Override
                    public int getItemsCount() {
                        return notification_limit_data.size();
                    }

                    @Override
                    protected CharSequence getItemText(int index) {
                        return notification_limit_data.get(index);
                    }
                };
                break;

            case POP_TYPE_NOTIFICATION_INTERVAL:
                adapter = new AbstractWheelTextAdapter(this) {
                    @Override
                    public int getItemsCount() {
                        return notification_interval_data.size();
                    }

                    @Override
                    protected CharSequence getItemText(int index) {
                        return notification_interval_data.get(index);
                    }
                };
                break;

            case POP_TYPE_TRACKER_MODE:
                adapter = new AbstractWheelTextAdapter(this) {
                    @Override
                    public int getItemsCount() {
                        return tracker_mode_data.size();
                    }

                    @Override
                    protected CharSequence getItemText(int index) {
                        return tracker_mode_data.get(index);
                    }
                };
                break;
        }

        ctm_wv_data.setViewAdapter(adapter);
    }

    /**
     * Applies a label chosen in the wheel. The popup is dismissed first, then the label is parsed
     * by type, checked against related rows, shown and saved. A failed check shows a toast and
     * saves nothing.
     */
    private void updateFields(PopType type, String val) {
        if (popWindow != null) {
            popWindow.dismiss();
        }

        switch (type) {
            case POP_TYPE_BATTERY:
                // The trailing "%" is dropped before parsing, so "25%" becomes 25 and is saved as
                // the BTV threshold by saveData.
                int reminderLimit = Integer.parseInt(val.substring(0, val.length() - 1));
                saveData(reminderLimit);
                break;

            // Only the opposite bound is read from the screen, and -1 marks that its row was not
            // found. For example, setting the minimum to 60 while the maximum shows "55%" fails
            // with 60 >= 55; equal bounds are rejected as well.
            case POP_TYPE_HUMI:
                int humi = Integer.parseInt(val.substring(0, val.length() - 1));
                int maxHumi = -1, minHumi = -1;

                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                    String cellType = entry.getKey().cellType;
                    switch (cellType) {
                        case "maxHumidity":
                            if (min) {
                                String maxHumiDes = ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).getText().toString();
                                maxHumi = Integer.parseInt(maxHumiDes.substring(0, maxHumiDes.length() - 1));
                            }

                            break;

                        case "minHumidity":
                            if (!min) {
                                String minHumiDes = ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).getText().toString();
                                minHumi = Integer.parseInt(minHumiDes.substring(0, minHumiDes.length() - 1));
                            }

                            break;
                    }
                }

                if ((!min && minHumi == -1) || (min && maxHumi == -1)) {
                    showToast("Something went wrong.\nFailed to save settings.");
                    return;
                }

                if (min) {
                    if (humi >= maxHumi) {
                        showToast(R.string.the_minimum_cannot_be_greater);
                        return;
                    }
                } else {
                    if (humi <= minHumi) {
                        showToast(R.string.maximum_value_cannot_be_less);
                        return;
                    }
                }

                saveData(humi);
                break;

            // The impact row text is updated at once; saveMinGData then writes the threshold to
            // the sensor and corrects the text if the write fails.
            case POP_TYPE_IMPACT:
                boolean found = false;
                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                    String cellType = entry.getKey().cellType;
                    switch (cellType) {
                        case "minimumGForce":
                            ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).setText(val);
                            found = true;
                            break;
                    }

                    if (found) {
                        break;
                    }
                }

                saveMinGData(val);
                break;

            case POP_TYPE_TEMP:
                // Removing the one-character unit turns "-5℃" into -5. Integer.MIN_VALUE is the
                // not-found marker because -1 is a valid temperature in the -40 range.
                int temp = Integer.parseInt(val.substring(0, val.length() - 1));
                int maxTemp = Integer.MIN_VALUE, minTemp = Integer.MIN_VALUE;

                // Same rule as humidity: only the opposite bound is read, and Integer.MIN_VALUE
                // means that row was not found.
                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                    String cellType = entry.getKey().cellType;
                    switch (cellType) {
                        case "maxTemperature":
                            if (min) {
                                String maxTempDes = ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).getText().toString();
                                maxTemp = Integer.parseInt(maxTempDes.substring(0, maxTempDes.length() - 1));
                            }

                            break;

                        case "minTemperature":
                            if (!min) {
                                String minTempDes = ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).getText().toString();
                                minTemp = Integer.parseInt(minTempDes.substring(0, minTempDes.length() - 1));
                            }

                            break;
                    }
                }

                if ((!min && minTemp == Integer.MIN_VALUE) || (min && maxTemp == Integer.MIN_VALUE)) {
                    showToast("Something went wrong.\nFailed to save settings.");
                    return;
                }

                if (min) {
                    if (temp >= maxTemp) {
                        showToast(R.string.the_minimum_cannot_be_greater);
                        return;
                    }
                } else {
                    if (temp <= minTemp) {
                        showToast(R.string.maximum_value_cannot_be_less);
                        return;
                    }
                }

                saveData(temp);
                break;

            // Choosing an averaging interval updates the averaging row and hAveragingWindow, for
            // example "6 hours" to 21600, and remembers the current limit row.
            case POP_TYPE_NOTIFICATION_INTERVAL:
                String currentLimitLabel = "-1";
                TextView limitView = null;
                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                    String cellType = entry.getKey().cellType;
                    switch (cellType) {
                        case "averageOverLast":
                            ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).setText(val);
                            hAveragingWindow = Integer.parseInt(notificationSecondsValues.get(val));
                            break;

                        case "notificationLimit":
                            currentLimitLabel = ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).getText().toString();
                            limitView = (TextView) entry.getValue().findViewById(R.id.tv_field_text_value);
                            break;
                    }
                }

                // The limit choices depend on the new window, so the list is rebuilt and the shown
                // limit is clamped to the new maximum before it is read and saved.
                initNotificationLimitData();
                // For example, with a new window of six hours and a limit showing one day, the
                // rebuilt list ends at six hours, so the limit is clamped to six hours and
                // hReminderLimit becomes 21600.
                setMaximumNotificationOverLimit(limitView);
                if (limitView != null) {
                    currentLimitLabel = limitView.getText().toString();
                }

                // "-1" means no limit row was found, and "immediate" has no seconds entry; both
                // become 0.
                hReminderLimit = (currentLimitLabel.equals(getString(R.string.notification_immediate)) || currentLimitLabel.equals("-1"))? (0) : (Integer.parseInt(notificationSecondsValues.get(currentLimitLabel)));
                if (val.equals(getString(R.string.notification_one_week))) {
                }
                // Integer.MAX_VALUE tells saveData to store the averaging window and the limit
                // instead of a bound.
                saveData(Integer.MAX_VALUE);
                updateNotificationTips();
                break;

            // The chosen limit becomes hReminderLimit. hAveragingWindow is recomputed from the
            // averaging switch and label, so both values saved together are consistent.
            case POP_TYPE_NOTIFICATION_LIMIT:
                boolean averaging = false;
                for (Map.Entry<BrandingSettingsItem, View> entry1 : instrumentSettingsFieldMap.entrySet()) {
                    String currentTag = entry1.getKey().cellType;
                    if (currentTag.equals("calculateAverage")) {
                        averaging = ((SwitchButton)entry1.getValue().findViewById(R.id.ctm_field_switch_value)).isChecked();
                        break;
                    }
                }

                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                    String tag = entry.getKey().cellType;

                    switch (tag) {
                        case "notificationLimit":
                            ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).setText(val);
                            hReminderLimit = val.equals(getString(R.string.notification_immediate)) ? 0 : Integer.parseInt(notificationSecondsValues.get(val));
                            break;

                        case "averageOverLast":
                            BSKerningTextView averageLabel = (BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value);
                            if (!averaging) {
                                hAveragingWindow = 0;
                            } else {
                                String average = averageLabel.getText().toString();
                                hAveragingWindow = Integer.parseInt(notificationSecondsValues.get(average));
                            }
                            break;
                    }
                }
                if (val.equals(getString(R.string.notification_one_week))) {
                }

                updateNotificationTips();
                saveData(Integer.MAX_VALUE);
                // The limit list is rebuilt after saving, from the current averaging switch and
                // label.
                initNotificationLimitData();
                break;

            // The mode write and the reset-date update run once for each row in the map, while
            // only the usageTrackerMode row's text changes. The mode is 0 only when the chosen
            // label equals the literal "Consecutive"; any other label gives 1.
            case POP_TYPE_TRACKER_MODE:
                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                    String cellType = entry.getKey().cellType;

                    // 0: Consecutive; 1: Days Used;
                    int mode = val.equals("Consecutive") ? 0 : 1;
                    mContainer.setLastUsageReset(new Date(System.currentTimeMillis()));

                    if (mode == -1) {
                        mode = 0;
                    }

                    JSONObject metadata = mContainer.getMetadata();
                    if (metadata == null) {
                        metadata = new JSONObject();
                    }

                    try {
                        metadata.put("usageTrackerMode", mode);
                        mContainer.setMetadata(metadata);
                        mContainer.setLastUsageReset(new Date(System.currentTimeMillis()));
                    } catch (Exception e) {
                        Log.BSLog("Failed to put tracker mode to metadata", e);
                    }

                    switch (cellType) {
                        case "usageTrackerMode":
                            ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).setText(mode == 0 ? R.string.mta_tracker_string_consecutive : R.string.mta_tracker_string_days_used);
                            updateNotificationTips();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Turns the wheel's current index into its label from the list that matches currentPopType and
     * passes it to updateFields. With an unmatched type the empty label is passed on.
     */
    private void onDoneClick() {
        String currentValue = "";
        switch (currentPopType) {
            case POP_TYPE_HUMI:
                currentValue = data.get(ctm_wv_data.getCurrentItem());
                break;

            case POP_TYPE_TEMP:
                currentValue = data.get(ctm_wv_data.getCurrentItem());
                break;

            case POP_TYPE_NOTIFICATION_LIMIT:
                currentValue = notification_limit_data.get(ctm_wv_data.getCurrentItem());
                break;

            case POP_TYPE_NOTIFICATION_INTERVAL:
                currentValue = notification_interval_data.get(ctm_wv_data.getCurrentItem());
                break;

            case POP_TYPE_BATTERY:
                currentValue = data.get(ctm_wv_data.getCurrentItem());
                break;

            case POP_TYPE_IMPACT:
                currentValue = data.get(ctm_wv_data.getCurrentItem());
                break;

            case POP_TYPE_TRACKER_MODE:
                currentValue = tracker_mode_data.get(ctm_wv_data.getCurrentItem());
                break;
        }

        updateFields(currentPopType, currentValue);
    }

    /**
     * Saves page settings to the selected container's metadata. Integer.MAX_VALUE is a marker
     * meaning "save the averaging window and notification limit"; any other value is the new bound
     * for this page. The container is looked up again by identifier, and when none is found the
     * method shows a failure toast and changes nothing.
     */
    public void saveData(int value) {
        showProgress();

        Container container = null;
        List<Container> containers = SystemManager.shared().getContainerManager().getContainers();

        for (Container c : containers) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                container = c;
                break;
            }
        }

        if (container == null) {
            com.orhanobut.logger.Logger.i("save failed");
            hideProgress();
            showToast(R.string.save_settings_unsuccessful);
        } else {
            JSONObject metadataJSON = container.getMetadata();
            if (metadataJSON == null) {
                metadataJSON = new JSONObject();
            }

            // The bound path writes the edited value into its row and reads the other bound back
            // from the screen, the same split that updateFields validated.
            if (value != Integer.MAX_VALUE) {
                switch (settingsPageType) {
                    case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                        // For temperature, -1 stays only when a row is missing. Fahrenheit values
                        // are converted with Common.fahToCel, so HTEMP and LTEMP are always stored
                        // in Celsius.
                        float minTemp = -1, maxTemp = -1;

                        for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                            String cellType = entry.getKey().cellType;
                            switch (cellType) {
                                case "maxTemperature":
                                    BSKerningTextView view1 = (BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value);
                                    // When the minimum is being edited, the maximum comes from its
                                    // row text with the unit removed, for example "86℉" becomes
                                    // 86.
                                    if (min) {
                                        maxTemp = Float.parseFloat(view1.getText().toString().substring(0, view1.getText().toString().length() - 1));
                                    } else {
                                        maxTemp = value;
                                        if (AppConfig.in_celsius) {
                                            view1.setText(getString(R.string.celsius, value));
                                        } else {
                                            view1.setText(getString(R.string.fahrenheit, value));
                                        }
                                    }

                                    break;

                                case "minTemperature":
                                    BSKerningTextView textView = (BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value);
                                    if (min) {
                                        minTemp = value;
                                        if (AppConfig.in_celsius) {
                                            textView.setText(getString(R.string.celsius, value));
                                        } else {
                                            textView.setText(getString(R.string.fahrenheit, value));
                                        }
                                    } else {
                                        minTemp = Float.parseFloat(textView.getText().toString().substring(0, textView.getText().toString().length() - 1));
                                    }

                                    break;
                            }
                        }

                        try {
                            metadataJSON.put("HTEMP", AppConfig.in_celsius ? maxTemp : Common.fahToCel(maxTemp));
                            metadataJSON.put("LTEMP", AppConfig.in_celsius ? minTemp : Common.fahToCel(minTemp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case INSTRUMENT_SETTINGS_PAGE_TYPE_LOW_BATTERY_LIMIT_VIEW:
                        try {
                            // Updates the battery row (value 25 becomes "25%") and the instruction
                            // text, then stores BTV. The instruction view is found anywhere in the
                            // activity, not inside the row.
                            for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                                String tag = entry.getKey().cellType;
                                if (tag.equals("lowBattery")) {
                                    BSKerningTextView batteryView = (BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value);
                                    batteryView.setText(String.format(Locale.getDefault(), "%d%%", value));

                                    BSKerningTextView view = (BSKerningTextView) findViewById(R.id.tv_field_instructions);
                                    view.setText(getString(R.string.set_low_battery_inst, value));

                                    metadataJSON.put("BTV", value);
                                    container.setMetadata(metadataJSON);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.i(e.toString());
                            showToast(R.string.save_settings_unsuccessful);
                        }
                        hideProgress();

                        break;

                    // Makes sure usageTrackerMode exists, storing 0 and resetting the usage date
                    // if it was missing, then refreshes the mode label and the reset tip for each
                    // matching row.
                    case INSTRUMENT_SETTINGS_PAGE_TYPE_MOTION_VIEW:
                        try {
                            for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                                String tag = entry.getKey().cellType;

                                // 0: Consecutive; 1: Days Used;
                                int currentMode = container.getMetadataInt("usageTrackerMode", -1);
                                if (currentMode == -1) {
                                    try {
                                        metadataJSON.put("usageTrackerMode", 0);
                                        mContainer.setMetadata(metadataJSON);
                                        mContainer.setLastUsageReset(new Date(System.currentTimeMillis()));
                                        currentMode = 0;
                                    } catch (Exception e) {
                                        Log.BSLog("Failed to put tracker mode to metadata", e);
                                        currentMode = 0;
                                    }
                                }

                                switch (tag) {
                                    case "usageTrackerMode":
                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).setText(currentMode == 0 ? R.string.mta_tracker_string_consecutive : R.string.mta_tracker_string_days_used);
                                        break;

                                    case "resetTracker":
                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_tip)).setText("Last Reset " + mContainer.getLastUsageReset().toString());
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.i(e.toString());
                            showToast(R.string.save_settings_unsuccessful);
                        }
                        hideProgress();
                        break;

                    // Humidity uses the same split as temperature, and Common.percentToFloat
                    // converts the percentages back to the stored scale of HHMD and LHMD.
                    case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                        float minHumi = -1, maxHumi = -1;

                        for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                            String cellType = entry.getKey().cellType;
                            switch (cellType) {
                                case "maxHumidity":
                                    BSKerningTextView view1 = (BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value);
                                    if (min) {
                                        maxHumi = Float.parseFloat(view1.getText().toString().substring(0, view1.getText().toString().length() - 1));
                                    } else {
                                        maxHumi = value;
                                        view1.setText(getString(R.string.percent, value));
                                    }

                                    break;

                                case "minHumidity":
                                    BSKerningTextView textView = (BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value);
                                    if (min) {
                                        textView.setText(getString(R.string.percent, value));
                                        minHumi = value;
                                    } else {
                                        minHumi = Float.parseFloat(textView.getText().toString().substring(0, textView.getText().toString().length() - 1));
                                    }

                                    break;
                            }
                        }

                        try {
                            metadataJSON.put("HHMD", Common.percentToFloat(maxHumi));
                            metadataJSON.put("LHMD", Common.percentToFloat(minHumi));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    // GFM receives the passed value unchanged.
                    case INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW:
                        try {
                            metadataJSON.put("GFM", value);
                            container.setMetadata(metadataJSON);
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.i(e.toString());
                            showToast(R.string.device_write_was_unsuccessful);
                        }
                        hideProgress();
                        break;
                }
            } else {
                // The marker path writes the shared window and limit under the T keys or H keys;
                // other page types add nothing here.
                switch (settingsPageType) {
                    case INSTRUMENT_SETTINGS_PAGE_TYPE_TEMPERATURE_ALERT_VIEW:
                        try {
                            metadataJSON.put("TAVERAGINGWINDOW", hAveragingWindow);
                            metadataJSON.put("TREMINDERTIME", hReminderLimit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case INSTRUMENT_SETTINGS_PAGE_TYPE_HUMIDITY_ALERT_VIEW:
                        try {
                            metadataJSON.put("HAVERAGINGWINDOW", hAveragingWindow);
                            metadataJSON.put("HREMINDERTIME", hReminderLimit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // Every path that finds a container ends by storing the metadata, possibly unchanged,
            // and hiding the progress indicator.
            container.setMetadata(metadataJSON);
            hideProgress();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        initNotificationLimitData(); // Update notification limit timings in wheel
        showLongToast(buttonView.getTag().toString() + " Clicked. Value = " + isChecked);
        switch (buttonView.getTag().toString()) {
            case "accelerometer":
                saveAccelerometerData(isChecked);
                break;

            case "proximityAlert":
                mContainer.setProximityEnabled(isChecked);
                break;

            case "motionAlert":
                mContainer.setMotionEnabled(isChecked);
                break;

            // Turning averaging off forces the limit to "immediate" through updateFields, which
            // saves, greys out the interval row, removes its click listener and sets the window to
            // 0. Turning it on restores the row and takes the window from its label, which
            // loadData shows as one hour when the stored window was 0.
            case "calculateAverage" :
                try {
                    for (Map.Entry<BrandingSettingsItem, View> entry1 : instrumentSettingsFieldMap.entrySet()) {
                        String tag1 = entry1.getKey().cellType;

                        switch (tag1) {
                            case "notificationLimit":
                                if (!isChecked) {
                                    setType(tag1);
                                    updateFields(currentPopType, getString(R.string.notification_immediate));
                                }

                                break;

                            case "averageOverLast":
                                if (isChecked) {
                                    entry1.getValue().findViewById(R.id.tv_field_text_value).setEnabled(true);
                                    entry1.getValue().findViewById(R.id.ll_menu_item).setOnClickListener(this);
                                    entry1.getValue().findViewById(R.id.tv_field_text_label).setEnabled(true);
                                    entry1.getValue().findViewById(R.id.tv_field_text_tip).setEnabled(true);
                                    // A label missing from notificationSecondsValues makes
                                    // parseInt throw. The exception is caught below and nothing on
                                    // this path is saved.
                                    hAveragingWindow = Integer.parseInt(notificationSecondsValues.get(((BSKerningTextView)entry1.getValue().findViewById(R.id.tv_field_text_value)).getText().toString()));
                                } else {
                                    entry1.getValue().findViewById(R.id.tv_field_text_value).setEnabled(false);
                                    entry1.getValue().findViewById(R.id.ll_menu_item).setOnClickListener(null);
                                    entry1.getValue().findViewById(R.id.tv_field_text_label).setEnabled(false);
                                    entry1.getValue().findViewById(R.id.tv_field_text_tip).setEnabled(false);
                                    hAveragingWindow = 0;
                                    initNotificationLimitData();
                                }

                                updateNotificationTips();

                                break;
                        }
                    }

                    // Saves the window and the limit whichever way the switch moved.
                    saveData(Integer.MAX_VALUE);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Writes a new impact threshold to the sensor and mirrors it in GFV. The label loses its last
     * character, the "g" unit, so "9g" becomes 9.0. The old GFV, defaulting to the new value, is
     * kept so a failed write can be rolled back.
     */
    public void saveMinGData(String gr) {
        showProgress();

        Container container = null;
        List<Container> containers = SystemManager.shared().getContainerManager().getContainers();

        for (Container c : containers) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                container = c;
                break;
            }
        }

        if (container == null) {
            com.orhanobut.logger.Logger.i("save failed");
            hideProgress();
            showToast(R.string.device_write_was_unsuccessful);
        } else {
            final float value = Float.parseFloat(gr.substring(0, gr.length() - 1));
            final float oldValue = (float)container.getMetadataDouble("GFV", value);
            final String newValue = gr;
            final Container finalContainer = container;
            // The write reports in two stages: onWritePending when the change is queued for the
            // sensor, and the Callback once it succeeds or fails. Each stage updates the metadata
            // and the row on its own.
            container.getDevice().getWriteController().writeAccelerometerThreshold(Common.formatFloat(value), new WritePendingCallback() {
                @Override
                public void onWritePending() {
                    JSONObject metadataJSON = finalContainer.getMetadata();
                    if (metadataJSON == null) {
                        metadataJSON = new JSONObject();
                    }
                    try {
                        metadataJSON.put("GFV", (int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finalContainer.setMetadata(metadataJSON);

                    // View updates are posted with runOnUiThread so they reach the main thread
                    // whichever thread the callback arrives on.
                    InstrumentSettingsPageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<Map.Entry<BrandingSettingsItem, View>> iterator = instrumentSettingsFieldMap.entrySet().iterator();
                            if (iterator.hasNext()) {
                                Map.Entry<BrandingSettingsItem, View> entry = iterator.next();
                                String tag = entry.getKey().cellType;
                                if (tag.equals("minimumGForce")) {
                                    ((BSKerningTextView)entry.getValue().findViewById(R.id.tv_field_text_value)).setText(newValue);
                                }
                            }

                            hideProgress();
                        }
                    });

                    Common.showAlertMessage(mActivity, finalContainer.getName(), "Awesome! We will apply this update to your sensor as soon as possible. It can take up to 30 minutes once you’re within Bluetooth range. Or simply double tap on your sensor to apply immediately. We’ll let you know once it’s completed.");
                    hideProgress();
                }
            }, new Callback() {
                @Override
                public void onSuccess() {
                    com.orhanobut.logger.Logger.w("save success");
                    JSONObject metadataJSON = finalContainer.getMetadata();
                    if (metadataJSON == null) {
                        metadataJSON = new JSONObject();
                    }
                    try {
                        metadataJSON.put("GFV", (int) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finalContainer.setMetadata(metadataJSON);

                    // After an asynchronous write the activity may be finishing or destroyed, so
                    // views are touched only while it is still alive.
                    if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        InstrumentSettingsPageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                                    String tag = entry.getKey().cellType;
                                    if (tag.equals("minimumGForce")) {
                                        ((BSKerningTextView)entry.getValue().findViewById(R.id.tv_field_text_value)).setText(newValue);
                                        break;
                                    }
                                }

                                hideProgress();
                            }
                        });
                    }

                    // Only version 4 devices get a local success notification.
                    if (finalContainer.getDevice().isVersion4()) {
                        AppContext.showLocalNotification(finalContainer.getName(), "Impact Threshold set to " + newValue + "!");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // When the sensor is not connected the failure is reported as a local
                    // notification; when it is connected, as a toast.
                    if (finalContainer.getDevice().getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
                        AppContext.showLocalNotification(finalContainer.getName(), "Failed to set Impact Threshold!");
                    } else {
                        showToast("Failed to set Impact Threshold");
                    }

                    com.orhanobut.logger.Logger.d(e);
                    JSONObject metadataJSON = finalContainer.getMetadata();
                    if (metadataJSON == null) {
                        metadataJSON = new JSONObject();
                    }

                    try {
                        // The rollback stores the old threshold as an int and shows it as "%sg" in
                        // the row.
                        metadataJSON.put("GFV", (int) oldValue);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    finalContainer.setMetadata(metadataJSON);

                    if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        InstrumentSettingsPageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                                    String tag = entry.getKey().cellType;
                                    if (tag.equals("minimumGForce")) {
                                        String tmp = String.format(Locale.getDefault(), "%sg", (int)oldValue);
                                        ((BSKerningTextView)entry.getValue().findViewById(R.id.tv_field_text_value)).setText(tmp);
                                        break;
                                    }
                                }

                                hideProgress();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Writes the accelerometer mode chosen by the impact switch; other page types do nothing
     * beyond showing progress. Enabled maps to ACTIVITY_AND_GFORCE and GFM 1, disabled to
     * ACTIVITY_ONLY and GFM 2, the values loadData maps back to the switch.
     */
    public void saveAccelerometerData(boolean value) {
        showProgress();

        Container container = null;
        List<Container> containers = SystemManager.shared().getContainerManager().getContainers();

        for (Container c : containers) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                container = c;
                break;
            }
        }

        switch (settingsPageType) {
            case INSTRUMENT_SETTINGS_PAGE_TYPE_IMPACT_VIEW:
                // Without a container, the switch is flipped back with its listener detached so
                // the toggle does not re-enter onCheckedChanged, and the label is updated.
                if (container == null) {
                    for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                        String cellType = entry.getKey().cellType;
                        if (cellType.equals("accelerometer")) {
                            com.orhanobut.logger.Logger.i("save failed");
                            hideProgress();
                            showToast(R.string.device_write_was_unsuccessful);
                            clearCheckedChangeListener("accelerometer");
                            ((SwitchButton)entry.getValue().findViewById(R.id.ctm_field_switch_value)).toggle();
                            saveData(value);
                            setOnCheckedChangeListener("accelerometer");
                            if (value) {
                                ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.enable_accelerometer);
                            } else {
                                ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.disable_accelerometer);
                            }

                            hideProgress();
                            return;
                        }
                    }
                }

                final boolean val = value;
                final Device.AccelerometerMode mode = (value) ? Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_AND_GFORCE : Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_ONLY;
                final Container finalContainer = container;
                // Pending and success store the same GFM and relabel the switch. The alert appears
                // only when the write is pending, and the local notification only after success on
                // version 4 devices.
                container.getDevice().getWriteController().writeAccelerometerMode(mode, new WritePendingCallback() {
                    @Override
                    public void onWritePending() {
                        JSONObject metadataJSON = finalContainer.getMetadata();
                        if (metadataJSON == null) {
                            metadataJSON = new JSONObject();
                        }

                        try {
                            metadataJSON.put("GFM", (val) ? 1 : 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finalContainer.setMetadata(metadataJSON);

                        InstrumentSettingsPageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                                    String valueType = entry.getKey().cellType;
                                    if (!valueType.equals("accelerometer")) {
                                        continue;
                                    }
                                    if (val) {
                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.enable_accelerometer);
                                    } else {
                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.disable_accelerometer);
                                    }
                                    break;
                                }
                            }
                        });

                        hideProgress();

                        Common.showAlertMessage(mActivity, finalContainer.getName(), "Awesome! We will apply this update to your sensor as soon as possible. It can take up to 30 minutes once you’re within Bluetooth range. Or simply double tap on your sensor to apply immediately. We’ll let you know once it’s completed.");
                    }
                }, new Callback() {
                    @Override
                    public void onSuccess() {
                        JSONObject metadataJSON = finalContainer.getMetadata();
                        if (metadataJSON == null) {
                            metadataJSON = new JSONObject();
                        }

                        try {
                            metadataJSON.put("GFM", (val) ? 1 : 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finalContainer.setMetadata(metadataJSON);

                        InstrumentSettingsPageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                                    String valueType = entry.getKey().cellType;
                                    if (!valueType.equals("accelerometer")) {
                                        continue;
                                    }
                                    if (val) {
                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.enable_accelerometer);
                                    } else {
                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.disable_accelerometer);
                                    }
                                    break;
                                }
                            }
                        });

                        hideProgress();

                        if (finalContainer.getDevice().isVersion4()) {
                            AppContext.showLocalNotification(finalContainer.getName(), "Impacts " + (val ? getString(R.string.enabled) : getString(R.string.disabled)) + "!");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // When the sensor is disconnected, GFM is set to the opposite mode, for
                        // example 2 after a failed enable. The switch is reverted without firing
                        // the listener and a notification is posted. When the sensor is connected,
                        // only a toast is shown.
                        if (finalContainer.getDevice().getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
                            InstrumentSettingsPageActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean reversedMode = !val;
                                    JSONObject metadataJSON = finalContainer.getMetadata();
                                    if (metadataJSON == null) {
                                        metadataJSON = new JSONObject();
                                    }

                                    try {
                                        metadataJSON.put("GFM", reversedMode ? 1 : 2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    finalContainer.setMetadata(metadataJSON);

                                    if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                                        InstrumentSettingsPageActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
                                                    String valueType = entry.getKey().cellType;
                                                    if (!valueType.equals("accelerometer")) {
                                                        continue;
                                                    }
                                                    SwitchButton sb = (SwitchButton) entry.getValue().findViewById(R.id.ctm_field_switch_value);

                                                    if (sb != null) {
                                                        sb.setOnCheckedChangeListener(null);
                                                        sb.setCheckedImmediately(reversedMode);
                                                        // The listener is reattached through mActivity,
                                                        // which is this activity cast to the listener
                                                        // interface.
                                                        sb.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) mActivity);
                                                    }

                                                    if (reversedMode) {
                                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.enable_accelerometer);
                                                    } else {
                                                        ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_switch_label)).setText(R.string.disable_accelerometer);
                                                    }
                                                    break;
                                                }
                                            }
                                        });
                                    }

                                    AppContext.showLocalNotification(finalContainer.getName(), "Failed to apply impact settings!");
                                }
                            });
                        } else {
                            showToast("Device write failed");
                        }

                        hideProgress();
                        com.orhanobut.logger.Logger.d(e);
                    }
                });

                break;
        }
    }

    /**
     * Sends the accelerometer mode straight to the sensor with a single result callback that only
     * logs. It stops early when the matching container has no device or the device is version 4.
     */
    public void saveData(boolean value) {
        showProgress();

        Container container = null;
        List<Container> containers = SystemManager.shared().getContainerManager().getContainers();

        for (Container c : containers) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {

                Device linkedDevice = c.getDevice();
                if (linkedDevice == null) {
                    Log.BSLog("No linked sensor.. ");
                    return;
                }

                if (linkedDevice.isVersion4()) {
                    Log.BSLog("Sensor is V4.. Aborting GMODE write.... ");
                    return;
                }

                container = c;
                break;
            }
        }

        if (container == null) {
            Log.BSLog("save failed");
            hideProgress();

        } else {
            Device.AccelerometerMode mode = (value) ? Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_AND_GFORCE : Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_ONLY;

            container.getDevice().getWriteController().writeAccelerometerMode(mode, new Callback() {
                @Override
                public void onSuccess() {
                    Log.BSLog("save success");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.BSLog("Failed to set GFM in sensor", throwable);
                }
            });
        }
    }

    /**
     * Detaches the listener from the first switch row with this tag, so setting the switch from
     * code does not trigger onCheckedChanged. The cast assumes the row holds the switch id.
     */
    private void clearCheckedChangeListener(String tag) {
        for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
            String valueType = entry.getKey().cellType;
            if (valueType.equals(tag)) {
                SwitchButton sb = (SwitchButton) entry.getValue().findViewById(R.id.ctm_field_switch_value);
                sb.setOnCheckedChangeListener(null);
                break;
            }
        }
    }

    /**
     * Reattaches this activity as the listener on the first switch row with the tag; it is always
     * used after clearCheckedChangeListener.
     */
    private void setOnCheckedChangeListener(String tag) {
        for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
            String valueType = entry.getKey().cellType;
            if (valueType.equals(tag)) {
                SwitchButton sb = (SwitchButton) entry.getValue().findViewById(R.id.ctm_field_switch_value);
                sb.setOnCheckedChangeListener(this);
                break;
            }
        }
    }

    /**
     * Rebuilds notification_limit_data from the first calculateAverage switch and the first
     * averageOverLast label. For example, with averaging on and the label "6 hours", the list is
     * immediate, 1 hour, 3 hours, 6 hours. A label past three days, or one not in the sequence,
     * gives all nine entries.
     */
    private void initNotificationLimitData() {
        boolean averaging=false, found = false;
        for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
            String inField = entry.getKey().cellType;

            switch (inField) {
                case "calculateAverage":
                    averaging = ((SwitchButton)entry.getValue().findViewById(R.id.ctm_field_switch_value)).isChecked();
                    found = true;
                    break;
            }

            if (found) {
                break;
            }
        }

        found = false;
        String averageTime;
        for (Map.Entry<BrandingSettingsItem, View> entry : instrumentSettingsFieldMap.entrySet()) {
            String inField = entry.getKey().cellType;

            switch (inField) {
                case "averageOverLast":
                    averageTime = ((BSKerningTextView) entry.getValue().findViewById(R.id.tv_field_text_value)).getText().toString();
                    // An empty averaging label leaves the old list in place.
                    if (!(averageTime.isEmpty() || averageTime.equals(""))) {
                        notification_limit_data.clear();
                        notification_limit_data.add(getString(R.string.notification_immediate));
                        // Without averaging only an immediate notification is offered; otherwise limits up to the averaging interval
                        if (averaging && !averageTime.equals(getString(R.string.notification_immediate))) {
                            notification_limit_data.add(getString(R.string.notification_one_hour));
                            if (averaging) {
                                if (averageTime.equals(getString(R.string.notification_one_hour))) {
                                    return;
                                }
                            }
                            notification_limit_data.add(getString(R.string.notification_three_hours));
                            if (averaging) {
                                if (averageTime.equals(getString(R.string.notification_three_hours))) {
                                    return;
                                }
                            }
                            notification_limit_data.add(getString(R.string.notification_six_hours));
                            if (averaging) {
                                if (averageTime.equals(getString(R.string.notification_six_hours))) {
                                    return;
                                }
                            }
                            notification_limit_data.add(getString(R.string.notification_twelve_hours));
                            if (averaging) {
                                if (averageTime.equals(getString(R.string.notification_twelve_hours))) {
                                    return;
                                }
                            }
                            notification_limit_data.add(getString(R.string.notification_one_day));
                            if (averaging) {
                                if (averageTime.equals(getString(R.string.notification_one_day))) {
                                    return;
                                }
                            }
                            notification_limit_data.add(getString(R.string.notification_two_days));
                            if (averaging) {
                                if (averageTime.equals(getString(R.string.notification_two_days))) {
                                    return;
                                }
                            }
                            notification_limit_data.add(getString(R.string.notification_three_days));
                            if (averaging) {
                                if (averageTime.equals(getString(R.string.notification_three_days))) {
                                    return;
                                }
                            }
                            notification_limit_data.add(getString(R.string.notification_one_week));
                            found = true;
                            break;
                        }
                    }
                    // The method returns after the first averageOverLast row whatever the outcome.
                    // If there is no such row, the list is never touched.
                    return;
            }

            if (found) {
                break;
            }
        }
    }

    /**
     * Keeps the shown limit within the rebuilt list: text not found there (compared
     * case-insensitively) is replaced by the list's last, largest entry, for example "1 day"
     * becomes "6 hours" when the list ends at six hours.
     */
    public void setMaximumNotificationOverLimit(TextView tv_notification_limit) {
        boolean foundStop = false;

        if (tv_notification_limit != null) {
            String currentText = tv_notification_limit.getText().toString();
            for (String text : notification_limit_data) {
                if (text.equalsIgnoreCase(currentText)) {
                    foundStop = true;
                }
            }

            if (!foundStop) {
                tv_notification_limit.setText(notification_limit_data.get(notification_limit_data.size() - 1));
            }
        }
    }

    /**
     * Same labels and ascending order as the limit sequence, so a chosen interval always appears
     * in the rebuilt limit list.
     */
    private void initNotificationIntervalData() {
        notification_interval_data.clear();
        notification_interval_data.add(getString(R.string.notification_one_hour));
        notification_interval_data.add(getString(R.string.notification_three_hours));
        notification_interval_data.add(getString(R.string.notification_six_hours));
        notification_interval_data.add(getString(R.string.notification_twelve_hours));
        notification_interval_data.add(getString(R.string.notification_one_day));
        notification_interval_data.add(getString(R.string.notification_two_days));
        notification_interval_data.add(getString(R.string.notification_three_days));
        notification_interval_data.add(getString(R.string.notification_one_week));
    }

    private void initTrackModeData() {
        tracker_mode_data.clear();
        tracker_mode_data.add(getString(R.string.mta_tracker_string_consecutive));
        tracker_mode_data.add(getString(R.string.mta_tracker_string_days_used));
    }

    /**
     * One hour is 3600 seconds, so three hours is 10800, one day 86400 and one week 7 × 86400 =
     * 604800. The values are strings and are parsed with Integer.parseInt where used.
     */
    private void initNotificationArrays() {
        notificationSecondsValues.clear();
        notificationSecondsValues.put(getString(R.string.notification_one_hour), Integer.toString(3600));
        notificationSecondsValues.put(getString(R.string.notification_three_hours), Integer.toString(10800));
        notificationSecondsValues.put(getString(R.string.notification_six_hours), Integer.toString(21600));
        notificationSecondsValues.put(getString(R.string.notification_twelve_hours), Integer.toString(43200));
        notificationSecondsValues.put(getString(R.string.notification_one_day), Integer.toString(86400));
        notificationSecondsValues.put(getString(R.string.notification_two_days), Integer.toString(172800));
        notificationSecondsValues.put(getString(R.string.notification_three_days), Integer.toString(259200));
        notificationSecondsValues.put(getString(R.string.notification_one_week), Integer.toString(604800));
    }

    @Override
    public void applyBranding(InstrumentSettingsPageBrandingConfiguration brandingConfiguration) {
        if (brandingConfiguration != null) {
            brandingConfiguration.getSeparatorMapper().applyBranding(ul_settings_top_underline);
            brandingConfiguration.getContainerMapper().applyBranding(ll_container);
            brandingConfiguration.getTitleMapper().applyBranding(rl_toolbar);
            brandingConfiguration.getTitleLabelMapper().applyBranding(tv_toolbar_title);
            brandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
        }
    }
}
