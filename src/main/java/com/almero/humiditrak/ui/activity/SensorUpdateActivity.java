/*
 * Drives the over-the-air sensor upgrade screen for the container chosen by
 * AppConfig.selectedIdentifier. initView finds that container, derives a view state from the
 * device's upgrade readiness with setCurrentState, and draws it with updateBasedOnStatus. It also
 * listens for local connect and disconnect broadcasts so it can re-derive the state. When the
 * device is ready, tapping the action text starts SensorUpgradeAsyncTask, whose callbacks move the
 * progress ring and end in SUCCESS or FAILURE. The field currentState is shared by the receiver,
 * the state builders and the background upgrade callbacks, and failures are logged to Crashlytics
 * and Answers and handed to the support chat.
 */
package com.almero.humiditrak.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.ClientCallback;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.SensorUpgradeOptions;
import ralrovo.SystemManager;
import ralrovo.exception.DeviceNotReadyForUpgradeException;

import butterknife.Bind;
import butterknife.OnClick;

import com.adamstyrc.cookiecutter.Logger;
import com.crashlytics.android.answers.CustomEvent;
import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.CircleProgressView;
import com.almero.humiditrak.utils.SpCache;
import com.freshdesk.hotline.ConversationOptions;
import com.freshdesk.hotline.Hotline;

import java.util.ArrayList;
import java.util.List;

public class SensorUpdateActivity extends BaseActivity {

    @Bind(R.id.rl_container)
    protected LinearLayout rl_container;
    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;
    @Bind(R.id.tv_update_sensor_header)
    protected TextView tv_update_sensor_header;
    @Bind(R.id.tv_update_sensor_action)
    protected TextView tv_update_sensor_action;
    @Bind(R.id.tv_update_sensor_info)
    protected TextView tv_update_sensor_info;
    @Bind(R.id.fl_update_sensor_progress)
    protected FrameLayout fl_update_sensor_progress;
    @Bind(R.id.iv_update_sensor_frown)
    protected ImageView iv_update_sensor_frown;
    @Bind(R.id.iv_update_sensor_update)
    protected ImageView iv_update_sensor_update;
    @Bind(R.id.iv_update_sensor_check)
    protected ImageView iv_update_sensor_check;
    @Bind(R.id.iv_update_sensor_low_battery)
    protected ImageView iv_update_sensor_low_battery;
    @Bind(R.id.iv_update_sensor_progress)
    protected CircleProgressView iv_update_sensor_progress;
    @Bind(R.id.btn_contact_support)
    protected Button btn_contact_support;

    /**
     * Written first by updateBasedOnStatus, then read by the receiver to decide whether a
     * broadcast matters and by the upgrade callback to decide whether progress is drawn.
     */
    private OTAUStatusViewState currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_DISCONNECTED;

    /**
     * Set only by the lookup in initView; stays null when no container's identifier matches, and
     * then setCurrentState leaves currentState unchanged.
     */
    private Container selectedContainer = null;

    /**
     * Holds the text of the last upgrade failure and is sent to support as OTAU_ERROR; null until
     * a failure callback runs.
     */
    private String mLastFailureMessage;

