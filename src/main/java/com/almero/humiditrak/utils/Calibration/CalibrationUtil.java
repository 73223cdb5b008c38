package com.almero.humiditrak.utils.Calibration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Device;
import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.DateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Humidity calibration of a sensor, kept in the device's metadata so it follows the sensor to
 * every phone.
 *
 * Kit calibration: the sensor is sealed with a 75% pack for 24 hours, and for a two-point
 * calibration then with a 32% pack for another 24 hours. The first reading taken once a pack's
 * 24 hours are over gives that point's offset (pack value minus reading). A reading that is more
 * than MAX_KIT_OFFSET away from the pack's value is refused and the step ends in an error.
 *
 * Manual calibration: the user types the offsets. One-point keeps only the high offset.
 *
 * A one-point calibration adds the high offset to every reading. A two-point calibration maps
 * readings along the straight line through the two corrected points (75% and 32%).
 */
public class CalibrationUtil {

    /**
     * Whether a calibration can start on a device.
     */
    public enum CalibrationCanStartStatus {
        CAN_START,
        SENSOR_DISCONNECTED,
        NO_LINKED_SENSOR
    }

    /**
     * Where a kit calibration stands on the device.
     */
    public enum BSCalibrationState {
        BSCalibrationStateNotCalibrating,
        BSCalibrationStateCalibratingFirstPack,
        BSCalibrationStateCalibratingFirstPackError,
        BSCalibrationStateWaitingToReplaceFirstPack,
        BSCalibrationStateCalibratingSecondPack,
        BSCalibrationStateCalibratingSecondPackError,
        BSCalibrationStateCalibratingCompleted
    }

    /** Humidity of the first (high) pack, in % RH. */
    public static final float HIGH_PACK_HUMIDITY = 75f;

    /** Humidity of the second (low) pack, in % RH. */
    public static final float LOW_PACK_HUMIDITY = 32f;

    /** Largest offset, in % RH, that a kit reading may give. */
    public static final float MAX_KIT_OFFSET = 10f;

    /** How long the sensor must stay with each pack. */
    public static final long PACK_DURATION_MILLIS = 24L * 60L * 60L * 1000L;

    /** Calibration types, as returned by isCalibrated and isCalibrating. */
    public static final int CALIBRATION_TYPE_NONE = 0;
    public static final int CALIBRATION_TYPE_ONE_POINT = 1;
    public static final int CALIBRATION_TYPE_TWO_POINT = 2;

    /** Status codes of the last calibration step, see errorForCode. */
    public static final int CALIBRATION_STATUS_OK = 0;
    public static final int CALIBRATION_STATUS_HIGH_READING_OUT_OF_RANGE = 1;
    public static final int CALIBRATION_STATUS_LOW_READING_OUT_OF_RANGE = 2;
    public static final int CALIBRATION_STATUS_CANCELLED = 3;
    public static final int CALIBRATION_STATUS_NO_LINKED_SENSOR = 4;

    /** Wizard screens, as CalibrationPresenter numbers them. */
    private static final int UI_STATE_NONE = -1;
    private static final int UI_STATE_IN_PROGRESS_75 = 4;
    private static final int UI_STATE_START_32 = 5;
    private static final int UI_STATE_IN_PROGRESS_32 = 6;
    private static final int UI_STATE_COMPLETE = 7;

    /** Metadata keys of a completed calibration. */
    private static final String KEY_TYPE = "CALTYPE";
    private static final String KEY_MANUAL = "CALMANUAL";
    private static final String KEY_LOW_OFFSET = "CALLOWOFFSET";
    private static final String KEY_HIGH_OFFSET = "CALHIGHOFFSET";
    private static final String KEY_MANUAL_LOW_OFFSET = "CALMANUALLOWOFFSET";
    private static final String KEY_MANUAL_HIGH_OFFSET = "CALMANUALHIGHOFFSET";
    private static final String KEY_DATE = "CALDATE";
    private static final String KEY_STATUS = "CALSTATUS";

    /** Metadata keys of a kit calibration in process. */
    private static final String KEY_IN_PROCESS_TYPE = "CALINPROCESS";
    private static final String KEY_IN_PROCESS_STATE = "CALSTATE";
    private static final String KEY_IN_PROCESS_START = "CALSTART";
    private static final String KEY_IN_PROCESS_UI_STATE = "CALUISTATE";
    private static final String KEY_IN_PROCESS_HIGH_OFFSET = "CALPENDINGHIGHOFFSET";

    /** Pending completion reminders, by device serial number. */
    private static final Map<String, Runnable> sAlarms = new HashMap<>();
    private static Handler sAlarmHandler;

