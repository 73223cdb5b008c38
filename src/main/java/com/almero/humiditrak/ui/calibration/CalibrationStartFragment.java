/*
 * Shows the opening calibration screen: an intro text, the last-calibration text of the selected
 * sensor, and controls to start the guided flow or switch to manual calibration. initView resolves
 * the selected container and caches the activity, onResume reads the device's calibration state
 * and last-calibration text before asking the presenter to show the screen, and the buttons hand
 * control to the presenter. Several steps depend on initView having run first, since mActivity and
 * mContainer are only set there.
 */
package com.almero.humiditrak.ui.calibration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

public class CalibrationStartFragment extends BaseFragment implements ICalibrationFragment{

    /**
     * Fetched from the application component in onCreate, before super.onCreate; initPresenter and
     * onResume both use it.
     */
    private ICalibrationPresenter presenter;

    public static CalibrationStartFragment newInstance() {
        return new CalibrationStartFragment();
    }

    // =============================================================================================
    // CALIBRATION FRAGMENT

    @Override
    public int getCalibrationFragmentStateCode() {
        // Fixed code for this screen; CalibrationStart75Fragment returns 3.
        return 1;
    }

    // =============================================================================================
    // BASE FRAGMENT

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibration_start, container, false);
    }

    @Override
    public void initView() {
        // activity_calibration is a bound view, so this relies on binding having run before
        // initView.
        fixLayout(activity_calibration);

        // Same lookup as the 75% screen: the first container whose identifier equals
        // AppConfig.selectedIdentifier is kept; no match leaves mContainer null and only a toast
        // is shown.
        for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                mContainer = c;
                break;
            }
        }
        if (mContainer == null) {
            this.showCustomShortToast("Error loading container");
        }

        currentUIState = 1;
        // Shows the customize link, last-calibration label and data, and the calibrate button; the
        // status text and timeline are handled separately below.
        setVisibility(View.VISIBLE);

        // The timeline image stays hidden on this screen; only the 75% screen sets one.
        iv_timeline.setVisibility(View.INVISIBLE);
        tv_status.setText(R.string.calibration_intro);
        setVisibility(View.VISIBLE);
        // Replaces the null captured by the field initializer; showBLEDisconnected and
        // refreshLastCalibrated pass mActivity on, so they need initView to have run.
        mActivity = getActivity();
    }

    /**
     * Toggles only these four views as a group; tv_status, iv_timeline and tv_learn_more keep
     * their own visibility.
     */
    private void setVisibility(int visibility) {
        tv_customize.setVisibility(visibility);
        tv_last_calibration_label.setVisibility(visibility);
        tv_last_calibration_data.setVisibility(visibility);
        btn_calibrate.setVisibility(visibility);
    }

    private RectF stopwatchDialCircle;

    private Paint stopwatchDialPaint;


    @Override
    public void initPresenter() {
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void clearInputFieldFocus() {

    }

    public void onBackPressed(){




    }

    @OnClick(R.id.tv_learn_more)
    protected void onLearnMore(View view) {
        // Opens the help article keyed learnmore-cal-why; the 75% screen opens learnmore-cal-how.
        this.openHotlineArticle("learnmore-cal-why");
    }


    @Override
    public void showBLEDisconnected() {
        // Uses the cached mActivity rather than getActivity(), so calling this before initView
        // passes a null context to the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Sensor Not Connected")
                .setMessage("Sensor must be connected via Bluetooth in order to start calibration.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }




    // =============================================================================================
    // VIEW VARIABLES


    @Bind(R.id.activity_calibration) protected ConstraintLayout activity_calibration;

    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;

    @Bind(R.id.tv_last_calibration_label)
    protected BSKerningTextView tv_last_calibration_label;

    @Bind(R.id.tv_last_calibration_data)
    protected BSKerningTextView tv_last_calibration_data;

    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;

    @Bind(R.id.tv_customize)
    protected BSKerningTextView tv_customize;

    @Bind(R.id.btn_calibrate)
    protected BSCalibrationButton btn_calibrate;

    @Bind(R.id.tv_learn_more)
    protected BSKerningTextView tv_learn_more;



    private int currentUIState = 0;

    // =============================================================================================
    // CONTAINER
    private Container mContainer = null;

    /**
     * Fragment fields initialize at construction, before the fragment is attached, so
     * getActivity() returns null here; initView assigns the real activity.
     */
    private Activity mActivity = getActivity();


    // =============================================================================================
    // ACTIVITY LIFECYCLE

    private static int calibrationType = 0;

    @Override
    public void onStart() {
        super.onStart();

    }

    protected void onRestart() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the calibration type is read from the device before the last-calibrated
        // text refreshes and the presenter shows the screen. calibrationType is static, so every
        // instance shares the latest value. Both steps need mContainer and are skipped without it.
        if (mContainer != null) {
            calibrationType = CalibrationUtil.isCalibrating(mContainer.getDevice());
            refreshLastCalibrated();
        }
        // Runs even when no container was found, so the presenter always gets to show its screen.
        presenter.showUIScreen();
    }


    // =============================================================================================
    // BUTTON LISTENER
    @OnClick(R.id.btn_calibrate)
    protected void onCalibrateClick(View view) {
        // Unlike the 75% start button, this advances without checking the sensor connection first.
        presenter.showNextStep();
    }

    @OnClick(R.id.tv_customize)
    protected void onCustomizeClick(View view) {
            // Hands over to the presenter's manual calibration path.
            presenter.showManualCalibration();
    }

    // =============================================================================================
    // Helper methods

    private void refreshLastCalibrated(){
        // Needs a non-null mContainer and mActivity; its only caller, onResume, calls it inside
        // the container check.
        tv_last_calibration_data.setText(CalibrationUtil.getLastCalibratedString(mActivity, mContainer.getDevice()));
    }


    // =============================================================================================
    // BRANDING
    @Override
    public void applyBranding(CalibrationBrandingConfiguration configuration) {

        // As on the 75% screen, one exception from the activity or any mapper is logged and skips
        // all branding after it.
        try {

            // If parent is calibration activity, then apply the branding to activity also
            if (this.getActivity() instanceof CalibrationActivity){
                ((ICalibrationActivity)this.getActivity()).applyBranding(configuration);
            }
            configuration.getCustomizeTextMapper().applyBranding(tv_customize);
            configuration.getLastCalibratedDataMapper().applyBranding(tv_last_calibration_data);
            configuration.getLastCalibratedLabelMapper().applyBranding(tv_last_calibration_label);
            configuration.getCalibrationStartHeaderMapper().applyBranding(tv_status);
            configuration.getCalibrationButtonMapper().applyBranding(btn_calibrate);
            configuration.getLearnMoreMapper().applyBranding(tv_learn_more);

        } catch (Exception e){
            Log.BSLog("Error applying branding", e);
        }
    }


}
