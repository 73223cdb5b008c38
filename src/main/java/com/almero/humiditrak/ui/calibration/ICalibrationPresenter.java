/*
 * Presenter contract for the calibration flow. Screens register with updateFragment and then drive
 * it through step methods such as showNextStep, showManualCalibration and showUIScreen;
 * getCalibrationType is read by the 75% start screen to pick its timeline image. The remaining
 * methods attach the host activity, handle toolbar back and title, and react to retry and
 * completion taps.
 */
package com.almero.humiditrak.ui.calibration;

import android.support.v7.app.AppCompatActivity;

import com.almero.humiditrak.ui.base.IBasePresenter;
import com.almero.humiditrak.utils.Calibration.CalibrationResults;

public interface ICalibrationPresenter extends IBasePresenter {

    void updateFragment(ICalibrationFragment fragment);
    CalibrationResults getCalibrationResults();
    void refresh();
    void setHostActivity(AppCompatActivity activity);
    void showStartFragment();
    void showInProcess32();
    void showInProcess75();
    void showComplete();
    void showStart75();
    void showStart32();
    void showCalibrationError();
    void onRetryLaterClicked();
    void onRetryNowClicked();
    void onCalibrationCompleteClicked();
    void registerReceiver();
    void unRegisterReceiver();
    void init(AppCompatActivity activity);
    void showNextStep();
    @Override
    void onStart();
    void resume(AppCompatActivity activity);
    void setToolbarTitle(String title);
    boolean onToolbarBack();
    void showUIScreen();
    int getCalibrationType(); //calibration type
    void setCalibrationType(int calibrationType);
    void showManualCalibration();
    void showHaveKit();

}
