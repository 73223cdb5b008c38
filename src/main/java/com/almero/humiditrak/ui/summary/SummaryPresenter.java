/*
 * Drives the summary fragment for the container whose identifier equals
 * AppConfig.selectedIdentifier. init looks the container up, shows its name, fills the dials
 * without animation (or shows the empty state when there is no device) and starts a realtime-mode
 * loop. resume and pause toggle the shared isActive flag and register or unregister a local
 * broadcast receiver. Broadcasts about syncs, environment reads and device changes are checked
 * against the held container's identifier or linked serial, and lead to re-lookups or animated
 * dial redraws.
 */
package com.almero.humiditrak.ui.summary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import ralrovo.Container;
import ralrovo.RealtimeMode;
import ralrovo.SystemManager;

import com.crashlytics.android.Crashlytics;
import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.utils.EnvironmentalDataUtils;

import java.util.Locale;

public class SummaryPresenter implements ISummaryPresenter {

    private ISummaryFragment mSummaryFragment;

    private AppContext mAppContext;
    /**
     * The container on display. init, update and resetData set it by matching
     * AppConfig.selectedIdentifier, and it stays null until one of them finds a match.
     */
    private Container container;
    private BrandingManager mBrandingManager;
    private SummaryBrandingConfiguration summaryBrandingConfiguration;

    public SummaryPresenter(ISummaryFragment summaryFragment, AppContext appContext, BrandingManager brandingManager) {
        mSummaryFragment = summaryFragment;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }


