/*
 * Shows the final step of the calibration wizard. It finds the container whose identifier matches
 * AppConfig.selectedIdentifier, then sets the status text. It picks a timeline image from the
 * device's calibration state and shows the last-calibrated text. The presenter comes from the
 * application component in onCreate, and the fragment registers itself with it in initPresenter.
 * applyBranding styles the bound views and logs any failure instead of throwing.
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

public class CalibrationCompleteFragment extends BaseFragment implements ICalibrationFragment
{
    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;

    @Bind(R.id.tv_learn_more)
    protected BSKerningTextView tv_learn_more;

    @Bind(R.id.iv_calibration_complete)
    protected ImageView iv_calibraiton_complete;

    @Bind(R.id.tv_calibration_complete_result)
    protected BSKerningTextView tv_calibration_complete_result;

    @Bind(R.id.btn_calibration_complete)
    protected BSCalibrationButton btn_calibration_complete;

    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;

    /**
     * Set by initView only when a container matches the selected identifier; otherwise it stays
     * null.
     */
    private Container mContainer;
    private ICalibrationPresenter presenter;

    public static CalibrationCompleteFragment newInstance() {

        return new CalibrationCompleteFragment();
    }

    // region BaseFragment Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is fetched before super.onCreate, so it is already set if the base class's
        // onCreate leads into any method here that uses it.
        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }

    // endregion BaseFragment Life Cycle

    // region ICalibrationFragment Implementation

    @Override
    public int getCalibrationFragmentStateCode() {
        // Fixed state code for this screen, distinct from 10 in CalibrationErrorFragment and 2 in
        // CalibrationHaveKitFragment.
        return 7;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibration_complete, container, false);
    }

    @Override
    public void initView() {
        // Linear scan that stops at the first container whose identifier equals the selected one;
        // selectedIdentifier must be non-null, since equals is called on it.
        for (Container container : SystemManager.shared().getContainerManager().getContainers())
        {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }
        // With no match the method shows a toast and returns before touching any view, so the
        // status, timeline and result text keep their layout defaults.
        if(mContainer == null) {
            showCustomShortToast("Error loading container");
            return;
        }

        // Looks the status view up through the activity's view tree rather than through the bound
        // tv_status field.
        TextView tv_status = (TextView) getActivity().findViewById(R.id.tv_status);
        tv_status.setText(R.string.calibration_status_complete);

        // The one-point image is the default. When isCalibrating returns 2, wizard state 4
        // switches to the step-3 image and state 6 to the step-5 image; any other state keeps the
        // default. Example: isCalibrating 2 with state 6 shows timeline_step_5_thin.
        int wizard_ui_state = CalibrationUtil.getWizardInProcessUIState(mContainer.getDevice());
        iv_timeline.setImageResource(R.mipmap.timeline_one_point_step_3_thin);
        // 2 = two-point calibration in progress
        if (CalibrationUtil.isCalibrating(mContainer.getDevice()) == 2) {
            if (wizard_ui_state == 4) {
                iv_timeline.setImageResource(R.mipmap.timeline_step_3_thin);
            } else if (wizard_ui_state == 6) {
                iv_timeline.setImageResource(R.mipmap.timeline_step_5_thin);
            }
        }
        tv_calibration_complete_result.setText(CalibrationUtil.getLastCalibratedString(getActivity(), mContainer.getDevice()));
    }

    @Override
    public void initPresenter() {
        presenter.updateFragment(this);

        // Type 1 is what CalibrationHaveKitFragment stores for its one-point button; any other
        // value gets the step-5 image. Both this method and initView set iv_timeline, so whichever
        // runs later decides the image.
        if(presenter.getCalibrationType() == 1)
        {
            iv_timeline.setImageResource(R.mipmap.timeline_one_point_step_3_thin);
        }
        else
        {
            iv_timeline.setImageResource(R.mipmap.timeline_step_5_thin);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void showBLEDisconnected() {
        // The dialog has only an OK button whose handler does nothing, so tapping it just closes
        // the dialog and leaves the screen as it is.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Sensor Not Connected")
                .setMessage("Sensor must be connected via Bluetooth in order to start calibration.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing
                    }
                });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void applyBranding(CalibrationBrandingConfiguration configuration) {
        // An exception from any mapper is logged and swallowed, and the mappers after the failing
        // one are skipped.
        try {
            configuration.getCalibrationCompleteHeaderMapper().applyBranding(tv_status);
            configuration.getLearnMoreMapper().applyBranding(tv_learn_more);
            configuration.getCalibrationButtonMapper().applyBranding(btn_calibration_complete);
            configuration.getCalibrationCompleteImageMapper().applyBranding(iv_calibraiton_complete);
            configuration.getCalibrationCompleteResultMapper().applyBranding(tv_calibration_complete_result);
        } catch(Exception ex)
        {
            Log.BSLog("Error applying branding", ex);
        }
    }

    @Override
    public void clearInputFieldFocus() {

    }

    @OnClick(R.id.btn_calibration_complete)
    protected void onCancelCalibrationClick(View v) {
        presenter.onCalibrationCompleteClicked();
    }

    // endregion ICalibrationFragment Implementation
}