    /**
     * A broadcast whose device extra names another serial number is ignored, while one without the
     * extra is treated as being about this sensor. A connect only re-derives the state from
     * DISCONNECTED, and a disconnect only from START. For example, a disconnect while BATTERY_LOW
     * is shown leaves that screen unchanged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceIdentifier = intent.getStringExtra("com.ralrovo.device");
            if (deviceIdentifier != null) {
                String selectedContainerDeviceIdentifier = selectedContainer.getLinkedDeviceSerialNumber();

                if (!deviceIdentifier.equals(selectedContainerDeviceIdentifier)) {
                    return;
                }
            }

            switch(intent.getAction()) {
                case "com.ralrovo.device.connected":
                    if (currentState == OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_DISCONNECTED) {
                        setCurrentState(selectedContainer);
                        updateBasedOnStatus(currentState);
                    }
                    break;

                case "com.ralrovo.device.disconnected":
                    if (currentState == OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_START) {
                        setCurrentState(selectedContainer);
                        updateBasedOnStatus(currentState);
                    }
                    break;
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_sensor_update);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void initView() {
        // Status bar and layout adjustments come before the safety check, so they apply even when
        // the rest of the setup is skipped.
        setStatusBar();
        fixLayout(rl_container);

        if(safeCheck()) {
            // With no selected identifier the screen shows a toast and stops. No state is drawn
            // beyond the initial layout, no receiver is registered and the screen-on flag is not
            // set.
            if(TextUtils.isEmpty(AppConfig.selectedIdentifier))
            {
                showToast(R.string.something_wrong);
                return;
            }

            // Linear scan over all containers; the first one whose identifier equals the selected
            // identifier wins.
            List<Container> allContainers = SystemManager.shared().getContainerManager().getContainers();
            for (Container container : allContainers) {
                if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                    selectedContainer = container;
                    break;
                }
            }
            // The title falls back to the default when no container matched, so setViewTitle is
            // never given a null name.
            if(selectedContainer != null) {
                setViewTitle(tv_toolbar_title, selectedContainer.getName());
            }  else {
                setTitle(tv_toolbar_title);
            }

            // The state is derived and drawn before the receiver is registered, so the first
            // broadcast is compared against the real state rather than the initial DISCONNECTED.
            setCurrentState(selectedContainer);
            updateBasedOnStatus(currentState);

            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.ralrovo.device.connected");
            intentFilter.addAction("com.ralrovo.device.disconnected");
            // LocalBroadcastManager only delivers broadcasts sent inside this process. The
            // receiver is removed when the upgrade starts.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);

            // Keeps the display awake while this window is shown, so the screen doesn't turn off
            // during a long upgrade.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Opens the support conversation filtered to the humiditrak_support tag, after setting two
     * user properties that identify the sensor and the last error. Any exception thrown while
     * gathering these values or opening the chat is printed and swallowed, so the tap then has no
     * visible effect.
     */
    @OnClick(R.id.btn_contact_support) protected void onContactSupportClick(View v) {
        try {

            List<String> tags = new ArrayList<>();
            tags.add("humiditrak_support");
            ConversationOptions conversationOptions = new ConversationOptions()
                    .filterByTags(tags, "Contact Support");

            // Set OTAU mac address for support
            String macAddress = selectedContainer.getDevice().getSensorUpgradeOptions().getMacAddress();

            // The MAC comes from the upgrade options first and falls back to the device's own MAC.
            // If both are null or empty, a fixed placeholder text is stored instead.
            if (macAddress == null || macAddress.isEmpty()) {
                macAddress = selectedContainer.getDevice().getMACAddress();
            }
            // The property value is never null or empty: it is either a real MAC or the
            // placeholder sentence.
            Hotline.getInstance(getBaseContext()).updateUserProperty("OTAU_MAC", macAddress == null || macAddress.isEmpty() ? "Mac address is empty" : macAddress);

            // Current OTAU Error message
            Hotline.getInstance(getBaseContext()).updateUserProperty("OTAU_ERROR", mLastFailureMessage);

            Hotline.showConversations(getBaseContext(), conversationOptions);

        } catch(Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Prefixes the container name with the activity's manifest label. For example, a label of
     * "Update" and a name of "Cellar" give "Update Cellar". If the activity info lookup fails, the
     * fixed format "Update %s" gives the same shape.
     */
    private void setViewTitle(TextView tv, String title) {
        try{
            PackageManager pm = getPackageManager();
            ComponentName cn = getComponentName();
            ActivityInfo ai = pm.getActivityInfo(cn, PackageManager.GET_ACTIVITIES);

            String basePageTitle = getResources().getString(ai.labelRes);
            tv.setText(basePageTitle + " " + title);
        } catch (PackageManager.NameNotFoundException e) {
            tv.setText(String.format("Update %s", title));
            e.printStackTrace();
        }
    }

    /**
     * Maps device readiness to a state without drawing it, so callers must follow with
     * updateBasedOnStatus(currentState). A null container leaves the state unchanged, and a null
     * device gives DISCONNECTED. isReadyForUpgrade returns a reason string when the device isn't
     * ready, or null when it is. A reason starting with the battery text gives BATTERY_LOW, any
     * other reason gives DISCONNECTED, and null gives START and arms the action tap.
     */
    private void setCurrentState(final Container selectedContainer) {
        if (selectedContainer != null) {
            Device selectedDevice = selectedContainer.getDevice();
            if (selectedDevice == null) {
                currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_DISCONNECTED;
            } else {
                String isReadyForUpgrade = selectedDevice.isReadyForUpgrade();
                if (isReadyForUpgrade != null) {
                    Log.BSLog("Preventing sensor upgrade. Reason: " + isReadyForUpgrade);

                    // Only this prefix check separates a battery problem from every other
                    // readiness reason, so changing that reason text upstream would show such
                    // cases as DISCONNECTED.
                    if (isReadyForUpgrade.startsWith("Sensor battery must be above")) {
                        currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_BATTERY_LOW;
                    } else {
                        currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_DISCONNECTED;
                    }
                } else {
                    currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_START;
                    final Context self = this;

                    // Re-armed every time the state becomes START, and removed after the first
                    // tap.
                    tv_update_sensor_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unregistering first stops connect and disconnect broadcasts from
                            // pulling the screen back to another state mid-upgrade.
                            LocalBroadcastManager.getInstance(self).unregisterReceiver(mMessageReceiver);
                            // UPDATING is set before the task starts, so currentState already
                            // passes the progress check when the first update callback arrives.
                            updateBasedOnStatus(OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_UPDATING);

                            // Start Sensor Upgrade
                            SensorUpgradeAsyncTask runner = new SensorUpgradeAsyncTask();
                            // A container already in over-the-air mode is logged as a resumed
                            // upgrade rather than a new one.
                            if(selectedContainer.inOverTheAirUpgradeMode()) {
                                logAnswerEvent("Sensor Upgrade Resumed");
                            } else {
                                logAnswerEvent("Sensor Upgrade Started");
                            }

                            runner.execute(selectedContainer);

                            // Prevent user from causing multiple over the air upgrades
                            tv_update_sensor_action.setOnClickListener(null);
                        }
                    });
                }
            }
        }
    }

    private void logAnswerEvent(String message) {
        logAnswerEvent(message, "");
    }

    /**
     * Every event carries the fixed OS attribute plus a custom message, which is empty when the
     * one-argument form is used.
     */
    private void logAnswerEvent(String message, String customField) {
        com.crashlytics.android.answers.Answers.getInstance().logCustom(new CustomEvent(message)
                .putCustomAttribute("OS", "Android")
                .putCustomAttribute("Custom Message", customField));
    }

    /**
     * Advances from the field currentState, not from the argument, writes the new value back and
     * returns it. The order is DISCONNECTED, START, UPDATING, SUCCESS, RESTART, FAILURE; FAILURE,
     * BATTERY_LOW and anything else go back to DISCONNECTED.
     */
    private OTAUStatusViewState getNextState(OTAUStatusViewState state) {
        switch(currentState) {
            case OTAU_STATUS_VIEW_STATE_DISCONNECTED:
                currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_START;
                break;

            case OTAU_STATUS_VIEW_STATE_START:
                currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_UPDATING;
                break;

            case OTAU_STATUS_VIEW_STATE_UPDATING:
                currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_SUCCESS;
                break;

            case OTAU_STATUS_VIEW_STATE_SUCCESS:
                currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_RESTART;
                break;

            case OTAU_STATUS_VIEW_STATE_RESTART:
                currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_FAILURE;
                break;

            default:
                currentState = OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_DISCONNECTED;
                break;
        }

        return currentState;
    }

    @OnClick(R.id.iv_toolbar_back) protected void onBack(View v)
    {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * currentState is written at once on the caller's thread, so checks made from background
     * callbacks see the new state immediately. The view changes are posted to the UI thread
     * because this is called from upgrade callbacks too. RESTART has no case, so passing it only
     * changes the field.
     */
    private void updateBasedOnStatus(final OTAUStatusViewState state) {
        currentState = state;

        final Context finalContext = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (state) {
                    // Searching screen: searching texts and the progress spinner are visible, the
                    // result icons are gone, and the ring is reset to empty in the failure color.
                    case OTAU_STATUS_VIEW_STATE_DISCONNECTED:
                        tv_update_sensor_header.setText(R.string.otau_header_searching);
                        tv_update_sensor_action.setText(R.string.otau_action_searching);
                        tv_update_sensor_info.setText(R.string.otau_info_searching);

                        tv_update_sensor_info.setVisibility(View.VISIBLE);
                        tv_update_sensor_action.setVisibility(View.VISIBLE);

                        iv_update_sensor_frown.setVisibility(View.GONE);
                        iv_update_sensor_check.setVisibility(View.GONE);
                        iv_update_sensor_update.setVisibility(View.GONE);
                        iv_update_sensor_progress.setVisibility(View.VISIBLE);

                        iv_update_sensor_low_battery.setVisibility(View.INVISIBLE);
                        btn_contact_support.setVisibility(View.INVISIBLE);
                        // TODO Different color here?
                        iv_update_sensor_progress.setColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.otau_failure));

                        iv_update_sensor_progress.setProgress(0f);

                        rl_container.invalidate();
                        iv_update_sensor_progress.invalidate();
                        break;

                    case OTAU_STATUS_VIEW_STATE_START:
                        // Asks the sensor to blink as soon as it becomes ready, presumably so the
                        // user can identify it. The device lookups here assume a non-null device,
                        // which setCurrentState guarantees before choosing START.
                        startBlinkingSensor();

                        // Check if this a new or resumed upgrade
                        if (selectedContainer.getDevice().isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_REQUIRED) {
                            tv_update_sensor_header.setText(R.string.otau_header_resume);
                            tv_update_sensor_action.setText(R.string.otau_action_resume);
                        } else {
                            tv_update_sensor_header.setText(R.string.otau_header_ready);
                            tv_update_sensor_action.setText(R.string.otau_action_ready);
                        }

                        tv_update_sensor_info.setText(R.string.otau_info_ready);

                        tv_update_sensor_info.setVisibility(View.VISIBLE);
                        tv_update_sensor_action.setVisibility(View.VISIBLE);

                        iv_update_sensor_frown.setVisibility(View.INVISIBLE);
                        iv_update_sensor_check.setVisibility(View.INVISIBLE);
                        iv_update_sensor_update.setVisibility(View.INVISIBLE);
                        iv_update_sensor_progress.setVisibility(View.VISIBLE);

                        iv_update_sensor_low_battery.setVisibility(View.INVISIBLE);
                        btn_contact_support.setVisibility(View.INVISIBLE);

                        iv_update_sensor_progress.setColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.otau_blue));
                        iv_update_sensor_progress.setProgress(0f);

                        rl_container.invalidate();
                        iv_update_sensor_progress.invalidate();
                        break;

                    case OTAU_STATUS_VIEW_STATE_UPDATING:
                        // The back control is hidden and disabled so the user can't leave while
                        // the upgrade runs. The action text is hidden too, so there is nothing
                        // left to tap.
                        iv_toolbar_back.setEnabled(false);
                        iv_toolbar_back.setVisibility(View.GONE);

                        tv_update_sensor_header.setText(R.string.otau_header_updating);
                        tv_update_sensor_info.setText(R.string.otau_info_ready);

                        tv_update_sensor_info.setVisibility(View.VISIBLE);
                        tv_update_sensor_action.setVisibility(View.INVISIBLE);

                        iv_update_sensor_frown.setVisibility(View.INVISIBLE);
                        iv_update_sensor_check.setVisibility(View.INVISIBLE);
                        iv_update_sensor_update.setVisibility(View.VISIBLE);
                        iv_update_sensor_progress.setVisibility(View.VISIBLE);

                        iv_update_sensor_low_battery.setVisibility(View.INVISIBLE);
                        btn_contact_support.setVisibility(View.INVISIBLE);

                        iv_update_sensor_progress.setColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.otau_blue));
                        iv_update_sensor_progress.setProgress(0f);

                        // The rotate animation spins the update icon until SUCCESS, FAILURE or
                        // BATTERY_LOW clears it.
                        if (iv_update_sensor_update != null) {
                            Animation rotation = AnimationUtils.loadAnimation(finalContext, R.anim.rotate);
                            iv_update_sensor_update.startAnimation(rotation);
                        }

                        rl_container.invalidate();
                        iv_update_sensor_progress.invalidate();
                        break;

                    // Success restores the back control, swaps the spinning icon for the check and
                    // fills the ring completely.
                    case OTAU_STATUS_VIEW_STATE_SUCCESS:
                        iv_toolbar_back.setVisibility(View.VISIBLE);
                        iv_toolbar_back.setEnabled(true);

                        tv_update_sensor_header.setText(R.string.otau_header_update_complete);
                        tv_update_sensor_info.setText(R.string.otau_info_complete);

                        tv_update_sensor_info.setVisibility(View.VISIBLE);
                        tv_update_sensor_action.setVisibility(View.INVISIBLE);

                        iv_update_sensor_frown.setVisibility(View.INVISIBLE);
                        iv_update_sensor_check.setVisibility(View.VISIBLE);
                        iv_update_sensor_update.clearAnimation();
                        iv_update_sensor_update.setVisibility(View.INVISIBLE);
                        iv_update_sensor_progress.setVisibility(View.VISIBLE);

                        iv_update_sensor_low_battery.setVisibility(View.INVISIBLE);
                        btn_contact_support.setVisibility(View.INVISIBLE);

                        // TODO different color?
                        iv_update_sensor_progress.setColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.otau_blue));
                        iv_update_sensor_progress.setProgress(1f);

                        rl_container.invalidate();
                        iv_update_sensor_progress.invalidate();

                        // Clear the stored sensor update reminder
                        SpCache.remove("LAST_SENSOR_UPDATE_REMINDER_" + AppConfig.selectedIdentifier.toString());
                        break;

                    // Failure hides the info and action texts and shows the frown, the low-battery
                    // icon and the contact-support button over a full ring in the failure color.
                    case OTAU_STATUS_VIEW_STATE_FAILURE:
                        iv_toolbar_back.setVisibility(View.VISIBLE);
                        iv_toolbar_back.setEnabled(true);

                        tv_update_sensor_header.setText(R.string.otau_header_update_error);

                        tv_update_sensor_info.setVisibility(View.INVISIBLE);
                        tv_update_sensor_action.setVisibility(View.INVISIBLE);

                        iv_update_sensor_frown.setVisibility(View.VISIBLE);
                        iv_update_sensor_check.setVisibility(View.INVISIBLE);

                        iv_update_sensor_update.clearAnimation();
                        iv_update_sensor_update.setVisibility(View.INVISIBLE);
                        iv_update_sensor_progress.setVisibility(View.VISIBLE);

                        iv_update_sensor_low_battery.setVisibility(View.VISIBLE);
                        btn_contact_support.setVisibility(View.VISIBLE);

                        iv_update_sensor_progress.setColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.otau_failure));
                        iv_update_sensor_progress.setProgress(1f);

                        rl_container.invalidate();
                        iv_update_sensor_progress.invalidate();
                        break;

                    // Low battery hides the progress ring and shows only the low-battery icon.
                    // This case has no break and simply runs into default, which does nothing.
                    case OTAU_STATUS_VIEW_STATE_BATTERY_LOW:
                        iv_toolbar_back.setVisibility(View.VISIBLE);
                        iv_toolbar_back.setEnabled(true);

                        tv_update_sensor_header.setText(R.string.otau_header_battery_low);
                        tv_update_sensor_info.setText(R.string.otau_info_battery_low);

                        tv_update_sensor_info.setVisibility(View.VISIBLE);
                        tv_update_sensor_action.setVisibility(View.INVISIBLE);

                        iv_update_sensor_frown.setVisibility(View.INVISIBLE);
                        iv_update_sensor_check.setVisibility(View.INVISIBLE);

                        iv_update_sensor_update.clearAnimation();
                        iv_update_sensor_update.setVisibility(View.INVISIBLE);
                        iv_update_sensor_progress.setVisibility(View.INVISIBLE);

                        btn_contact_support.setVisibility(View.INVISIBLE);
                        iv_update_sensor_low_battery.setVisibility(View.VISIBLE);

                        rl_container.invalidate();
                        iv_update_sensor_progress.invalidate();

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks the device's write controller to blink with an argument of 10. A failure is only
     * logged, and nothing here waits for the blink to finish.
     */
    private void startBlinkingSensor() {
        Device selectedDevice = selectedContainer.getDevice();
        selectedDevice.getWriteController().blink(10, new Callback() {
            @Override
            public void onFailure(Throwable e) {
                Logger.log(e.getMessage());
            }

        });

    }

    /**
     * Attaches the signed-in user's username and full name to Crashlytics, then records either the
     * exception with the friendly message as a key, or just the message when there is no
     * throwable. Any exception raised while doing this is swallowed, so logging never interrupts
     * the failure handling.
     */
    private void logFailureToCrashlytics(Throwable e, String friendlyMessage) {
        try {
            String email = SystemManager.shared().getCloud().getUser().getUsername();
            String name = SystemManager.shared().getCloud().getUser().getFirstName() + " " + SystemManager.shared().getCloud().getUser().getLastName();
            com.crashlytics.android.Crashlytics.setUserEmail(email);
            com.crashlytics.android.Crashlytics.setUserName(name);
            com.crashlytics.android.Crashlytics.setString("Account", email);
            com.crashlytics.android.Crashlytics.setString("Full Name", name);

            if (e != null) {
                com.crashlytics.android.Crashlytics.setString("Friendly Message", friendlyMessage);
                com.crashlytics.android.Crashlytics.logException(e);
            } else {
                com.crashlytics.android.Crashlytics.log(friendlyMessage);
            }

        } catch (Exception logException) {
            // Logging failures are ignored
        }
    }

    /**
     * Runs beginSensorUpgrade off the UI thread and turns its callbacks into progress updates,
     * which onProgressUpdate applies on the UI thread. The returned string is always empty because
     * nothing is appended to the builder.
     */
    private class SensorUpgradeAsyncTask extends AsyncTask<Container, Float, String> {

        @Override
        protected String doInBackground(Container... params) {
            StringBuilder result = new StringBuilder();

            // Only the first container passed to execute is upgraded; with no arguments the task
            // does nothing.
            if(params.length > 0) {
                Container sensor = params[0];

                // If the device is not ready, the upgrade goes straight to FAILURE. In that case
                // mLastFailureMessage is not updated and nothing is logged to Crashlytics.
                try {
                    sensor.beginSensorUpgrade(new ClientCallback() {

                        @Override
                        public void onComplete() {
                            // Completion is reported as progress 1, so onProgressUpdate switches
                            // to SUCCESS on the UI thread.
                            publishProgress(1f);
                            logAnswerEvent("Sensor Upgrade Complete");
                        }

                        @Override
                        public void onFailure(Throwable throwable, String s) {
                            // The failure text is stored before drawing, so a tap on contact
                            // support sends this message.
                            mLastFailureMessage = s;
                            updateBasedOnStatus(OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_FAILURE);
                            logFailureToCrashlytics(throwable, s);
                            logAnswerEvent("Sensor Upgrade Failed", s);
                        }

                        @Override
                        public void updateUserInterface(SensorUpgradeOptions.SensorUpgradeStateEnum sensorUpgradeStateEnum, double v) {
                            // Only report progress while the view is in the updating state
                            if (currentState == OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_UPDATING) {
                                // The double progress is narrowed to float, for example 0.42
                                // becomes 0.42f. Because of the check above it, once FAILURE has
                                // been set no further progress is drawn.
                                publishProgress((float)v);
                            }
                        }
                    });

                } catch (DeviceNotReadyForUpgradeException ex) {
                    // Go directly to failure state
                    updateBasedOnStatus(OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_FAILURE);
                }
            }

            // The builder is never appended to, so this always returns an empty string.
            return result.toString();
        }

        @Override
        protected void onProgressUpdate(Float... values) {

            // Only the first value is used. Below 1 it fills the ring, so 0.5 draws half; 1 or
            // more switches the screen to SUCCESS.
            if (values.length > 0) {
                if (values[0] < 1f) {
                    iv_update_sensor_progress.setProgress(values[0]);
                    iv_update_sensor_progress.invalidate();
                } else {
                    updateBasedOnStatus(OTAUStatusViewState.OTAU_STATUS_VIEW_STATE_SUCCESS);
                }
            }
        }
    }

    /**
     * Produces simulated progress without a sensor: starting at 0, it adds 0.1 in float every 500
     * ms while the value stays at or below 1.1.
     */
    private class TestProgressBar extends AsyncTask<String, Float, String> {

        @Override
        protected String doInBackground(String... params) {
            float i = 0;

            while (i <= 1.1) {
                publishProgress((float)i);
                try {
                    Thread.currentThread();
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }

                // The float sums drift slightly from exact tenths, so values near 1 may land just
                // above or just below it.
                i = (float) (i + 0.1);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Float... values) {

            if(values.length > 0) {
                // Every published value at or above 1 advances the screen one step through
                // getNextState, rather than going straight to SUCCESS.
                if(values[0] < 1.0f) {
                    iv_update_sensor_progress.setProgress(values[0]);
                    iv_update_sensor_progress.invalidate();
                } else {
                    updateBasedOnStatus(getNextState(currentState));
                }
            }
        }
    }

    /**
     * The screen states drawn by updateBasedOnStatus. RESTART is only reachable through
     * getNextState and has no drawing case.
     */
    private enum OTAUStatusViewState {
        OTAU_STATUS_VIEW_STATE_DISCONNECTED,
        OTAU_STATUS_VIEW_STATE_START,
        OTAU_STATUS_VIEW_STATE_UPDATING,
        OTAU_STATUS_VIEW_STATE_SUCCESS,
        OTAU_STATUS_VIEW_STATE_RESTART,
        OTAU_STATUS_VIEW_STATE_FAILURE,
        OTAU_STATUS_VIEW_STATE_BATTERY_LOW
    }
}