    // region reading the device

    /**
     * The type of the calibration in force: 0 none, 1 one-point, 2 two-point.
     */
    public static int isCalibrated(Device device) {
        return getInt(device, KEY_TYPE, CALIBRATION_TYPE_NONE);
    }

    /**
     * The type of the kit calibration in process: 0 none, 1 one-point, 2 two-point.
     */
    public static int isCalibrating(Device device) {
        return getInt(device, KEY_IN_PROCESS_TYPE, CALIBRATION_TYPE_NONE);
    }

    public static boolean isManuallyCalibrated(Device device) {
        JSONObject metadata = read(device);
        return metadata != null && metadata.optBoolean(KEY_MANUAL, false);
    }

    public static float getLowOffset(Device device) {
        return getFloat(device, KEY_LOW_OFFSET);
    }

    public static float getHighOffset(Device device) {
        return getFloat(device, KEY_HIGH_OFFSET);
    }

    public static float getManualLowOffset(Device device) {
        return getFloat(device, KEY_MANUAL_LOW_OFFSET);
    }

    public static float getManualHighOffset(Device device) {
        return getFloat(device, KEY_MANUAL_HIGH_OFFSET);
    }

    public static int getLastCalibrationStatus(Device device) {
        return getInt(device, KEY_STATUS, CALIBRATION_STATUS_OK);
    }

    /**
     * The wizard screen the calibration in process is at, -1 when none is in process.
     */
    public static int getWizardInProcessUIState(Device device) {
        return getInt(device, KEY_IN_PROCESS_UI_STATE, UI_STATE_NONE);
    }

    public static BSCalibrationState getCalibrationStateFromDevice(Device device) {
        JSONObject metadata = read(device);
        if (metadata == null || !metadata.has(KEY_IN_PROCESS_STATE)) {
            return BSCalibrationState.BSCalibrationStateNotCalibrating;
        }
        try {
            return BSCalibrationState.valueOf(metadata.optString(KEY_IN_PROCESS_STATE));
        } catch (IllegalArgumentException e) {
            Log.BSLog("Unknown calibration state " + metadata.optString(KEY_IN_PROCESS_STATE), e);
            return BSCalibrationState.BSCalibrationStateNotCalibrating;
        }
    }

    /**
     * Milliseconds left until the current pack's 24 hours are over, 0 when they are or when no
     * pack is in process.
     */
    public static long getCalibrationTimeRemaining(Device device) {
        BSCalibrationState state = getCalibrationStateFromDevice(device);
        if (state != BSCalibrationState.BSCalibrationStateCalibratingFirstPack
                && state != BSCalibrationState.BSCalibrationStateCalibratingSecondPack) {
            return 0;
        }
        long end = getLong(device, KEY_IN_PROCESS_START) + PACK_DURATION_MILLIS;
        return Math.max(0, end - CalendarUtil.getCurrentDate().getTime());
    }

    /**
     * A reading corrected by the calibration in force. Without a device or calibration the raw
     * reading is returned.
     */
    public static float getCalibratedHumidity(Device device, float humidity) {
        int type = isCalibrated(device);
        if (type == CALIBRATION_TYPE_NONE) {
            return humidity;
        }
        boolean manual = isManuallyCalibrated(device);
        float high = manual ? getManualHighOffset(device) : getHighOffset(device);
        if (type == CALIBRATION_TYPE_ONE_POINT) {
            return humidity + high;
        }
        float low = manual ? getManualLowOffset(device) : getLowOffset(device);
        // The raw readings that the packs gave, and the line through the corrected points.
        float highReading = HIGH_PACK_HUMIDITY - high;
        float lowReading = LOW_PACK_HUMIDITY - low;
        if (highReading == lowReading) {
            return humidity + high;
        }
        return LOW_PACK_HUMIDITY + (humidity - lowReading) * (HIGH_PACK_HUMIDITY - LOW_PACK_HUMIDITY) / (highReading - lowReading);
    }

    /**
     * E.g. "LAST CALIBRATED: 03/04/2017 3:42 PM (two-point)". Without the label only the part
     * after it is given.
     */
    public static String getLastCalibratedString(Context context, Device device, boolean withLabel) {
        String text;
        if (isCalibrated(device) == CALIBRATION_TYPE_NONE) {
            text = "Sensor has not been calibrated!";
        } else {
            long date = getLong(device, KEY_DATE);
            String type = isCalibrated(device) == CALIBRATION_TYPE_TWO_POINT ? "two-point" : "one-point";
            if (isManuallyCalibrated(device)) {
                type = "manual " + type;
            }
            text = String.format(Locale.getDefault(), "%s (%s)",
                    CalendarUtil.date2String(DateFormat.DATE_LAST_UPDATED_FORMAT, new Date(date)), type);
        }
        return withLabel ? "LAST CALIBRATED: " + text : text;
    }

