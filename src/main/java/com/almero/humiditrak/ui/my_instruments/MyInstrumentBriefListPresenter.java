/*
 * Runs the screen that lists the user's containers and the flow that pairs a nearby sensor with a
 * new container, or re-links the device of an existing container when AppConfig.reconnect is set.
 * A pairing run goes from newContainer to addContainer, which registers the container, then to
 * setAutoSelector, which scans while linkingRunnable polls checkResults every 5 seconds; a chosen
 * device goes to linkDevice, then linkSuccess, setMetadata and showSucceed, which starts the
 * sensor blink. Failures and cancels roll back through linkFailure or onFailCancel, which unlink
 * and remove the half-made container. SpCache holds the pairing container id and its linking
 * status, so an add that completes after a cancel can still be undone.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.exception.ContainerException;
import ralrovo.exception.ContainerManagerException;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingView;
import com.almero.humiditrak.ui.presenter.AutoSelector.AdvertisingDevice;
import com.almero.humiditrak.ui.presenter.AutoSelector.DeviceAutoSelector;
import com.almero.humiditrak.ui.presenter.AutoSelector.DeviceAutoSelectorCallback;
import com.almero.humiditrak.ui.presenter.AutoSelector.DeviceAutoSelectorResults;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.DateFormat;
import com.almero.humiditrak.utils.SettingMeta;
import com.almero.humiditrak.utils.SpCache;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must call init before resume, registerReceiver or any linking method, because init sets
 * the fragment and the context those methods use. onStart loads the branding configurations that
 * addContainer needs for the default container name.
 */
public class MyInstrumentBriefListPresenter implements IMyInstrumentBriefListPresenter {

    AppContext mAppContext;
    BrandingManager mBrandingManager;
    AddNewInstrumentBrandingConfiguration mAddNewInstrumentBrandingConfiguration;
    MyInstrumentLeftMenuBrandingConfiguration myInstrumentLeftMenuBrandingConfiguration;
    MyInstrumentListBrandingConfiguration myMyInstrumentListBrandingConfiguration;
    private IMyInstrumentBriefListActivity mMainActivity;
    private IMyInstrumentBriefListFragment mMainFragment;
    private IMyInstrumentBriefListFragment mLeftMenuFragment;
    /**
     * Created on first use in setAutoSelector and reused for every later search; each search
     * replaces its callback.
     */
    private DeviceAutoSelector deviceAutoSelector;
    /**
     * One list instance is refilled in place and handed to the fragment, so every refresh clears
     * it and reloads it from the container manager.
     */
    private List<Container> mList;
    private Common.ASLinkState linkState = Common.ASLinkState.ASLinkNone;
    private Context context;
    /**
     * The container being paired in this run, or null when none; removeContainer and a failed add
     * set it back to null.
     */
    private Container linkingContainer;
    /**
     * The device found by the search; the blink runnables write to it after a successful link.
     */
    private Device linkingDevice;
    /**
     * Set when a search starts; checkResults measures the elapsed scan time from it.
     */
    private Date start;
    /**
     * Controls whether blinkingRunnable reposts itself; cleared by stopBlinkingSensor.
     */
    private boolean keepBlinking;
    private boolean sensorBlinkSuccess = false;
    private long sensorBlinkAttemptStart;
    /**
     * Compared in milliseconds with the time elapsed since sensorBlinkAttemptStart.
     */
    private long sensorBlinkAttemptTimeout = 25000; // Timeout of 25 seconds

    public MyInstrumentBriefListPresenter(IMyInstrumentBriefListActivity mainActivity, AppContext appContext, BrandingManager brandingManager) {
        mMainActivity = mainActivity;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public void onStart() {
        myMyInstrumentListBrandingConfiguration = mBrandingManager.getBrandingConfiguration().getMyInstrumentListBrandingConfiguration();
        myInstrumentLeftMenuBrandingConfiguration = mBrandingManager.getBrandingConfiguration().getMyInstrumentLeftMenuBrandingConfiguration();
        mAddNewInstrumentBrandingConfiguration = mBrandingManager.getBrandingConfiguration().getAddNewInstrumentBrandingConfiguration();

        mMainActivity.applyBranding(myMyInstrumentListBrandingConfiguration,
                myInstrumentLeftMenuBrandingConfiguration,
                mAddNewInstrumentBrandingConfiguration);
    }

    @Override
    public void init(IMyInstrumentBriefListFragment fragment, IMyInstrumentBriefListFragment leftMenuFragment) {
        mMainFragment = fragment;
        mLeftMenuFragment = leftMenuFragment;
        mList = new ArrayList<>();
        // The activity must also be a Context; if it is not, this cast throws ClassCastException.
        context = (Context) mMainActivity;
        keepBlinking = false;
    }

    @Override
    public void resume() {
        if (mMainFragment.safeCheck()) {
            // Outside reconnect mode the list is simply loaded; in reconnect mode the wave view is
            // shown and the search targets the selected container instead.
            if (!AppConfig.reconnect)
                initData();
            else {
                mMainFragment.showWaveView();
                reconnect();
            }
        }
    }

    /**
     * Looks up the container whose identifier equals AppConfig.selectedIdentifier, which must not
     * be null because equals is called on it. If no container matches, a failure message is shown
     * and no search starts.
     */
    public void reconnect() {

        Container container = null;
        for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                container = c;
                break;
            }
        }

