/*
 * Runs a step-by-step calibration wizard for the selected sensor container. It swaps fragments
 * into R.id.content and tracks the current step in currentUIState. init finds the container whose
 * identifier equals AppConfig.selectedIdentifier, and showUIScreen maps the device's stored
 * in-process step to a screen, so reopening lands where the calibration stands. Step fragments
 * register through updateFragment, as the 32% start fragment does in initPresenter, which records
 * them as current and applies branding. Each show method skips its transaction when a fragment of
 * the target type is already current. Button callbacks, showNextStep and onToolbarBack move
 * between steps and start, retry or cancel calibration through CalibrationUtil, setting or
 * clearing the completion alarm.
 */
package com.almero.humiditrak.ui.calibration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.utils.Calibration.CalibrationResults;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

/**
 * Presents views for each phase of calibrating
 * Default action is to show the calibration start screen
 */
public class CalibrationPresenter implements ICalibrationPresenter
{
    /**
     * Context to get resources
     */
    Context mContext;

    /**
     * Currently displayed UI state
     */
    private int currentUIState;

    /**
     * Host activity that loads the fragment
     */
    private AppCompatActivity mHostActivity;

    /**
     * Branding Manager to get branding configs
     */
    private BrandingManager mBrandingManager;

    /**
     * Currently selected BLU Container
     */
    private Container mContainer;

    /**
     * Currently visible Calibration fragment
     */
    private ICalibrationFragment mCalibrationFragment;

    /**
     * Type of calibration to run
     */
    private static int calibrationType = 0;

    /**
     * Fill paint and bounds rectangle for a stopwatch dial; both stay null until
     * initStopwatchFaceDrawingItems creates them.
     */
    private Paint stopwatchDialPaint;
    private RectF stopwatchDialCircle;

    /**
     * Results of current or last calibration
     */
    private CalibrationResults calibrationResults;

    /**
     * currentUIState starts at -1, the code for no step: showNextStep then opens the have-kit
     * screen, and onToolbarBack returns false. mContainer and mHostActivity stay null until init
     * runs.
     */
    public CalibrationPresenter(Context context, BrandingManager brandingManager)
    {
        mContext = context;
        mBrandingManager = brandingManager;

        currentUIState = -1;
    }

    @Override
    public void setToolbarTitle(String title)
    {
        // The title goes out as a local broadcast under this action name, so whichever receiver
        // listens for it updates the toolbar.
        sendBroadcast("com.ralrovo.title.changed", title);
    }

    @Override
    public void updateFragment(ICalibrationFragment iBaseFragment)
    {
        // mCalibrationFragment changes only here. After a show method commits a new fragment, the
        // type guards in the show methods still see the previous fragment until the new one
        // registers.
        mCalibrationFragment = iBaseFragment;
        // The cast requires the nested branding entry for the calibration view to be a
        // CalibrationBrandingConfiguration; any other type throws ClassCastException before
        // branding is applied.
        CalibrationBrandingConfiguration brandingConfiguration = (CalibrationBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingFragmentConfiguration(BrandingStrings.USER_INTERFACE_CALIBRATION_VIEW);

        mCalibrationFragment.applyBranding(brandingConfiguration);

        // Only the start and manual fragments set the state here (1 and 11). For other fragments,
        // the show method that created them has already set the state.
        if (mCalibrationFragment instanceof CalibrationStartFragment)
        {
            currentUIState = 1;
        }
        else if (iBaseFragment instanceof CalibrationManualFragment)
        {
            currentUIState = 11;
        }
    }

    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle arg2)
    {
        // attachToRoot is false, so the inflated start layout is returned detached and the
        // container is left unchanged.
        return inflater.inflate(R.layout.fragment_calibration_start, container, false);
    }

    @Override
    public void init(AppCompatActivity activity)
    {
        // A null activity is rejected up front because every show method runs its fragment
        // transaction on mHostActivity.
        if (activity == null)
        {
            throw new IllegalArgumentException("CalibrationPresenter.init(Activity activity) failed. activity passed in was null");
        }
        else
        {
            mHostActivity = activity;

            // A container matching AppConfig.selectedIdentifier must exist. If none matches,
            // mContainer keeps its old value, which is null on the first init, and showUIScreen
            // reads its device, or does nothing while it is null.
            for (Container c : SystemManager.shared().getContainerManager().getContainers())
            {
                if (AppConfig.selectedIdentifier.equals(c.getIdentifier()))
                {
                    mContainer = c;
                    break;
                }
            }

            // The screen is synced to the device right after the container lookup. resume calls
            // init, so resuming also returns the user to the step the device is at.
            showUIScreen();
        }
    }

