/*
 * Shows the first step of the 75% point calibration and lets the user start it once the sensor can
 * be calibrated. initView finds the selected container, initPresenter registers the fragment with
 * the calibration presenter and picks the timeline image from its calibration type, and the start
 * button asks CalibrationUtil whether the container's device can start before telling the
 * presenter to advance. If no container matches, mContainer stays null.
 */
package com.almero.humiditrak.ui.calibration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class CalibrationStart75Fragment extends BaseFragment implements ICalibrationFragment{

    /**
     * Obtained from the application component in onCreate; initPresenter, the start button and the
     * branding flow all go through it.
     */
    private ICalibrationPresenter presenter;


    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;

    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;

    @Bind(R.id.btn_start_75)
    protected BSCalibrationButton btn_start_75;

    @Bind(R.id.iv_cal_kit) protected ImageView iv_cal_kit;

    @Bind(R.id.tv_learn_more) protected BSKerningTextView tv_learn_more;

    @Bind(R.id.tv_calibration_multiple_sensor_tip) protected BSKerningTextView tv_calibration_multiple_sensor_tip;

    // =============================================================================================
    // CONTAINER
    private Container mContainer;

    public static CalibrationStart75Fragment newInstance() {
        return new CalibrationStart75Fragment();
    }

    // =============================================================================================
    // CALIBRATION FRAGMENT

    @Override
    public int getCalibrationFragmentStateCode() {
        // Fixed code identifying this screen to callers of ICalibrationFragment;
        // CalibrationStartFragment returns 1.
        return 3;
    }

    // =============================================================================================
    // BASE FRAGMENT

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the presenter is already set if the base class invokes
        // any of the init hooks from there.
        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibration_start_75, container, false);
    }

    @Override
    public void initView() {



        // Linear search; the first container whose identifier equals AppConfig.selectedIdentifier
        // wins and later duplicates are ignored.
        for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                mContainer = c;
                break;
            }
        }
        // No match leaves mContainer null; the screen still loads, and onStart75Click repeats this
        // check before doing anything.
        if (mContainer == null) {
            this.showCustomShortToast("Error loading container");
        }

        // Looks the status view up through the hosting activity rather than the bound field, then
        // shows the high-point start tip in it.
        TextView tv_status = (TextView)getActivity().findViewById(R.id.tv_status);

        tv_status.setText(R.string.calibration_high_point_start_tip);

    }

    @Override
    public void initPresenter() {
        presenter.updateFragment(this);
        // Type 1 shows the one-point timeline image; any other value, including 0, shows the
        // standard step-1 timeline.
        if(presenter.getCalibrationType() == 1) {
            iv_timeline.setImageResource(R.mipmap.timeline_one_point_step_1_thin);
        }
        else {
            iv_timeline.setImageResource(R.mipmap.timeline_step_1_thin);
        }
    }

    @Override
    public void initListener() {

    }


    @OnClick(R.id.tv_learn_more)
    protected void onLearnMore(View view) {
        this.openHotlineArticle("learnmore-cal-how");
    }

    @OnClick(R.id.btn_start_75)
    protected void onStart75Click(View view) {
        // Guards the device lookup below, which would otherwise dereference a null container.
        if (mContainer == null) {
            this.showCustomShortToast("Error loading container");
            return;
        }
        CalibrationUtil.CalibrationCanStartStatus canStartStatus = CalibrationUtil.canCalibrate(mContainer.getDevice());
        // Any status other than CAN_START, whatever its reason, is reported to the user as a
        // Bluetooth disconnect.
        if (canStartStatus == CalibrationUtil.CalibrationCanStartStatus.CAN_START) {
            presenter.showNextStep();
        }else {
            showBLEDisconnected();
        }
    }

    @Override
    public void showBLEDisconnected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sensor Not Connected")
                .setMessage("Sensor must be connected via Bluetooth in order to start calibration.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The OK handler does nothing; AlertDialog dismisses itself when a button is
                    // tapped.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void clearInputFieldFocus() {

    }

    // =============================================================================================
    // BRANDING
    @Override
    public void applyBranding(CalibrationBrandingConfiguration configuration) {

        // The mappers run in order and share one try block, so an exception from any of them is
        // logged and leaves the remaining views unbranded.
        try {

            configuration.getCalibrationButtonMapper().applyBranding(btn_start_75);
            configuration.getCalibration75KitImageMapper().applyBranding(iv_cal_kit);
            configuration.getStart75HeaderMapper().applyBranding(tv_status);
            configuration.getLearnMoreMapper().applyBranding(tv_learn_more);
            configuration.getMultipleSensorCalibrationTipMapper().applyBranding(tv_calibration_multiple_sensor_tip);
        } catch (Exception e){
            Log.BSLog("Error applying branding", e);
        }
    }


}
