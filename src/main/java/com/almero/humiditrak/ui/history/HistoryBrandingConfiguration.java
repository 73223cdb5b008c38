/*
 * Supplies the history screen's branding. It reads colors, fonts, sizes, flags and image ids from
 * the screen's JSON node and packs them into mapper objects that views apply. The constructor must
 * run first: it wires the inherited JSON, context and parent fields and builds a HistoryDefaults
 * from this object. The defaults then feed flavor values into several mappers and take over chart
 * label, data set and date-range control formatting. Each mapper getter builds a new mapper per
 * call, so repeated calls read the JSON again rather than share one instance.
 */
package com.almero.humiditrak.ui.history;

import android.content.Context;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.history.HistoryDefaults;
import com.almero.humiditrak.ui.branding.BrandingButton;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.BrandingView;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ImpactListMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.custom.linechart.Entry;
import com.almero.humiditrak.ui.custom.linechart.LineDataSet;
import com.almero.humiditrak.ui.custom.linechart.XLabel;
import com.almero.humiditrak.ui.history.mappers.HistoryChartViewMapper;
import com.almero.humiditrak.ui.history.mappers.HistoryDataTypeSelectorViewMapper;
import com.almero.humiditrak.ui.history.mappers.HistoryDateRangeSelectorViewMapper;
import com.almero.humiditrak.ui.history.mappers.HistoryInfoTextViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {
    /**
     * Flavor-specific defaults built in the constructor from this configuration. Chart formatting,
     * impact availability and date-range control updates are delegated to it.
     */
    private HistoryDefaults defaults;

    /**
     * Settings button built from the settings-button node of this screen's JSON. It is
     * package-private, so code in the same package reads it directly.
     */
    BrandingButton settingsButton;
    /**
     * Calibration sub-view that the parent configuration produces from this screen's JSON.
     */
    BrandingView calibrationSubView;

    public HistoryBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonConfiguration, AppContext appContext){

        // The three inherited fields are assigned before parseCommonObjects runs and before
        // HistoryDefaults receives this, so both start with the JSON, context and parent already
        // set.
        this.mJsonConfiguration = jsonConfiguration;
        this.mAppContext = appContext;
        this.mBrandingConfigurationParent = brandingConfigurationParent;
        parseCommonObjects();

        this.defaults = new HistoryDefaults(this);

        // The parent is cast to BrandingConfiguration, so passing any other IBrandingConfiguration
        // implementation throws ClassCastException here.
        calibrationSubView = ((BrandingConfiguration) brandingConfigurationParent).getSubViewFragment(mJsonConfiguration);

        // The settings button's node is looked up by name inside the JSON passed in, not inside
        // the style node.
        settingsButton = new BrandingButton(this, getJsonObjectByName(jsonConfiguration, BrandingStrings.USER_INTERFACE_SETTINGS_BUTTON));
    }

    /** JSON node Getters*/
    @Override
    public JSONObject getStyleNode(){

        // getJSONObject throws when the style key is missing or holds a non-object. That exception
        // is logged and the method returns null, so callers must cope with a null node.
        JSONObject node = null;
        try {
            node = this.getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        }
        catch(JSONException e){
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }

        return node;
    }

    /**
     * The background color is looked up by name through getColorByName, not through getColor as in
     * the history-specific getters.
     */
    public LinearLayoutMapper getContainerMapper(){
        return  LinearLayoutMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_BACKGROUND))
                .build();
    }

    public ViewMapper getTitleMapper(){
        return ViewMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY)).build();
    }

    /**
     * Both toolbar images are fixed drawable selectors from app resources, so the JSON has no say
     * over them.
     */
    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(R.drawable.toolbar_back_selector)
                .build();
    }

    public ImageViewMapper getRightToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(R.drawable.toolbar_menu_selector)
                .build();
    }

    /**
     * The title text color is read from the home-view title color key, not from a history key.
     */
    public TextViewMapper getTitleLabelMapper() {
        return TextViewMapper.builder()
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_HOME_VIEW_TITLE_COLOR))
                .setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                .build();
    }

    /**
     * Builds the mapper for the segmented range selector. Background, height, side margin, tints,
     * font and title colors all come from history segmented-control keys. Unselected title colors
     * are split into humidity and temperature, with one shared selected color. The HistoryDefaults
     * date-range values are attached last through setAppFlavorDefaults.
     */
    public HistoryDateRangeSelectorViewMapper getDateRangeSelectorViewMapper(){

        return HistoryDateRangeSelectorViewMapper.builder()
                .setSegmentedControlBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_BACKGROUND_COLOR))
                .setSegmentedControlHeight(getInt(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_HEIGHT))
                .setSegmentedControlSideMargin(getInt(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_SIDE_MARGIN))
                .setSegmentedControlSelectedTintColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_SELECTED_TINT_COLOR))
                .setSegmentedControlNormalTintColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_NORMAL_TINT_COLOR))
                .setSegmentedControlTitleFont(getFont(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_FONT))
                .setSegmentedControlTitleNormalHumidityColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_NORMAL_HUMIDITY_COLOR))
                .setSegmentedControlTitleNormalTemperatureColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_NORMAL_TEMPERATURE_COLOR))
                .setSegmentedControlTitleSelectedColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_SEGMENTED_CONTROL_TITLE_SELECTED_COLOR))
                .setAppFlavorDefaults(defaults.dateRangeSelector)
                .build();
    }

    /**
     * Gathers, for the chart, line colors, primary, secondary and selected item backgrounds, and
     * date label colors. It also gathers image resource ids for the normal and alert average
     * indicators of each data type. The getInt values cover average number position, side margin
     * and item width, and the getBoolean flag decides whether full date info is visible.
     */
    public HistoryChartViewMapper getChartViewMapper(){

        return HistoryChartViewMapper.builder()
                .setChartViewTemperatureLineColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_TEMPERATURE_LINE_COLOR))
                .setChartViewHumidityLineColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_HUMIDITY_LINE_COLOR))
                .setChartViewAverageTemperatureLabelColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_TEMPERATURE_LABEL_COLOR))
                .setChartViewAverageHumididtyLabelColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_HUMIDIDTY_LABEL_COLOR))
                .setChartViewItemPrimaryBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_PRIMARY_BACKGROUND_COLOR))
                .setChartViewItemSecondaryBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_SECONDARY_BACKGROUND_COLOR))
                .setChartViewItemSelectedBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_SELECTED_BACKGROUND_COLOR))
                .setChartViewDateInfoLabelNormalColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_NORMAL_COLOR))
                .setChartViewDateInfoLabelSelectedHumidityColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_SELECTED_HUMIDITY_COLOR))
                .setChartViewDateInfoLabelSelectedTemperatureColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_SELECTED_TEMPERATURE_COLOR))
                .setChartViewAverageTemperatureNormalIndicator(getImageResourceId(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_TEMPERATURE_NORMAL_INDICATOR))
                .setChartViewAverageTemperatureAlertIndicator(getImageResourceId(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_TEMPERATURE_ALERT_INDICATOR))
                .setChartViewAverageHumidityNormalIndicator(getImageResourceId(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_HUMIDITY_NORMAL_INDICATOR))
                .setChartViewAverageHumidityAlertIndicator(getImageResourceId(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_HUMIDITY_ALERT_INDICATOR))
                .setChartViewAverageNumberPositionTop(getInt(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_NUMBER_POSITION_TOP))
                .setChartViewAverageNumberLabelFont(getFont(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_AVERAGE_NUMBER_LABEL_FONT))
                .setChartViewFullDateInfoVisible(getBoolean(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_FULL_DATE_INFO_VISIBLE))
                .setChartViewDateInfoLabelFont(getFont(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_FONT))
                .setChartViewSideMargin(getInt(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_SIDE_MARGIN))
                .setChartViewItemWidth(getInt(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_ITEM_WIDTH))
                .setAppFlavorDefaults(defaults.chartView)
                .build();
    }

    public HistoryDataTypeSelectorViewMapper getDataTypeSelectorViewMapper(){

        return HistoryDataTypeSelectorViewMapper.builder()
                .setSeparatorDashed(getBoolean(BrandingStrings.USER_INTERFACE_HISTORY_SEPARATOR_DASHED))
                .build();
    }

    /**
     * The last-calibration date color reuses the chart's normal date-info label color key, so
     * changing that key restyles both.
     */
    public HistoryInfoTextViewMapper getInfoTextViewMapper(){

        return HistoryInfoTextViewMapper.builder()
                .setLastCalibratedDateVisible(getBoolean(BrandingStrings.USER_INTERFACE_HISTORY_LAST_CALIBRATED_DATE_VISIBLE))
                .setLastCalibratedDateLabelFont(getFont(BrandingStrings.USER_INTERFACE_HISTORY_LAST_CALIBRATED_DATE_LABEL_FONT))
                .setLastCalibrationDateColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_CHART_VIEW_DATE_INFO_LABEL_NORMAL_COLOR))
                .build();
    }

    /**
     * The calibrate button mapper takes nothing from the JSON; its contents come only from
     * HistoryDefaults.
     */
    public BSCalibrationButtonMapper getCalibrateSensorButtonMapper() {
        return BSCalibrationButtonMapper.builder().setAppFlavorDefaults(defaults.calibrationButtonMapper).build();
    }

    /**
     * Time and value text share the regular font.
     */
    public ImpactListMapper getImpactListMapper(){

        return ImpactListMapper.builder()
                .setTimeFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                .setValueFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                .build();

    }

    /**
     * The placeholder shown when there is no impact has its visibility set by a JSON flag and its
     * background by its own color key.
     */
    public LinearLayoutMapper getNoImpactContainerMapper(){
        return LinearLayoutMapper.builder()
                .setVisible(getBoolean(BrandingStrings.USER_INTERFACE_IS_IMPACT_PLACEHOLDER_ENABLED))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_IS_IMPACT_PLACEHOLDER_BACKGROUND_COLOR))
                .build();
    }

    /**
     * The image name comes from the caller and is resolved through getImageResourceId, so the
     * caller chooses which placeholder image is shown.
     */
    public ImageViewMapper getImpactPlaceholderMapper(String impactPlaceholderId){

        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(impactPlaceholderId))
                .build();
    }

    /**
     * Title and description take their text from caller-supplied string names. They use separate
     * font keys but share one text color key.
     */
    public BSKerningTextViewMapper getPlaceholderTitleMapper(String impactPlaceholderTitleId){

        return BSKerningTextViewMapper.builder()
                .setText(getStringByName(impactPlaceholderTitleId))
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_PLACEHOLDER_TITLE_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_PLACEHOLDER_TEXT_COLOR))
                .build();
    }

    public BSKerningTextViewMapper getPlaceholderDescriptionMapper(String impactPlaceholderDescriptionId){

        return BSKerningTextViewMapper.builder()
                .setText(getStringByName(impactPlaceholderDescriptionId))
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_PLACEHOLDER_DESCRIPTION_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_PLACEHOLDER_TEXT_COLOR))
                .build();
    }

    /**
     * Delegates to HistoryDefaults. The else branch returns a null Entry, so callers must be ready
     * for null.
     */
    public Entry formatChartDataLabel(Context context, XLabel xLabel, boolean autoScale, float value, boolean temperature, String note, int index){

        if (null != defaults)
            return defaults.formatChartDataLabel(context, xLabel, autoScale, value, temperature, note, index);
        else
            return null;
    }

    /**
     * Lets HistoryDefaults style the given data set for temperature or humidity. Nothing happens
     * when defaults is null.
     */
    public void formatChartDataSet(Context context, boolean temperature, LineDataSet dataSet){

        if (null != defaults)
            defaults.formatChartDataSet(context, temperature, dataSet);
    }

    /**
     * Relies on defaults having been set in the constructor; the answer comes entirely from
     * HistoryDefaults.
     */
    public boolean isImpactAvailable(){

        return defaults.isImpactAvailable();
    }

    /**
     * The three label formats are static constants of HistoryDefaults, so they are the same for
     * every instance and do not depend on the JSON.
     */
    public String getHourlyLabelFormat(){

        return HistoryDefaults.HOURLY_LABEL_FORMAT;
    }

    public String getDailyLabelFormat(){

        return HistoryDefaults.DAILY_LABEL_FORMAT;
    }

    public String getMonthlyLabelFormat(){

        return HistoryDefaults.MONTHLY_LABEL_FORMAT;
    }

    /**
     * Hands the data-type button choice and the date-range view to HistoryDefaults, which adjusts
     * the control. This is a no-op when defaults is null.
     */
    public void updateHistoryDateRangeControl(Context context, IHistoryDataTypeSelectorView.AvailableButtonsEnum buttonsEnum, IHistoryDateRangeSelectorView historyDateRangeSelectorView){
        if (null != defaults)
            defaults.updateHistoryDateRangeControl(context, buttonsEnum, historyDateRangeSelectorView);
    }

}
