/*
 * Turns broadcasts from the ralrovo SDK into app behaviour while this Android service runs: stored
 * readings, forwarded events, device settings and alerts. A local receiver registered in onCreate
 * maps each SDK action to a handler. Most handlers look up the Container by identifier, read the
 * newest data point, and store it through DatabaseUtil as an hourly aggregate or an impact row.
 * They then forward a renamed action to the app's own listeners through sendBroadcast. Alerts go
 * out through showNotification, which asks the cloud user to notify all hubs. Reorder events
 * instead post a local system notification. AppConfig flags, SharedPreferences and the SDK's
 * shared SystemManager are the state that the handlers share.
 */
package com.almero.humiditrak.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import ralrovo.AsConnectionRoutineV3;
import ralrovo.AsConnectionRoutineV4;
import ralrovo.BroadcastManager;
import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.RealtimeMode;
import ralrovo.SystemManager;
import ralrovo.ThreadServices;
import ralrovo.ThreadServicesCallback;
import ralrovo.ThreadServicesCallbackRetryResult;
import ralrovo.User;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.utils.BatteryNotificationHelper;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.bean.LocalDataPoint;
import com.almero.humiditrak.ui.purchasing.PurchasingActivity;
import com.almero.humiditrak.utils.BSBatteryStatus;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.DateFormat;
import com.almero.humiditrak.utils.NotificationHelper;
import com.almero.humiditrak.utils.NotificationUtils;
import com.almero.humiditrak.utils.SettingMeta;
import com.almero.humiditrak.utils.SpCache;
import com.orhanobut.logger.Logger;
import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started-only service: onBind returns null, so components start it rather than bind to it. Its
 * receiver listens from onCreate until onDestroy.
 */
public class MonitorService extends Service {

    /**
     * Also used as the wake-lock tag in acquireWakeLock.
     */
    private static final String TAG = MonitorService.class.getSimpleName();

    /**
     * Holds the lock only while acquired. It is null otherwise, so acquireWakeLock and
     * releaseWakeLock can each be called twice without acquiring or releasing the lock twice.
     */
    PowerManager.WakeLock wakeLock = null;
    private int lastTime = 0;
    /**
     * Appended to the package name to form the SharedPreferences file that UpdateMotionData reads
     * and writes.
     */
    private static final String lastMotionDatePreference = "motionDate";
    /**
     * Under this key the file stores, in epoch milliseconds, the date of the last motion point
     * handled. A value of 0 means no point has been handled yet.
     */
    private static final String lastMotionDateKey = "motionDateKey";

