/*
 * Shows the countdown screen while a sensor calibration runs. initView finds the container whose
 * identifier matches the selected one. After that, a Handler runnable polls that container's
 * device every 30 seconds for its remaining time and calibration state. Each poll does one of two
 * things. It may hand off to the presenter, for an error or the next step, and stop polling.
 * Otherwise it refreshes the remaining-time text and, when the dial is not a static image, redraws
 * the stopwatch. onResume starts polling only when a container is already set, onPause removes the
 * pending poll, and onStop drops the handler so onResume builds a new one.
 */
package com.almero.humiditrak.ui.calibration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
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
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.utils.Calibration.CalibrationResults;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

import java.util.Locale;

public class CalibrationInProgress75Fragment extends BaseFragment implements ICalibrationFragment {

    @Bind(R.id.iv_stopwatch)
    protected ImageView iv_stopwatch;
    @Bind(R.id.tv_time_remaing)
    protected BSKerningTextView tv_time_remaining;
    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;
    @Bind(R.id.tv_cancel_calibration)
    protected BSKerningTextView tv_cancel_calibration;
    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;
    @Bind(R.id.tv_learn_more)
    protected BSKerningTextView tv_learn_more;

    private Container mContainer;
    /**
     * This flag is static, so every instance of the fragment shares it. onResume sets it true, and
     * a completed or failed calibration sets it false. The runnable reposts itself only while it
     * is true.
     */
    private static boolean refreshStopwatchActive = false;
    /**
     * When this is true, branding supplies the stopwatch image and updateTimeRemaining skips all
     * bitmap drawing. When it is false, the dial is redrawn on each poll.
     */
    private boolean mStopWatchFaceIsStaticImage = true;
    /**
     * The value -1 means no face image was chosen, so the dial is drawn over the stopwatch_empty
     * resource.
     */
    private int mStopWatchFaceImageResId = -1;

    private ICalibrationPresenter presenter;

    private Paint stopwatchDialPaint;
    private RectF stopwatchDialCircle;

    public static CalibrationInProgress75Fragment newInstance() {
        CalibrationInProgress75Fragment fragment = new CalibrationInProgress75Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop sets the handler to null, so a resume that follows a stop needs a new one. A
        // Handler made here runs its posts on the thread that calls onResume.
        if (refreshStopwatchHandler == null) {
            refreshStopwatchHandler = new Handler();
        }
        // Without a container there is no device to poll, so no loop starts and the flag stays
        // unchanged.
        if (mContainer != null) {
            refreshStopwatchActive = true;
            refreshStopwatchHandler.post(refreshStopwatchRunnable);
        }
    }

    @Override
    public void onPause() {
        // Only the pending poll is removed. refreshStopwatchActive stays true, so the next
        // onResume restarts the loop at once.
        refreshStopwatchHandler.removeCallbacks(refreshStopwatchRunnable);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Making sure no more hanging Runnables
        refreshStopwatchHandler.removeCallbacksAndMessages(null);
        // Setting the handler to null makes onResume build a fresh handler rather than reuse this
        // one.
        refreshStopwatchHandler = null;
        super.onStop();
    }

