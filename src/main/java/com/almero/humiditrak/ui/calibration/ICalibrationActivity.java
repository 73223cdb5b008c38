package com.almero.humiditrak.ui.calibration;

import com.almero.humiditrak.ui.base.IBaseActivity;

/**
 * The activity hosting the calibration fragments; the start fragment passes its branding on to
 * it.
 */
public interface ICalibrationActivity extends IBaseActivity {
    void initUI(String name);

    void refresh();

    void showAlertMessageAndFinish(String title, String message);

    void applyBranding(CalibrationBrandingConfiguration config);
}
