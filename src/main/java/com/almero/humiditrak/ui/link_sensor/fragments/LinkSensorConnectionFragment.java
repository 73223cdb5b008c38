/*
 * Drives one pairing of a sensor with a container and shows its progress. onCreateView creates a
 * Container, and addContainer registers it. setAutoSelector then starts a device search and a
 * 5-second poll, checkResults, which either picks the selected device or updates the prompt text.
 * linkDevice links the chosen device, and linkSuccess records completion and writes pairing
 * metadata unless AppConfig.reconnect is set; showSucceed then stops the poll and starts repeated
 * blinking. Failures pass through linkFailure or showConnectFailed. linkState, linkingContainer
 * and the poll runnable are shared by all these asynchronous callbacks, and retry restarts the
 * flow from the current container or a new one.
 */
package com.almero.humiditrak.ui.link_sensor.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.SystemManager;
import ralrovo.exception.ContainerException;
import ralrovo.exception.ContainerManagerException;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.custom.waterwave.WaveView;
import com.almero.humiditrak.ui.link_sensor.ILinkSensorActivity;
import com.almero.humiditrak.ui.link_sensor.LinkSensorActivity;
import com.almero.humiditrak.ui.my_instruments.AddNewInstrumentBrandingConfiguration;
import com.almero.humiditrak.ui.presenter.AutoSelector.AdvertisingDevice;
import com.almero.humiditrak.ui.presenter.AutoSelector.DeviceAutoSelector;
import com.almero.humiditrak.ui.presenter.AutoSelector.DeviceAutoSelectorCallback;
import com.almero.humiditrak.ui.presenter.AutoSelector.DeviceAutoSelectorResults;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.DateFormat;
import com.almero.humiditrak.utils.SpCache;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * This fragment is used to show connection state among new create container,
 * link sensor, write metadata.
 */
public class LinkSensorConnectionFragment extends BaseLinkSensorFragment {

    /**
     * Time the current search began. checkResults measures elapsed seconds from it, so
     * setAutoSelector sets it before posting the first poll.
     */
    private Date start;
    /**
     * Created once and reused across retries. setAutoSelector replaces its callback and starts a
     * new search each time.
     */
    private DeviceAutoSelector deviceAutoSelector;

    @Bind(R.id.rl_wave) protected RelativeLayout rl_wave;
    @Bind(R.id.ctm_connect_wave) protected WaveView ctm_connect_wave;
    @Bind(R.id.tv_connect_status) protected TextView tv_connect_status;

    @Bind(R.id.rl_connect_failed) protected RelativeLayout rl_connect_failed;
    @Bind(R.id.rl_connect_succeeded) protected RelativeLayout rl_connect_succeeded;

    @Bind(R.id.tv_is_blinking) protected TextView tv_is_blinking;
    @Bind(R.id.tv_fail) protected TextView tv_fail;
    @Bind(R.id.tv_fail_error) protected TextView tv_fail_error;

    @Bind(R.id.btn_cancel) protected FancyButton btn_cancel;
    @Bind(R.id.btn_retry) protected FancyButton btn_retry;
    @Bind(R.id.tv_customize_sensor) protected FancyButton tv_customize_sensor;

    /**
     * Host activity, cast in onAttach; onCustomizeSensorClick asks it to show view 3.
     */
    private ILinkSensorActivity linkSensorActivity;
    /**
     * At most one player is held. playSound releases the previous one before creating the next,
     * and onDestroy releases the last one.
     */
    private MediaPlayer mCurrentMediaPlayer;
    /**
     * Container being paired. It is set in onCreateView, newContainer, checkResults or reconnect,
     * and set to null when adding fails or when removeContainer finishes.
     */
    private Container linkingContainer;
    private Device linkingDevice;
    /**
     * Pairing phase: ASLinkNone before a search, ASLinkingScanning while the poll is active, and
     * ASLinkingDeviceToContainer once a device is chosen. checkResults acts only in the scanning
     * phase.
     */
    private Common.ASLinkState linkState = Common.ASLinkState.ASLinkNone;
    /**
     * Drives the blink loop. The blink callbacks re-post only while this is non-null, so
     * stopBlinkingSensor ends the loop by nulling it.
     */
    private Handler blinkingHandler;


