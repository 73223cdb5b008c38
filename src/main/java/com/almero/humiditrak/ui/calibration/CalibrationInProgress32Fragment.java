/*
 * Shows progress while a sensor calibrates. It finds the selected container in initView, then
 * while resumed it refreshes the time-remaining label, and optionally a drawn stopwatch dial,
 * every 30 seconds from the device's calibration time and state. The refresh chain uses a Handler
 * created in onResume, removed in onPause and discarded in onStop, and it keeps going only while
 * the static refreshStopwatchActive flag is true. When the device reports completion or an error,
 * the refresh stops and the presenter is told to move on. The cancel button stops any running
 * calibration and returns to the start screen.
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

public class CalibrationInProgress32Fragment extends BaseFragment implements ICalibrationFragment {


    /**
     * Created in onResume, which runs on the main thread, so refresh runs there too; onStop sets
     * it to null.
     */
    Handler refreshStopwatchHandler;

    /**
     * The container whose identifier equals AppConfig.selectedIdentifier, or null when none
     * matches. With null, the refresh runnable returns at once and cancel skips the device calls.
     */
    private Container mContainer;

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

    private Paint stopwatchDialPaint;
    private RectF stopwatchDialCircle;

    /**
     * While true, the dial is never redrawn per refresh and applyBranding supplies a static
     * stopwatch image instead.
     */
    private boolean mStopWatchFaceIsStaticImage = true;
    /**
     * -1 means no custom face image, so stopwatch_empty is decoded instead.
     */
    private int mStopWatchFaceImageResId = -1;

    /**
     * Static, so all instances of this fragment share it. onResume sets it to true; a completed or
     * failed calibration sets it to false, which stops the runnable from rescheduling itself.
     */
    private static boolean refreshStopwatchActive = false;

    private ICalibrationPresenter presenter;

    public CalibrationInProgress32Fragment() {
    }

    public static CalibrationInProgress32Fragment newInstance() {
        return new CalibrationInProgress32Fragment();
    }

    /**
     * Create the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the handler after a pause without a stop, and recreates it after onStop has
        // cleared it.
        if (refreshStopwatchHandler == null) {
            refreshStopwatchHandler = new Handler();
        }
        refreshStopwatchActive = true;
        // post runs the first refresh immediately rather than waiting the 30-second interval.
        refreshStopwatchHandler.post(refreshStopwatchRunnable);
    }

    @Override
    public void onPause() {
        // Removes pending refreshes while paused; the handler is kept so onResume can post again.
        refreshStopwatchHandler.removeCallbacks(refreshStopwatchRunnable);
        super.onPause();
    }

    @Override
    public void onStop() {
        // A null token removes every pending callback and message on this handler before it is
        // dropped.
        refreshStopwatchHandler.removeCallbacksAndMessages(null);
        refreshStopwatchHandler = null;
        super.onStop();
    }

    @Override
    public int getCalibrationFragmentStateCode() {
        return 6;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calibration_in_progress, container, false);
        return v;
    }

    @Override
    public void initView() {
        //Get the container
        for (Container v : SystemManager.shared().getContainerManager().getContainers()) {
            // The first matching container wins; equals is called on selectedIdentifier, so that
            // value must be non-null.
            if(AppConfig.selectedIdentifier.equals(v.getIdentifier())) {
                mContainer = v;
                break;
            }
        }

        // Only a toast is shown; the fragment carries on with a null container.
        if (mContainer == null) {
            showCustomShortToast("Error loading container");
        }

        TextView tv_status = (TextView)getActivity().findViewById(R.id.tv_status);
        tv_status.setText(R.string.calibration_ongoing);

        initStopwatchFaceDrawingItems();
    }

    private void initStopwatchFaceDrawingItems() {
        stopwatchDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stopwatchDialPaint.setStyle(Paint.Style.FILL);
        stopwatchDialPaint.setColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.calibration_stopwatch_face));

        stopwatchDialCircle = new RectF();
    }

    @Override
    public void initPresenter() {
        presenter.updateFragment(this);
        // The timeline image marks this screen as the fourth step.
        iv_timeline.setImageResource(R.mipmap.timeline_step_4_thin);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @OnClick(R.id.tv_learn_more)
    protected void onLearnMore(View v) {
        openHotlineArticle("learnmore-cal-time");
    }

    @OnClick(R.id.tv_cancel_calibration)
    protected void onCancelCalibrationClick(View v) {
        //Cancel calibrating
        if (mContainer != null && CalibrationUtil.isCalibrating(mContainer.getDevice()) != 0) {
            CalibrationUtil.cancelCalibrationCompleteAlarm(getActivity(), mContainer.getDevice());
            CalibrationUtil.cancelCalibration(mContainer.getDevice());
        }
        presenter.showStartFragment();
    }

    @Override
    public void showBLEDisconnected() {
        // The OK button only dismisses the dialog; nothing else changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sensor Not Connected")
                .setMessage("Sensor must be connected via Bluetooth in order to start calibration.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //no-op
                    }
                });
        builder.create().show();
    }

    @Override
    public void clearInputFieldFocus() {

    }

    /**
     * Each run reads the remaining time, updates the screen and schedules the next run. An
     * IllegalStateException or IllegalArgumentException is logged and ends the chain because
     * nothing is reposted.
     */
    Runnable refreshStopwatchRunnable = new Runnable() {
        public void run() {
            // Returning without reposting ends the refresh chain until the next onResume.
            if (mContainer == null) {
                return;
            }
            try {
                long timeRemaining = CalibrationUtil.getCalibrationTimeRemaining(mContainer.getDevice());
                updateTimeRemaining(timeRemaining);

                //Setup the next update 30 seconds after the current one
                if (refreshStopwatchActive) {
                    // 30*1000L is 30000 ms; rescheduling happens only while refreshStopwatchActive
                    // is true.
                    refreshStopwatchHandler.postDelayed(refreshStopwatchRunnable, 30*1000L);
                }
            }
            catch (IllegalStateException ise) {
                Log.BSLog("Not resetting refreshStopwatchRunnable..", ise);
            }
            catch (IllegalArgumentException iae) {
                Log.BSLog("Not resetting refreshStopwatchRunnable..", iae);
            }

        }
    };

    /**
     * Seconds and hours come from integer division that truncates. For example, 5,400,000 ms gives
     * 5400 s and 1 hour. The refresh runnable catches the exception thrown here and then does not
     * repost.
     */
    private void updateTimeRemaining(long timeRemainingMillis) throws IllegalArgumentException {
        //Verify the timeRemaining is within 24 hours

        //Get current time in seconds
        int remainingSeconds = (int) (timeRemainingMillis / 1000);

        //Convert to total hours
        int timeRemainingHours = (int)(remainingSeconds / 3600);

        // Only more than 24 whole hours fails: 24 h 59 m truncates to 24 and passes, while 25 h
        // throws.
        if (timeRemainingHours > 24) {
            throw new IllegalArgumentException("timeRemaining parameter is greater than 24 hours!");
        }

        //Also, verify it we're still calibrating
        CalibrationUtil.BSCalibrationState deviceCalibrationState = CalibrationUtil.getCalibrationStateFromDevice(mContainer.getDevice());

        boolean progressCompleted = false;
        switch (deviceCalibrationState) {

            // Stops the refresh by clearing the flag and removing queued runs, then lets the
            // presenter show the error screen.
            case BSCalibrationStateCalibratingSecondPackError: {
                //flag as completed and give error
                CalibrationResults results = new CalibrationResults();
                results.device = mContainer.getDevice();
                results.error = CalibrationUtil.errorForCode(CalibrationUtil.getLastCalibrationStatus(mContainer.getDevice()));
                presenter.showCalibrationError();
                refreshStopwatchActive = false;
                refreshStopwatchHandler.removeCallbacks(refreshStopwatchRunnable);
                break;
            }


            case BSCalibrationStateCalibratingCompleted:
                // No break follows, so the completed case falls into default and shares its block
                // with the flag set.
                progressCompleted = true;
            default:
                if (progressCompleted) {
                    // The handler can be null here once onStop has run.
                    if(refreshStopwatchHandler != null) {
                        refreshStopwatchActive = false;
                        refreshStopwatchHandler.removeCallbacks(refreshStopwatchRunnable);
                    }
                    presenter.showNextStep();
                }
                else {

                    //Convert to remaining minutes
                    int timeRemainingMinutes = (int) (remainingSeconds / 60) + 1;

                    if (!mStopWatchFaceIsStaticImage) {
                        //Setup bitmap options
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decoding without density scaling in ARGB_8888 keeps the bitmap at the
                        // resource's pixel size for drawing.
                        options.inDither = true;
                        options.inScaled = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        //Setup the bitmap
                        Bitmap srcBitmap;
                        if (mStopWatchFaceImageResId != -1) {
                            srcBitmap = BitmapFactory.decodeResource(getResources(), mStopWatchFaceImageResId);
                        }
                        else {
                            srcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.stopwatch_empty);
                        }
                        Bitmap mutableBmp = Bitmap.createBitmap(srcBitmap);
                        // copy with true yields a mutable bitmap, which a Canvas needs in order to
                        // draw on it.
                        Bitmap newStopwatchBmp = mutableBmp.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas stopwatchCanvas = new Canvas(newStopwatchBmp);

                        // Each hour is 15 of the 360 degrees, so 24 hours fill the dial. The arc
                        // starts at 270, the top, and sweeps clockwise. For example, 91 minutes
                        // with 1 hour gives 360 - 2*15 = 330 degrees.
                        if (timeRemainingMinutes > 61) {
                            int fillAmount = 360 - ((timeRemainingHours + 1) * 15);
                            stopwatchCanvas.drawArc(stopwatchDialCircle, 270f, fillAmount, true, stopwatchDialPaint);
                        } else if(timeRemainingMinutes > 0) {
                            int fillAmount = 360 - (timeRemainingMinutes * 0);
                            stopwatchCanvas.drawArc(stopwatchDialCircle, 270f, fillAmount, true, stopwatchDialPaint);
                        } else {
                            stopwatchCanvas.drawArc(stopwatchDialCircle, 270f, 360, true, stopwatchDialPaint);
                        }

                        // The source and intermediate bitmaps are freed; only the drawn copy is
                        // handed to the view.
                        srcBitmap.recycle();
                        mutableBmp.recycle();

                        iv_stopwatch.setImageBitmap(newStopwatchBmp);
                    }

                    //Update the label
                    if(timeRemainingMillis / 1000 > 60 * 60) {
                        String formattedText = String.format(Locale.getDefault(), getResources().getString(R.string.calibration_hours_remaining_plural_string),
                                timeRemainingHours + 1);
                        tv_time_remaining.setText(formattedText);
                    } else if(timeRemainingMinutes > 30) {
                        tv_time_remaining.setText(getResources().getString(R.string.calibration_less_than_hour_remaining));
                    } else if(timeRemainingMinutes > 1){
                        tv_time_remaining.setText(getResources().getString(R.string.calibration_less_than_30_minutes_remaining));
                    } else {
                        tv_time_remaining.setText(getResources().getString(R.string.calibration_finalizing));
                    }
                }

                break;
        }
    }
    @Override
    public void applyBranding(CalibrationBrandingConfiguration config) {
        // Any failure in a mapper is logged and swallowed, so views not yet styled keep their
        // defaults.
        try {
            config.getTimeRemainingMapper().applyBranding(tv_time_remaining);

            config.getInProgressHeaderMapper().applyBranding(tv_status);

            config.getCancelCalibrationMapper().applyBranding(tv_cancel_calibration);

            config.getLearnMoreMapper().applyBranding(tv_learn_more);

            // The static stopwatch image is branded only when the dial is not redrawn by code.
            if (mStopWatchFaceIsStaticImage) {
                config.getStopwatchStaticImageMapper().applyBranding(iv_stopwatch);
            }
        }
        catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }
}