    @Override
    public int getCalibrationFragmentStateCode() {
        return 4;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibration_in_progress, container, false);
    }

    @Override
    public void initView() {

        // Find correct container
        for (Container lContainer : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(lContainer.getIdentifier())) {
                mContainer = lContainer;
                break;
            }
        }
        if (mContainer == null) {
            showCustomShortToast("Error loading container");
        }

        // Update status textfield
        final TextView tv_status = (TextView) getActivity().findViewById(R.id.tv_status);
        tv_status.setText(R.string.calibration_ongoing);

        initStopwatchFaceDrawingItems();
    }

    private void initStopwatchFaceDrawingItems() {
        // This paint fills the pie-shaped wedge that updateTimeRemaining draws on the dial.
        stopwatchDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stopwatchDialPaint.setStyle(Paint.Style.FILL);
        stopwatchDialPaint.setColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.calibration_stopwatch_face));
        stopwatchDialCircle = new RectF();
    }

    @Override
    public void initPresenter() {
        presenter.updateFragment(this);
        // A calibration type of 1 gets the one-point timeline image, and any other value gets the
        // standard step-2 image.
        if (presenter.getCalibrationType() == 1) {
            iv_timeline.setImageResource(R.mipmap.timeline_one_point_step_2_thin);
        } else {
            iv_timeline.setImageResource(R.mipmap.timeline_step_2_thin);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @OnClick(R.id.tv_learn_more)
    protected void onLearnMore(View view) {
        openHotlineArticle("learnmore-cal-time");
    }

    @OnClick(R.id.tv_cancel_calibration)
    protected void onCancelCalibrationClick(View view) {
        // The device is cancelled only when it reports a nonzero calibrating state. Either way the
        // presenter returns to the start screen, so the button still works when no container was
        // found.
        if(mContainer != null && CalibrationUtil.isCalibrating(mContainer.getDevice()) != 0) {
            CalibrationUtil.cancelCalibrationCompleteAlarm(getActivity(), mContainer.getDevice());
            CalibrationUtil.cancelCalibration(mContainer.getDevice());
        }

        //Return to start fragment
        presenter.showStartFragment();
    }

    @Override
    public void showBLEDisconnected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Sensor Not Connected");
        builder.setMessage("Sensor must be connected via Bluetooth in order to start calibration.");
        // The listener is empty, so OK only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });

        builder.create().show();
    }

    Handler refreshStopwatchHandler;
    /**
     * Polling loop. An IllegalStateException or IllegalArgumentException skips the repost and
     * ends the loop.
     */
    Runnable refreshStopwatchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // mContainer is non-null here because onResume posts this runnable only after a
                // container is set.
                long timeRemaining = CalibrationUtil.getCalibrationTimeRemaining(mContainer.getDevice());
                updateTimeRemaining(timeRemaining);
                if (refreshStopwatchActive) {
                    // The poll reschedules itself 30 000 ms later. When updateTimeRemaining sees
                    // an error or completion, it clears the flag first, so no new poll is queued.
                    refreshStopwatchHandler.postDelayed(refreshStopwatchRunnable, 30000l);
                }
            } catch (IllegalStateException e) {
                Log.BSLog("Not resetting refreshStopwatchRunnable..", e);
            } catch (IllegalArgumentException e) {
                Log.BSLog("Not resetting refreshStopwatchRunnable..", e);
            }
        }
    };

    private void updateTimeRemaining(long timeRemaining) throws IllegalArgumentException {

        // Integer division rounds down to whole hours. For example, 5 400 000 ms is 5400 s, which
        // gives 1 hour.
        int hoursRemaining = (int) (timeRemaining / 1000) / 3600;
        // The check rejects 25 hours or more. A value of 24 h 59 min gives 24 and passes.
        if(hoursRemaining > 24) {
            throw new IllegalArgumentException("timeRemaining parameter is greater than 24 hours!");
        }

        // If calibration has finished -> go to next page
        CalibrationUtil.BSCalibrationState state = CalibrationUtil.getCalibrationStateFromDevice(mContainer.getDevice());
        boolean calibrationComplete = false;
        switch (state) {
            case BSCalibrationStateCalibratingFirstPackError:
                CalibrationResults result = new CalibrationResults();
                result.device = mContainer.getDevice();
                result.error = CalibrationUtil.errorForCode(CalibrationUtil.getLastCalibrationStatus(mContainer.getDevice()));
                // The presenter switches to the error screen, and polling stops through both the
                // flag and the removal of any queued run.
                presenter.showCalibrationError();
                refreshStopwatchActive = false;
                refreshStopwatchHandler.removeCallbacks(refreshStopwatchRunnable);
                break;
            case BSCalibrationStateCalibratingCompleted:
            // Both finished states set the flag and then fall through into default, which checks
            // it.
            case BSCalibrationStateWaitingToReplaceFirstPack:
                calibrationComplete = true;
            default:
                if(calibrationComplete) {
                    // Hacky way to cancel handler
                    if (refreshStopwatchHandler != null) {
                        refreshStopwatchActive = false;
                        refreshStopwatchHandler.removeCallbacks(refreshStopwatchRunnable);
                    }
                    // The next step is shown only after polling has stopped, so no late poll runs
                    // against the next screen.
                    presenter.showNextStep();
                } else {
                    // Update Stopwatch Segments with user's remaining time
                    int hrs = (int) (timeRemaining / 1000) / 3600 + 1;
                    int minutesRemaining = ((int) (timeRemaining / 1000) / 60) + 1;

                    if (!mStopWatchFaceIsStaticImage) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = true;
                        options.inScaled = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap;
                        if (mStopWatchFaceImageResId != -1) {
                            bitmap = BitmapFactory.decodeResource(getResources(), mStopWatchFaceImageResId);
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.stopwatch_empty);
                        }

                        // Decoded resources are immutable, and a Canvas needs a mutable bitmap, so
                        // the image is copied into a mutable ARGB_8888 bitmap before drawing.
                        Bitmap bmOverlayCopy = Bitmap.createBitmap(bitmap);
                        Bitmap mutableBitmap = bmOverlayCopy.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(mutableBitmap);
                        // The arc starts at 270 degrees, which is 12 o'clock, and each rounded-up
                        // hour removes 15 degrees, so 24 hours spans the full circle. With hrs = 2
                        // the sweep is 360 - 30 = 330 degrees.
                        if (minutesRemaining > 61) {
                            canvas.drawArc(stopwatchDialCircle, 270, 360 - (hrs * 15), true, stopwatchDialPaint);
                        } else if (minutesRemaining > 0) {
                            canvas.drawArc(stopwatchDialCircle, 270, 360 - (minutesRemaining * 0), true, stopwatchDialPaint);
                        } else {
                            canvas.drawArc(stopwatchDialCircle, 270, 360, true, stopwatchDialPaint);
                        }

                        // Free up memory for before/overlay bitmap
                        bitmap.recycle();
                        bmOverlayCopy.recycle();

                        iv_stopwatch.setImageBitmap(mutableBitmap);
                    }

                    // Worked examples for the text: 5400 s is above 3600, so it shows "2 hours".
                    // 2000 s gives 34 minutes, which is above 30, so it shows less than an hour.
                    // 60 s gives 2 minutes, so it shows less than 30 minutes. 30 s gives 1 minute,
                    // so it shows finalizing.
                    if (timeRemaining / 1000 > 3600) {
                        tv_time_remaining.setText(String.format(Locale.getDefault(), getResources().getString(R.string.calibration_hours_remaining_plural_string), hrs));
                    } else if (minutesRemaining > 30) {
                        tv_time_remaining.setText(getResources().getString(R.string.calibration_less_than_hour_remaining));
                    } else if (minutesRemaining > 1) {
                        tv_time_remaining.setText(getResources().getString(R.string.calibration_less_than_30_minutes_remaining));
                    } else {
                        tv_time_remaining.setText(getResources().getString(R.string.calibration_finalizing));
                    }
                }
                break;
        }
    }

    @Override
    public void applyBranding(CalibrationBrandingConfiguration brandingConfiguration) {
        // Every mapper runs inside one try. If one throws, the error is logged and the mappers
        // after it are skipped.
        try {
            brandingConfiguration.getTimeRemainingMapper().applyBranding(tv_time_remaining);
            brandingConfiguration.getInProgressHeaderMapper().applyBranding(tv_status);
            brandingConfiguration.getCancelCalibrationMapper().applyBranding(tv_cancel_calibration);
            brandingConfiguration.getLearnMoreMapper().applyBranding(tv_learn_more);

            // The static-image mapper runs only in static mode, so a drawn dial is never replaced
            // by the branded image.
            if(mStopWatchFaceIsStaticImage) {
                brandingConfiguration.getStopwatchStaticImageMapper().applyBranding(iv_stopwatch);
            }
        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public void clearInputFieldFocus() {

    }

}