    public static String getLastCalibratedString(Context context, Device device) {
        return getLastCalibratedString(context, device, false);
    }

    public static CalibrationCanStartStatus canCalibrate(Device device) {
        if (device == null) {
            return CalibrationCanStartStatus.NO_LINKED_SENSOR;
        }
        if (device.getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
            return CalibrationCanStartStatus.SENSOR_DISCONNECTED;
        }
        return CalibrationCanStartStatus.CAN_START;
    }

    public static CalibrationResults.CalibrationError errorForCode(int status) {
        switch (status) {
            case CALIBRATION_STATUS_HIGH_READING_OUT_OF_RANGE:
                return new CalibrationResults.CalibrationError(
                        "The sensor's reading with the 75% pack was too far from 75% to calibrate.",
                        "Make sure the sensor and a fresh 75% pack are sealed in the calibration bag, then retry.");
            case CALIBRATION_STATUS_LOW_READING_OUT_OF_RANGE:
                return new CalibrationResults.CalibrationError(
                        "The sensor's reading with the 32% pack was too far from 32% to calibrate.",
                        "Make sure the sensor and a fresh 32% pack are sealed in the calibration bag, then retry.");
            case CALIBRATION_STATUS_CANCELLED:
                return new CalibrationResults.CalibrationError(
                        "The calibration was cancelled.",
                        "Start the calibration again when you are ready.");
            case CALIBRATION_STATUS_NO_LINKED_SENSOR:
                return new CalibrationResults.CalibrationError(
                        "No sensor is linked to this instrument.",
                        "Link a sensor, then start the calibration.");
            default:
                return new CalibrationResults.CalibrationError(
                        "The calibration could not be completed.",
                        "Please retry.");
        }
    }

    // endregion

    // region kit calibration

    /**
     * Starts the 75% pack of a kit calibration of the given type (1 one-point, 2 two-point).
     */
    public static void start75Kit(Device device, int calibrationType) {
        JSONObject metadata = edit(device);
        put(metadata, KEY_IN_PROCESS_TYPE, calibrationType);
        startPack(metadata, BSCalibrationState.BSCalibrationStateCalibratingFirstPack, UI_STATE_IN_PROGRESS_75);
        device.setMetadata(metadata);
    }

    /**
     * Starts the 32% pack, once the 75% pack of a two-point calibration is done.
     */
    public static void start32Kit(Device device) {
        JSONObject metadata = edit(device);
        startPack(metadata, BSCalibrationState.BSCalibrationStateCalibratingSecondPack, UI_STATE_IN_PROGRESS_32);
        device.setMetadata(metadata);
    }

    public static CalibrationResults startOnePointCalibration(Device device) {
        return startCalibration(device, CALIBRATION_TYPE_ONE_POINT);
    }

    public static CalibrationResults startTwoPointCalibration(Device device) {
        return startCalibration(device, CALIBRATION_TYPE_TWO_POINT);
    }

    private static CalibrationResults startCalibration(Device device, int calibrationType) {
        if (device == null) {
            return new CalibrationResults(null, CALIBRATION_STATUS_NO_LINKED_SENSOR);
        }
        start75Kit(device, calibrationType);
        return new CalibrationResults(device, getLastCalibrationStatus(device));
    }

    /**
     * Runs a failed pack again from its start.
     */
    public static void retryCalibration(Device device) {
        JSONObject metadata = edit(device);
        if (getCalibrationStateFromDevice(device) == BSCalibrationState.BSCalibrationStateCalibratingSecondPackError) {
            startPack(metadata, BSCalibrationState.BSCalibrationStateCalibratingSecondPack, UI_STATE_IN_PROGRESS_32);
        } else {
            startPack(metadata, BSCalibrationState.BSCalibrationStateCalibratingFirstPack, UI_STATE_IN_PROGRESS_75);
        }
        device.setMetadata(metadata);
    }

    /**
     * Stops the kit calibration in process. The calibration in force is kept.
     */
    public static void cancelCalibration(Device device) {
        JSONObject metadata = edit(device);
        removeInProcess(metadata);
        put(metadata, KEY_STATUS, CALIBRATION_STATUS_CANCELLED);
        device.setMetadata(metadata);
    }