    @Override
    public void onStart() {
        // Branding is applied on every start, but it is fetched from the branding manager only the
        // first time.
        SummaryBrandingConfiguration summaryBrandingConfiguration = getSummaryBrandingConfiguration();
        mSummaryFragment.applyBranding(summaryBrandingConfiguration);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void init() {
        // safeCheck guards the whole setup; when it returns false, nothing is looked up or shown.
        if (mSummaryFragment.safeCheck()) {
            // Linear search for the selected identifier; the first match wins and any later
            // duplicates are ignored.
            for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
                if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                    container = c;
                    break;
                }
            }

            try {
                // A null or empty name is replaced by the no_name string.
                mSummaryFragment.initUI(TextUtils.isEmpty(container.getName()) ?
                        mAppContext.getString(R.string.no_name) :
                        container.getName());
            }
            catch (Exception e) {
                // Any exception from reading the name lands here, for example when container is
                // null because no identifier matched. The selected identifier and every container
                // identifier are recorded in Crashlytics before showAlertMessageAndFinish is
                // called and setup stops.
                mSummaryFragment.initUI("Error loading summary");

                Crashlytics.setString("AppConfig.selectedIdentifier", AppConfig.selectedIdentifier);
                for (int i = 0; i < SystemManager.shared().getContainerManager().getContainers().size(); i++) {
                    Crashlytics.setString(String.format(Locale.getDefault(), "Container[%1$d].Identifier", i), SystemManager.shared().getContainerManager().getContainers().get(i).getIdentifier());
                }
                Crashlytics.log(String.format(Locale.getDefault(), "Container Identifier not valid, or doesn't match one of %1$s containers", SystemManager.shared().getContainerManager().getContainers().size()));
                Crashlytics.logException(e);

                mSummaryFragment.showAlertMessageAndFinish("Error Loading Data", "There was an error loading data for this valuable.\n\nPlease try again.");
                return;
            }
            if (container.getDevice() != null) {
                // The first fill is unanimated; later redraws through updateDial() animate.
                updateDial(false);
            }
            else {
                mSummaryFragment.setNone();
            }
            // While active, write realtime mode to the device every 10 seconds
            if (container.getDevice() != null) {
                // The Handler is bound to the calling thread's looper. The runnable first runs as
                // soon as the looper handles it (delay 0), then reposts itself every 10,000 ms
                // while isActive is true and a RealtimeMode exists.
                final Handler handler = new Handler();
                // Captures the container as it is now, so a later reassignment of the field does
                // not change which device the loop writes to.
                final Container finalContainer = container;
                handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (isActive) {
                                                RealtimeMode realtimeMode = SystemManager.shared().getRealtimeMode();
                                                // With no RealtimeMode the runnable does not repost,
                                                // so the loop stops until init starts it again.
                                                if (realtimeMode == null) {
                                                } else {
                                                    realtimeMode.writeRealtimeMode(finalContainer.getDevice());
                                                    handler.postDelayed(this, 1000 *10);
                                                }
                                            }
                                            else {
                                                // Once isActive is false the loop ends on its next
                                                // run, and removeCallbacks also clears any other
                                                // pending post of this runnable.
                                                handler.removeCallbacks(this);
                                            }
                                        }
                                    }, 0);
            }
        }
    }

    /**
     * Static, so it is shared by all presenter instances; pause and resume set it, and the
     * realtime loop reads it.
     */
    private static boolean isActive = false;

    @Override
    public void pause() {
        isActive = false;
        unRegisterReceiver();
    }

    @Override
    public void resume() {
        isActive = true;
        registerReceiver();

        // Re-shows the held container's current name; this is skipped until a lookup has set a
        // container.
        if (container != null) {
            mSummaryFragment.initUI(TextUtils.isEmpty(container.getName()) ?
                    mAppContext.getString(R.string.no_name) :
                    container.getName());

        }
    }

    /**
     * Looks the container up again by the selected identifier, then refreshes the name and shows
     * either animated dials or the empty state.
     */
    private void update() {
        for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                container = c;
                break;
            }
        }

        mSummaryFragment.initUI(TextUtils.isEmpty(container.getName()) ?
                mAppContext.getString(R.string.no_name) :
                container.getName());

        if (container.getDevice() != null) {
            refresh();
        }
        else {
            mSummaryFragment.setNone();
        }
    }

    @Override
    public void refresh() {
        mSummaryFragment.refresh();
        updateDial();
    }

    @Override
    public void resetData() {
        // Looks the container up only if none is held yet; the device check then decides whether
        // showProgress is called.
        if (container == null) {
            for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
                if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                    container = c;
                    break;
                }
            }
        }

        if (container.getDevice() != null) {

            mSummaryFragment.showProgress();
        }
    }

    /**
     * Refreshes the dials with animation
     */
    private void updateDial() {
        updateDial(true);
    }

    /**
     * Does nothing while no container is held. With no device the dials get default data;
     * otherwise they get values computed by EnvironmentalDataUtils, plus the last-update text.
     */
    private void updateDial(boolean animated) {
        if (container != null) {
            if (container.getDevice() == null) {
                // 默认显示零温度，零湿度，且湿度温度的范围都设为0-100.
                showDefaultDialData(animated);
            }
            else {
                DialData data = EnvironmentalDataUtils.calculateDialData(container);
                showDialData(data, animated);
                mSummaryFragment.setLastUpdated(data.getEnvironmentalData().getUpdateDate());
            }

        }
    }

    private void showDefaultDialData(boolean animated) {
        // Built fresh on each call from an empty update string and the no-device string resource.
        DialData defaultData = new DialData(new EnvironmentalData(0, 0, ""), mAppContext.getString(R.string.dial_no_device_default_temp_humi_value), 0, 100, 0, 100);
        if (animated) {
            mSummaryFragment.setDials(defaultData, AppConfig.in_celsius);
        }
        else {
            mSummaryFragment.setDialsImmediate(defaultData, AppConfig.in_celsius);
        }
    }

    private void showDialData(DialData data, boolean animated) {
        if (animated) {
            mSummaryFragment.setDials(data, AppConfig.in_celsius);
        }
        else {
            mSummaryFragment.setDialsImmediate(data, AppConfig.in_celsius);
        }
    }


    @Override
    public void uninit() {
        unRegisterReceiver();
    }

    @Override
    public void registerReceiver() {
        // Registers five actions: container sync, environment read, device connect, device
        // disconnect and advertising; mMessageReceiver dispatches all of them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CONTAINER_SYNCED_ACTION");
        filter.addAction("CONTAINER_ENV_READ_ACTION");
        filter.addAction("DEVICE_CONNECTED_ACTION");
        filter.addAction("DEVICE_DISCONNECTED_ACTION");
        filter.addAction("com.ralrovo.device.advertising");
        // Registering and unregistering both use mAppContext, so they reach the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void setToolbarTitle(String title) {
        // Null or empty titles are dropped, so the activity's toolbar title keeps its previous
        // text.
        if (title != null && !title.isEmpty())
            sendBroadcast("com.ralrovo.title.changed", title);
    }

    private void sendBroadcast(String action, String title) {
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

    /**
     * BroadcastReceiver for couple actions
     * 1.container synced
     * 2.environmental data read
     * 3.device connected/disconnected/advertising
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "CONTAINER_SYNCED_ACTION":
                        onContainerSynced(intent);
                        break;
                    case "CONTAINER_ENV_READ_ACTION":
                        updateDialIfIdentifierMatches(intent);
                        break;
                    case "DEVICE_DISCONNECTED_ACTION":
                    case "DEVICE_CONNECTED_ACTION":
                    // All three device events are matched by serial number rather than by
                    // container identifier.
                    case "com.ralrovo.device.advertising":
                        updateDialIfSerialNumberMatches(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void onContainerSynced(Intent intent) {
        String s = intent.getStringExtra("com.ralrovo.container");
        // With no container extra, the held container's identifier is compared with every
        // container in the manager, and update runs once if it is present.
        if (s == null) {
            for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
                if (container.getIdentifier().equals(c.getIdentifier())) {
                    update();
                    break;
                }
            }
        }
        else if (s.equals(container.getIdentifier())) {
            update();
        }
    }

    private void updateDialIfSerialNumberMatches(Intent intent) {
        String serialNumber = intent.getStringExtra("com.ralrovo.device");
        // The serial must equal the held container's linked device serial; a missing extra or
        // another device leaves the dials untouched.
        if (serialNumber != null && serialNumber.equals(container.getLinkedDeviceSerialNumber())) {
            updateDial();
        }
    }

    private void updateDialIfIdentifierMatches(Intent intent) {
        String identifier = intent.getStringExtra("com.ralrovo.container");
        // A read whose identifier matches the held container redraws the dials with animation.
        if (identifier != null && identifier.equals(container.getIdentifier())) {
            updateDial();
        }
    }

    private SummaryBrandingConfiguration getSummaryBrandingConfiguration() {
        if (summaryBrandingConfiguration == null) {
            // Tries the nested branding configuration first and falls back to the nested fragment
            // configuration under the same summary key; the cast assumes either one is a
            // SummaryBrandingConfiguration.
            summaryBrandingConfiguration = (SummaryBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingConfiguration(BrandingStrings.USER_INTERFACE_SUMMARY_VIEW);
            if (summaryBrandingConfiguration == null)
                summaryBrandingConfiguration = (SummaryBrandingConfiguration) mBrandingManager.getBrandingConfiguration().getNestedBrandingFragmentConfiguration(BrandingStrings.USER_INTERFACE_SUMMARY_VIEW);
        }
        // If both lookups return null, the cache stays null and the next call tries again.
        return summaryBrandingConfiguration;
    }
}
