/*
 * Declares the history screen's view side: setup with a user name, calibration and impact text,
 * chart redraw, item selection and scrolling, branding, and the summary rows under the chart. The
 * summary setters pair each value with an availability flag and a date string, so each figure
 * travels with its own availability and date.
 */
package com.almero.humiditrak.ui.history;

import android.view.View;

import com.almero.humiditrak.ui.custom.linechart.LineData;
import com.almero.humiditrak.ui.view.IBaseView;

public interface IHistoryFragment extends IBaseView {
    void initUI(String userName);

    void setLastCalibratedText(String text);

    void showAlertMessageAndFinish(String title, String message);

    void showSensorUpdateNotice(String message);

    void setImpact(String text);

    void refreshImpactData();

    void setNone();

    void updateTopSelector(Boolean show);

    void onChartItemSelect(int index);

    void resetChartItemSelect();

    void invalidateChart(LineData lineData);

    /**
     * Hourly rows carry a current and a minimum value, each as availability flag, value text and
     * date text. Temperature and humidity have separate setters of identical shape.
     */
    void setHourlyTemperatureBottom(boolean currentAvailable,
                                    String currentValue,
                                    String currentDate,
                                    boolean minimumAvailable,
                                    String minValue,
                                    String minDate);

    void setHourlyHumidityBottom(boolean currentAvailable,
                                 String currentValue,
                                 String currentDate,
                                 boolean minimumAvailable,
                                 String minValue,
                                 String minDate);

    /**
     * Daily rows replace current with average and add a maximum, giving three flag-value-date
     * groups.
     */
    void setDailyTemperatureBottom(boolean averageAvailable,
                                   String averageValue,
                                   String averageDate,
                                   boolean minimumAvailable,
                                   String minValue,
                                   String minDate,
                                   boolean maximumAvailable,
                                   String maxValue,
                                   String maxDate);

    void setDailyHumidityBottom(boolean averageAvailable,
                                String averageValue,
                                String averageDate,
                                boolean minimumAvailable,
                                String minValue,
                                String minDate,
                                boolean maximumAvailable,
                                String maxValue,
                                String maxDate);

    /**
     * The whole configuration is passed in, so the fragment pulls each mapper it needs instead of
     * receiving them one by one.
     */
    void applyBranding(HistoryBrandingConfiguration historyBrandingConfiguration);

    void scrollToLeft();

    void scrollToRight();

    void setChartRange(int i, int j);

    int getImpactCount();

    void setBottomHumidityTemperature(String humidity, String temperature);

    void showPopup(View view);
}
