/*
 * Contract each calibration screen fragment implements, letting the presenter take it through
 * updateFragment and call its state code, branding and disconnect alert.
 */
package com.almero.humiditrak.ui.calibration;

import com.almero.humiditrak.ui.view.IBaseView;

public interface ICalibrationFragment extends IBaseView {

    int getCalibrationFragmentStateCode();

    void applyBranding(CalibrationBrandingConfiguration brandingConfiguration);
    void clearInputFieldFocus();
    void showBLEDisconnected();
}