    @Override
    public void showUIScreen()
    {
        if (mContainer == null)
        {
            return;
        }
        // calibrationType is static, so every presenter instance shares it, and this line
        // overwrites any value from setCalibrationType. A value of 0 means no calibration is
        // running; showNextStep treats 1 as one-point and 2 as two-point.
        calibrationType = CalibrationUtil.isCalibrating(mContainer.getDevice());
        // The device's stored step replaces the presenter's own value. Example: if the device is
        // stored at step 4 when the app restarts, the case 4 branch opens the 75% in-progress
        // screen.
        currentUIState = CalibrationUtil.getWizardInProcessUIState(mContainer.getDevice());

        switch (currentUIState)
        {
            // Both -1 and 9 go to the start screen. Codes 1, 2, 8, 11 and any unknown code fall to
            // default, leaving the screen as it is and currentUIState as read from the device.
            case -1:
            case 9:
                showStartFragment();
                break;
            case 3:
                showStart75();
                break;
            case 4:
                showInProcess75();
                break;
            case 5:
                showStart32();
                break;
            case 6:
                showInProcess32();
                break;
            case 7:
                showComplete();
                break;
            case 10:
                showCalibrationError();
                break;
            default:
                break;
        }
    }

    public void initPresenter()
    {

    }

    public void initListener()
    {

    }

    public void onDialogCancel()
    {

    }

