/*
 * Bottom information panel of the history screen: a GridLayout that inflates the
 * history_bottom_detail layout into itself and exposes its calibration button and last-calibrated
 * status text through IHistoryInfoTextView. Every constructor inflates the layout. onFinishInflate
 * then finds the inner grid, the button and the status text, and shows a placeholder status.
 * Visibility calls act on the inner grid rather than on this view. The status text setters do
 * nothing while that text view has not been found. The hourly and daily humidity and temperature
 * setters make no changes here.
 */
package com.almero.humiditrak.app.ui.history;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.history.IHistoryInfoTextView;

public class HistoryInfoTextView extends GridLayout implements IHistoryInfoTextView {

  /**
   * Inner grid found by the id historyInfoTextView. Its visibility, not this view's, is what the
   * visibility methods read and change.
   */
  protected GridLayout gl_bottom;
  protected BSCalibrationButton calibrateButton;
  protected TextView tv_calibrationStatus;

  public HistoryInfoTextView(Context context) {
    super(context);
    initializeViews(context);
  }

  public HistoryInfoTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initializeViews(context);
  }

  public HistoryInfoTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initializeViews(context);
  }

  @TargetApi(21)
  public HistoryInfoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initializeViews(context);
  }


  /**
   * Inflates the layout with this view as its parent, so the layout's views become children that
   * findViewById on this view can reach.
   */
  private void initializeViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.history_bottom_detail, this);
  }

  /**
   * Android calls this only when the view itself is inflated from XML. If the view is built in
   * code, the three fields stay null, and the null checks in the getters and setters keep them
   * from failing.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.gl_bottom = (GridLayout) findViewById(R.id.historyInfoTextView);
    this.calibrateButton = (BSCalibrationButton) findViewById(R.id.btn_calibrate);
    this.tv_calibrationStatus = (TextView) findViewById(R.id.tv_calibrationStatus);
    // Placeholder shown until setLastCalibratedText supplies a non-empty string.
    tv_calibrationStatus.setText("LAST CALIBRATED: Sensor has not been calibrated!");
  }

  @Override
  public int getViewVisibility() {
    // Reports VISIBLE when the inner grid was never found.
    return this.gl_bottom != null ? this.gl_bottom.getVisibility() : View.VISIBLE;
  }

  @Override
  public void setViewVisibility(int visibility) {
    if (this.gl_bottom != null) {
      this.gl_bottom.setVisibility(visibility);
    }
  }

  @Override
  public void setHourlyHumidityBottom(boolean shouldReset, String hourLabel, String minuteLabel, boolean shouldShowHour,
                                      String hourDateLabel, String humidityValueText) {

  }

  @Override
  public void setDailyHumidityBottom(boolean shouldReset, String rowOneTitle, String rowOneDetail,
                                     boolean shouldShowHigh, String rowTwoTitle, String rowTwoDetail, boolean showRowThree,
                                     String rowThreeTitle, String rowThreeDetail) {

  }

  @Override
  public void setHourlyTemperatureBottom(boolean shouldReset, String hourValueLabel, String tempValueText,
                                         boolean reverseTemp, String hourDateLabel, String tempDateLabel) {

  }

  @Override
  public void setDailyTemperatureBottom(boolean shouldReset, String rowOneTitle, String rowOneDetail,
                                        boolean showRowTwo, String rowTwoTitle, String rowTwoDetail, boolean showRowThree,
                                        String rowThreeTitle, String rowThreeDetail) {

  }

  @Override
  public void setLastCalibratedDateVisible(boolean isVisible) {

  }

  @Override
  public void setLastCalibratedDateLabelFont(BrandingFont font) {
    if(font != null && tv_calibrationStatus != null){
      // A null font leaves the current typeface in place. Otherwise the typeface is resolved with
      // this view's context.
      tv_calibrationStatus.setTypeface(font.getFontTypeface(getContext()));
    }
  }

  @Override
  public void setLastCalibratedText(String text) {
    // Null or empty text keeps the current status, so this method cannot blank the label.
    if(text != null && !text.isEmpty() && tv_calibrationStatus != null){
      tv_calibrationStatus.setText(text);
    }
  }

  @Override
  public void invalidateView() {

  }

  @Override
  public void setLastCalibrationColor(int color) {
    if(tv_calibrationStatus != null ){
      tv_calibrationStatus.setTextColor(color);
      // Each time a color is applied, the text size is also fixed at 15 scaled pixels, the default
      // unit of TextView.setTextSize(float).
      tv_calibrationStatus.setTextSize(15);
    }
  }

  @Override
  public BSCalibrationButton getCalibrateSensorButton() {
    return this.calibrateButton;
  }
}