    /**
     * Created with the fragment and used only for the checkResults poll.
     */
    private Handler linkingTimer = new Handler();
    private Runnable linkingRunnable = new Runnable() {
        public void run() {
            checkResults();
            // The poll re-queues itself every 5000 ms until showSucceed, linkFailure, a found
            // device or onDestroy removes it.
            linkingTimer.postDelayed(linkingRunnable, 5000);
        }
    };

    /**
     * Asks the chosen device to blink 5 times. Both success and failure re-post this runnable 5000
     * ms later, so blinking repeats until blinkingHandler is nulled.
     */
    Runnable blinkingRunnable = new Runnable() {
        @Override
        public void run() {
            // When no device is chosen, or the container has no device yet, nothing is sent and
            // nothing is re-posted, so the loop stops.
            if (linkingDevice != null && linkingContainer.getDevice() != null) {
                linkingDevice.getWriteController().blink(5, new Callback() {
                    @Override
                    public void onSuccess() {
                        Logger.w("Blink Sensor success...");
                        if (blinkingHandler != null)
                            blinkingHandler.postDelayed(blinkingRunnable, 5000);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logger.w("Failed to blink sensor!");
                        e.printStackTrace();
                        if (blinkingHandler != null)
                            blinkingHandler.postDelayed(blinkingRunnable, 5000);
                    }
                });
            }
        }
    };

    public LinkSensorConnectionFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; the fragment takes its inputs from AppConfig and the host
     * activity.
     */
    public static LinkSensorConnectionFragment newInstance() {
        Bundle args = new Bundle();
        LinkSensorConnectionFragment fragment = new LinkSensorConnectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.link_sensor_connection_fragment, null);
        // Must come before any use of the bound fields below. It fills every @Bind field and wires
        // the three button handlers.
        ButterKnife.bind(this, view);

        // Uses the activity's handler for the blink loop; the cast requires the host to be
        // LinkSensorActivity.
        blinkingHandler = ((LinkSensorActivity)getActivity()).getBlinkingHandler();
        ctm_connect_wave.startWave();

        // Container construction can throw. A logged-out user gets a specific message, any other
        // error gets the generic one, and no add is attempted.
        try{
            linkingContainer = new Container();
        } catch (Exception e) {
            e.printStackTrace();

            showConnectFailed(e instanceof ContainerException.UserLoggedOut ?
                    getString(R.string.error_user_not_logged_in) :
                    getString(R.string.unable_to_connect_unknown));
            return view;
        }

        // Reached only when construction succeeded, because addContainer reads linkingContainer's
        // identifier.
        addContainer();

