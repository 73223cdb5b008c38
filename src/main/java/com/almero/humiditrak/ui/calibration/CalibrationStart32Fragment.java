/*
 * Shows the wizard screen where the user starts the 32% calibration kit, reporting state code 5 to
 * match the presenter's start-32 step. When created, it takes the calibration presenter from the
 * application component. initView finds the selected container and sets the status text.
 * initPresenter registers the fragment with the presenter, which applies branding, and then picks
 * the timeline image by calibration type. The start button begins the 32% kit on the device and
 * asks the presenter for the in-progress screen, or shows a Bluetooth alert when the device cannot
 * start.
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

public class CalibrationStart32Fragment extends BaseFragment implements ICalibrationFragment
{
    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;

    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;

    @Bind(R.id.btn_start_32)
    protected BSCalibrationButton btn_start_32;

    @Bind(R.id.iv_cal_kit)
    protected ImageView iv_cal_kit;

    @Bind(R.id.tv_learn_more)
    protected BSKerningTextView tv_learn_more;

    @Bind(R.id.tv_calibration_multiple_sensor_tip)
    protected BSKerningTextView tv_calibration_multiple_sensor_tip;

    private ICalibrationPresenter presenter;

    /**
     * Currently selected BLU Container
     */
    private Container mContainer;

    public static CalibrationStart32Fragment newInstance()
    {
        CalibrationStart32Fragment f = new CalibrationStart32Fragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The presenter is assigned before super.onCreate, so it is already set while the base
        // class's creation runs.
        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getCalibrationFragmentStateCode()
    {
        // 5 is the same code the presenter stores for this step in showStart32.
        return 5;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_calibration_start_32, container, false);
        return view;
    }

    @Override
    public void initView()
    {
        // This uses the same lookup as the presenter: the first container whose identifier equals
        // AppConfig.selectedIdentifier is chosen.
        for (Container c : SystemManager.shared().getContainerManager().getContainers())
        {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier()))
            {
                mContainer = c;
                break;
            }
        }

        // When no container matches, the fragment only shows a toast and setup continues; the
        // start button refuses to act while mContainer is null.
        if (mContainer == null)
        {
            showCustomShortToast("Error loading container");
        }

        ((TextView) getActivity().findViewById(R.id.tv_status)).setText(R.string.calibration_low_point_start_tip);
        // The status text above is set through the activity's view tree rather than the bound
        // tv_status field. The multiple-sensor tip is hidden on this step.
        tv_calibration_multiple_sensor_tip.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter()
    {
        // Registering hands this fragment to the presenter, which immediately applies the
        // calibration branding to the bound views.
        presenter.updateFragment(this);

        // Type 1 gets the one-point timeline image; 0, 2 and any other value get the standard
        // step-3 image.
        if (presenter.getCalibrationType() == 1)
        {
            iv_timeline.setImageResource(R.mipmap.timeline_one_point_step_3_thin);
        }
        else
        {
            iv_timeline.setImageResource(R.mipmap.timeline_step_3_thin);
        }
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void onDialogCancel()
    {

    }

    @OnClick(R.id.tv_learn_more)
    protected void onLearnMore(View view)
    {
        openHotlineArticle("learnmore-cal-how");
    }

    @OnClick(R.id.btn_start_32)
    protected void onStart75Click(View view)
    {
        // This guards against the null left by a failed lookup in initView and repeats the toast
        // shown there.
        if (mContainer == null)
        {
            showCustomShortToast("Error loading container");
            return;
        }

        // The flow matches the presenter's own 32% start handler, except that the alert comes from
        // this fragment's showBLEDisconnected.
        if (CalibrationUtil.canCalibrate(mContainer.getDevice()) == CalibrationUtil.CalibrationCanStartStatus.CAN_START)
        {
            CalibrationUtil.start32Kit(mContainer.getDevice());
            // The presenter swaps in the 32% in-progress fragment and sets its completion alarm.
            presenter.showInProcess32();
        }
        else
        {
            //show alert that says BLE is disconnected
            showBLEDisconnected();
        }
    }

    @Override
    public void showBLEDisconnected()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // The OK listener does nothing beyond the dismissal the dialog performs when a button is
        // pressed.
        dialogBuilder.setTitle("Sensor Not Connected").setMessage("Sensor must be connected via Bluetooth in order to start calibration.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void applyBranding(CalibrationBrandingConfiguration brandingConfiguration)
    {
        // One try block covers all four mappers, so an exception from one is logged and the
        // mappers after it are skipped.
        try
        {
            brandingConfiguration.getCalibrationButtonMapper().applyBranding(btn_start_32);
            brandingConfiguration.getCalibration32KitImageMapper().applyBranding(iv_cal_kit);
            brandingConfiguration.getStart32HeaderMapper().applyBranding(tv_status);
            brandingConfiguration.getLearnMoreMapper().applyBranding(tv_learn_more);
        }
        catch (Exception e)
        {
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public void clearInputFieldFocus()
    {

    }
}
