/*
 * Drives the summary screen for the selected container: two dial gauges for humidity and
 * temperature, a header filled from the container's metadata, and a status line about pack expiry
 * or reading health. onCreate obtains a summary presenter and a purchasing presenter, the
 * lifecycle hooks forward to the summary presenter, and the presenter calls back through
 * ISummaryFragment methods such as setDials, setLastUpdated, refresh and applyBranding. The
 * selected container is found by matching AppConfig.selectedIdentifier against the container
 * manager's list and is cached in mContainer, which the header and status code then read. Which
 * reading the large dial shows is held in dv_gauge's state: setDials reads it and a click on the
 * small dial flips it. Colors stored by applyBranding are later used by updateStatusText.
 */
package com.almero.humiditrak.ui.summary;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.purchasing.models.ReorderProfile;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.activity.DetailsActivity;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.dialview.DialView;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.almero.humiditrak.utils.BSMeasurementCheck;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DateFormat;

import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

/**
 * SummaryFragment.java
 * <p/>
 * Fragment controller to control Summary section
 */
public class SummaryFragment extends BaseFragment
        implements ISummaryFragment {

    /**
     * Summary presenter from the fragment component. The lifecycle hooks and onSummaryGaugeClick
     * all forward to it, and it must be set before initPresenter runs.
     */
    private ISummaryPresenter presenter;

    // Dial header logo
    @Bind(R.id.rl_dial_header_logo) protected RelativeLayout rl_dial_header_logo;
    @Bind(R.id.tv_item_description) protected BSKerningTextView tv_item_description;
    @Bind(R.id.tv_item_capacity) protected BSKerningTextView tv_item_capacity;

    // Dial header avatar
    @Bind(R.id.ll_dial_header_avatar) protected LinearLayout ll_dial_header_avatar;
    @Bind(R.id.ctm_cirle_image_view_avatar) protected BSCircleImageView ctm_cirle_image_view_avatar;
    @Bind(R.id.tv_brand_model) protected TextView tv_brand_model;
    @Bind(R.id.tv_metadata1) protected TextView tv_metadata1;
    @Bind(R.id.tv_metadata1_label) protected TextView tv_metadata1_label;
    @Bind(R.id.tv_metadata2) protected TextView tv_metadata2;
    @Bind(R.id.tv_metadata2_label) protected TextView tv_metadata2_label;
    @Bind(R.id.tv_metadata3) protected TextView tv_metadata3;
    @Bind(R.id.tv_metadata3_label)protected TextView tv_metadata3_label;

    // Dial frame
    @Bind(R.id.tv_last_updated_label) protected BSKerningTextView tv_last_updated_label;
    @Bind(R.id.tv_last_updated) protected BSKerningTextView tv_last_updated;
    /**
     * The large dial. Its state, humidity or temperature, decides what both dials show in setDials
     * and setDialsImmediate.
     */
    @Bind(R.id.dv_Gauge) protected DialView dv_gauge;
    /**
     * The small dial, which shows the other reading; clicking it swaps the roles of the two dials.
     */
    @Bind(R.id.dv_summary_gauge) protected DialView dv_summary_gauge;
    @Bind(R.id.tv_summary_description) protected TextView tv_summary_description;
    @Bind(R.id.tv_pack_expires) protected BSKerningTextView tv_pack_expires;
    @Bind(R.id.fb_restock_humidity_pack) protected FancyButton fb_restock_humidity_pack;

    @Bind(R.id.iv_summary) protected ImageView iv_summary;
    @Bind(R.id.tv_summary_label) protected TextView tv_summary_label;

    @Bind(R.id.iv_history) protected ImageView iv_history;
    @Bind(R.id.tv_history_label) protected TextView tv__history_label;

    @Bind(R.id.rl_container) protected LinearLayout ll_container;

    /**
     * Bound optionally, so null when the layout has no brand header. updateDialHeader and
     * applyBranding test for null before using it.
     */
    @Bind(R.id.rl_dial_header_brand) protected RelativeLayout rl_dial_header_brand;
    @Bind(R.id.ctm_cirle_image_view_brand) protected ImageView ctm_cirle_image_view_brand;

    private OnFragmentInteractionListener mListener;
    /**
     * Container whose identifier matches AppConfig.selectedIdentifier, set in initView, refresh
     * and updateStatusText. It stays null until a match is found and keeps its last value when a
     * later search finds nothing.
     */
    private Container mContainer;
    private IPurchasingPresenter purchasingPresenter;

    private BrandingColor mPrimaryBrandingColor;
    /**
     * Colors resolved in applyBranding. updateStatusText falls back to built-in colors while they
     * are null, so a status drawn before branding is applied uses those fallbacks.
     */
    private BrandingColor mPackStatusColor;
    private BrandingColor mPackStatusWarningColor;

    public SummaryFragment() {
    }

    /**
     * Initialize a fragment to display data
     */
    public static SummaryFragment newInstance() {
        SummaryFragment fragment = new SummaryFragment();
        return fragment;
    }

    /**
     * Lifecycle: onAttach
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Lifecycle: onDetach
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Inflates the fragment layout
     * @return View
     */
    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_summary,
                container,
                false);
    }

    @Override
    public void initView() {
        setStatusBar();

        // The search compares identifiers ignoring case. If no container matches, the header, dial
        // state and pack views are left untouched.
        for (Container item: SystemManager.shared().getContainerManager().getContainers()) {
            if (item.getIdentifier().equalsIgnoreCase(AppConfig.selectedIdentifier)) {
                this.mContainer = item;
                break;
            }
        }

        // The purchasing presenter and the header both need a container, so they are set up only
        // here. The large dial is reset to humidity state every time initView runs.
        if (mContainer != null) {
            purchasingPresenter.setContainer(mContainer);
            updateDialHeader();
            dv_gauge.setState(DialView.UIDialViewState.UIDialViewStateHumidity);
            tv_pack_expires.setVisibility(View.VISIBLE);
            fb_restock_humidity_pack.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Method to set the Updated Date stamp.
     */
    @Override
    public void setLastUpdated(String lastUpdated) {
        tv_last_updated.setText(lastUpdated);
    }

    @Override
    public void initPresenter() {
        presenter.init();
    }

    @Override
    public void initListener() {
    }

    /**
     * Lifecycle hook
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView and initPresenter dereference these two presenters. Assigning them before
        // super.onCreate means they are set no matter what the base class runs during that call.
        presenter = fragmentComponent().provideSummaryPresenter();
        purchasingPresenter = applicationComponent().providePurchasingPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * Lifecycle hook
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    /**
     * Lifecycle hook
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        // Returning to the screen marks the Summary tab as selected and resets the History tab,
        // the inverse of onHistoryClick, and then asks the presenter to refresh.
        iv_summary.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bs_menu_bg));
        tv_summary_label.setTextColor(ContextCompat.getColor(getActivity(), R.color.bs_menu_bg));
        iv_history.clearColorFilter();
        tv__history_label.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_cancel));
        presenter.refresh();

    }

    /**
     * Lifecycle hook
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * Lifecycle hook
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    /**
     * Lifecycle hook
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initUI(String s) {

    }

    @Override
    public void setNone() {

    }

    @Override
    public void setDialsImmediate(DialData data, boolean summary) {
        // When the humidity text equals the na string resource there is no reading, so neither
        // dial is touched. The status line below is still updated.
        if (!data.getHumidityString().equals(getResources().getString(R.string.na)) ) {
            // The large dial's state picks the layout. In humidity state the large dial shows
            // humidity on a 0 to 100 scale with the container's ideal band and the small dial
            // shows temperature; otherwise the roles reverse.
            if (dv_gauge.getState() == DialView.UIDialViewState.UIDialViewStateHumidity) {
                // Humidity dial
                dv_gauge.setUnitsText("");
                dv_gauge.setScaleMinMax(0.0f, 100.0f);
                dv_gauge.setIncrements(10);
                dv_gauge.setMinIdeal(data.getMinHumidity());
                dv_gauge.setMaxIdeal(data.getMaxHumidity());
                dv_gauge.setUnit("%");
                dv_gauge.setCurrentReading(data.getEnvironmentalData().getHumidity());
                dv_gauge.setDesc(getString(R.string.dial_humi_units_text));

                // Temperature dial
                dv_summary_gauge.setUnit("\u00B0");
                dv_summary_gauge.setUnitsText((AppConfig.in_celsius) ? "C" : "F");
                dv_summary_gauge.setDesc("Temp");
                dv_summary_gauge.setSummaryDial(true);
                dv_summary_gauge.setCurrentReading(data.getEnvironmentalData().getTemperature());
                tv_summary_description.setText("Temp");
                tv_summary_description.setTextColor(Color.GRAY);
                tv_summary_description.setTextSize(16);
            } else {
                // Temperature dial
                dv_gauge.setUnitsText((AppConfig.in_celsius) ? "C" : "F");
                // The temperature scale follows AppConfig.in_celsius: -20 to 40 with increment 5
                // in Celsius, or 0 to 100 with increment 10 in Fahrenheit. The units text follows
                // the same flag.
                if (AppConfig.in_celsius) {
                    dv_gauge.setScaleMinMax(-20.0f, 40.0f);
                    dv_gauge.setIncrements(5);
                } else {
                    dv_gauge.setScaleMinMax(0.0f, 100.0f);
                    dv_gauge.setIncrements(10);
                }
                dv_gauge.setMinIdeal(data.getMinTemperature());
                dv_gauge.setMaxIdeal(data.getMaxTemperature());
                dv_gauge.setUnit("\u00B0");
                dv_gauge.setCurrentReading(data.getEnvironmentalData().getTemperature());
                dv_gauge.setDesc(getString(R.string.dial_temp_units_text));

                // Humidity dial
                dv_summary_gauge.setUnit("%");
                dv_summary_gauge.setUnitsText("");

                dv_summary_gauge.setDesc("RH");
                dv_summary_gauge.setSummaryDial(true);
                dv_summary_gauge.setCurrentReading(data.getEnvironmentalData().getHumidity());
                tv_summary_description.setText("Humidity");
                tv_summary_description.setTextColor(Color.GRAY);
                tv_summary_description.setTextSize(16);
            }
        }
        // Runs on every call, including when there is no reading, so the pack status always
        // reflects the current reorder profile.
        updateStatusText(purchasingPresenter.getReorderProfile());
    }

    @Override
    public void setDials(DialData data, boolean summary) {
        // Same layout choice as setDialsImmediate, except that it also sets the mask image on the
        // large dial and passes two further arguments to its setCurrentReading. The small dial
        // gets the one-argument form in both methods.
        if (!data.getHumidityString().equals(getResources().getString(R.string.na)) ) {
            if (dv_gauge.getState() == DialView.UIDialViewState.UIDialViewStateHumidity) {
                // Humidity dial
                dv_gauge.setUnitsText("");
                dv_gauge.setTemperatureDialMaskImage(R.mipmap.dial_mask);
                dv_gauge.setScaleMinMax(0.0f, 100.0f);
                dv_gauge.setIncrements(10);
                dv_gauge.setMinIdeal(data.getMinHumidity());
                dv_gauge.setMaxIdeal(data.getMaxHumidity());
                dv_gauge.setUnit("%");
                dv_gauge.setCurrentReading(data.getEnvironmentalData().getHumidity(),1000, 300);
                dv_gauge.setDesc(getString(R.string.dial_humi_units_text));

                // Temperature dial
                dv_summary_gauge.setUnit("\u00B0");
                dv_summary_gauge.setUnitsText((AppConfig.in_celsius) ? "C" : "F");
                dv_summary_gauge.setDesc("Temp");
                dv_summary_gauge.setSummaryDial(true);
                dv_summary_gauge.setCurrentReading(data.getEnvironmentalData().getTemperature());
                tv_summary_description.setText("Temp");
                tv_summary_description.setTextColor(Color.GRAY);
                tv_summary_description.setTextSize(16);
            } else {
                // Temperature dial
                dv_gauge.setUnitsText((AppConfig.in_celsius) ? "C" : "F");
                dv_gauge.setTemperatureDialMaskImage(R.mipmap.dial_mask);
                if (AppConfig.in_celsius) {
                    dv_gauge.setScaleMinMax(-20.0f, 40.0f);
                    dv_gauge.setIncrements(5);
                } else {
                    dv_gauge.setScaleMinMax(0.0f, 100.0f);
                    dv_gauge.setIncrements(10);
                }
                dv_gauge.setMinIdeal(data.getMinTemperature());
                dv_gauge.setMaxIdeal(data.getMaxTemperature());
                dv_gauge.setUnit("\u00B0");
                dv_gauge.setCurrentReading(data.getEnvironmentalData().getTemperature(),1000,300);
                dv_gauge.setDesc(getString(R.string.dial_temp_units_text));

                // Humidity dial
                dv_summary_gauge.setUnit("%");
                dv_summary_gauge.setUnitsText("");
                dv_summary_gauge.setDesc("RH");
                dv_summary_gauge.setSummaryDial(true);
                dv_summary_gauge.setCurrentReading(data.getEnvironmentalData().getHumidity());
                tv_summary_description.setText("Humidity");
                tv_summary_description.setTextColor(Color.GRAY);
                tv_summary_description.setTextSize(16);
            }
        }
        updateStatusText(purchasingPresenter.getReorderProfile());
    }

    @Override
    public void showAlertMessageAndFinish(String title, String message) {

    }

    /**
     * Method to swap the gauges between summary screen
     */
    @OnClick(R.id.dv_summary_gauge)
    protected void onSummaryGaugeClick(View v) {
        // Flips both dial states together so they never show the same reading. The refresh that
        // follows lets the presenter redraw, and setDials picks its layout from the new dv_gauge
        // state.
        if (dv_gauge.getState() == DialView.UIDialViewState.UIDialViewStateHumidity) {
            // Swap the Dial Views
            dv_gauge.setState(DialView.UIDialViewState.UIDialViewStateTemp);
            dv_summary_gauge.setState(DialView.UIDialViewState.UIDialViewStateHumidity);
        } else {
            // Swap the Dial Views
            dv_gauge.setState(DialView.UIDialViewState.UIDialViewStateHumidity);
            dv_summary_gauge.setState(DialView.UIDialViewState.UIDialViewStateTemp);
        }
        presenter.refresh();
    }

    /**
     * Launch PurchasingActivity
     */
    @OnClick(R.id.fb_restock_humidity_pack)
    protected void onRestockClick(View v){
        openActivity(PurchasingActivity.class);
    }

    /**
     * Setting Summary to disabled and History enabled
     */
    @OnClick(R.id.iv_history)
    protected void onHistoryClick(View v){
        // Only the tab colors change in this handler; no view is switched and no data is loaded.
        iv_summary.clearColorFilter();
        tv_summary_label.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_cancel));
        iv_history.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bs_menu_bg));
        tv__history_label.setTextColor(ContextCompat.getColor(getActivity(), R.color.bs_menu_bg));
    }

    /**
     * Identifies the type of container and assigns the appropriate metadata labels
     */
    private void updateHeaderAvatarMetadataFromType(DetailsActivity.BSContainerType type){
        // Picks the three metadata labels for the container type. BSContainerTypeOther and the
        // default branch share the same labels, and typeFromTypeString maps any unrecognized
        // string to Other.
        switch (type) {
            case BSContainerTypeCigars:
                tv_metadata1_label.setText("Quantity:");
                tv_metadata2_label.setText("Capacity:");
                tv_metadata3_label.setText("Notes:");
                break;
            case BSContainerTypeWine:
                tv_metadata1_label.setText("Capacity:");
                tv_metadata2_label.setText("Zones:");
                tv_metadata3_label.setText("Last Service:");
                break;
            case BSContainerTypeFirearm:
                tv_metadata1_label.setText("Serial Number:");
                tv_metadata2_label.setText("Last Cleaned:");
                tv_metadata3_label.setText("Rounds Fired:");
                break;
            case BSContainerTypeHerbal:
                tv_metadata1_label.setText("Quantity (oz):");
                tv_metadata2_label.setText("Capacity (oz):");
                tv_metadata3_label.setText("Notes:");
                break;
            case BSContainerTypeOther:
                tv_metadata1_label.setText("Purchase Date:");
                tv_metadata2_label.setText("Estimated Value:");
                tv_metadata3_label.setText("Notes:");
                break;
            default:
                tv_metadata1_label.setText("Purchase Date:");
                tv_metadata2_label.setText("Estimated Value:");
                tv_metadata3_label.setText("Notes:");
                break;
        }

        // Starts as an empty object so that a missing container still yields empty value fields.
        // The identifier match here is case-sensitive, unlike initView, so an identifier differing
        // only in case leaves the avatar image and toolbar title unchanged.
        JSONObject containerMetaData = new JSONObject();
        for (Container item: SystemManager.shared().getContainerManager().getContainers()) {
            String uid = AppConfig.selectedIdentifier;
            if (uid.equals(item.getIdentifier())) {
                containerMetaData = item.getMetadata();
                if (item.getImage() != null) {
                    ctm_cirle_image_view_avatar.setImageBitmap(item.getImage());
                } else {
                    ctm_cirle_image_view_avatar.setImageResource(R.mipmap.default_container_avatar);
                }
                // The toolbar title is set only for a non-empty name, so an empty name keeps the
                // previous title.
                if (!TextUtils.isEmpty(item.getName()))
                    presenter.setToolbarTitle(item.getName());
                break;
            }
        }

        // A JSONException from getString or a null mContainer lands in the catch. It prints the
        // trace and leaves the remaining text views with their earlier content.
        try {
            String containerType = "Unknown";
            containerType = mContainer.getMetadataString("TYPE", containerType);
            // Keys are a prefix plus the raw container type. For type Wine, brand and model come
            // from METADATA1Wine and METADATA2Wine.
            String containerTypeDetail = mContainer.getContainerType();

            String brand = mContainer.getMetadataString(String.format("%s%s", "METADATA1", containerTypeDetail), "<Brand>");
            String model = mContainer.getMetadataString(String.format("%s%s", "METADATA2", containerTypeDetail), "<Model>");
            // When both values are missing, the defaults produce "<Brand> - <Model>".
            String brandModel = String.format(Locale.getDefault(), "%s - %s", brand, model);
            tv_brand_model.setText(brandModel);

            // The first value field shows key METADATA3 plus the type, the second METADATA4 and
            // the third METADATA5. A missing, JSON null or empty value is shown as an empty
            // string.
            String metadata1Key =  String.format("%s%s", "METADATA3", containerTypeDetail);
            String metadata1;
            // The has and isNull checks come before getString because getString throws on a
            // missing key, which would abort the whole header update. For a JSON null it would
            // return the text null.
            if (containerMetaData == null || !containerMetaData.has(metadata1Key) || containerMetaData.isNull(metadata1Key) || TextUtils.isEmpty(containerMetaData.getString(metadata1Key))) {
                metadata1 = "";
            } else {
                metadata1 = containerMetaData.getString(metadata1Key);
            }
            tv_metadata1.setText(metadata1);

            String metadata2Key =  String.format("%s%s", "METADATA4", containerTypeDetail);
            String metadata2;
            if (containerMetaData == null || !containerMetaData.has(metadata2Key) || containerMetaData.isNull(metadata2Key) || TextUtils.isEmpty(containerMetaData.getString(metadata2Key))) {
                metadata2 = "";
            } else {
                metadata2 = containerMetaData.getString(metadata2Key);
            }
            tv_metadata2.setText(metadata2);

            String metadata3Key =  String.format("%s%s", "METADATA5", containerTypeDetail);
            String metadata3;
            if (containerMetaData == null || !containerMetaData.has(metadata3Key) || containerMetaData.isNull(metadata3Key) || TextUtils.isEmpty(containerMetaData.getString(metadata3Key))) {
                metadata3 = "";
            } else {
                metadata3 = containerMetaData.getString(metadata3Key);
            }
            tv_metadata3.setText(metadata3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the logo header with the item description and quantity
     */
    private void updateHeaderLogoMetadataFromType(DetailsActivity.BSContainerType type) {
        // Gather the Container Metadata (has quantity, capacity, etc)
        JSONObject containerMetaData = new JSONObject();
        for (Container item: SystemManager.shared().getContainerManager().getContainers()) {
            String uid = AppConfig.selectedIdentifier;
            if (uid.equals(item.getIdentifier())) {
                containerMetaData = item.getMetadata();
                break;
            }
        }
        // The title is set unconditionally here, so an empty name overwrites the previous title.
        // mContainer is non-null because both callers of updateDialHeader check it first.
        presenter.setToolbarTitle(mContainer.getName());
        try {
           String containerType = mContainer.getContainerType();

           //Set value for tv_item_description
           String metadata1 = mContainer.getMetadataString(String.format("%s%s", "METADATA1", containerType), "");
           String metadata2 = mContainer.getMetadataString(String.format("%s%s", "METADATA2", containerType), "");
           // Brand and model are joined by a space; with both missing, the description is a single
           // space.
           String description = String.format(Locale.getDefault(), "%s %s", metadata1, metadata2);
           tv_item_description.setText(description);

            //Set value for tv_item_capacity
           String metadata3Key =  String.format("%s%s", "METADATA3", containerType);
           String metadata3 = "";
           if (containerMetaData == null || !containerMetaData.has(metadata3Key) || containerMetaData.isNull(metadata3Key) || TextUtils.isEmpty(containerMetaData.getString(metadata3Key))) {
                metadata3 = "";
           } else {
                metadata3 = containerMetaData.getString(metadata3Key);
           }

           // For a Cigars container with METADATA3Cigars set to 25, the label reads "Quantity:
           // 25". A type of other in any letter case, or an empty value, clears the label.
           if (metadata3 != null && !metadata3.isEmpty() && !containerType.equalsIgnoreCase("other")) {
               metadata3 = "Quantity: " + metadata3;
               tv_item_capacity.setText(metadata3);
           } else {
               tv_item_capacity.setText("");
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Helper method to convert type string to type
     * @param typeStr
     * @return BSContainerType
     */
    private DetailsActivity.BSContainerType typeFromTypeString(String typeStr){
        // Matching is exact and case-sensitive, so wine, an unknown string or null all map to
        // BSContainerTypeOther.
        if (typeStr != null){
            if (typeStr.equals("Cigars")){
                return DetailsActivity.BSContainerType.BSContainerTypeCigars;
            } else if ( typeStr.equals("Wine")){
                return DetailsActivity.BSContainerType.BSContainerTypeWine;
            } else if (typeStr.equals("Firearm")){
                return DetailsActivity.BSContainerType.BSContainerTypeFirearm;
            } else if (typeStr.equals("Herbal")){
                return DetailsActivity.BSContainerType.BSContainerTypeHerbal;
            }
        }

        return DetailsActivity.BSContainerType.BSContainerTypeOther;
    }

    /**
     * Helper method to convert type to type string
     * @param type
     * @return String
     */
    private String typeStringFromType(DetailsActivity.BSContainerType type){
        // A constant not listed in the switch leaves str null, and a null type makes the switch
        // throw NullPointerException.
        String str = null;
        switch (type){
            case BSContainerTypeCigars:
                str = "Cigars";
                break;
            case BSContainerTypeWine:
                str = "Wine";
                break;
            case BSContainerTypeFirearm:
                str = "Firearm";
                break;
            case BSContainerTypeHerbal:
                str = "Herbal";
                break;
            case BSContainerTypeOther:
                str = "Other";
                break;
        }

        return str;
    }

    /**
     * Reloads the selected container and updates the dial header.
     */
    @Override
    public void refresh(){

        // Repeats the case-insensitive search from initView. When nothing matches, mContainer
        // keeps its previous container and the header is refilled from it.
        for (Container item: SystemManager.shared().getContainerManager().getContainers()) {
            if (item.getIdentifier().equalsIgnoreCase(AppConfig.selectedIdentifier)) {
                this.mContainer = item;
                break;
            }
        }
        if (mContainer != null)
            updateDialHeader();
    }

    /**
     * Fills whichever header is visible on the Summary page
     * Logs an error when both headers are visible
     */
    private void updateDialHeader(){
        // Anything not GONE counts as visible, so an INVISIBLE header is still treated as shown.
        boolean avatarIsVisible = ll_dial_header_avatar.getVisibility() != View.GONE;
        boolean logoIsVisible = rl_dial_header_logo.getVisibility() != View.GONE;

        // A visible brand header takes the place of both other headers, so neither is filled. With
        // the brand header absent or hidden, a header is filled only if it is the one visible;
        // both visible only logs, and neither visible does nothing.
        if (rl_dial_header_brand == null || rl_dial_header_brand.getVisibility() != View.VISIBLE) {
            if (avatarIsVisible && !logoIsVisible) {
                updateHeaderAvatarMetadataFromType(typeFromTypeString(mContainer.getContainerType()));
            } else if (!avatarIsVisible && logoIsVisible) {
                updateHeaderLogoMetadataFromType(typeFromTypeString(mContainer.getContainerType()));
            } else if (avatarIsVisible && logoIsVisible) {
                Log.BSLog("INVALID SUMMARY HEADER STATE.. Both header layouts are visible!");
            }
        }
    }

    @Override
    public void applyBranding(SummaryBrandingConfiguration summaryBrandingConfiguration){
        try{
            // Each mapper styles one view. An exception from any step is logged and skips every
            // step after it, including resolving the two pack status colors.
            mPrimaryBrandingColor = summaryBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY);

            summaryBrandingConfiguration.getLinearContainerMapper().applyBranding(ll_container);
            summaryBrandingConfiguration.getMainDialMapper().applyBranding(dv_gauge);
            summaryBrandingConfiguration.getSummaryDialMapper().applyBranding(dv_summary_gauge);
            summaryBrandingConfiguration.getItemDescriptionLabelMapper().applyBranding(tv_item_description);
            summaryBrandingConfiguration.getItemCapacityLabelMapper().applyBranding(tv_item_capacity);
            summaryBrandingConfiguration.getLastUpdatedMapper().applyBranding(tv_last_updated);
            summaryBrandingConfiguration.getLastUpdatedLabelMapper().applyBranding(tv_last_updated_label);
            summaryBrandingConfiguration.getPackExpiresTextMapper().applyBranding(tv_pack_expires);
            summaryBrandingConfiguration.getRestockHumidityPackButtonMapper().applyBranding(fb_restock_humidity_pack);

            // The brand image is chosen by the container's BRAND metadata. Because this reads
            // mContainer, branding applied before a container is found throws and is logged.
            if (rl_dial_header_brand != null && rl_dial_header_brand.getVisibility() == View.VISIBLE) {
                summaryBrandingConfiguration.getBrandImageMapper(mContainer.getMetadataString("BRAND","")).applyBranding(ctm_cirle_image_view_brand);
            }

            // The configuration stores color names under these keys. Resolving them here gives
            // updateStatusText its normal and warning text colors.
            mPackStatusColor = summaryBrandingConfiguration.getColorByName(summaryBrandingConfiguration.getString(BrandingStrings.USER_INTERFACE_SUMMARY_PACK_STATUS_LABEL_TEXT_COLOR));
            mPackStatusWarningColor = summaryBrandingConfiguration.getColorByName(summaryBrandingConfiguration.getString(BrandingStrings.USER_INTERFACE_SUMMARY_PACK_STATUS_LABEL_WARNING_TEXT_COLOR));



        } catch (Exception e){
            Log.BSLog("Error applying branding", e);
        }
    }

    private void updateStatusText(ReorderProfile reorderProfile) {
        // The status can be requested before initView or refresh has found the container, so the
        // search is repeated here.
        if (mContainer == null) {
            for (Container item: SystemManager.shared().getContainerManager().getContainers()) {
                if (item.getIdentifier().equalsIgnoreCase(AppConfig.selectedIdentifier)) {
                    mContainer = item;
                    break;
                }
            }
            // Without a container there is nothing to describe. The failure is logged with the
            // identifier, or with a marker when the identifier is empty, and the status line is
            // cleared.
            if (mContainer == null) {
                String emptyValue = AppConfig.selectedIdentifier.isEmpty() ? "<EMPTY STRING!>" : AppConfig.selectedIdentifier;
                String preMessage = "updateStatusText(ReorderProfile profile) - Can't locate container %s. SystemManager.isReady=%s  !!! Aborting!!!";
                String errMessage = String.format(preMessage, emptyValue, SystemManager.shared().isReady() ? "true" : "false");
                Log.BSLog(errMessage);
                tv_pack_expires.setText("");
                return;
            }
        }
        // With no reorder profile, the status asks the user in upper case to set one up, using the
        // branded warning color or a fixed fallback.
        if (reorderProfile == null) {
            reorderProfile = new ReorderProfile();
            reorderProfile.setUsername(String
                    .format(Locale.getDefault(), "%s+%s", SystemManager.shared().getCloud().getUser().getUsername(),
                            "boveda".toLowerCase()));
            reorderProfile.setContainerId(mContainer.getIdentifier());
            reorderProfile.setVendorId("boveda".toLowerCase());
            tv_pack_expires.setText(getString(R.string.setup_reorder_profile_message).toUpperCase());
            // Color.parseColor throws IllegalArgumentException on a value it cannot parse, and
            // nothing in this method catches it.
            int color = mPackStatusWarningColor == null ? Color.argb(255, 255, 167, 88)
                    : Color.parseColor(mPackStatusWarningColor.value);
            tv_pack_expires.setTextColor(color);
        } else {
            int colorWarning = mPackStatusWarningColor == null ? Color.argb(255, 255, 167, 88)
                    : Color.parseColor(mPackStatusWarningColor.value);
            // The normal text color is the branded pack status color when one is set, otherwise a
            // color resource.
            int color = mPackStatusColor == null
                    ? ("Boveda".equalsIgnoreCase("boveda"))
                    ? getResources().getColor(R.color.boveda_brown)
                    : getResources().getColor(R.color.black)
                    : Color.parseColor(mPackStatusColor.value);
            // A known expiry date takes precedence over the reading checks: the text shows the
            // date formatted with DATE_LAST_UPDATED_FORMAT, in the warning color.
            if (reorderProfile.getExpDate() != null) {
                String pack_str = "Boveda";
                String date = CalendarUtil
                        .date2String(DateFormat.DATE_LAST_UPDATED_FORMAT, reorderProfile.getExpDate());
                String text =
                        String.format(Locale.getDefault(), "YOUR %s PACK WILL EXPIRE SOON. REPLACE BY %s",
                                pack_str.toUpperCase(),
                                date);
                tv_pack_expires.setText(text);
                int color2 = colorWarning;
                tv_pack_expires.setTextColor(color2);
            } else {
                // Only Herbal and Cigars, compared ignoring case, get their own resource names;
                // every other type uses generic.
                String containerType = "generic";
                if (mContainer.getContainerType().equalsIgnoreCase("Herbal")) {
                    containerType = "herbal";
                } else if (mContainer.getContainerType().equalsIgnoreCase("Cigars")) {
                    containerType = "cigars";
                }
                BSMeasurementCheck bsMeasurementCheck = new BSMeasurementCheck(mContainer, getActivity());
                BSMeasurementCheck.BSMeasurementState humidityState = bsMeasurementCheck.humidityState();
                BSMeasurementCheck.BSMeasurementState temperatureState = bsMeasurementCheck.temperatureState();
                String statusText = "";
                // Warning color unless both readings are OK
                int c = colorWarning;
                // Resource names are chosen from the measurement states in this order. Any unknown
                // state gives Summary_unknown_status, and both readings out of range give
                // Summary_<type>_temp_humidity_alert. Next come humidity alone, then temperature
                // alone. Only when both are OK is Summary_<type>_ok used, with the normal color.
                // For example, a herbal container with humidity out of range and temperature OK
                // uses Summary_herbal_humidity_alert.
                if (humidityState == BSMeasurementCheck.BSMeasurementState.BSMeasurementStateUnknown
                        || temperatureState == BSMeasurementCheck.BSMeasurementState.BSMeasurementStateUnknown) {
                    String resourceName = "Summary_unknown_status";
                    statusText = Common.getStringResourceByName(getActivity(), resourceName, "");
                } else if (humidityState != BSMeasurementCheck.BSMeasurementState.BSMeasurementStateOK
                        && temperatureState != BSMeasurementCheck.BSMeasurementState.BSMeasurementStateOK) {
                    String resourceName =
                            String.format(Locale.getDefault(), "Summary_%s_temp_humidity_alert", containerType);
                    statusText = Common.getStringResourceByName(getActivity(), resourceName, "");
                } else if (humidityState != BSMeasurementCheck.BSMeasurementState.BSMeasurementStateOK) {
                    String resourceName =
                            String.format(Locale.getDefault(), "Summary_%s_humidity_alert", containerType);
                    statusText = Common.getStringResourceByName(getActivity(), resourceName, "");
                } else if (temperatureState != BSMeasurementCheck.BSMeasurementState.BSMeasurementStateOK) {
                    String resourceName =
                            String.format(Locale.getDefault(), "Summary_%s_temp_alert", containerType);
                    statusText = Common.getStringResourceByName(getActivity(), resourceName, "");
                } else {
                    String resourceName =
                            String.format(Locale.getDefault(), "Summary_%s_ok", containerType);
                    statusText = Common.getStringResourceByName(getActivity(), resourceName, "");
                    c = color;
                }
                tv_pack_expires.setText(statusText);
                tv_pack_expires.setTextColor(c);
            }
        }
    }



    /**
     * Callback type of mListener, which onDetach clears.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
