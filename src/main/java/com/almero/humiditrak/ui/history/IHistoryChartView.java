/*
 * Declares what the history screen needs from its chart view: setting LineData, bounding or
 * auto-scaling the Y axis, and listening for draw completion, grid clicks and scroll borders. It
 * also receives each branding value that HistoryBrandingConfiguration.getChartViewMapper collects.
 * Each of the twenty setChartView setters has a matching builder setter on that mapper.
 */
package com.almero.humiditrak.ui.history;

import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BorderScrollView;
import com.almero.humiditrak.ui.custom.linechart.LineData;
import com.almero.humiditrak.ui.custom.linechart.LineView;

public interface IHistoryChartView {
    void setDrawFinishListener(final LineView.OnDrawFinishListener listener);

    void setMinYValue(int min);

    void setMaxYValue(int max);

    void setAutoScale(boolean autoScale);

    void setVisibility(int visibility);

    void setIncludeLabel(boolean includeLabel);

    void setData(LineData pointSets);

    void setOnGridClickListener(LineView.OnGridClickListener listener);

    void setmGridWidth(int width);

    void setTouchDownIndex(int index);

    void setOnBorderListener(BorderScrollView.OnBorderListener onBorderListener);

    void setSmoothScrollingEnabled(boolean smoothScrollingEnabled);

    /**
     * Colors arrive as int values from the configuration's getColor calls.
     */
    void setChartViewTemperatureLineColor(int chartViewTemperatureLineColor);

    void setChartViewHumidityLineColor(int chartViewHumidityLineColor);

    void setChartViewAverageTemperatureLabelColor(int chartViewAverageTemperatureLabelColor);

    void setChartViewAveragehumididtyLabelColor(int chartViewAveragehumididtyLabelColor);

    void setChartViewItemPrimaryBackgroundColor(int chartViewItemPrimaryBackgroundColor);

    void setChartViewItemSecondaryBackgroundColor(int chartViewItemSecondaryBackgroundColor);

    void setChartViewItemSelectedBackgroundColor(int chartViewItemSelectedBackgroundColor);

    void setChartViewDateInfoLabelNormalColor(int chartViewDateInfoLabelNormalColor);

    void setChartViewDateInfoLabelSelectedHumidityColor(int chartViewDateInfoLabelSelectedHumidityColor);

    void setChartViewDateInfoLabelSelectedTemperatureColor(int chartViewDateInfoLabelSelectedTemperatureColor);

    /**
     * These four setters take drawable resource ids produced by getImageResourceId, not colors.
     */
    void setChartViewAverageHumidityAlertIndicator(int chartViewAverageHumidityAlertIndicator);

    void setChartViewAverageHumidityNormalIndicator(int chartViewAverageHumidityNormalIndicator);

    void setChartViewAverageTemperatureAlertIndicator(int chartViewAverageTemperatureAlertIndicator);

    void setChartViewAverageTemperatureNormalIndicator(int chartViewAverageTemperatureNormalIndicator);

    void setChartViewAverageNumberPositionTop(int chartViewAverageNumberPositionTop);

    /**
     * Fonts come as BrandingFont here, while the date-range selector takes an Android Typeface.
     */
    void setChartViewAverageNumberLabelFont(BrandingFont chartViewAverageNumberLabelFont);

    void setChartViewFullDateInfoVisible(boolean chartViewFullDateInfoVisible);

    void setChartViewDateInfoLabelFont(BrandingFont chartViewDateInfoLabelFont);

    void setChartViewSideMargin(int chartViewSideMargin);

    void setChartViewItemWidth(int chartViewItemWidth);

    void invalidateView();

    void fullScroll(int direction);

    void requestLayoutChart();

    void invalidateChart();
}
