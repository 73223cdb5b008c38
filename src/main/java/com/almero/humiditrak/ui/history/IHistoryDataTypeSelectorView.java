package com.almero.humiditrak.ui.history;

/**
 * The row of data type toggle buttons on the history screen, addressed by AvailableButtonsEnum.
 */
public interface IHistoryDataTypeSelectorView {

    enum AvailableButtonsEnum {
        AVAILABLE_BUTTONS_HUMIDITY,
        AVAILABLE_BUTTONS_TEMPERATURE,
        AVAILABLE_BUTTONS_IMPACT
    }

    void setOnStateChangeListener(AvailableButtonsEnum type, OnStateChangedListener listener);

    void setChecked(AvailableButtonsEnum type, boolean checked);

    void setText(AvailableButtonsEnum type, String newText);

    void setLabelText(AvailableButtonsEnum type, String newText);

    void setSlantedButtons(boolean theValue);

    void setSeparatorDashed(boolean theValue);

    void invalidateView();
}
