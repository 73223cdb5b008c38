/*
 * Lets the history screen fill the detail grid under its chart. Hourly data comes as a current and
 * a minimum reading. Daily data comes as an average, a minimum and a maximum, each with value
 * text, date text and an availability flag. The other methods drive the last-calibration line
 * (text, date visibility, font and colour), the calibrate button and the visibility of the whole
 * grid.
 */
package com.almero.humiditrak.ui.history;

import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;

/**
 * The detail grid under the history chart, with the last calibration line and its button.
 */
public interface IHistoryInfoTextView {

    void invalidateView();

    int getViewVisibility();

    void setViewVisibility(int visibility);

    BSCalibrationButton getCalibrateSensorButton();

    void setLastCalibratedText(String text);

    void setLastCalibratedDateVisible(boolean isVisible);

    void setLastCalibratedDateLabelFont(BrandingFont font);

    void setLastCalibrationColor(int color);

    /**
     * The parameters come in triples: an availability flag, then the value text and date text it
     * refers to.
     */
    void setHourlyHumidityBottom(boolean currentAvailable,
                                 String currentValue,
                                 String currentDate,
                                 boolean minimumAvailable,
                                 String minValue,
                                 String minDate);

    void setHourlyTemperatureBottom(boolean currentAvailable,
                                    String currentValue,
                                    String currentDate,
                                    boolean minimumAvailable,
                                    String minValue,
                                    String minDate);

    /**
     * The daily variants add a third triple for the maximum, and open with an average where the
     * hourly ones open with the current reading.
     */
    void setDailyHumidityBottom(boolean averageAvailable,
                                String averageValue,
                                String averageDate,
                                boolean minimumAvailable,
                                String minValue,
                                String minDate,
                                boolean maximumAvailable,
                                String maxValue,
                                String maxDate);

    void setDailyTemperatureBottom(boolean averageAvailable,
                                   String averageValue,
                                   String averageDate,
                                   boolean minimumAvailable,
                                   String minValue,
                                   String minDate,
                                   boolean maximumAvailable,
                                   String maxValue,
                                   String maxDate);
}
