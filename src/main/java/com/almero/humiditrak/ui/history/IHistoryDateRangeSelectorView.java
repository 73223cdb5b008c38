/*
 * Declares the segmented date-range control that the history screen styles and listens to. It has
 * setters for background, font, tints and per-data-type title colors, plus a listener that reports
 * the chosen range as an enum value.
 */
package com.almero.humiditrak.ui.history;

import android.content.res.Resources;
import android.graphics.Typeface;

public interface IHistoryDateRangeSelectorView {
    void invalidateView();

    Resources getResources();

    /**
     * The three options line up with the hourly, daily and monthly label formats that
     * HistoryBrandingConfiguration offers.
     */
    enum SelectorOptionsEnum {SELECTOR_OPTIONS_HOURLY, SELECTOR_OPTIONS_DAILY, SELECTOR_OPTIONS_MONTHLY}

    public interface OnCheckedChangeListener {

        public void onCheckedChanged(SelectorOptionsEnum option);
    }

    void setOnCheckedChangeListener(IHistoryDateRangeSelectorView.OnCheckedChangeListener listener);

    void setBackgroundColor(int backgroundColor);

    void setTitleFont(Typeface titleFont);

    void setTitleNormalTemperatureColor(int titleNormalTemperatureColor);

    void setTitleNormalHumidityColor(int titleNormalHumidityColor);

    void setTitleSelectedColor(int titleSelectedColor);

    void setActiveColor(int activeColor);

    void setInactiveColor(int inactiveColor);

    void setSegmentedControlSideMargin(int segmentedControlSideMargin);

    void setVisibility(int visibility);

    void setNormalTintColor(int normalTintColor);

    void setSelectedTintColor(int selectedTintColor);

    void setTitleFontAllCaps(Boolean isAllCaps);
}