    /**
     * Forgets the kit calibration in process, e.g. once its result has been shown.
     */
    public static void clearInProcessMetadata(Device device) {
        JSONObject metadata = edit(device);
        removeInProcess(metadata);
        device.setMetadata(metadata);
    }

    /**
     * Called with each new reading of a sensor that is calibrating. Once the current pack's 24
     * hours are over, the latest reading gives that pack's offset.
     */
    public static void processEnvData(Context context, Device device) {
        BSCalibrationState state = getCalibrationStateFromDevice(device);
        if (state != BSCalibrationState.BSCalibrationStateCalibratingFirstPack
                && state != BSCalibrationState.BSCalibrationStateCalibratingSecondPack) {
            return;
        }
        DataPoint.EnvironmentalDataPoint reading = getLatestReading(device);
        long packEnd = getLong(device, KEY_IN_PROCESS_START) + PACK_DURATION_MILLIS;
        if (reading == null || reading.getDate() == null || reading.getDate().getTime() < packEnd) {
            return;
        }
        boolean firstPack = state == BSCalibrationState.BSCalibrationStateCalibratingFirstPack;
        float packHumidity = firstPack ? HIGH_PACK_HUMIDITY : LOW_PACK_HUMIDITY;
        float offset = packHumidity - (float) reading.getHumidity();

        JSONObject metadata = edit(device);
        if (Math.abs(offset) > MAX_KIT_OFFSET) {
            Log.BSLog(String.format(Locale.getDefault(), "Calibration reading %.1f is out of range for the %.0f%% pack",
                    reading.getHumidity(), packHumidity));
            put(metadata, KEY_IN_PROCESS_STATE, (firstPack
                    ? BSCalibrationState.BSCalibrationStateCalibratingFirstPackError
                    : BSCalibrationState.BSCalibrationStateCalibratingSecondPackError).name());
            put(metadata, KEY_STATUS, firstPack
                    ? CALIBRATION_STATUS_HIGH_READING_OUT_OF_RANGE
                    : CALIBRATION_STATUS_LOW_READING_OUT_OF_RANGE);
        } else if (firstPack && metadata.optInt(KEY_IN_PROCESS_TYPE) == CALIBRATION_TYPE_TWO_POINT) {
            put(metadata, KEY_IN_PROCESS_HIGH_OFFSET, offset);
            put(metadata, KEY_IN_PROCESS_STATE, BSCalibrationState.BSCalibrationStateWaitingToReplaceFirstPack.name());
            put(metadata, KEY_IN_PROCESS_UI_STATE, UI_STATE_START_32);
        } else {
            if (firstPack) {
                setCalibration(metadata, CALIBRATION_TYPE_ONE_POINT, false, offset, 0f);
            } else {
                setCalibration(metadata, CALIBRATION_TYPE_TWO_POINT, false,
                        (float) metadata.optDouble(KEY_IN_PROCESS_HIGH_OFFSET, 0), offset);
            }
            put(metadata, KEY_STATUS, CALIBRATION_STATUS_OK);
            put(metadata, KEY_IN_PROCESS_STATE, BSCalibrationState.BSCalibrationStateCalibratingCompleted.name());
            put(metadata, KEY_IN_PROCESS_UI_STATE, UI_STATE_COMPLETE);
        }
        device.setMetadata(metadata);
    }

    // endregion

    // region manual calibration

    public static void setManualOnePointCalibration(Device device, float highOffset) {
        JSONObject metadata = edit(device);
        setCalibration(metadata, CALIBRATION_TYPE_ONE_POINT, true, highOffset, 0f);
        device.setMetadata(metadata);
    }

    public static void setManualTwoPointCalibration(Device device, float highOffset, float lowOffset) {
        JSONObject metadata = edit(device);
        setCalibration(metadata, CALIBRATION_TYPE_TWO_POINT, true, highOffset, lowOffset);
        device.setMetadata(metadata);
    }

    /**
     * Removes the calibration in force, kit or manual, and all its offsets.
     */
    public static void clearCalibration(Device device) {
        JSONObject metadata = edit(device);
        metadata.remove(KEY_TYPE);
        metadata.remove(KEY_MANUAL);
        metadata.remove(KEY_LOW_OFFSET);
        metadata.remove(KEY_HIGH_OFFSET);
        metadata.remove(KEY_MANUAL_LOW_OFFSET);
        metadata.remove(KEY_MANUAL_HIGH_OFFSET);
        metadata.remove(KEY_DATE);
        device.setMetadata(metadata);
    }

    // endregion

    // region reminders and dialogs