        return view;
    }

    private void addContainer(){
        // Marks this pairing as started in SpCache under the container identifier, before the
        // asynchronous add. linkSuccess later overwrites the value with the completed status.
        int status = SpCache.LinkingStatus.LinkingStatusStarted.getValue();
        SpCache.putInt(linkingContainer.getIdentifier(), status);

        SystemManager.shared().getContainerManager().addContainer(linkingContainer, new Callback() {
            @Override
            public void onSuccess() {
                Logger.i("addContainer.");

                if (linkingContainer != null) {
                    // Records which container is mid-pairing; removeContainer deletes this key
                    // after a successful removal.
                    SpCache.putString("PAIRING_CONTAINER_ID", linkingContainer.getIdentifier());
                }

                // A screen left during the add starts no search that onDestroy would not stop. A
                // container that checkResults added for a found device is already being linked.
                if (getActivity() == null || linkState == Common.ASLinkState.ASLinkingDeviceToContainer) {
                    return;
                }
                setAutoSelector(linkingContainer);
            }

            @Override
            public void onFailure(Throwable e) {
                // Cleared so that a retry goes through newContainer and does not search with a
                // container that was never added.
                linkingContainer = null;

                // As in linkDevice: once the fragment is detached no failure is shown.
                if (getActivity() == null) {
                    return;
                }

                String error = getString(R.string.unable_to_connect_no_internet);

                // A duplicate add gets its own message; every other failure is reported as a
                // connectivity problem.
                if(e instanceof ContainerManagerException.ContainerAlreadyAdded){
                    error = getString(R.string.error_pairing_container_exists);
                }

                showConnectFailed(error);
            }
        });
    }


    /**
     * Sets the shared selector to sort by an averaged window of readings, installs a new callback
     * and starts a search. start and linkState are set before the poll is posted, so the first
     * checkResults tick sees the scanning phase with a valid start time.
     */
    private void setAutoSelector(final Container container) {
        if (deviceAutoSelector == null) {
            deviceAutoSelector = new DeviceAutoSelector();
        }

        deviceAutoSelector.context = getActivity();
        deviceAutoSelector.setSortType(DeviceAutoSelector.ASDeviceAutoSelectorSortType.ASDeviceAutoSelectorSortTypeAverageWindow);
        deviceAutoSelector.context = getActivity();
        deviceAutoSelector.callback = new DeviceAutoSelectorCallback() {
            @Override
            public void onStateChange() {
                Logger.i("State changed: " + deviceAutoSelector.getState());
            }

            @Override
            public void onSearchCompletion(DeviceAutoSelectorResults results) {
                Logger.i("Search completed");
                if(results.error == null){
                    Logger.i("Selected: " + results.selectedDevice.getDevice().getSerialNumber());
                    Device realDevice = null;

                    // The selector's device is swapped for the device manager's instance with the
                    // same serial number, and that instance is the one linked.
                    for(Device device :SystemManager.shared().getDeviceManager().getDevices()){
                        if(device.getSerialNumber().equals(results.selectedDevice.getDevice().getSerialNumber())){
                            realDevice = device;
                            break;
                        }
                    }

                    linkDevice(container, realDevice);
                } else {
                    Logger.i("Error: " + results.error.getMessage());
                }
            }

            @Override
            public void onTimeout() {
                Logger.i("Search timed out");
                // A timeout only stops the search. The poll keeps ticking, and checkResults
                // reports from the last results.
                deviceAutoSelector.cancelSearch();
            }
        };


        start = CalendarUtil.getCurrentDate();
        linkState = Common.ASLinkState.ASLinkingScanning;
        setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateResetBatteryPlaceSensorOnPhone);
        linkingTimer.postDelayed(linkingRunnable, 5000);
        deviceAutoSelector.startSearch();
    }

    /**
     * Leaves the scanning phase first, so the poll stops acting, then links over the network only.
     * Success enables auto-connect and continues to linkSuccess. Failure goes to linkFailure only
     * while the fragment is attached.
     */
    private void linkDevice(Container container, final Device device) {
        linkState = Common.ASLinkState.ASLinkingDeviceToContainer;
        container.getLinkingController().linkDeviceNetworkOnly(device, new Callback() {
            @Override
            public void onSuccess() {
                Logger.i("Linking Success");
                device.setAutoConnect(true);

                linkSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                if (getActivity() != null) {
                    String linkFailure = getActivity().getString(R.string.unable_to_connect_unknown);

                    linkFailure(linkFailure);
                }

                Logger.d(e);
            }
        });
    }

    /**
     * Records the completed status under the container identifier. A new pairing then writes
     * metadata, which ends in showSucceed; a reconnect goes straight to showSucceed.
     */
    private void linkSuccess() {
        int status = SpCache.LinkingStatus.LinkingStatusCompleted.getValue();
        SpCache.putInt(linkingContainer.getIdentifier(), status);

        if (!AppConfig.reconnect) {
            setMetadata();
        } else {
            showSucceed();
        }
    }

    /**
     * Stops the poll before switching to the success panel, then posts the first blink. A new
     * Handler is made if stopBlinkingSensor has cleared the previous one.
     */
    private void showSucceed() {
        linkingTimer.removeCallbacks(linkingRunnable);
        showConnectSucceeded();

        if (blinkingHandler == null)
            blinkingHandler = new Handler();

        blinkingHandler.post(blinkingRunnable);
    }

    /**
     * Runs on every poll tick and does nothing unless scanning. The elapsed seconds use integer
     * division, so 7.9 s counts as 7.
     */
    private void checkResults() {
        if (linkState == Common.ASLinkState.ASLinkingScanning) {
            Date finish = CalendarUtil.getCurrentDate();
            // Example: a search started at 10:00:00.000 and checked at 10:00:05.900 gives 5900 /
            // 1000 = 5. That is not above 5.1, so the tick near 10 s is the first that can accept
            // a device.
            long duration = (finish.getTime() - start.getTime()) / 1000;

            DeviceAutoSelectorResults results = deviceAutoSelector.getResults();
            Date now = CalendarUtil.getCurrentDate();
            String registrationState;

            // Logs each advertising device's serial number, link availability, packet count and
            // RSSI figures. This loop changes no state.
            for (AdvertisingDevice device : results.advertisingDevices) {
                Float rssi = device.rolloffRSSIWithRate(-1.0f, now);
                Float avg = device.averageRSSIWithWindow(7.5f, now);

                registrationState = "";

                if (device.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityUnknown) {
                    registrationState = "unknown";
                } else if (device.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityLinkable) {
                    registrationState = "linkable";
                } else if (device.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityUnlinkable) {
                    registrationState = "unlinkable";
                }

                String str = String.format(Locale.getDefault(), "%s, %s\n%d pkts, avg: %1.1f, rolloff: %1.1f, window: %1.1f",
                        device.getDevice().getSerialNumber(), registrationState, device.RSSIs().size(),
                        device.averageRSSI(), rssi, avg);
                Logger.w(str);
            }

            // A selected device is accepted only after more than 5.1 s; with whole seconds this
            // means 6 or more. The search is cancelled and linkState is switched first, so later
            // ticks do not pick a device again.
            if (duration > 5.1 && results.selectedDevice != null) {
                deviceAutoSelector.cancelSearch();
                linkState = Common.ASLinkState.ASLinkingDeviceToContainer;
                linkingDevice = results.selectedDevice.getDevice();

                Common.LinkingMessageState messageState = Common.LinkingMessageState.LinkingMessageStateDeviceFound;
                // A container cleared after a failed add is rebuilt and added before linking.
                if (linkingContainer == null) {
                    try {
                        linkingContainer = new Container();
                        addContainer();
                    } catch (Exception e) {
                        Logger.w("Found device, but failed to add container.....");
                        e.printStackTrace();

                        messageState = Common.LinkingMessageState.LinkingMessageStateDeviceFoundWithError;

                        String linkFailure = getString(R.string.unable_to_connect_unknown);

                        linkFailure(linkFailure);
                        return;
                    }
                }

                setLinkingMessageState(messageState);
                linkDevice(linkingContainer, linkingDevice);
                linkingTimer.removeCallbacks(linkingRunnable);
            } else if(results.error != null) {
                // With no device chosen, the selector's error sets the prompt. For no devices
                // detected, the prompt is unchanged below 10 s, reads "still searching" from 10 s
                // and "no devices" from 20 s. Both unlinkable cases ask the user to reset the
                // battery.
                switch (results.error.getCode()) {
                    case ASDeviceAutoSelectorErrorNoDevicesDetected:
                        if (duration >= 19.9) {
                            setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateNoDevicesDetected);
                        } else if(duration >= 9.9){
                            setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateStillSearching);
                        }
                        break;
                    case ASDeviceAutoSelectorErrorAllDevicesUnlinkable:
                        setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateForgotToResetBattery);
                        break;
                    case ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest:
                        setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateForgotToResetBattery);
                        break;
                    case ASDeviceAutoSelectorErrorOtherDevicesTooClose:
                        setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateMoveOtherDevicesAway);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void stopWaveAnimation() {
        ctm_connect_wave.stopWave();
    }

    public void setLinkingMessageString(String instruction) {
        tv_connect_status.setText(instruction);
    }

    /**
     * Requires blinkingHandler to be non-null. Nulling it is what stops the loop.
     */
    public void stopBlinkingSensor() {
        blinkingHandler.removeCallbacksAndMessages(blinkingRunnable);
        blinkingHandler = null;
    }

    /**
     * Plays the success cue and swaps the wave panel for the success panel, hiding the failure
     * panel.
     */
    public void showConnectSucceeded() {
        playSound(R.raw.success);

        ctm_connect_wave.stopWave();

        rl_wave.setVisibility(View.GONE);
        rl_connect_succeeded.setVisibility(View.VISIBLE);
        rl_connect_failed.setVisibility(View.GONE);
    }

    /**
     * Adds the first pairing time, formatted in UTC, and a BTV value of 25 to the container's
     * existing metadata or to a new object. A JSON error is only logged, and success is still
     * shown.
     */
    private void setMetadata() {
        JSONObject metaData = linkingContainer.getMetadata();
        if (metaData == null)
            metaData = new JSONObject();

        try {
            metaData.put("FIRSTPAIRTIME", CalendarUtil.getStringByFormat
                    (Calendar.getInstance(TimeZone.getTimeZone(DateFormat.UTC)).getTime(), DateFormat.PAIR_DATE_FORMAT));
            metaData.put("BTV", 25);

            linkingContainer.setMetadata(metaData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showSucceed();
    }

    /**
     * Stops the poll. For a new pairing it then undoes the pairing: a container with no device is
     * removed, and one with a device is unlinked and then removed. In reconnect mode the existing
     * container is left as it is.
     */
    private void linkFailure(String reason) {
        linkingTimer.removeCallbacks(linkingRunnable);

        if (!AppConfig.reconnect && linkingContainer != null) {
            if (linkingContainer.getDevice() == null) {
                removeContainer(linkingContainer);
            } else {
                unLinkDevice(linkingContainer);
            }
        }

        showConnectFailed(reason);
    }

    /**
     * Follows the ringer mode: silent does nothing, vibrate buzzes for 500 ms and normal plays the
     * raw resource. Returns early when the fragment has no activity or the activity is finishing
     * or destroyed.
     */
    private void playSound(int id) {

        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
            return;

        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                //noinspection deprecation
                v.vibrate(500);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // The previous player is stopped and released before it is replaced, so only one
                // clip plays at a time.
                if (mCurrentMediaPlayer != null) {
                    mCurrentMediaPlayer.stop();
                    mCurrentMediaPlayer.reset();
                    mCurrentMediaPlayer.release();
                    mCurrentMediaPlayer = null;
                }
                mCurrentMediaPlayer = MediaPlayer.create(getActivity(), id);
                // MediaPlayer.create returns null when the resource cannot be prepared, so start
                // is guarded.
                if (mCurrentMediaPlayer != null)
                    mCurrentMediaPlayer.start();
                break;
        }
    }

    /**
     * Removal follows both success and failure of the unlink, so the container is removed in
     * either case.
     */
    private void unLinkDevice(final Container container) {
        container.getLinkingController().unlinkDevice(new Callback() {
            @Override
            public void onSuccess() {
                Logger.i("Unlinking Success");
                removeContainer(container);
            }

            @Override
            public void onFailure(Throwable e) {
                removeContainer(container);
                Logger.d(e);
            }
        });
    }

    /**
     * On success, clears the container's local database data and the pairing key; on failure, only
     * the field is cleared. Either way linkingContainer becomes null, so the next retry creates a
     * new container.
     */
    public void removeContainer(final Container container) {
        SystemManager.shared().getContainerManager().removeContainer(container, new Callback() {
            @Override
            public void onSuccess() {
                Logger.i("delete success");

                if (DatabaseUtil.getInstance(getActivity()).clearData(container.getIdentifier())) {
                    Logger.i("clear success");
                } else {
                    Logger.i("clear failed");
                }

                linkingContainer = null;
                SpCache.remove("PAIRING_CONTAINER_ID");
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.d(e);
                linkingContainer = null;
            }
        });
    }


    /**
     * Maps a prompt state to a string resource and is ignored before the view is bound.
     * DeviceFoundWithError shows the failure panel and leaves the prompt text unchanged.
     */
    public void setLinkingMessageState(Common.LinkingMessageState state) {
        if (tv_connect_status != null) {
            switch (state) {
                case LinkingMessageStateResetBatteryPlaceSensorOnPhone:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text);
                    break;
                case LinkingMessageStateNoDevicesDetected:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_no_device_found);
                    break;
                case LinkingMessageStateMoveOtherDevicesAway:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_move_other_devices);
                    break;
                case LinkingMessageStateStillSearching:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_still_searching);
                    break;
                case LinkingMessageStateForgotToResetBattery:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_reset_battery);
                    break;
                case LinkingMessageStateDeviceFound:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_device_found);
                    break;
                case LinkingMessageStateDeviceFoundWithError:
                    showConnectFailed(getActivity().getString(R.string.humiditrak_myinstrument_label_notification_found_disconnected));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host activity to implement ILinkSensorActivity.
        linkSensorActivity = (ILinkSensorActivity)context;
    }

    /**
     * Stops the poll and the search so their callbacks stop driving this fragment, and releases
     * the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        linkingTimer.removeCallbacks(linkingRunnable);
        if (deviceAutoSelector != null) {
            deviceAutoSelector.cancelSearch();
        }
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.release();
            mCurrentMediaPlayer = null;
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void onFailCancel(View view){
        // Cancel closes the whole pairing activity and not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.btn_retry)
    protected void onFailRetry(View view) {
        onFailRetry();
    }

    /**
     * Stops blinking, stores the container identifier in AppConfig.selectedIdentifier, then asks
     * the activity to show view 3.
     */
    @OnClick(R.id.tv_customize_sensor)
    protected void onCustomizeSensorClick(View view){
        stopBlinkingSensor();

        AppConfig.selectedIdentifier = linkingContainer.getIdentifier();
        linkSensorActivity.displayView(3);
    }

    /**
     * For a new pairing, searches again with the existing container, or creates and adds a new one
     * if a failure cleared it. In reconnect mode it resets the prompt and the wave and looks up
     * the selected container again.
     */
    public void onFailRetry(){
        if(!AppConfig.reconnect) {
            if (linkingContainer != null) {
                setAutoSelector(linkingContainer);
            } else {
                newContainer();
            }
        } else {
            setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateResetBatteryPlaceSensorOnPhone);
            showWaveView();
            reconnect();
        }
    }

    /**
     * Resets linkState to ASLinkNone before the add, so the add's success callback starts a new
     * search.
     */
    public void newContainer(){
        showWaveView();
        linkState = Common.ASLinkState.ASLinkNone;

        try{
            linkingContainer = new Container();
        } catch (Exception e) {
            e.printStackTrace();

            showConnectFailed(e instanceof ContainerException.UserLoggedOut ?
                    getString(R.string.error_user_not_logged_in) :
                    getString(R.string.unable_to_connect_unknown));
            return;
        }

        addContainer();
    }
    /**
     * Shows the searching panel, restarts the wave animation and hides both result panels.
     */
    public void showWaveView(){
        rl_wave.setVisibility(View.VISIBLE);
        ctm_connect_wave.startWave();

        rl_connect_succeeded.setVisibility(View.GONE);
        rl_connect_failed.setVisibility(View.GONE);
    }

    /**
     * Finds the container whose identifier equals AppConfig.selectedIdentifier. With no match, the
     * failure panel is shown and no search starts.
     */
    public void reconnect(){
        Container realContainer = null;

        for(Container container : SystemManager.shared().getContainerManager().getContainers()){
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                realContainer = container;
                break;
            }
        }

        if(realContainer == null) {
            showConnectFailed(getString(R.string.unable_to_connect_unknown));
        } else {
            // The poll links the found device to linkingContainer, so it is the container being
            // reconnected.
            linkingContainer = realContainer;
            setAutoSelector(realContainer);
        }
    }

    /**
     * Plays the failure cue, stops the wave and shows the failure panel with the given message.
     */
    public void showConnectFailed(String error) {
        playSound(R.raw.fail);

        ctm_connect_wave.stopWave();

        rl_wave.setVisibility(View.GONE);
        rl_connect_succeeded.setVisibility(View.GONE);
        rl_connect_failed.setVisibility(View.VISIBLE);

        tv_fail_error.setText(error);
    }

    /**
     * Casts the configuration to the add-instrument subtype, which it must be, and styles each
     * text view, each button and the wave view with its matching mapper.
     */
    @Override
    public void applyBranding(BrandingConfiguration config) {
        ((AddNewInstrumentBrandingConfiguration)config).getConnectStatusTextMapper().applyBranding(tv_connect_status);
        ((AddNewInstrumentBrandingConfiguration)config).getIsBlinkingTextMapper().applyBranding(tv_is_blinking);
        ((AddNewInstrumentBrandingConfiguration)config).getFailTextMapper().applyBranding(tv_fail);
        ((AddNewInstrumentBrandingConfiguration)config).getFailErrorTextMapper().applyBranding(tv_fail_error);
        ((AddNewInstrumentBrandingConfiguration)config).getCustomizeButtonMapper().applyBranding(tv_customize_sensor);
        ((AddNewInstrumentBrandingConfiguration)config).getRetryButtonMapper().applyBranding(btn_retry);
        ((AddNewInstrumentBrandingConfiguration)config).getCancelButtonMapper().applyBranding(btn_cancel);
        ((AddNewInstrumentBrandingConfiguration)config).getWaveViewMapper().applyBranding(ctm_connect_wave);
    }
}
