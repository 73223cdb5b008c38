/*
 * Supplies the default chart styling, date format patterns and per-widget branding overrides for
 * the history screen. A caller builds it around a HistoryBrandingConfiguration, which the
 * calibration button override reads for image ids, colors and a font. The other overrides either
 * make no changes or set one fixed flag on the builder they receive. formatChartDataLabel and
 * formatChartDataSet style x labels, data points and the line with colors and dimensions read
 * through DensityUtil from the given Context. Each AppFlavorDefault override casts its BaseBuilder
 * to one concrete mapper builder, so it must be given a builder of that type or it fails with
 * ClassCastException.
 */
package com.almero.humiditrak.app.ui.history;

import android.content.Context;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.custom.linechart.Entry;
import com.almero.humiditrak.ui.custom.linechart.LineDataSet;
import com.almero.humiditrak.ui.custom.linechart.XLabel;
import com.almero.humiditrak.ui.history.HistoryBrandingConfiguration;
import com.almero.humiditrak.ui.history.IHistoryDataTypeSelectorView;
import com.almero.humiditrak.ui.history.IHistoryDateRangeSelectorView;
import com.almero.humiditrak.ui.history.mappers.HistoryChartViewMapper;
import com.almero.humiditrak.ui.history.mappers.HistoryDateRangeSelectorViewMapper;
import com.almero.humiditrak.utils.DensityUtil;

/**
 * {@link HistoryDefaults} houses the default settings and configuration steps
 * for the components that use {@link AppFlavorDefault} overrides in the History
 * package.
 */
public class HistoryDefaults {

  /**
   * Source of the calibration button's images, colors and font. It is set by the constructor after
   * the field initializers create the overrides, which works because calibrationButtonMapper only
   * reads it when override is called.
   */
  HistoryBrandingConfiguration    mBrandingConfiguration;

  /**
   * Date pattern for hourly x labels: the hour with its am/pm marker, for example 3PM. These
   * format fields are public and non-final, so any code can reassign them, and the change applies
   * to every instance.
   */
  public static String HOURLY_LABEL_FORMAT = "ha";
  /**
   * Short weekday name, for example Mon, for daily x labels.
   */
  public static String DAILY_LABEL_FORMAT = "EEE";
  /**
   * Header pattern with the full weekday, full month name, day of month and four-digit year.
   */
  public static String IMPACT_LIST_HEADER_FORMAT = "EEEE, MMMM d, yyyy";
  /**
   * java.util.Formatter pattern that reads argument 1 three times: the unpadded 12-hour hour,
   * two-digit minutes and an upper-case am/pm marker, for example 9:05 PM.
   */
  public static String IMPACT_LIST_ITEM_DATE_FORMAT = "%1$tl:%1$tM %1$Tp";
  /**
   * Short month name, for example Jan, for monthly x labels.
   */
  public static String MONTHLY_LABEL_FORMAT = "MMM";

  public HistoryDefaults(HistoryBrandingConfiguration brandingConfiguration) {
    mBrandingConfiguration = brandingConfiguration;
  }

  /**
   * Leaves the date range selector unchanged, whichever data type buttons are available.
   */
  public void updateHistoryDateRangeControl(Context context, IHistoryDataTypeSelectorView.AvailableButtonsEnum buttonsEnum, IHistoryDateRangeSelectorView dateRangeSelectorView){
  }

  /**
   * Styles one x label in place and returns a new Entry for the point with value yValue, passing
   * size as the Entry constructor's second argument. The label gets x23 text size, the even-row
   * grid color, brown text in both its normal and selected states, and a blue grid line when
   * selected. The point icon is blue when isHumidityValue is true and red otherwise. Its value
   * text is blue at x25 size.
   */
  public Entry formatChartDataLabel(Context context, XLabel xValue, boolean reverse, float yValue, boolean isHumidityValue, String unit, int size){

    xValue.setmTextSize(DensityUtil.getDimension(context, R.dimen.x23));
    xValue.setmGridColor(DensityUtil.getColor(context, R.color.detail_grid_even));
    Entry entry = new Entry(yValue, size);
    entry.setmUnit(unit);
    xValue.setmTextColor(DensityUtil.getColor(context, R.color.boveda_brown));
    xValue.setmTextSelectColor(DensityUtil.getColor(context, R.color.boveda_brown));
    xValue.setmGridSelectColor(DensityUtil.getColor(context, R.color.detail_grid_select_blue));

    if(isHumidityValue){
      entry.setmBitmapRes(R.mipmap.detail_humidity_point_blue);
    }else{
      entry.setmBitmapRes(R.mipmap.detail_humidity_point_red);
    }
    entry.setmTextColor(DensityUtil.getColor(context, R.color.boveda_blue));
    entry.setmTextSize(DensityUtil.getDimension(context, R.dimen.x25));
    return entry;
  }

  /**
   * Fills the area under the line with the blue color and sets the line width from the x4
   * dimension, both resolved through the given Context.
   */
  public void formatChartDataSet(Context context, boolean isBlueEntry, LineDataSet set){
    set.setFillColor(DensityUtil.getColor(context, R.color.boveda_blue));
    set.setLineWidth(DensityUtil.getDimension(context, R.dimen.x4));
  }

  /**
   * This override and the next three make no changes, so their builders keep the settings they
   * already hold.
   */
  public AppFlavorDefault titleMapper                    = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {

    }
  };

  public AppFlavorDefault titleLabelMapper                    = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {

    }
  };

  public AppFlavorDefault toolbarRightImageMapper            = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {

    }
  };

  public AppFlavorDefault toolbarLeftImageMapper             = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {

    }
  };

  public AppFlavorDefault toolbarMenuMapper                  = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      // Turns on the toolbar underline for the history screen.
      ToolbarMenuMapper.Builder tbbuilder = (ToolbarMenuMapper.Builder) builder;
      tbbuilder.setUnderlineVisible(true);
    }
  };


  public AppFlavorDefault dateRangeSelector                  = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      // Only the cast runs here, so the builder's settings stay as they are. A builder of any
      // other type still fails with ClassCastException.
      HistoryDateRangeSelectorViewMapper.Builder drbuilder = (HistoryDateRangeSelectorViewMapper.Builder) builder;
    }
  };

  public AppFlavorDefault chartView             = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      HistoryChartViewMapper.Builder cvbuilder = (HistoryChartViewMapper.Builder) builder;

    }
  };


  public AppFlavorDefault calibrationButtonMapper = new AppFlavorDefault() {
    @Override
    public void override(BaseBuilder builder) {
      BSCalibrationButtonMapper.Builder cbmbbuilder = (BSCalibrationButtonMapper.Builder) builder;
      // Each image id is looked up by its branding name every time override runs. The border and
      // text share the secondary color, the text uses the bold button font, and kerning is fixed
      // at 1.
      cbmbbuilder.setCalibrationResetImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_RESET_DEFAULTS_IMAGE_NAME))
              .setCalibrationToolsImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_CALIBRATE_ICON_IMAGE_NAME))
              .setArrowImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_CALIBRATE_ARROW_IMAGE_NAME))
              .set32PercentKitImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_32_PERCENT_IMAGE_NAME))
              .set75PercentKitImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_75_PERCENT_IMAGE_NAME))
              .setShoppingCartImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_SHOPPING_CART_IMAGE_NAME))
              .setStopWatchImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_START_TIMER_IMAGE_NAME))
              .setBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
              .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD_BUTTON))
              .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
              .setKerning(1);
    }
  };

  /**
   * Always reports that impact data is available under these defaults.
   */
  public boolean isImpactAvailable(){
    return true;
  }
}
