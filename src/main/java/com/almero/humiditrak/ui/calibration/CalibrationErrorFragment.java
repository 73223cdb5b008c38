/*
 * Shows the error step of the calibration wizard. It resolves the selected container, then fills
 * the status text with the failure reason and recovery suggestion from the presenter's calibration
 * results. It picks a timeline image from the device's calibration state. Retry now and retry
 * later are forwarded to the presenter, learn more opens a help article, and applyBranding styles
 * the five branded views.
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
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

public class CalibrationErrorFragment extends BaseFragment implements ICalibrationFragment
{
    @Bind(R.id.iv_calibration_error)
    protected ImageView iv_calibration_error;

    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;

    @Bind(R.id.tv_learn_more)
    protected BSKerningTextView tv_learn_more;

    @Bind(R.id.btn_error_retry_now)
    protected BSCalibrationButton btn_error_retry_now;

    @Bind(R.id.tv_error_retry_later)
    protected BSKerningTextView tv_error_retry_later;

    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;

    private Container mContainer;
    private ICalibrationPresenter presenter;

    public static CalibrationErrorFragment newInstance() {

        return new CalibrationErrorFragment();
    }

    // region BaseFragment Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate, so it is set if the base class's onCreate reaches code
        // here that uses it.
        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }

    // endregion BaseFragment Life Cycle

    // region ICalibrationFragment Implementation

    @Override
    public int getCalibrationFragmentStateCode() {
        // Fixed state code for this screen; the complete and have-kit fragments return 7 and 2.
        return 10;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibration_error, container, false);
    }

    @Override
    public void initView() {
        for (Container container : SystemManager.shared().getContainerManager().getContainers())
        {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }
        // When no container matches, a toast is shown and the error text and timeline are left
        // unset.
        if(mContainer == null) {
            showCustomShortToast("Error loading container");
            return;
        }

        TextView tv_status = (TextView) getActivity().findViewById(R.id.tv_status);
        // Requires getCalibrationResults() and its error to be non-null. The two messages are
        // joined by a newline, so the reason shows on the first line and the suggestion below it.
        tv_status.setText(presenter.getCalibrationResults().error.getUserInfoFailureReassonError() + "\n" + presenter.getCalibrationResults().error.getUserInfoRecoverySuggestionError());

        // Same selection as the complete screen, one step earlier. One-point step 2 is the
        // default; when isCalibrating returns 2, wizard state 4 gives step 2 and state 6 gives
        // step 4. Example: state 5 with isCalibrating 2 keeps the one-point image.
        int wizard_ui_state = CalibrationUtil.getWizardInProcessUIState(mContainer.getDevice());
        iv_timeline.setImageResource(R.mipmap.timeline_one_point_step_2_thin);
        // 2 = two-point calibration in progress
        if (CalibrationUtil.isCalibrating(mContainer.getDevice()) == 2) {
            if (wizard_ui_state == 4) {
                iv_timeline.setImageResource(R.mipmap.timeline_step_2_thin);
            } else if (wizard_ui_state == 6) {
                iv_timeline.setImageResource(R.mipmap.timeline_step_4_thin);
            }
        }
    }

    @Override
    public void initPresenter() {
        // Unlike the complete screen, no timeline is set here, so initView alone picks the image.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void showBLEDisconnected() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Sensor Not Connected")
                .setMessage("Sensor must be connected via Bluetooth in order to retry calibration.")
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
        // There is no try/catch here, unlike the other two fragments, so an exception from a
        // mapper reaches the caller and the later mappers are not applied.
        configuration.getCalibrationErrorImageMapper().applyBranding(iv_calibration_error);
        configuration.getCalibrationButtonMapper().applyBranding(btn_error_retry_now);
        configuration.getLearnMoreMapper().applyBranding(tv_learn_more);
        configuration.getCancelCalibrationMapper().applyBranding(tv_error_retry_later);
        configuration.getCalibrationErrorHeaderMapper().applyBranding(tv_status);
    }

    @Override
    public void clearInputFieldFocus() {

    }

    @OnClick(R.id.btn_error_retry_now)
    protected void onRetryNow(View v) {
        presenter.onRetryNowClicked();
    }

    @OnClick(R.id.tv_error_retry_later)
    protected void onRetryLater(View v) {
        presenter.onRetryLaterClicked();
    }

    @OnClick(R.id.tv_learn_more)
    protected void onLearnMoreClick(View v) {
        // Opens the help article for this error under its own key; the have-kit screen uses a
        // different key.
        openHotlineArticle("learnmore-cal-error");
    }
    // endregion ICalibrationFragment Implementation
}