    /**
     * A back press shares the toolbar logic; the handled result is dropped here.
     */
    public void onBackPressed()
    {
        onToolbarBack();
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void refresh()
    {

    }

    @Override
    public void setHostActivity(AppCompatActivity hostActivity)
    {
        mHostActivity = hostActivity;
    }

    @Override
    public void registerReceiver()
    {

    }

    @Override
    public void unRegisterReceiver()
    {

    }

    protected void onRestart()
    {

    }

    public void onPause()
    {

    }

    public void onStop()
    {

    }

    @Override
    public void resume(AppCompatActivity hostActivity)
    {
        // Resuming repeats the full init, including the null check, the container lookup and the
        // screen sync.
        init(hostActivity);
    }

    //region view click callbacks
    @OnClick(R.id.tv_toolbar_title)
    protected void onTitleClick(View view)
    {

    }

    /**
     * Steps back in the wizard; returns whether the back press was handled here
     */
    @Override
    public boolean onToolbarBack()
    {
        boolean handled = true;

        // Without a live host activity no fragment transaction can run. The state is forced to -1,
        // which falls to default and reports the press as unhandled.
        if (mHostActivity == null || mHostActivity.isDestroyed())
        {
            currentUIState = -1;
        }

        switch (currentUIState)
        {
            // A false result lets the caller perform its default back action. This happens on the
            // start screen (1), on steps 4, 5, 6 and 8, and on any code not listed.
            case 1:
                handled = false;
                break;
            case 2:
                showStartFragment();
                break;
            // Example: on the 75% start screen (3), back replaces it with the have-kit screen and
            // returns true.
            case 3:
                showHaveKit();
                break;
            case 4:
                handled = false;
                break;
            case 5:
                handled = false;
                break;
            case 6:
                handled = false;
                break;
            case 7:
                // Back on the complete screen acts like confirming completion: it clears the
                // device's in-process metadata, then shows the start screen.
                onCalibrationCompleteClicked();
                break;
            case 8:
                handled = false;
                break;
            case 11:
                showStartFragment();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @OnClick(R.id.tv_customize)
    protected void onCustomizeClick(View view)
    {

    }

    @OnClick(R.id.btn_start_75)
    protected void onStart75Click(View view)
    {
        // Calibration starts only when CalibrationUtil reports CAN_START; any other status shows
        // the Bluetooth alert and leaves the screen unchanged. The stored calibrationType is
        // passed to start75Kit, whereas start32Kit takes only the device.
        if (CalibrationUtil.canCalibrate(mContainer.getDevice()) == CalibrationUtil.CalibrationCanStartStatus.CAN_START)
        {
            CalibrationUtil.start75Kit(mContainer.getDevice(), calibrationType);
            // showInProcess75 also sets the completion alarm, because the fragment switch and the
            // alarm sit under one type guard.
            showInProcess75();
        }
        else
        {
            //show alert that says BLE is disconnected
            CalibrationUtil.showBLEDisconnected(mHostActivity);
        }
    }

    @OnClick(R.id.btn_start_32)
    protected void onStart32Click(View view)
    {
        if (CalibrationUtil.canCalibrate(mContainer.getDevice()) == CalibrationUtil.CalibrationCanStartStatus.CAN_START)
        {
            CalibrationUtil.start32Kit(mContainer.getDevice());
            showInProcess32();
        }
        else
        {
            //show alert that says BLE is disconnected
            CalibrationUtil.showBLEDisconnected(mHostActivity);
        }
    }

    @OnClick(R.id.tv_cancel_calibration)
    protected void onCancelCalibrationClick(View view)
    {
        // A running calibration is cancelled only when isCalibrating reports one, and its alarm is
        // removed first. In every case the wizard then returns to the start screen.
        if (CalibrationUtil.isCalibrating(mContainer.getDevice()) != 0)
        {
            CalibrationUtil.cancelCalibrationCompleteAlarm(mContext, mContainer.getDevice());
            CalibrationUtil.cancelCalibration(mContainer.getDevice());
        }
        showStartFragment();
    }

    @Override
    public void onRetryNowClicked()
    {
        //check if ready to attempt calibration again
        if (CalibrationUtil.canCalibrate(mContainer.getDevice()) == CalibrationUtil.CalibrationCanStartStatus.CAN_START)
        {
            // After the retry, the device's new step decides the screen; showUIScreen reads that
            // step again itself.
            CalibrationUtil.retryCalibration(mContainer.getDevice());
            currentUIState = CalibrationUtil.getWizardInProcessUIState(mContainer.getDevice());
            showUIScreen();
        }
        else
        {
            //show alert that says BLE is disconnected
            CalibrationUtil.showBLEDisconnected(mHostActivity);
        }
    }

    @Override
    public void onRetryLaterClicked()
    {
        // This does the same teardown as the cancel button: it stops any running calibration and
        // its alarm, then shows the start screen.
        if (CalibrationUtil.isCalibrating(mContainer.getDevice()) != 0)
        {
            CalibrationUtil.cancelCalibrationCompleteAlarm(mContext, mContainer.getDevice());
            CalibrationUtil.cancelCalibration(mContainer.getDevice());
        }

        showStartFragment();
    }

    @Override
    public void onCalibrationCompleteClicked()
    {
        CalibrationUtil.clearInProcessMetadata(mContainer.getDevice());
        showStartFragment();
    }
    //endregion

    private void refreshLastCalibrated()
    {
        if (currentUIState == 1)
        {
        }
        if (currentUIState == 7)
        {
        }
    }

    //region CalibrationPresenter Methods
    @Override
    public void showNextStep()
    {
        // Advances one step from currentUIState. From -1 or 1 it opens have-kit; from 2, the 75%
        // start; from 3 it starts the calibration; from 5, the 32% in-progress screen. From 4 or 6
        // it re-reads the device's step. Any other code does nothing.
        switch (currentUIState)
        {
            case -1:
            case 1:
                showHaveKit();
                break;
            case 2:
                showStart75();
                break;
            case 3:
                CalibrationResults results;
                // With calibrationType 0 nothing starts and the wizard stays on step 3. A type
                // other than 1 or 2 leaves results null, which goes straight to the in-progress
                // screen.
                if (calibrationType != 0)
                {
                    results = null;
                    try
                    {
                        if (calibrationType == 1)
                        {
                            results = CalibrationUtil.startOnePointCalibration(mContainer.getDevice());
                        }
                        else if (calibrationType == 2)
                        {
                            results = CalibrationUtil.startTwoPointCalibration(mContainer.getDevice());
                        }

                        // Results are kept only when they carry an error, so that
                        // getCalibrationResults can serve the error screen; a null result counts
                        // as success.
                        if (results != null && results.error != null)
                        {
                            calibrationResults = results;
                            showCalibrationError();

                        }
                        else
                        {
                            showInProcess75();
                        }
                    }
                    catch (Exception e)
                    {
                        // If starting throws, the exception is only logged and no new screen is
                        // shown.
                        Log.BSLog("Error starting calibration", e);
                    }
                }
                break;
            case 4:
                // Leaving an in-progress step defers to the device's stored step, so the next
                // screen is whichever step the device has reached.
                currentUIState = CalibrationUtil.getWizardInProcessUIState(mContainer.getDevice());
                showUIScreen();
                break;
            case 5:
                showInProcess32();
                break;
            case 6:
                currentUIState = CalibrationUtil.getWizardInProcessUIState(mContainer.getDevice());
                showUIScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void setCalibrationType(int calibrationType)
    {
        // This writes the static field, so the choice is visible to every presenter instance until
        // showUIScreen replaces it with the device's value.
        CalibrationPresenter.calibrationType = calibrationType;
    }

    @Override
    public int getCalibrationType()
    {
        return calibrationType;
    }

    private void initStopwatchFaceDrawingItems()
    {
        // Anti-aliased solid fill in the stopwatch face colour; the RectF is created empty.
        stopwatchDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stopwatchDialPaint.setStyle(Paint.Style.FILL);
        stopwatchDialPaint.setColor(ContextCompat.getColor(mContext, R.color.calibration_stopwatch_face));

        stopwatchDialCircle = new RectF();
    }

    @Override
    public void showStartFragment()
    {
        // The content is replaced only when a different fragment type is current. The state is
        // reset to 1 every time, unlike the other show methods, which set their state inside the
        // guard.
        if (!(mCalibrationFragment instanceof CalibrationStartFragment))
        {
            final CalibrationStartFragment calibrationStart = CalibrationStartFragment.newInstance();
            // commit() schedules the transaction, so the new fragment is not yet attached when
            // this method returns.
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, calibrationStart).commit();
        }

        currentUIState = 1;
        refreshLastCalibrated();
    }

    @Override
    public void showHaveKit()
    {
        if (!(mCalibrationFragment instanceof CalibrationHaveKitFragment))
        {
            final CalibrationHaveKitFragment fragment = CalibrationHaveKitFragment.newInstance();
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

            // The state is set only when a new fragment is committed; if a have-kit fragment is
            // already current, currentUIState keeps its old value.
            currentUIState = 2;
        }
    }

    @Override
    public void showStart75()
    {
        if(!(mCalibrationFragment instanceof CalibrationStart75Fragment))
        {
            final CalibrationStart75Fragment fragment = CalibrationStart75Fragment.newInstance();
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

            currentUIState = 3;
        }
    }

    @Override
    public void showInProcess75()
    {
        if (!(mCalibrationFragment instanceof CalibrationInProgress75Fragment))
        {
            final CalibrationInProgress75Fragment fragment = CalibrationInProgress75Fragment.newInstance();
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

            // The alarm is set inside the guard, so repeat calls while the 75% in-progress
            // fragment is current do not set it again.
            CalibrationUtil.setCalibrationCompleteAlarm(mContext, mContainer.getDevice(), "75% Calibration time elapsed.");

            currentUIState = 4;
        }
    }

    @Override
    public void showStart32()
    {
        if(!(mCalibrationFragment instanceof CalibrationStart32Fragment))
        {
            final CalibrationStart32Fragment fragment = CalibrationStart32Fragment.newInstance();
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

            currentUIState = 5;
        }
    }

    @Override
    public void showInProcess32()
    {
        if (!(mCalibrationFragment instanceof CalibrationInProgress32Fragment))
        {
            final CalibrationInProgress32Fragment fragment = CalibrationInProgress32Fragment.newInstance();
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

            currentUIState = 6;

            // The 32% alarm follows the same rule: it is set only together with a new in-progress
            // fragment.
            CalibrationUtil.setCalibrationCompleteAlarm(mContext, mContainer.getDevice(), "32% Calibration time elapsed.");
        }
    }

    @Override
    public void showComplete()
    {
        if (!(mCalibrationFragment instanceof CalibrationCompleteFragment))
        {
            final CalibrationCompleteFragment fragment = CalibrationCompleteFragment.newInstance();
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

            // refreshLastCalibrated runs before the state becomes 7, so it still sees the previous
            // state.
            refreshLastCalibrated();
            currentUIState = 7;
        }
    }

    @Override
    public void showCalibrationError()
    {
        if (!(mCalibrationFragment instanceof CalibrationErrorFragment))
        {
            // While a calibration is running, the results are rebuilt from the device's last
            // status. Otherwise the results stored by showNextStep are kept, which may be null.
            if (CalibrationUtil.isCalibrating(mContainer.getDevice()) != 0)
            {
                calibrationResults = new CalibrationResults(mContainer.getDevice(), CalibrationUtil.getLastCalibrationStatus(mContainer.getDevice()));
            }

            final CalibrationErrorFragment fragment = CalibrationErrorFragment.newInstance();
            mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

            currentUIState = 10;
        }
    }

    @Override
    public void showManualCalibration()
    {
        // There is no type guard and no state change here; only updateFragment sets state 11 for
        // the manual fragment.
        final CalibrationManualFragment fragment = CalibrationManualFragment.newInstance();
        mHostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
    //endregion

    @Override
    public CalibrationResults getCalibrationResults()
    {
        // Returns null until an error result has been stored.
        return calibrationResults;
    }

    private void sendBroadcast(String name, String title)
    {
        Intent intent = new Intent(name);
        // A null or empty title sends the action without a title extra.
        if (!TextUtils.isEmpty(title))
        {
            intent.putExtra("title", title);
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