    /**
     * Shows a notification with the message when the current pack's 24 hours are over, while
     * the app is running. A reminder set earlier for the device is replaced.
     */
    public static void setCalibrationCompleteAlarm(Context context, Device device, final String message) {
        cancelCalibrationCompleteAlarm(context, device);
        long delay = getCalibrationTimeRemaining(device);
        if (delay <= 0) {
            return;
        }
        final String title = context.getString(R.string.title_calibration);
        final String key = device.getSerialNumber();
        Runnable alarm = new Runnable() {
            @Override
            public void run() {
                synchronized (sAlarms) {
                    sAlarms.remove(key);
                }
                AppContext.showLocalNotification(title, message);
            }
        };
        synchronized (sAlarms) {
            if (sAlarmHandler == null) {
                sAlarmHandler = new Handler(Looper.getMainLooper());
            }
            sAlarms.put(key, alarm);
        }
        sAlarmHandler.postDelayed(alarm, delay);
    }

    public static void cancelCalibrationCompleteAlarm(Context context, Device device) {
        Runnable alarm;
        synchronized (sAlarms) {
            alarm = sAlarms.remove(device.getSerialNumber());
        }
        if (alarm != null && sAlarmHandler != null) {
            sAlarmHandler.removeCallbacks(alarm);
        }
    }

    public static void showBLEDisconnected(Activity activity) {
        showAlert(activity, "Sensor Not Connected",
                "Sensor must be connected via Bluetooth in order to start calibration.");
    }

    public static void showNoLinkedSensor(Activity activity) {
        showAlert(activity, "No Sensor Linked",
                "A sensor must be linked to this instrument in order to start calibration.");
    }

    private static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // endregion

    // region metadata helpers

    private static void startPack(JSONObject metadata, BSCalibrationState state, int uiState) {
        put(metadata, KEY_IN_PROCESS_STATE, state.name());
        put(metadata, KEY_IN_PROCESS_START, CalendarUtil.getCurrentDate().getTime());
        put(metadata, KEY_IN_PROCESS_UI_STATE, uiState);
        put(metadata, KEY_STATUS, CALIBRATION_STATUS_OK);
    }

    private static void removeInProcess(JSONObject metadata) {
        metadata.remove(KEY_IN_PROCESS_TYPE);
        metadata.remove(KEY_IN_PROCESS_STATE);
        metadata.remove(KEY_IN_PROCESS_START);
        metadata.remove(KEY_IN_PROCESS_UI_STATE);
        metadata.remove(KEY_IN_PROCESS_HIGH_OFFSET);
    }

    private static void setCalibration(JSONObject metadata, int type, boolean manual, float highOffset, float lowOffset) {
        put(metadata, KEY_TYPE, type);
        put(metadata, KEY_MANUAL, manual);
        put(metadata, manual ? KEY_MANUAL_HIGH_OFFSET : KEY_HIGH_OFFSET, highOffset);
        put(metadata, manual ? KEY_MANUAL_LOW_OFFSET : KEY_LOW_OFFSET, lowOffset);
        put(metadata, KEY_DATE, CalendarUtil.getCurrentDate().getTime());
    }

    /**
     * The newest reading of the device's container, or null.
     */
    private static DataPoint.EnvironmentalDataPoint getLatestReading(Device device) {
        Container container = device.getContainer();
        if (container == null) {
            return null;
        }
        List<DataPoint.EnvironmentalDataPoint> readings = container.getEnvironmentalData();
        if (readings == null || readings.isEmpty()) {
            return null;
        }
        return readings.get(readings.size() - 1);
    }

    private static JSONObject read(Device device) {
        return device == null ? null : device.getMetadata();
    }

    /**
     * The device's metadata to change and write back with setMetadata.
     */
    private static JSONObject edit(Device device) {
        JSONObject metadata = device.getMetadata();
        return metadata == null ? new JSONObject() : metadata;
    }

    private static void put(JSONObject metadata, String key, Object value) {
        try {
            metadata.put(key, value);
        } catch (JSONException e) {
            Log.BSLog("Could not write calibration value " + key, e);
        }
    }

    private static int getInt(Device device, String key, int defaultValue) {
        JSONObject metadata = read(device);
        return metadata == null ? defaultValue : metadata.optInt(key, defaultValue);
    }

    private static long getLong(Device device, String key) {
        JSONObject metadata = read(device);
        return metadata == null ? 0L : metadata.optLong(key, 0L);
    }

    private static float getFloat(Device device, String key) {
        JSONObject metadata = read(device);
        return metadata == null ? 0f : (float) metadata.optDouble(key, 0);
    }

    // endregion
}