    /**
     * Keeps the last battery-alert time per container, so receiveBatteryData can skip alerts until
     * isTimeLimitPassed allows another one.
     */
    private BatteryNotificationHelper batteryNotificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered here rather than in onStartCommand, so it is registered
        // exactly once per service instance and not again on each start request.
        registerReceiver();
        // Created after the receiver is registered. A battery broadcast handled before this line
        // runs would find the helper still null.
        batteryNotificationHelper = new BatteryNotificationHelper();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the platform's default restart mode unchanged. The intent is not read, because
        // all work arrives through the local receiver.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the receiver, and this service
        // through it, would stay registered with LocalBroadcastManager after the service is
        // destroyed.
        unRegisterReceiver();
    }

    /**
     * Lets a second device write start only after the first has reported back.
     * writeAccelerometerMode calls it on both success and failure.
     */
    private interface OnWriteFinishCallback {
        void onWriteFinish();
    }

    /**
     * Creates and acquires a new lock only when none is held, so repeated calls keep a single
     * acquisition that one releaseWakeLock call undoes.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen allowed off.
            // ON_AFTER_RELEASE affects the screen timeout once the lock is released.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, TAG);
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Releases and forgets the lock, so the next acquireWakeLock builds a fresh one.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Lists every action this service reacts to. A new SDK event must be added both here and as a
     * case in mMessageReceiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);

        filter.addAction("com.ralrovo.container.edited");
        filter.addAction("com.ralrovo.container.imageedited");
        filter.addAction("com.ralrovo.container.characteristicread");
        filter.addAction("com.ralrovo.device.connected");
        filter.addAction("com.ralrovo.device.disconnected");
        filter.addAction("com.ralrovo.user.synced");
        filter.addAction("com.ralrovo.user.imagesynced");
        filter.addAction("com.ralrovo.container.impact.detected");
        filter.addAction("com.ralrovo.container.activity.detected");
        filter.addAction("com.ralrovo.container.cloud.impact.detected");
        filter.addAction("com.ralrovo.container.envdata.detected");
        filter.addAction("com.ralrovo.hub.notification.detected");
        filter.addAction("com.ralrovo.reorder.notification.detected");
        filter.addAction("com.ralrovo.container.errorcode.detected");
        filter.addAction("com.ralrovo.device.region.determined");

        // Registration is with the app-local LocalBroadcastManager, the same channel sendBroadcast
        // uses for the forwarded app actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Dispatches on the intent action. Container events read the container identifier from the
     * "com.ralrovo.container" extra, and device events read a device serial number from
     * "com.ralrovo.device".
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.intent.action.PACKAGE_DATA_CLEARED":
                    Logger.i("ACTION_PACKAGE_DATA_CLEARED");
                    break;
                case "com.ralrovo.container.edited":
                    Logger.i("CONTAINER_SYNCED_ACTION");
                    // The container identifier is forwarded unchanged in the container slot of the
                    // app-level broadcast.
                    String serialNumber = intent.getStringExtra("com.ralrovo.container");
                    // The empty device serial makes sendBroadcast leave out the device extra.
                    sendBroadcast("CONTAINER_SYNCED_ACTION", serialNumber, "");
                    break;
                case "com.ralrovo.container.imageedited":
                    Logger.i("CONTAINER_IMAGE_SYNCED_ACTION");
                    String serialNumber2 = intent.getStringExtra("com.ralrovo.container");
                    sendBroadcast("CONTAINER_IMAGE_SYNCED_ACTION", serialNumber2, "");
                    break;
                case "com.ralrovo.container.errorcode.detected":
                    Logger.i("CONTAINER_ERROR_CODE_DETECTED Event has fired....................................................");
                    break;
                case "com.ralrovo.container.characteristicread":
                    Logger.i("CONTAINER_CHARACTERISTIC_READ_ACTION");
                    String identifier = intent.getStringExtra("com.ralrovo.container");
                    // The UUID of the characteristic just read decides which handler below runs.
                    String characteristic = intent.getStringExtra("com.ralrovo.characteristic");
                    // Ignore broadcasts without a container or characteristic
                    if (identifier != null && characteristic != null) {
                        // If no container matches the identifier, the read is dropped with no
                        // settings sync and no dispatch.
                        Container container = getContainerFromIdentifier(identifier);
                        if (container != null) {
                            Device device = container.getDevice();
                            if (device != null) { // sync settings for containers with a device
                                // Runs on every characteristic read of a paired container, before
                                // the UUID dispatch. Metadata changes therefore reach the device
                                // on its next read of any kind.
                                checkSettingsInDevice(container);
                            }
                            if (characteristic.equals("5030c190-3e9d-11e6-ac61-9e71128cae77")) {
                                Logger.i("ASErrorStateCharacteristicUUIDv3 or v4 - looking for new data");
                                if(device == null) {
                                    Logger.i( "Device is null on check for new data!");
                                }
                                else if (!device.isInitialized()) {
                                    Logger.i( "[" + device.getSerialNumber() + "] isn't initialized before checking for new data!");
                                }
                                else  {
                                    // Takes the last entry of the container's error-code list as
                                    // the most recent code.
                                    DataPoint.ErrorCodeDataPoint mostRecentErrorCode = (DataPoint.ErrorCodeDataPoint) container.getErrorCodeData().get(container.getErrorCodeData().size() - 1);
                                    // Bit 7 of the latest error code flags new data on the device.
                                    boolean newData = (((mostRecentErrorCode.getErrorCode() >> 7) & 1) == 1);
                                    // For example, a code of 130 gives 130 >> 7 = 1, so a buffer
                                    // read starts. A code of 127 gives 0, and only the no-new-data
                                    // log line is written.
                                    if(newData) {
                                        // we have data to pull then.
                                        Log.BSLog("[" + device.getSerialNumber() + "] is connected with new data.");
                                        // The connection routine is cast to the class matching the
                                        // device's reported version. A device reporting neither
                                        // version gets no buffer read.
                                        if (device.isVersion4()) {
                                            AsConnectionRoutineV4 connectionRoutine4 = (AsConnectionRoutineV4) device.getConnectionRoutine();
                                            if (connectionRoutine4 != null) {
                                                // Starts the version 4 buffer read with the argument
                                                // 0, as given.
                                                connectionRoutine4.readBufferServices(device, 0);
                                            }
                                        } else if (device.isVersion3()) {
                                            AsConnectionRoutineV3 connectionRoutine3 = (AsConnectionRoutineV3) device.getConnectionRoutine();
                                            if (connectionRoutine3 != null) {
                                                connectionRoutine3.readBufferServices(device, 0);
                                            }
                                        }
                                    }
                                    else {
                                        Log.BSLog("[" + device.getSerialNumber() + "] is connected without new data.");
                                    }
                                }
                            }
                            else if(characteristic.equals("21a8aa20-3630-11e5-9c4c-0002a5d5c51b")) {
                                Logger.i("ASEnvDataCharactUUID");
                                // An environmental-data read is handled the same way as the
                                // envdata.detected broadcast.
                                receiveEnvData(identifier);
                            }
                            else if(characteristic.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
                                Logger.i("ASBatteryCharactUUID");
                                // A battery read triggers the low-battery check and the battery
                                // refresh broadcast.
                                receiveBatteryData(identifier);
                            }
                            else if (characteristic.equals("4b8e1140-3630-11e5-9012-0002a5d5c51b")) {
                                Logger.i("ASAccDataCharactUUID");
                                // An accelerometer-data read runs the same impact scan as the
                                // impact.detected broadcast.
                                receiveImpactData(identifier);
                            } else if (characteristic.equals("4fcaf7a0-3630-11e5-974a-0002a5d5c51b")) {
                                Logger.i("ASAccActivityCharactUUID");
                                // An activity read is only logged. Motion alerts come from the
                                // activity.detected broadcast instead.
                                Logger.i("activity");
                            }
                        }
                    }
                    break;
                case "com.ralrovo.device.connected":
                    Logger.i("DEVICE_CONNECTED_ACTION");
                    // Connection events carry only a device serial, so the container slot is null
                    // and the device serial fills the second slot.
                    sendBroadcast("DEVICE_CONNECTED_ACTION", null, intent.getStringExtra("com.ralrovo.device"));
                    break;
                case "com.ralrovo.device.disconnected":
                    // Any exception while relaying the disconnect is caught and ignored, so a
                    // failure here does not propagate out of onReceive.
                    try {
                        Logger.i("DEVICE_DISCONNECTED_ACTION");
                        sendBroadcast("DEVICE_DISCONNECTED_ACTION", null, intent.getStringExtra("com.ralrovo.device"));
                    } catch (Exception e) {

                    }
                    break;
                case "com.ralrovo.user.synced":
                    Logger.i("USER_SYNCED_ACTION");
                    // receiveUser broadcasts first and then applies the unit and sign-up updates.
                    receiveUser();
                    break;
                case "com.ralrovo.user.imagesynced":
                    Logger.i("USER_IMAGE_SYNCED_ACTION");
                    sendBroadcast("USER_IMAGE_SYNCED_ACTION", null, null);
                    break;
                case "com.ralrovo.hub.notification.detected":
                    Logger.i("Remote Notification received: " + intent.getStringExtra(BroadcastManager.NOTIFICATION_TITLE) + " " + intent.getStringExtra(BroadcastManager.NOTIFICATION_MESSAGE));
                    break;
                case "com.ralrovo.reorder.notification.detected":
                    // The reorder payload is a serialized map whose "containerId" entry picks the
                    // container that PurchasingActivity opens.
                    HashMap<String, String> map = getNotificationData(intent);
                    String id = (String) map.get("containerId");
                    String message = intent.getStringExtra(BroadcastManager.NOTIFICATION_MESSAGE);
                    // A null message makes showReorderNotification fall back to the default
                    // reorder text.
                    showReorderNotification(id, message);
                    break;
                case "com.ralrovo.container.impact.detected":
                    String containerID = intent.getStringExtra("com.ralrovo.container");
                    // Passes the identifier on. receiveImpactData returns early unless the
                    // container exists and has a paired device.
                    receiveImpactData(containerID);
                    break;
                case "com.ralrovo.container.activity.detected":
                    String containerID2 = intent.getStringExtra("com.ralrovo.container");
                    // Motion handling reads the full moving-activity list and uses the stored
                    // last-motion date to alert only on newer points.
                    receiveMotionData(containerID2);
                    break;
                case "com.ralrovo.container.envdata.detected":
                    String cID = intent.getStringExtra("com.ralrovo.container");
                    // Same path as the env characteristic read: store the hourly aggregate, check
                    // alerts, broadcast CONTAINER_ENV_READ_ACTION.
                    receiveEnvData(cID);
                    break;
                case "com.ralrovo.container.cloud.impact.detected":
                    String identifier2 = intent.getStringExtra("com.ralrovo.container");
                    // Cloud impacts look only at the newest accelerometer point. The local impact
                    // path scans every point newer than the last stored impact.
                    receiveCloudImpactData(identifier2);
                    break;
                case "com.ralrovo.container.cloud.moving.detected":
                    break;
                case "com.ralrovo.device.region.determined":
                    Logger.i("DEVICE_REGION_STATE_DETERMINED");
                    String serialNumber3 = intent.getStringExtra("com.ralrovo.device");
                    if (serialNumber3 != null) {
                        // Only region events that carry a device serial are checked for a
                        // proximity alert.
                        showNotificationDeviceProximity(serialNumber3);
                    }
                    break;
            }
        }
    };

    @SuppressWarnings("unchecked")
    private HashMap<String, String> getNotificationData(Intent intent) {
        // Reads NOTIFICATION_DATA back as the HashMap that getSerializableExtra deserializes. The
        // cast is unchecked, hence the suppression.
        return (HashMap<String, String>)intent.getSerializableExtra(BroadcastManager.NOTIFICATION_DATA);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes bindService attempts fail, so the service can only be started.
        return null;
    }

    // Syncs the accelerometer mode and threshold stored in the container's metadata to its device.
    public void checkSettingsInDevice(final Container container) {
        // Nothing is written for a container without a paired device, because every write goes
        // through the device's write controller.
        final Device device = container.getDevice();
        if (device != null) {
            // check "mode" and "threshold" settings
            JSONObject data = container.getMetadata();
            if (data != null) {
                try {
                    // getInt throws JSONException when "GFV" is missing or not numeric. That falls
                    // through to writeDefaults below.
                    int k = data.getInt("GFV");
                    // A stored "GFV" of 0 means threshold 9. For example, 0 becomes 9, and 12
                    // stays 12.
                    final int threshold = (k == 0) ? 9 : k;
                    Device.AccelerometerMode _mode = Device.AccelerometerMode.ACCELEROMETER_MODE_OFF;

                    // A "GFM" of 1 selects ACTIVITY_AND_GFORCE and 2 selects ACTIVITY_ONLY. Any
                    // other value leaves the mode OFF.
                    if (data.getInt("GFM") == 1) {
                        _mode = Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_AND_GFORCE;
                    } else if (data.getInt("GFM") == 2) {
                        _mode = Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_ONLY;
                    }

                    // When the mode differs, the threshold check waits for the mode write's
                    // callback, so the two device writes never overlap.
                    if (device.getAccelerometerMode() != _mode) {
                        final Device.AccelerometerMode mode = _mode;
                        writeAccelerometerMode(container, mode, new OnWriteFinishCallback() {
                            @Override
                            public void onWriteFinish() {
                                // The threshold is compared again inside the callback and written
                                // only if it still differs from the device's current value.
                                if (device.getAccelerometerThreshold() != threshold) {
                                    writeAccelerometerThreshold(container, threshold);
                                }
                            }
                        });
                    } else if (device.getAccelerometerThreshold() != threshold) {
                        writeAccelerometerThreshold(container, threshold);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed or incomplete metadata resets the device to the default mode and a
                    // threshold of 9.
                    writeDefaults(container);
                }
            } else {
                // no metadata yet, write the defaults
                writeDefaults(container);
            }
        }
    }

    private void writeDefaults(final Container container) {
        // Chains the default mode and then threshold 9.0. The threshold write also runs if the
        // mode write fails, because onFailure invokes the callback.
        writeAccelerometerMode(container, SettingMeta.DEFAULT_G_MODE, new OnWriteFinishCallback() {
            @Override
            public void onWriteFinish() {
                writeAccelerometerThreshold(container, 9.0F);
            }
        });
    }

    /**
     * Requires container.getDevice() to be non-null, as every caller checks it first. On success
     * the mode's ordinal is stored under "GFM" in the metadata.
     */
    private void writeAccelerometerMode(final Container container, final Device.AccelerometerMode accelerometerMode, final OnWriteFinishCallback onWriteFinishCallback) {
        container.getDevice().getWriteController().writeAccelerometerMode(accelerometerMode, new Callback() {
            @Override
            public void onSuccess() {
                Logger.w("save success");
                JSONObject metadata = container.getMetadata();
                // A container with no metadata gets a fresh JSONObject, so the first successful
                // write creates it.
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                try {
                    // Stores the enum's ordinal, so the saved number depends on the order of the
                    // AccelerometerMode constants.
                    metadata.put("GFM", accelerometerMode.ordinal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The metadata object is passed back through setMetadata after the change,
                // including an object that was newly created here.
                container.setMetadata(metadata);
                if (onWriteFinishCallback != null) {
                    onWriteFinishCallback.onWriteFinish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.d(error);
                // Failure still advances the chain, so a threshold write queued behind the mode
                // write is attempted anyway.
                if (onWriteFinishCallback != null) {
                    onWriteFinishCallback.onWriteFinish();
                }
            }
        });
    }

    /**
     * Int thresholds from checkSettingsInDevice widen to float here. On success the value is
     * stored under "GFV", so 9 is saved as 9.0.
     */
    private void writeAccelerometerThreshold(final Container container, final float threshold) {
        container.getDevice().getWriteController().writeAccelerometerThreshold(threshold, new Callback() {
            @Override
            public void onSuccess() {
                Logger.w("save success");
                JSONObject metadata = container.getMetadata();
                if (metadata == null) {
                    metadata = new JSONObject();
                }
                try {
                    // Only the success path updates "GFV". A failed write leaves the metadata
                    // unchanged, and the next settings sync tries again.
                    metadata.put("GFV", threshold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                container.setMetadata(metadata);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.d(error);
            }
        });
    }

    /**
     * Builds an app-local broadcast whose action is the given name. Null or empty identifiers are
     * left out as extras, so listeners see a missing extra rather than an empty string.
     */
    private void sendBroadcast(final String action, final String serialNumber, final String deviceSerialNumber) {
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(serialNumber)) {
            intent.putExtra("com.ralrovo.container", serialNumber);
        }
        if (!TextUtils.isEmpty(deviceSerialNumber)) {
            intent.putExtra("com.ralrovo.device", deviceSerialNumber);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Listeners are told about the sync before updateUser changes the unit flag and the
     * support-chat user.
     */
    private void receiveUser() {
        sendBroadcast("USER_SYNCED_ACTION", null, null);
        updateUser();
    }

    /**
     * Reads "UNITS" from the cloud user's metadata. The value 0 means Celsius, and any other value
     * means Fahrenheit. The result is mirrored into AppConfig and SpCache.
     */
    private void updateUser() {
        boolean unit;
        int metaUnitInt = 0;
        try {
            // Any failure here, such as no user, no metadata or no "UNITS" key, leaves metaUnitInt
            // at 0 and so selects Celsius.
            metaUnitInt = SystemManager.shared().getCloud().getUser().getMetadata().getInt("UNITS");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //Celsius or Fahrenheit
        unit = metaUnitInt == 0 ? true : false;

        if (unit) {
            AppConfig.in_celsius = true;
        } else {
            AppConfig.in_celsius = false;
        }
        // Persists the unit choice so it is available in SpCache under "UNITS" beyond the
        // in-memory AppConfig flag.
        SpCache.putBoolean("UNITS", AppConfig.in_celsius);
        updateHotlineUser();
        // Runs once after sign-up: a ZIP cached during sign-up is copied into the cloud user's
        // metadata, and then the flag is cleared.
        if(AppConfig.justSignedUp) {
            String zip = SpCache.getString("ZIP", "EMPTY");
            if(zip != "EMPTY") {
                try {
                    JSONObject existingMetaData = SystemManager.shared().getCloud().getUser().getMetadata();
                    if (existingMetaData == null) {
                        existingMetaData = new JSONObject();
                    }
                    existingMetaData.put("ZIP", zip);
                    SystemManager.shared().getCloud().getUser().setMetadata(existingMetaData);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // The cached ZIP is removed whether or not the metadata update succeeds, so it
                    // is copied at most once.
                    SpCache.remove("ZIP");
                }
            }
            // Cleared even when no ZIP was cached, so later syncs skip this block.
            AppConfig.justSignedUp = false;
        }
    }

    private void receiveEnvData(String identifier) {
         // If no container matches the identifier, nothing is stored or broadcast.
         final Container container = getContainerFromIdentifier(identifier);
        if (container != null) {
            DataPoint.EnvironmentalDataPoint point = null;

            // Reading the latest environmental point happens under databaseLock. Only this method
            // synchronizes on that lock in this class.
            synchronized (databaseLock) {
                if (container.getEnvironmentalData() != null) {
                    if (container.getEnvironmentalData().size() != 0) {
                        point = (DataPoint.EnvironmentalDataPoint) container.getEnvironmentalData().get(container.getEnvironmentalData().size() - 1);
                    }
                }
            }

            if (point != null) {
                // The point's date is converted to UTC and formatted with DATE_HOUR_FORMAT.
                // Converted to HOURLY_FORMAT, the same string becomes the key for that hour's
                // aggregate row.
                String currentDate = CalendarUtil.getStringByFormat(
                        CalendarUtil.dateToUTC(point.getDate()),
                        DateFormat.DATE_HOUR_FORMAT);
                LocalDataPoint hourly = DatabaseUtil.getInstance(getApplicationContext()).getLocalHourlyDataPoint(identifier, CalendarUtil.formatAnother(currentDate, DateFormat.DATE_HOUR_FORMAT, DateFormat.HOURLY_FORMAT));
                // The first sample of an hour creates a row with count 1. Later samples in the
                // same hour fold into the existing row's averages and extremes.
                if (hourly == null) {
                    insertDataPoint(identifier, currentDate, (float) point.getHumidity(), (float) point.getTemperature());
                } else {
                    updateDataPoint(hourly, currentDate, (float) point.getHumidity(), (float) point.getTemperature());
                }
                // Runs NotificationHelper's checks with the codes 8, 16, 2 and 4 for this
                // container, after the aggregate is stored.
                NotificationHelper.checkAndSendNotification(getApplicationContext(), container, 8);
                NotificationHelper.checkAndSendNotification(getApplicationContext(), container, 16);
                NotificationHelper.checkAndSendNotification(getApplicationContext(), container, 2);
                NotificationHelper.checkAndSendNotification(getApplicationContext(), container, 4);
                // Calibration processing runs only while isCalibrating returns non-zero for the
                // container's device.
                if(CalibrationUtil.isCalibrating(container.getDevice()) != 0) {
                    CalibrationUtil.processEnvData(getApplicationContext(), container.getDevice());
                }
                // Broadcast only when a point existed. A container with no environmental data
                // produces no broadcast.
                sendBroadcast("CONTAINER_ENV_READ_ACTION", identifier, null);
            }
        }
    }

    /**
     * Lock object used by receiveEnvData.
     */
    private Object databaseLock = new Object();
    private void receiveBatteryData(String identifier) {
        final Container container = getContainerFromIdentifier(identifier);
        // Containers without battery alerts enabled get no alert, but listeners still get the
        // battery refresh.
        if (container == null) {
            // An unknown container returns before the refresh broadcast too, so listeners hear
            // nothing for it.
            return;
        }

        // Both checks must pass: alerts enabled for the container, and enough time since its last
        // battery alert as judged by the helper.
        if(NotificationUtils.isBatteryAlertEnabled(container) && batteryNotificationHelper.isTimeLimitPassed(container)) {
            BSBatteryStatus bsBatteryStatus = new BSBatteryStatus(container);
            // Only the low state alerts. Other states pass silently, and the alert time is left
            // unchanged.
            if (bsBatteryStatus.getBatteryState() == BSBatteryStatus.BSBatteryState.BSMeasurementStateLow) {
                Logger.w("battery alert " + bsBatteryStatus.getBatteryValue());
                showNotification(getString(R.string.battery_alert, bsBatteryStatus.getBatteryValue(), fixName(container.getName())));
                // Recorded only after an alert is sent, so the time limit counts from the last
                // alert actually sent.
                batteryNotificationHelper.updateLastNotificationTime(container);
            }
        }

        // let listeners refresh the battery values
        sendBroadcast("CONTAINER_BATTERY_READ_ACTION", identifier, null);
    }

    private void receiveCloudImpactData(String identifier) {
        // Requires a paired device, then scans by identifier again inside UpdateCloudImpactData.
        final Container container = getContainerFromIdentifier(identifier);
        if (container != null && container.getDevice() != null) {
            UpdateCloudImpactData(identifier);
        }
    }

    private void receiveImpactData(String identifier) {
        // Impacts are recorded only for containers with a paired device.
        final Container container = getContainerFromIdentifier(identifier);
        if (container != null && container.getDevice() != null) {
            UpdateImpactData(identifier);
        }
    }

    private void receiveMotionData(String identifier) {
        // Motion alerts need a paired device, like impacts.
        final Container container = getContainerFromIdentifier(identifier);
        if(container != null && container.getDevice() != null) {
            UpdateMotionData(identifier);
        }
    }

    /**
     * Linear scan over the SDK's container list that returns the first container whose identifier
     * equals the argument, or null. The identifier must be non-null, since equals is called on it.
     */
    private Container getContainerFromIdentifier(String identifier) {
        Container container = null;
        List<Container> containers = SystemManager.shared().getContainerManager().getContainers();
        for (Container item : containers) {
            if (identifier.equals(item.getIdentifier())) {
                container = item;
                break;
            }
        }

        return container;
    }

    /**
     * Like getContainerFromIdentifier but matches the paired device's serial number. Containers
     * without a device or serial are skipped, and null means no match.
     */
    private Container getContainerFromDeviceIdentifier(String deviceSerialNumber) {
        Container container = null;
        List<Container> containers = SystemManager.shared().getContainerManager().getContainers();
        for (Container item : containers) {
            if(item.getDevice() != null ) {
                if (item.getDevice().getSerialNumber() != null) {
                    if (deviceSerialNumber.equals(item.getDevice().getSerialNumber())) {
                        container = item;
                        break;
                    }
                }
            }
        }

        return container;
    }

    /**
     * Stores one impact row for the newest accelerometer point and broadcasts an alert when its
     * magnitude reaches the threshold. No hub notification is sent on this path.
     */
    private void UpdateCloudImpactData(String identifier) {
        Container container = getContainerFromIdentifier(identifier);
        DataPoint.AccelerometerDataPoint lastPoint = null;

        if (container != null) {
            ImpactData impactData = new ImpactData();

            // A null or empty accelerometer list leaves lastPoint null, and nothing is stored.
            if (container.getAccelerometerData() != null && container.getAccelerometerData().size() != 0) {

                lastPoint = (DataPoint.AccelerometerDataPoint) container.getAccelerometerData().get(container.getAccelerometerData().size() - 1);
            }
            if (lastPoint != null) {
                impactData.setIdentifier(identifier);
                impactData.setG((float) lastPoint.getMagnitude());
                // The date is stored in UTC with milliseconds, the format UpdateImpactData parses
                // first when finding the newest stored impact.
                impactData.setDate(CalendarUtil.getStringByFormat(
                        CalendarUtil.dateToUTC(lastPoint.getDate()), DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS));


                // Each timestamp is reduced to whole minutes before subtracting. For example, now
                // at minute 600 and a point at minute 589 give 11 minutes.
                long minutesOld = (new Date().getTime()/1000/60 - lastPoint.getDate().getTime()/1000/60);

                // Status 0 needs the app in the foreground and a point at most 10 minutes old. An
                // 11-minute-old point gets status 1 even in the foreground.
                if (AppConfig.foreground && minutesOld <= 10) {
                    impactData.setStatus(0);
                } else {
                    impactData.setStatus(1);
                }
                // Inserted before the threshold check, so every cloud impact is stored, not only
                // those over the threshold.
                insertImpact(impactData);

                // Per-container threshold from "GFV", 9.0 when absent. A magnitude exactly equal
                // to the threshold counts as an alert.
                double accelerometerThreshold = container.getMetadataDouble("GFV", 9.0);
                Logger.w("accelerometer " + lastPoint.getMagnitude());
                if (accelerometerThreshold <= lastPoint.getMagnitude()) {
                    Logger.w("accelerometer alert " + lastPoint.getMagnitude());
                    if (AppConfig.foreground) {
                        // The alert is broadcast only while the app is in the foreground.
                        sendBroadcast("CONTAINER_ACC_READ_ACTION", identifier, "");
                    }
                }
            }
        }
    }

    /**
     * Finds the newest stored impact time for the container, then stores and checks every
     * accelerometer point dated after it. The scan runs inside a ThreadServices callback.
     */
    private void UpdateImpactData(String identifier) {

        final Container container = getContainerFromIdentifier(identifier);
        if (container != null) {
            // Nothing runs when the container has no accelerometer data.
            if (container.getAccelerometerData() != null && container.getAccelerometerData().size() != 0) {
                final ImpactData impactData = new ImpactData();

                // Starting value, replaced by the newest stored impact's date, the pairing time,
                // or the start of the current hour.
                Date date = CalendarUtil.getCurrentDate();
                // Stored impacts for this container, sorted next to find the newest.
                List<ImpactData> impacts = DatabaseUtil.getInstance(getApplicationContext()).getImpact(container.getIdentifier());

                SimpleDateFormat formatter = null;
                try {
                    formatter = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS, Locale.getDefault());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Sorting with reverseOrder puts the greatest ImpactData first by its natural
                    // ordering, and index 0 is read as the newest stored impact.
                    Collections.sort(impacts, Collections.reverseOrder());
                    if (impacts != null && impacts.size() != 0) {
                        ImpactData lastRow = impacts.get(0);
                        lastRow.getDate();
                        // Parses with milliseconds first. A ParseException moves to the catch
                        // below, which retries with DATE_HOUR_FORMAT.
                        date = formatter.parse(impacts.get(0).getDate());
                    }
                    else {
                        try {
                            // With no stored impacts, points after the container's "FIRSTPAIRTIME"
                            // metadata count as new.
                            date = CalendarUtil.getDateByFormat(container.getMetadata().getString("FIRSTPAIRTIME"), DateFormat.PAIR_DATE_FORMAT);
                        } catch (Exception ex) {
                            // If the pairing time is missing or unparsable, the cutoff is the
                            // current hour with minutes and seconds set to zero. Milliseconds are
                            // not cleared.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            date = calendar.getTime();
                            ex.printStackTrace();
                        }
                    }
                }
                catch(ParseException ex) {
                    try {
                        Logger.i("Couldn't parse with Milliseconds. Attempting to parse without milliseconds.....");
                        // Fallback for rows stored without milliseconds. If this parse fails too,
                        // the date stays at its earlier value.
                        formatter = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT, Locale.getDefault());
                        date = formatter.parse(impacts.get(0).getDate());
                    } catch (ParseException ex2) {
                        ex2.printStackTrace();
                    }
                }

                // Copied to a final local so the anonymous callback can use it.
                final Date lastDBImpactDate = date;
                // Passes 3 to retryOnFailure. The callback reports the outcome through
                // executeComplete, true after a full scan and false when an exception interrupts
                // it.
                new ThreadServices().retryOnFailure(3,new ThreadServicesCallback() {
                    @Override
                    public void execute(ThreadServicesCallbackRetryResult result) {
                        try {
                            // Every point is compared in UTC against the cutoff, so only points
                            // strictly after the newest stored impact are inserted.
                            for (DataPoint.AccelerometerDataPoint point : container.getAccelerometerData()) {
                                if (point != null && CalendarUtil.dateToUTC(point.getDate()).after(lastDBImpactDate)) {
                                    // The same impactData object is refilled for each qualifying
                                    // point before its insert.
                                    impactData.setIdentifier(identifier);
                                    impactData.setG((float) point.getMagnitude());
                                    impactData.setDate(CalendarUtil.getStringByFormat(
                                            CalendarUtil.dateToUTC(point.getDate()), DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS));
                                    // Unlike the cloud path, status here depends only on the
                                    // foreground flag, not on the point's age.
                                    if (AppConfig.foreground) {
                                        impactData.setStatus(0);
                                    } else {
                                        impactData.setStatus(1);
                                    }
                                    // Stored before the threshold check, so below-threshold
                                    // impacts are recorded too.
                                    insertImpact(impactData);

                                    // The threshold is read again for each point, from "GFV" with
                                    // 9.0 as the default. A magnitude equal to it alerts.
                                    double accelerometerThreshold = container.getMetadataDouble("GFV", 9.0);
                                    Logger.w("accelerometer " + point.getMagnitude());
                                    if (accelerometerThreshold <= point.getMagnitude()) {
                                        Logger.w("accelerometer alert " + point.getMagnitude());
                                        if (AppConfig.foreground) {
                                            sendBroadcast("CONTAINER_ACC_READ_ACTION", identifier, "");
                                        }
                                        // The hub notification is sent regardless of foreground
                                        // state, if impact alerts are enabled for the container.
                                        // The message is built from the G value and date just
                                        // stored.
                                        if (NotificationUtils.isImpactAlertEnabled(container)) {
                                            showNotification(getString(R.string.impact_alert_notification, fixName(container.getName()), impactData.getG(), impactData.getDate()));
                                        }
                                    }
                                }
                            }
                            // Reached only after every point has been handled. A thrown exception
                            // skips it and goes to the catch.
                            result.executeComplete(true);
                        }
                        catch (Exception ex) {
                            // Both branches report false. The difference is that once
                            // retryLimitReached returns true, the exception is also logged.
                            if(!result.retryLimitReached()) {
                                result.executeComplete(false);
                            } else {
                                Logger.e(ex, "Impact scan failed after retries");
                                result.executeComplete(false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Alerts for moving-activity points newer than the stored last-motion date, then saves the
     * date of the list's last point as the new cutoff.
     */
    private void UpdateMotionData(String identifier) {
        Container container = getContainerFromIdentifier(identifier);
        if(container != null) {
            Date lastMotionDate = null;
            Context context = getApplicationContext();
            // The preference file is named from the package name plus lastMotionDatePreference and
            // is private to the app.
            SharedPreferences preference = context.getSharedPreferences(context.getPackageName() + lastMotionDatePreference, Context.MODE_PRIVATE);
            Long lastMotionDateTicks = preference.getLong(lastMotionDateKey, 0);

            // A stored value of 0 leaves lastMotionDate null, so every point in the list is
            // considered.
            if (lastMotionDateTicks != 0) {
                lastMotionDate = new Date(lastMotionDateTicks);
                Log.BSLog("date: " + lastMotionDate.toString());
            }
            else {
                Log.BSLog("date: null");
            }

            for (DataPoint.MovingActivityDataPoint point : container.getMovingActivityData()) {
                // Both dates go through dateToUTC before the strictly-after comparison, so a point
                // at exactly the stored time is not alerted again.
                if (lastMotionDate == null || CalendarUtil.dateToUTC(point.getDate()).after(CalendarUtil.dateToUTC(lastMotionDate))) {
                    try {
                        // Any Throwable from a single point is swallowed, so one failure does not
                        // stop alerts for the remaining points or the cutoff update.
                        showNotificationMotion(identifier, point);
                    } catch (Throwable e) {
                    }
                }
            }

            int dataCount = container.getMovingActivityData().size();
            // The cutoff saved is the date of the list's last element, not the greatest date in
            // the list.
            Date lastDate = container.getMovingActivityData().get(dataCount - 1).getDate();
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + lastMotionDatePreference, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(lastMotionDateKey, lastDate.getTime());
            // commit writes synchronously, so the new cutoff is on disk before the method returns.
            editor.commit();
        }
    }

    /**
     * Creates a new hourly row from a single sample: count 1, averages equal to the sample, and
     * all four extremes set to it with the sample's time.
     */
    private void insertDataPoint(String identifier, String date, float humidity, float temperature) {
        LocalDataPoint dataPoint = new LocalDataPoint();
        dataPoint.setIdentifier(identifier);
        dataPoint.setCount(1);
        // The stored date is the hour key in HOURLY_FORMAT, while the extreme dates keep the full
        // DATE_HOUR_FORMAT string.
        dataPoint.setDate(CalendarUtil.formatAnother(date, DateFormat.DATE_HOUR_FORMAT, DateFormat.HOURLY_FORMAT));
        dataPoint.setHumidity(humidity);
        dataPoint.setTemperature(temperature);
        dataPoint.setLowHumidity(humidity);
        dataPoint.setLowHumidityDate(date);
        dataPoint.setHighHumidity(humidity);
        dataPoint.setHighHumidityDate(date);
        dataPoint.setLowTemperature(temperature);
        dataPoint.setLowTemperatureDate(date);
        dataPoint.setHighTemperature(temperature);
        dataPoint.setHighTemperatureDate(date);
        DatabaseUtil.getInstance(getApplicationContext()).insertDataPoint(dataPoint);
    }

    /**
     * Folds one sample into an existing hourly row and writes it back. A row with count 0 is reset
     * from the sample as if it were new.
     */
    private void updateDataPoint(LocalDataPoint dataPoint, String date, float humidity, float temperature) {
        if (dataPoint.getCount() == 0) {
            // Keeps the row's identifier. The hour key and database row are left as loaded.
            dataPoint.setIdentifier(dataPoint.getIdentifier());
            dataPoint.setCount(1);
            dataPoint.setHumidity(humidity);
            dataPoint.setTemperature(temperature);
            dataPoint.setLowHumidity(humidity);
            dataPoint.setLowHumidityDate(date);
            dataPoint.setHighHumidity(humidity);
            dataPoint.setHighHumidityDate(date);
            dataPoint.setLowTemperature(temperature);
            dataPoint.setLowTemperatureDate(date);
            dataPoint.setHighTemperature(temperature);
            dataPoint.setHighTemperatureDate(date);
        } else {
            // running averages use the count before this sample
            dataPoint.setHumidity((dataPoint.getHumidity() * dataPoint.getCount() + humidity) / (dataPoint.getCount() + 1));
            dataPoint.setTemperature((dataPoint.getTemperature() * dataPoint.getCount() + temperature) / (dataPoint.getCount() + 1));
            // Incremented after both averages are computed. For example, humidity 50 at count 3
            // plus a new 54 gives (150 + 54) / 4 = 51, and the count becomes 4.
            dataPoint.setCount(dataPoint.getCount() + 1);
            // Only strictly lower or higher samples replace an extreme, so a tie keeps the earlier
            // time.
            if (humidity < dataPoint.getLowHumidity()) {
                dataPoint.setLowHumidity(humidity);
                dataPoint.setLowHumidityDate(date);
            }
            if (humidity > dataPoint.getHighHumidity()) {
                dataPoint.setHighHumidity(humidity);
                dataPoint.setHighHumidityDate(date);
            }
            if (temperature < dataPoint.getLowTemperature()) {
                dataPoint.setLowTemperature(temperature);
                dataPoint.setLowTemperatureDate(date);
            }
            if (temperature > dataPoint.getHighTemperature()) {
                dataPoint.setHighTemperature(temperature);
                dataPoint.setHighTemperatureDate(date);
            }
        }
        // The whole row is written back, including averages, count and any changed extremes.
        DatabaseUtil.getInstance(getApplicationContext()).updateDataPoint(dataPoint);
    }

    /**
     * Thin wrapper so both impact paths share one insert call.
     */
    private void insertImpact(ImpactData impactData) {
        DatabaseUtil.getInstance(getApplicationContext()).insertImpact(impactData);
    }

    /**
     * Alerts on temperature and humidity using per-container limits and an alert record per kind
     * (1 temperature, 0 humidity). It then inserts or updates the hourly aggregate, as
     * receiveEnvData does.
     */
    private void processEnvAlert(Container container, Date date, float humidity, float temperature) {
        String symbol = AppConfig.in_celsius ? "C" : "F";
        // Humidity limits come from "HHMD" and "LHMD", defaulting to 0.6 and 0.4, and are passed
        // through Common.getPercent before comparison and display.
        long highHumidity = Common.getPercent((float) container.getMetadataDouble("HHMD", 0.6f));
        long lowHumidity = Common.getPercent((float) container.getMetadataDouble("LHMD", 0.4f));
        // Temperature limits from "HTEMP" and "LTEMP" are compared in Celsius below and converted
        // only for the displayed value.
        float highTemperatureCelcius = (float) container.getMetadataDouble("HTEMP", 29.69f);
        float lowTemperatureCelcius = (float) container.getMetadataDouble("LTEMP", 4.44f);

        long highTemperature, lowTemperature;
        // The displayed limit is rounded to a whole number in the user's unit. The comparison
        // itself uses the unrounded Celsius limits.
        if(AppConfig.in_celsius) {
            highTemperature = Math.round(highTemperatureCelcius);
            lowTemperature = Math.round(lowTemperatureCelcius);
        }
        else {
            highTemperature = Math.round(Common.celToFah(highTemperatureCelcius));
            lowTemperature = Math.round(Common.celToFah(lowTemperatureCelcius));
        }

        // The sample time is moved to UTC before it becomes the hour key and the alert date.
        date = CalendarUtil.dateToUTC(date);
        String currentDate = CalendarUtil.getStringByFormat(date, DateFormat.DATE_HOUR_FORMAT);
        // A null row means this is the first sample of the hour. Repeat alerts are considered only
        // then, which limits the checks below to once per hour.
        LocalDataPoint hourly = DatabaseUtil.getInstance(getApplicationContext()).getLocalHourlyDataPoint(container.getIdentifier(), CalendarUtil.formatAnother(currentDate, DateFormat.DATE_HOUR_FORMAT, DateFormat.HOURLY_FORMAT));
        // A null record means no alert of that kind is on file. Records equal to the empty string
        // skip the repeat logic below.
        String lastTemperatureAlertDate = DatabaseUtil.getInstance(getApplicationContext()).queryAlertDate(container.getIdentifier(), 1);
        String lastHumidityAlertDate = DatabaseUtil.getInstance(getApplicationContext()).queryAlertDate(container.getIdentifier(), 0);
        // For both kinds, -1 from tempHumiAlert takes the low branch, any other non-zero value the
        // high branch, and 0 means within limits.
        int temperatureAlertCondition = Common.tempHumiAlert(highTemperatureCelcius, lowTemperatureCelcius, temperature);
        int humidityAlertCondition = Common.tempHumiAlert(highHumidity, lowHumidity, humidity);
        if (hourly == null) {
            // First alert of this kind: notify for the current condition and record its time.
            // Within limits, nothing is recorded.
            if (lastTemperatureAlertDate == null) {
                if (temperatureAlertCondition != 0) {
                    if (temperatureAlertCondition == -1) {
                        Logger.w("low temperature alert " + temperature);
                        // Status is low
                        showLowTemperatureNotification(lowTemperature, symbol, container);
                    } else {
                        // Status is high
                        Logger.w("high temperature alert " + temperature);
                        showHighTemperatureNotification(highTemperature, symbol, container);
                    }
                    DatabaseUtil.getInstance(getApplicationContext()).insertAlert(container.getIdentifier(), currentDate, 1);
                }
            } else if (!"".equals(lastTemperatureAlertDate)) {
                int lastStatus, diff;
                Calendar oldCal = Calendar.getInstance();
                oldCal.setTime(date);
                // Looks up the previous hour's aggregate to judge whether the last full hour was
                // out of range.
                oldCal.add(Calendar.HOUR_OF_DAY, -1);
                LocalDataPoint oldDataPoint = DatabaseUtil.getInstance(getApplicationContext()).getLocalHourlyDataPoint(container.getIdentifier(), CalendarUtil.getStringByFormat(oldCal.getTime(), DateFormat.HOURLY_FORMAT));
                if (oldDataPoint != null) {
                    lastStatus = Common.tempHumiAlert(highTemperatureCelcius, lowTemperatureCelcius, oldDataPoint.getTemperature());
                    // The previous hour was out of range, so a repeat alert is due only once
                    // enough time has passed since the recorded alert.
                    if (lastStatus != 0) {
                        diff = (int) CalendarUtil.getTwoHour(currentDate, lastTemperatureAlertDate);
                        // Repeats when getTwoHour between now and the last alert is 6 or more. The
                        // alert reflects the previous hour's status, not the current sample.
                        if (diff >= 6) {
                            if (lastStatus == -1) {
                                Logger.w("low temperature alert " + temperature);
                                // Status is low
                                showLowTemperatureNotification(lowTemperature, symbol, container);
                            } else {
                                // Status is high
                                Logger.w("high temperature alert " + temperature);
                                showHighTemperatureNotification(highTemperature, symbol, container);
                            }
                            // After a repeat, the record's time is refreshed if the current sample
                            // is still out of range. Otherwise the record is deleted, so the next
                            // excursion counts as a first alert.
                            if (temperatureAlertCondition != 0) {
                                DatabaseUtil.getInstance(getApplicationContext()).updateAlert(container.getIdentifier(), currentDate, 1);
                            } else {
                                DatabaseUtil.getInstance(getApplicationContext()).deleteAlert(container.getIdentifier(), 1);
                            }
                        }
                    } else {
                        // The previous hour was within range, so the current condition alerts at
                        // once and the record is refreshed, or the record is deleted when the
                        // current sample is in range.
                        if (temperatureAlertCondition != 0) {
                            if (temperatureAlertCondition == -1) {
                                Logger.w("low temperature alert " + temperature);
                                // Status is low
                                showLowTemperatureNotification(lowTemperature, symbol, container);
                            } else {
                                // Status is high
                                Logger.w("high temperature alert " + temperature);
                                showHighTemperatureNotification(highTemperature, symbol, container);
                            }
                            DatabaseUtil.getInstance(getApplicationContext()).updateAlert(container.getIdentifier(), currentDate, 1);
                        } else {
                            DatabaseUtil.getInstance(getApplicationContext()).deleteAlert(container.getIdentifier(), 1);
                        }
                    }
                }
            }

            // Humidity follows the same first-alert rule as temperature.
            if (lastHumidityAlertDate == null) {
                if (humidityAlertCondition != 0) {
                    if (humidityAlertCondition == -1) {
                        Logger.w("low humidity alert " + humidity);
                        // Status is low
                        showLowHumidityNotification(lowHumidity, container);
                    } else {
                        // Status is high
                        Logger.w("high humidity alert " + humidity);
                        showHighHumidityNotification(highHumidity, container);
                    }
                    DatabaseUtil.getInstance(getApplicationContext()).insertAlert(container.getIdentifier(), currentDate, 0);
                }
            } else if (!"".equals(lastHumidityAlertDate)) {
                int lastStatus, diff;

                // Integer division by 24 truncates. For example, a getTwoHour value of 50 gives
                // diff 2, and anything below 24 gives 0, which skips the block.
                diff = (int) (CalendarUtil.getTwoHour(currentDate, lastHumidityAlertDate) / 24);

                if (diff > 0) {
                    Calendar oldCal = Calendar.getInstance();
                    Calendar newCal = Calendar.getInstance();
                    oldCal.setTime(date);
                    // Builds a one-day window from diff - 1 to diff days after the sample time,
                    // and uses that window's aggregate as the earlier humidity reading.
                    oldCal.add(Calendar.DAY_OF_YEAR, diff - 1);
                    newCal.setTime(date);
                    newCal.add(Calendar.DAY_OF_YEAR, diff);
                    LocalDataPoint oldDataPoint = DatabaseUtil.getInstance(getApplicationContext()).getLocalDailyMonthlyData(container.getIdentifier(), CalendarUtil.getStringByFormat(oldCal.getTime(), DateFormat.HOURLY_FORMAT), CalendarUtil.getStringByFormat(newCal.getTime(), DateFormat.HOURLY_FORMAT));
                    if (oldDataPoint != null) {
                        lastStatus = Common.tempHumiAlert(highHumidity, lowHumidity, oldDataPoint.getHumidity());
                        if (lastStatus != 0) {
                            // Humidity repeats need a diff of at least 3, and the alert reports
                            // the earlier window's status.
                            if (diff >= 3) {
                                if (lastStatus == -1) {
                                    Logger.w("low humidity alert " + humidity);
                                    // Status is low
                                    showLowHumidityNotification(lowHumidity, container);
                                } else {
                                    // Status is high
                                    Logger.w("high humidity alert " + humidity);
                                    showHighHumidityNotification(highHumidity, container);
                                }
                                // As with temperature, the record is kept fresh while the current
                                // sample is out of range and deleted once it returns within
                                // limits.
                                if (humidityAlertCondition != 0) {
                                    DatabaseUtil.getInstance(getApplicationContext()).updateAlert(container.getIdentifier(), currentDate, 0);
                                } else {
                                    DatabaseUtil.getInstance(getApplicationContext()).deleteAlert(container.getIdentifier(), 0);
                                }
                            }
                        } else {
                            if (humidityAlertCondition != 0) {
                                if (humidityAlertCondition == -1) {
                                    Logger.w("low humidity alert " + humidity);
                                    // Status is low
                                    showLowHumidityNotification(lowHumidity, container);
                                } else {
                                    Logger.w("high humidity alert " + humidity);
                                    // Status is high
                                    showHighHumidityNotification(highHumidity, container);
                                }
                                DatabaseUtil.getInstance(getApplicationContext()).updateAlert(container.getIdentifier(), currentDate, 0);
                            } else {
                                DatabaseUtil.getInstance(getApplicationContext()).deleteAlert(container.getIdentifier(), 0);
                            }
                        }
                    }
                }
            }
            // The hour's first sample creates the aggregate row after the alert checks, so later
            // samples this hour go to the else branch.
            insertDataPoint(container.getIdentifier(), currentDate, humidity, temperature);
        } else {
            // Within an hour that already has a row, only first alerts can fire. The repeat logic
            // waits for the next hour's first sample.
            if (lastTemperatureAlertDate == null) {
                if (temperatureAlertCondition != 0) {
                    if (temperatureAlertCondition == -1) {
                        Logger.w("low temperature alert " + temperature);
                        // Status is low
                        showLowTemperatureNotification(lowTemperature, symbol, container);
                    } else {
                        // Status is high
                        Logger.w("low temperature alert " + temperature);
                        showHighTemperatureNotification(highTemperature, symbol, container);
                    }
                    DatabaseUtil.getInstance(getApplicationContext()).insertAlert(container.getIdentifier(), currentDate, 1);
                }
            }

            if (lastHumidityAlertDate == null) {
                if (humidityAlertCondition != 0) {
                    if (humidityAlertCondition == -1) {
                        Logger.w("low humidity alert " + humidity);
                        // Status is low
                        showLowHumidityNotification(lowHumidity, container);
                    } else {
                        Logger.w("low humidity alert " + humidity);
                        // Status is high
                        showHighHumidityNotification(highHumidity, container);
                    }
                    DatabaseUtil.getInstance(getApplicationContext()).insertAlert(container.getIdentifier(), currentDate, 0);
                }
            }
            // Folds the sample into the existing hourly row after the alert checks.
            updateDataPoint(hourly, currentDate, humidity, temperature);
        }
    }

    /**
     * Shared formatter for the alert time in notification text. The quoted ' at ' is literal text
     * between the date and the time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd ' at ' HH:mm:ss", Locale.getDefault());
    /**
     * Each env notification first checks the container's own alert switch for that kind. A
     * disabled switch silently drops the message.
     */
    private void showLowTemperatureNotification(long lowTemperature, String symbol, Container container) {
        if(NotificationUtils.isTemperatureAlertEnabled(container)) {
            showNotification(getString(R.string.low_temperature_alert_notification, fixName(container.getName()), lowTemperature, symbol, dateFormat.format(new Date())));
        }
    }
    private void showHighTemperatureNotification(long highTemperature, String symbol, Container container) {
        if(NotificationUtils.isTemperatureAlertEnabled(container)) {
            showNotification(getString(R.string.high_temperature_alert_notification, fixName(container.getName()), highTemperature, symbol, dateFormat.format(new Date())));
        }
    }
    private void showLowHumidityNotification(long lowHumidity, Container container) {
        if(NotificationUtils.isHumidityAlertEnabled(container)) {
            showNotification(getString(R.string.low_humidity_alert,
                    fixName(container.getName()), lowHumidity, dateFormat.format(new Date())));
        }
    }
    private void showHighHumidityNotification(long highHumidity, Container container) {
        if(NotificationUtils.isHumidityAlertEnabled(container)) {
            showNotification(getString(R.string.high_humidity_alert,
                    fixName(container.getName()), highHumidity, dateFormat.format(new Date())));
        }
    }

    /**
     * Empty or null container names are replaced with "your humiditrak" in every alert message.
     */
    private String fixName(String name) {
        return (name == null || name.length() == 0) ? "your humiditrak" : name;
    }

    /**
     * Sends the message with the app name as title to all of the cloud user's hubs. The callback
     * only logs the outcome, so failures are not retried.
     */
    public void showNotification(String message) {
        SystemManager.shared().getCloud().getUser().notifyAllHubs(getString(R.string.app_name), message, new Callback() {
            @Override
            public void onSuccess() {
                Logger.w("Notification sent successfully");
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.w("Error sending notification " + error.toString());
            }
        });
    }

    /**
     * Returns true only when the top task's top activity belongs to another package. An empty task
     * list counts as not in the background.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pushes the cloud user's "first last" name to the Hotline user, and calls updateUser only
     * when that name differs from the stored one.
     */
    private void updateHotlineUser() {
        User user = SystemManager.shared().getCloud().getUser();
        HotlineUser hotlineUser = Hotline.getInstance(getApplicationContext()).getUser();
        String userName = user.getFirstName() + " " + user.getLastName();
        if(!userName.equals(hotlineUser.getName())) {
            hotlineUser.setName(userName);
            Hotline.getInstance(getApplicationContext()).updateUser(hotlineUser);
        }
    }

    /***
     * Sends a disconnection alert when the container's device is outside beacon range, not connected
     * and the app is in the background.
     * @param deviceSerialNumber
     */
    public void showNotificationDeviceProximity(String deviceSerialNumber) {
        // Proximity events carry a device serial, so the container is found by its device rather
        // than by identifier.
        Container container = getContainerFromDeviceIdentifier(deviceSerialNumber);
        // Both AppConfig.mtaEnabled and the container's proximity setting must be on before the
        // device state is checked.
        if(AppConfig.mtaEnabled) {
            //if container is found
            if (container != null) {
                //if proximity enabled for this container
                if (container.isProximityEnabled()) {
                    //outside beacon range, not connected and app in background
                    if( container.getDevice().getBeaconState() == Device.BeaconState.BEACON_STATE_OUTSIDE &&
                        container.getDevice().getBLEState() != Device.BLEState.BLE_STATE_CONNECTED &&
                        isAppIsInBackground(getApplicationContext())) {
                            showNotification(getString(R.string.disconnected_alert, fixName(container.getName())));
                    }
                }
            }
        }
    }

    /**
     * Starts from true and clears it when any foreground-importance process lists this package, so
     * a package seen in no foreground process counts as background.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo>runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // Only IMPORTANCE_FOREGROUND counts. Visible or service importance leaves the app in
            // the background.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * Alerts once per moving-activity point whose state is 1, when AppConfig.mtaEnabled and the
     * container's motion setting are both on.
     */
    public void showNotificationMotion(String identifier, DataPoint.MovingActivityDataPoint point) {
        Container container = getContainerFromIdentifier(identifier);
        if (AppConfig.mtaEnabled) {
            if (container.isMotionEnabled()) {
                if (point.getState() == 1) {
                    showNotification(getString(R.string.motion_alert_notification, fixName(container.getName())));
                }
            }
        }
    }

    public void showReorderNotification(String id, String mes) {
        // The tapped notification opens PurchasingActivity with the container id under
        // "identifier". FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own.
        Intent resultIntent = new Intent(this, PurchasingActivity.class);
        resultIntent.putExtra ("identifier", id);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, so the
        // extras always belong to the newest reorder event.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.notification_material)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(mes != null ? mes : getResources().getString(R.string.reorder_humidity_pack_button_text))
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .setSound(notificationSoundUri);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the fixed id 11, so a new reorder notification replaces the one already shown
        // instead of stacking.
        mNotificationManager.notify(11, mBuilder.build());
    }

    /**
     * Rewrites real-time mode to the container's device every 5 seconds, beginning right away, for
     * secondsForRealTime seconds. The container is looked up by serial number.
     */
    private void startRealTimeModeForSeconds(String s_id, final int secondsForRealTime) {
        final Container container = SystemManager.shared().getContainerManager().getContainerBySerialNumber(s_id);
        if(container.getDevice() != null) {
            // A Handler with no arguments uses the calling thread's Looper, so this must be called
            // from a thread that has one, such as the main thread.
            final Handler handler = new Handler();
            final long startTime = CalendarUtil.getCurrentDate().getTime();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Elapsed time is measured in whole seconds. With secondsForRealTime 30,
                    // writes run at about 0, 5 … 25 seconds, and at 30 elapsed the test fails and
                    // the loop stops.
                    boolean enoughTimeAsPassedToAllowRealTimeModeToBeTurnedOn = ((CalendarUtil.getCurrentDate().getTime() - startTime) / 1000) < secondsForRealTime;
                    if (enoughTimeAsPassedToAllowRealTimeModeToBeTurnedOn) {
                        RealtimeMode realtimeMode = SystemManager.shared().getRealtimeMode();
                        if (realtimeMode != null) {
                            realtimeMode.writeRealtimeMode(container.getDevice());
                            // Reposts itself only after a write. A null RealtimeMode ends the loop
                            // without another post.
                            handler.postDelayed(this, 5000);
                        }
                    } else {
                        // Removes any pending run of this Runnable, ending the loop.
                        handler.removeCallbacks(this);
                    }
                }
            }, 0);
        }
    }
}