        if (container == null) {
            mMainFragment.showConnectFailed(context.getString(R.string.unable_to_connect_unknown));
        } else {
            setAutoSelector(container);
        }
    }

    // These aren't public!
    private enum NavigationState {
        NavigationStateDefault,
        NavigationStateCancel,
        NavigationStateNone,
    }

    /**
     * initData, refreshData and updateContainer all reload mList the same way; they differ only in
     * the fragment method they call and, for updateContainer, in setting auto-connect on the
     * devices.
     */
    public void initData() {
        mList.clear();
        mList.addAll(SystemManager.shared().getContainerManager().getContainers());
        mMainFragment.showBriefList(mList);
    }

    @Override
    public void refreshData() {
        mList.clear();
        mList.addAll(SystemManager.shared().getContainerManager().getContainers());
        mMainFragment.showRefreshBriefList(mList);
    }

    /**
     * Turns auto-connect on for every container that has a device, then shows the list through the
     * refresh path.
     */
    public void updateContainer() {
        mList.clear();
        mList.addAll(SystemManager.shared().getContainerManager().getContainers());

        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            Device device = container.getDevice();
            if (device != null) {
                device.setAutoConnect(true);
            }
        }

        update();
    }

    /**
     * Starts a fresh pairing run: the link state is reset and a new container is built. If the
     * constructor throws, no container is added, and a logged-out user gets a message of its own.
     */
    @Override
    public void newContainer() {
        mMainFragment.hideBackButton(false);
        mMainFragment.showWaveView();
        linkState = Common.ASLinkState.ASLinkNone;
        try {
            linkingContainer = new Container();
        } catch (Exception e) {
            e.printStackTrace();
            String errorString = e instanceof ContainerException.UserLoggedOut ?
                    context.getString(R.string.error_user_not_logged_in) :
                    context.getString(R.string.unable_to_connect_unknown);

            mMainFragment.showConnectFailed(errorString);
            return;
        }
        addContainer();
    }

    /**
     * Needs onStart to have run first, because the default name comes from the list branding
     * configuration. The id and the Started status are stored before the add request goes out, so
     * a cancel made while the request is in flight can mark the same id as Cancelled.
     */
    private void addContainer() {
        // Set a name for now
        linkingContainer.setName(myMyInstrumentListBrandingConfiguration.getConfigDefaultContainerNameOrFlavorDefault(R.string.default_container_name));

        // Save ID
        SpCache.putString("PAIRING_CONTAINER_ID", linkingContainer.getIdentifier());

        // Save flag status
        SpCache.putInt(linkingContainer.getIdentifier(), SpCache.LinkingStatus.LinkingStatusStarted.getValue());
        // The back button stays hidden while the add request is pending; it is shown again on
        // failure, or on success when scanning goes ahead.
        mMainFragment.hideBackButton(true);

        // Add container
        SystemManager.shared().getContainerManager().addContainer(linkingContainer, new Callback() {
            @Override
            public void onSuccess() {
                Log.BSLog("Added container");
                // The container is read back by the stored id rather than taken from
                // linkingContainer. When no id is stored, the default "NULL" is looked up, and
                // nothing more happens unless a container is returned.
                String containerIdentifier = SpCache.getString("PAIRING_CONTAINER_ID", "NULL");
                Container container = SystemManager.shared().getContainerManager().getContainerById(containerIdentifier);
                if (container != null) {
                    // Check status
                    if (SpCache.getInt(container.getIdentifier(), SpCache.LinkingStatus.LinkingStatusUnknown.getValue()) == SpCache.LinkingStatus.LinkingStatusCancelled.getValue()) {
                        // Cancelled before completion
                        removeContainer(container);
                    } else if (linkState != Common.ASLinkState.ASLinkingDeviceToContainer) {
                        // Container has been added, let's proceed. A container that checkResults
                        // added for a found device is already being linked there.
                        mMainFragment.hideBackButton(false);
                        setAutoSelector(linkingContainer);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Clearing the field means the next onFailRetry goes through newContainer and
                // builds a new container instead of searching for one that was never added.
                linkingContainer = null;

                String error_string;
                if (error instanceof ContainerManagerException.ContainerAlreadyAdded) {
                    error_string = context.getString(R.string.error_pairing_container_exists);
                } else {
                    // Should probably check return code
                    error_string = context.getString(R.string.unable_to_connect_no_internet);
                }

                mMainFragment.hideBackButton(false);
                mMainFragment.showConnectFailed(error_string);
                Log.BSLog(error_string, error);
            }
        });
    }

    /**
     * The search uses the average-window sort type. Completion and timeout both feed back into
     * onFailRetry, or into linkDevice when a device was selected.
     */
    private void setAutoSelector(final Container container) {
        if (deviceAutoSelector == null)
            deviceAutoSelector = new DeviceAutoSelector();

        deviceAutoSelector.context = context;
        deviceAutoSelector.setSortType(DeviceAutoSelector.ASDeviceAutoSelectorSortType.ASDeviceAutoSelectorSortTypeAverageWindow);
        deviceAutoSelector.callback = new DeviceAutoSelectorCallback() {
            @Override
            public void onStateChange() {
                Log.BSLog("State changed: " + deviceAutoSelector.getState());
            }

            @Override
            public void onSearchCompletion(final DeviceAutoSelectorResults results) {
                Logger.i("Search completed");

                // Any search error leads to a retry, which restarts the search on the same
                // linkingContainer, or on the selected container in reconnect mode.
                if (results.error != null) {
                    Log.BSLog("Error: " + results.error.getMessage());
                    onFailRetry();
                } else {
                    Logger.i("Selected: " + results.selectedDevice.getDevice().getSerialNumber());

                    // The selected device is replaced by the device manager's instance with the
                    // same serial number, when there is one, so later writes and blinks use that
                    // object; otherwise the search result's own device is kept.
                    Device selected = results.selectedDevice.getDevice();
                    for (Device device : SystemManager.shared().getDeviceManager().getDevices()) {
                        if (device.getSerialNumber().equals(results.selectedDevice.getDevice().getSerialNumber())) {
                            selected = device;
                            break;
                        }
                    }

                    linkingDevice = selected;
                    linkDevice(container, selected);
                }
            }

            @Override
            public void onTimeout() {
                Log.BSLog("Search timed out");
                // The search is cancelled before the retry, so only one search runs at a time.
                deviceAutoSelector.cancelSearch();
                onFailRetry();
            }
        };
        // start and the first poll, 5000 ms from now, are set before the search begins, so
        // checkResults always finds a start time and the scanning state.
        start = CalendarUtil.getCurrentDate();
        linkState = Common.ASLinkState.ASLinkingScanning;
        mMainFragment.hideBackButton(false);
        mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateResetBatteryPlaceSensorOnPhone);
        linkingTimer.postDelayed(linkingRunnable, 5000);
        deviceAutoSelector.startSearch();

    }

    /**
     * Setting the state to linking first stops checkResults from selecting again and stops
     * addContainer's success path from restarting the search. On success the device gets
     * auto-connect before linkSuccess runs; on failure a generic message is shown.
     */
    private void linkDevice(final Container container, final Device device) {
        Log.BSLog("Linking Device...");
        // Link to container
        linkState = Common.ASLinkState.ASLinkingDeviceToContainer;
        container.getLinkingController().linkDeviceNetworkOnly(device, new Callback() {
            @Override
            public void onSuccess() {
                Log.BSLog("Linking Success");
                device.setAutoConnect(true);
                linkSuccess();
            }

            @Override
            public void onFailure(Throwable error) {
                linkFailure(context.getString(R.string.unable_to_connect_unknown));
                Log.BSLog("Linking Failed...", error);
            }
        });
    }

    /**
     * Stops the poll. In pairing mode it rolls back the container in this run: one with no device
     * is removed, and one with a device is unlinked and then removed. In reconnect mode the
     * existing container is left as it is and only the message is shown.
     */
    private void linkFailure(String linkingFail) {
        linkingTimer.removeCallbacks(linkingRunnable);
        if (!AppConfig.reconnect) {
            if (linkingContainer != null) {
                if (linkingContainer.getDevice() == null) {
                    removeContainer(linkingContainer);
                } else {
                    unLinkDevice(linkingContainer);
                }
            }
        }

        mMainFragment.showConnectFailed(linkingFail);
    }

    /**
     * Marking the container Cancelled before rolling back means that if addContainer's success
     * callback arrives later, it removes the container instead of starting a search. Unlike
     * linkFailure, this also rolls back in reconnect mode whenever linkingContainer is set, then
     * reloads and shows the list.
     */
    @Override
    public void onFailCancel() {
        if (linkingContainer != null) {
            SpCache.putInt(linkingContainer.getIdentifier(), SpCache.LinkingStatus.LinkingStatusCancelled.getValue());
            if (linkingContainer.getDevice() == null) {
                removeContainer(linkingContainer);
            } else {
                unLinkDevice(linkingContainer);
            }
        }
        mList.clear();
        mList.addAll(SystemManager.shared().getContainerManager().getContainers());
        mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateResetBatteryPlaceSensorOnPhone);
        mMainFragment.showBriefList(mList);
    }

    /**
     * In pairing mode a container that already exists is reused for a new search; with none, the
     * whole run restarts from newContainer. In reconnect mode the selected container is searched
     * for again.
     */
    @Override
    public void onFailRetry() {
        Log.BSLog("onFailRetry called...");
        if (!AppConfig.reconnect) {
            if (linkingContainer != null) {
                setAutoSelector(linkingContainer);
            } else {
                newContainer();
            }
        }
        else {
            mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateResetBatteryPlaceSensorOnPhone);
            mMainFragment.showWaveView();
            reconnect();
        }
    }

    /**
     * In pairing mode linkingContainer must be non-null here, because its status is set to
     * Completed and it receives the default metadata. In reconnect mode no metadata is written;
     * auto-connect is turned on for every device and the success screen is shown.
     */
    private void linkSuccess() {
        Log.BSLog("LinkSuccess() - Saving container id to SpCache");
        // Update status to completed
        if (!AppConfig.reconnect)
            SpCache.putInt(linkingContainer.getIdentifier(), SpCache.LinkingStatus.LinkingStatusCompleted.getValue());

        if (!AppConfig.reconnect) {
            setMetadata();
        } else {
            Log.BSLog("AppConfig.reconnect is TRUE! updating container and showing success");
            updateContainer();
            showSucceed();
        }
    }

    /**
     * Cancels the search and the poll, then rolls back through onFailCancel.
     */
    @Override
    public void cancelLinking() {
        if (deviceAutoSelector != null) {
            deviceAutoSelector.cancelSearch();
        }
        if (linkingTimer != null) {
            linkingTimer.removeCallbacks(linkingRunnable);
            onFailCancel();
        }
    }

    /**
     * Each metadata helper below reads the container's current metadata again, adds its keys and
     * sets the metadata back, so keys written by an earlier step are seen by the next one.
     * showSucceed is called right after the two device writes are issued; those writes report only
     * failures, which are logged, so they never change the outcome.
     */
    private void setMetadata() {
        JSONObject metadata = linkingContainer.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }

        try {
            Log.BSLog("Settting first pair time and default low battery");
            // The pairing time is the current UTC time, formatted with PAIR_DATE_FORMAT.
            metadata.put("FIRSTPAIRTIME", CalendarUtil.getStringByFormat(Calendar.getInstance(TimeZone.getTimeZone(DateFormat.UTC)).getTime(), DateFormat.PAIR_DATE_FORMAT));
            metadata.put("BTV", 25);
            linkingContainer.setMetadata(metadata);
        } catch (JSONException e) {
            Log.BSLog("Exception while setting first pair time and default low battery", e);
            e.printStackTrace();
        }

        setEnvMetadata(linkingContainer);
        setGModeMetadata(linkingContainer);
        writeGMode(linkingContainer);
        setGVMetadata(linkingContainer);
        writeGThresh(linkingContainer);

        showSucceed();
    }

    /**
     * Math.round on the float values stores integers: 29.69f becomes 30 and 4.44f becomes 4.
     */
    private void setEnvMetadata(Container container) {
        Log.BSLog("Setting EnvMetadata");
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }

        try {
            metadata.put("HTEMP", Math.round(29.69f));
            metadata.put("LTEMP", Math.round(4.44f));
            // Widening 0.6f to double keeps the float's binary value, so the stored number is
            // about 0.6000000238 rather than exactly 0.6; the same holds for 0.4f.
            metadata.put("HHMD", (double) 0.6f);
            metadata.put("LHMD", (double) 0.4f);
            container.setMetadata(metadata);
        } catch (JSONException e) {
            Log.BSLog("Exception while Setting EnvMetadata", e);
        }
    }

    /**
     * The container must already have a linked device, because getDevice is dereferenced directly.
     */
    private void writeGMode(Container container) {
        Log.BSLog("Writing GMode");
        container.getDevice().getWriteController().writeAccelerometerMode(SettingMeta.DEFAULT_G_MODE, new Callback() {
            @Override
            public void onFailure(Throwable t) {
                Log.BSLog("Exception while writing GMode", t);
            }
        });
    }

    private void setGModeMetadata(Container container) {
        Log.BSLog("Setting GModeMetadata");
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }

        try {
            // Stores the enum's ordinal position, so the saved number depends on the declaration
            // order of the mode enum.
            metadata.put("GFM", SettingMeta.DEFAULT_G_MODE.ordinal());
            container.setMetadata(metadata);
        } catch (JSONException e) {
            Log.BSLog("Exception while Setting GModeMetadata", e);
        }
    }

    private void writeGThresh(Container container) {
        Log.BSLog("Writing G Threshold");
        // The threshold written to the device here, 9.0f, matches the GFV value of 9 that
        // setGVMetadata stores.
        container.getDevice().getWriteController().writeAccelerometerThreshold(9.0f, new Callback() {
            @Override
            public void onFailure(Throwable t) {
                Log.BSLog("Exception while Setting G Threshold", t);
            }
        });
    }

    private void setGVMetadata(Container container) {
        Log.BSLog("Setting GVMetadata");
        JSONObject metadata = container.getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }

        try {
            metadata.put("GFV", 9);
            container.setMetadata(metadata);
        } catch (JSONException e) {
            Log.BSLog("Exception while Setting GVMetadata", e);
        }
    }

    /**
     * Reloads mList without showing it, stops the poll, starts blinking the linked device, and
     * then tells the fragment that the connection succeeded.
     */
    private void showSucceed() {
        Log.BSLog("Showing Link Success and blinking sensor");
        mList.clear();
        mList.addAll(SystemManager.shared().getContainerManager().getContainers());
        linkingTimer.removeCallbacks(linkingRunnable);
        startBlinkingSensor();
        mMainFragment.showConnectSucceeded();
    }

    /**
     * Posts connectedRunnable, which shows the list, stops the blink and, in pairing mode, opens
     * the add-instrument screen.
     */
    @Override
    public void customize() {
        connectedHandler.post(connectedRunnable);
    }

    @Override
    public int getUnitsSelectedColor() {
        // Before onStart has loaded the left-menu branding, colours from the app resources are
        // returned instead.
        return myInstrumentLeftMenuBrandingConfiguration != null ? myInstrumentLeftMenuBrandingConfiguration.getUnitsSelectedColor() : mAppContext.getResources().getColor(R.color.units_nor);
    }

    @Override
    public int getUnitsUnselectedColor() {
        return myInstrumentLeftMenuBrandingConfiguration != null ? myInstrumentLeftMenuBrandingConfiguration.getUnitsUnselectedColor() : mAppContext.getResources().getColor(R.color.white);
    }

    /**
     * Returns the activity class of the list branding's sub view, or null when the branding is not
     * loaded or has no sub view.
     */
    @Override
    public Class<?> getOnContainerTapAction() {
        if (myMyInstrumentListBrandingConfiguration != null) {
            BrandingView subView = myMyInstrumentListBrandingConfiguration.getSubView();
            if (subView != null) {
                return subView.mActivityClass;
            }
        }
        return null;
    }

    @Override
    public Class<?> getOnContainerImageTapAction() {
        if (myMyInstrumentListBrandingConfiguration != null) {
            BrandingView onContainerImageTapAction = myMyInstrumentListBrandingConfiguration.getOnContainerImageTapAction();
            if (onContainerImageTapAction != null) {
                return onContainerImageTapAction.mActivityClass;
            }
        }
        return null;
    }

    /**
     * On success the local database rows for the container's identifier are cleared, and the
     * pairing id is dropped from SpCache. Both outcomes clear linkingContainer and refresh the
     * list, but a failed removal leaves the stored pairing id in place.
     */
    @Override
    public void removeContainer(final Container container) {
        SystemManager.shared().getContainerManager().removeContainer(container, new Callback() {
            @Override
            public void onSuccess() {
                Logger.i("delete success");
                boolean delete = DatabaseUtil.getInstance(context).clearData(container.getIdentifier());
                if (delete) {
                    Logger.i("clear success");
                } else {
                    Logger.i("clear failed");
                }
                linkingContainer = null;
                SpCache.remove("PAIRING_CONTAINER_ID");

                refreshData();
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.d(error);
                linkingContainer = null;
                refreshData();
            }
        });
    }

    /**
     * The container is removed whether or not the unlink succeeds, so a rollback never leaves it
     * in the list.
     */
    private void unLinkDevice(final Container container) {
        container.getLinkingController().unlinkDevice(new Callback() {
            @Override
            public void onSuccess() {
                // Unlinking succeeded, yay
                Logger.i("Unlinking Success");
                removeContainer(container);
            }

            @Override
            public void onFailure(Throwable error) {
                // Unlinking failed, remove the container anyway
                removeContainer(container);
                Logger.d(error);
            }
        });
    }

    @Override
    public boolean shouldShowWhatsNew() {
        return false;
    }

    private void update() {
        mMainFragment.showRefreshBriefList(mList);
    }

    /**
     * Registers with the local broadcast manager, so only broadcasts sent within the app reach
     * mMessageReceiver; every call must be matched by unRegisterReceiver, which uses the same
     * receiver instance.
     */
    @Override
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONTAINER_SYNCED_ACTION");
        intentFilter.addAction("CONTAINER_IMAGE_SYNCED_ACTION");
        intentFilter.addAction("CONTAINER_ENV_READ_ACTION");
        intentFilter.addAction("CONTAINER_BATTERY_READ_ACTION");
        intentFilter.addAction("CONTAINER_ACC_READ_ACTION");
        intentFilter.addAction("com.ralrovo.container.activity.detected");
        intentFilter.addAction("DEVICE_CONNECTED_ACTION");
        intentFilter.addAction("DEVICE_DISCONNECTED_ACTION");
        intentFilter.addAction("USER_SYNCED_ACTION");
        intentFilter.addAction("TEMPERATURE_UNIT_ACTION");
        intentFilter.addAction("com.ralrovo.device.advertising");

        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, intentFilter);
    }

    @Override
    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Before onStart, when the list configuration is still null, the answer comes from the overall
     * branding configuration, and false is returned when there is no manager. The calibration and
     * purchasing flags below follow the same order.
     */
    @Override
    public boolean isMtaEnabled() {
        if (myMyInstrumentListBrandingConfiguration != null) {
            return myMyInstrumentListBrandingConfiguration.isMtaEnabled();
        } else if (mBrandingManager != null) {
            return mBrandingManager.getBrandingConfiguration().isMtaEnabled();
        }
        return false;
    }

    @Override
    public boolean isCalibrationEnabled() {
        if (myMyInstrumentListBrandingConfiguration != null) {
            return myMyInstrumentListBrandingConfiguration.isCalibrationEnabled();
        } else if (mBrandingManager != null) {
            return mBrandingManager.getBrandingConfiguration().isCalibrationEnabled();
        }
        return false;
    }

    @Override
    public boolean isPurchasingEnabled() {
        if (myMyInstrumentListBrandingConfiguration != null) {
            return myMyInstrumentListBrandingConfiguration.isPurchasingEnabled();
        } else if (mBrandingManager != null) {
            return mBrandingManager.getBrandingConfiguration().isPurchasingEnabled();
        }
        return false;
    }

    /**
     * Since shouldShowWhatsNew returns false, this always returns true.
     */
    @Override
    public boolean isWhatsNewActivityComplete() {
        return !shouldShowWhatsNew();
    }

    @Override
    public AddNewInstrumentBrandingConfiguration getAddNewUserBrandingConfiguration() {
        return mAddNewInstrumentBrandingConfiguration;
    }

    /**
     * Reading and connection events only reload the list. Container sync and activity events go
     * through updateContainer, which also turns on auto-connect for each container's device.
     * Actions not listed in a case are ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "CONTAINER_ENV_READ_ACTION":
                case "CONTAINER_BATTERY_READ_ACTION":
                case "CONTAINER_ACC_READ_ACTION":
                case "DEVICE_CONNECTED_ACTION":
                case "DEVICE_DISCONNECTED_ACTION":
                case "USER_SYNCED_ACTION":
                case "TEMPERATURE_UNIT_ACTION":
                case "com.ralrovo.device.advertising":
                    refreshData();
                    break;
                case "com.ralrovo.container.activity.detected":
                case "CONTAINER_SYNCED_ACTION":
                case "CONTAINER_IMAGE_SYNCED_ACTION":
                    updateContainer();
                    break;

            }
        }
    };

    /* Callbacks */
    private Handler connectedHandler = new Handler();
    /**
     * Stops blinking. In pairing mode, also opens the add-instrument screen for linkingContainer.
     * The reconnect flag is always cleared, so the next resume loads the list normally.
     */
    private Runnable connectedRunnable = new Runnable() {
        @Override
        public void run() {
            mMainFragment.showBriefList(mList);
            stopBlinkingSensor();
            // linkingContainer must be non-null here in pairing mode, because its identifier is
            // passed to the add-instrument screen.
            if (!AppConfig.reconnect) {
                mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateResetBatteryPlaceSensorOnPhone);
                mMainFragment.showAddInstrument(linkingContainer.getIdentifier());
            }
            AppConfig.reconnect = false;
        }
    };
    // Timer for checking linking results
    private Handler linkingTimer = new Handler();
    /**
     * Polls every 5000 ms: checkResults runs first and the next tick is posted afterwards. Once
     * linkState leaves the scanning state, later ticks do nothing more; showSucceed and
     * linkFailure remove the pending tick.
     */
    private Runnable linkingRunnable = new Runnable() {
        @Override
        public void run() {
            checkResults();
            linkingTimer.postDelayed(linkingRunnable, 5000);
        }
    };
    // Sensor Blink Timeout Runnable
    Runnable checkSensorCanBlinkRunnable = new Runnable() {
        // While no blink has succeeded, this checks again every 5 ms until 25000 ms have passed
        // since startBlinkingSensor. After that it stops blinking, shows the back button and the
        // disconnected message, and stops the wave animation.
        @Override
        public void run() {
            if (sensorBlinkSuccess) {
                connectedHandler.removeCallbacksAndMessages(checkSensorCanBlinkRunnable);
                mMainFragment.showConnectSucceeded();
            } else {
                long elapsed = CalendarUtil.getCurrentDate().getTime() - sensorBlinkAttemptStart;
                if (elapsed < sensorBlinkAttemptTimeout) {
                    connectedHandler.postDelayed(checkSensorCanBlinkRunnable, 5);
                } else {
                    stopBlinkingSensor();
                    mMainFragment.hideBackButton(false);
                    mMainFragment.setLinkingMessageString(context.getResources().getString(R.string.humiditrak_myinstrument_label_notification_found_disconnected));
                    mMainFragment.stopWaveAnimation();
                }
            }
        }
    };

    /**
     * Does work only while scanning. It logs each advertising device, selects a device once the
     * scan has run long enough, and otherwise maps the selector's error code to a linking message.
     */
    private void checkResults() {
        // Check on Discovery or Linking states
        if (linkState == Common.ASLinkState.ASLinkingScanning) {
            long diff = CalendarUtil.getCurrentDate().getTime() - start.getTime();
            // This is integer division, so for example 9999 ms gives 9, and the fractional
            // thresholds below compare against whole seconds.
            long secondsDiff = diff / 1000;
            DeviceAutoSelectorResults results = deviceAutoSelector.getResults();
            Date now = CalendarUtil.getCurrentDate();

            // Print scan results
            for (AdvertisingDevice device : results.advertisingDevices) {
                // These RSSI figures are used only in the log line below; selection comes from
                // results.selectedDevice.
                Float rate = device.rolloffRSSIWithRate(-1, now);
                Float slice = device.averageRSSIWithWindow(7.5f, now);

                String availability = "";
                if (device.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityUnknown) {
                    availability = "unknown";

                } else if (device.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityLinkable) {
                    availability = "linkable";
                } else if (device.availability() == AdvertisingDevice.ASRegistrationAvailability.ASRegistrationAvailabilityUnlinkable) {
                    availability = "unlinkable";
                }

                Logger.w(String.format(Locale.getDefault(), "%s, %s\n%d pkts, avg: %1.1f, rolloff: %1.1f, window: %1.1f",
                        device.getDevice().getSerialNumber(),
                        availability,
                        device.RSSIs().size(),
                        device.averageRSSI(),
                        rate,
                        slice));
            }

            // Since secondsDiff is a whole number, "> 5.1" means at least 6 seconds. Polls land at
            // about 5, 10, 15 seconds, so the first poll, at 5 seconds, cannot select, and the
            // earliest selection is at the 10-second poll.
            if (secondsDiff > 5.1 && results.selectedDevice != null) {
                deviceAutoSelector.cancelSearch();
                linkState = Common.ASLinkState.ASLinkingDeviceToContainer;
                linkingDevice = results.selectedDevice.getDevice();
                Common.LinkingMessageState state = Common.LinkingMessageState.LinkingMessageStateDeviceFound;
                // Outside reconnect mode, with no container being paired, one is created and added before linking. A
                // constructor failure rolls back through linkFailure and skips linking.
                if (linkingContainer == null && !AppConfig.reconnect) {
                    try {
                        linkingContainer = new Container();
                        addContainer();

                    } catch (Exception e) {
                        Logger.w("Found device, but failed to add container.....");
                        e.printStackTrace();
                        state = Common.LinkingMessageState.LinkingMessageStateDeviceFoundWithError;

                        String errorString = context.getString(R.string.unable_to_connect_unknown);
                        linkFailure(errorString);
                        return;
                    }
                }
                mMainFragment.hideBackButton(true);
                mMainFragment.setLinkingMessageState(state);
                // In reconnect mode the device is linked to the container with the selected
                // identifier; otherwise it is linked to linkingContainer.
                linkDevice(AppConfig.reconnect ? SystemManager.shared().getContainerManager().getContainerById(AppConfig.selectedIdentifier) : linkingContainer, linkingDevice);
                linkingTimer.removeCallbacks(linkingRunnable);

            } else if (results.error != null) {
                switch (results.error.getCode()) {
                    case ASDeviceAutoSelectorErrorOtherDevicesTooClose:
                        mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateMoveOtherDevicesAway);
                        break;
                    case ASDeviceAutoSelectorErrorAllDevicesUnlinkable:
                        mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateForgotToResetBattery);
                        break;
                    case ASDeviceAutoSelectorErrorNoDevicesDetected:
                        // With whole seconds, the 10-second poll shows "still searching" and the
                        // poll at 20 seconds or later shows "no devices detected"; the 5-second
                        // poll leaves the message unchanged.
                        if (secondsDiff >= 19.9)
                            mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateNoDevicesDetected);
                        else if (secondsDiff >= 9.9)
                            mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateStillSearching);
                        break;
                    case ASDeviceAutoSelectorErrorUnlinkableDeviceIsClosest:
                        mMainFragment.setLinkingMessageState(Common.LinkingMessageState.LinkingMessageStateForgotToResetBattery);
                        break;
                    default:
                        Logger.w("In trouble");
                }
            }
        }
    }

    /**
     * The Default and Cancel states both show the back button; only None hides it.
     */
    private void setNavigationState(NavigationState state) {
        switch (state) {
            case NavigationStateDefault:
                mMainFragment.hideBackButton(false);
                break;
            case NavigationStateCancel:
                mMainFragment.hideBackButton(false);
                break;
            case NavigationStateNone:
                mMainFragment.hideBackButton(true);
                break;
        }
    }

    /* Sensor Blink Pieces */
    Handler blinkingHandler = new Handler();
    /**
     * Sends a blink command with the value 5 and, while keepBlinking is set, repeats it every 5000
     * ms. linkingDevice must be non-null whenever this runs.
     */
    Runnable blinkingRunnable = new Runnable() {
        @Override
        public void run() {
            linkingDevice.getWriteController().blink(5, sensorBlinkCallback);
            if (keepBlinking) {
                blinkingHandler.postDelayed(blinkingRunnable, 5000);
            }
        }
    };
    /**
     * A success only sets sensorBlinkSuccess, which checkSensorCanBlinkRunnable reads; failures
     * are logged, and the repeating blink goes on regardless.
     */
    private Callback sensorBlinkCallback = new Callback() {

        @Override
        public void onSuccess() {
            if (!sensorBlinkSuccess) {
                sensorBlinkSuccess = true;
            }

            Log.BSLog("Blink Sensor success...");
        }

        @Override
        public void onFailure(Throwable error) {
            Log.BSLog("Failed to blink sensor!");
            error.printStackTrace();
        }
    };

    // Start Blinking
    public void startBlinkingSensor() {
        // Does nothing when no device was found. Otherwise it resets the success flag and the
        // attempt start time before the first blink is posted, so each session is timed from its
        // own start.
        if (linkingDevice != null) {
            Log.BSLog("Starting to blink sensor on link success");
            sensorBlinkSuccess = false;
            keepBlinking = true;
            sensorBlinkAttemptStart = CalendarUtil.getCurrentDate().getTime();
            blinkingHandler.post(blinkingRunnable);
        }
    }

    /**
     * Clearing keepBlinking and removing the pending post both matter: a run already executing
     * sees the flag and does not post again.
     */
    public void stopBlinkingSensor() {
        keepBlinking = false;
        blinkingHandler.removeCallbacks(blinkingRunnable);
        Log.BSLog("Stopping blink sensor....");
    }
}
