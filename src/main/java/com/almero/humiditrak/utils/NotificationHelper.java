/*
 * Decides whether a container's recent humidity or temperature calls for an alert and, if so,
 * sends a text message to all of the user's hubs through the cloud SDK. checkAndSendNotification
 * is the entry point. It skips devices that are not BLE-connected and limits how often each
 * quantity can alert, using a last-alert date stored through DatabaseUtil (kind 0 for humidity,
 * kind 1 for temperature). It then reads one hourly average from before the newest data point and
 * compares it with the container's metadata thresholds. When a threshold is crossed it records a
 * new alert date and calls a show helper, which formats a string resource and hands it to
 * showNotification.
 */
package com.almero.humiditrak.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Device;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.bean.LocalDataPoint;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationHelper {

    /**
     * The flags are distinct bit values, but checkAndSendNotification matches exactly one value
     * per call with a switch, so a combined value such as 0b110 matches no case and sends nothing.
     */
    public static final int NOTIFICATION_TYPE_BATTERY = 0b1;
    public static final int NOTIFICATION_TYPE_TEMPERATURE_LOW = 0b10;
    public static final int NOTIFICATION_TYPE_TEMPERATURE_HIGH = 0b100;
    public static final int NOTIFICATION_TYPE_HUMIDITY_LOW = 0b1000;
    public static final int NOTIFICATION_TYPE_HUMIDITY_HIGH = 0b10000;
    public static final int NOTIFICATION_TYPE_IMPACT = 0b100000;


    /**
     * Multiplies the reminder interval so that a check arriving up to 1% early still passes. With
     * the default 10800 s, the gate opens after 10,692,000 ms rather than 10,800,000 ms.
     */
    private static final float tolerance = 0.99f;

    /**
     * One shared formatter supplies the send time placed in humidity messages. It formats in the
     * device's default time zone, whereas the alert table holds values passed through
     * CalendarUtil.dateToUTC.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Expects the container to hold at least one environmental data point, because each measuring
     * case reads the last element of getEnvironmentalData. The battery and impact types break out
     * without sending anything.
     */
    public static void checkAndSendNotification(Context context, Container container, int notificationType) {
        String date;
        Date lDate;
        // Returning here, before any database access, means a disconnected device never creates or
        // changes an alert date.
        if (container.getDevice().getBLEState() != Device.BLEState.BLE_STATE_CONNECTED) {
            return;
        }


        // Defaults are in seconds: 3 hours between repeated alerts and a 6-hour look-back. Each
        // case may replace them with values from the container's metadata.
        int reminderTime = 10800;
        int averagingWindow = 6 * 3600;


        // Thresholds come from container metadata, with fallbacks when a key is absent. The
        // humidity bounds pass through Common.getPercent before any comparison, while the
        // temperature bounds are used exactly as read.
        final float maxHumidity = Common.getPercent((float) container.getMetadataDouble("HHMD", 0.6f));
        final float minHumidity = Common.getPercent((float) container.getMetadataDouble("LHMD", 0.4f));

        final float maxTemperature = (float) container.getMetadataDouble("HTEMP", 29.69f);
        final float minTemperature = (float) container.getMetadataDouble("LTEMP", 4.44f);

        String deviceName = container.getIdentifier();
        String unit;
        // unit only labels the message. The temperature comparisons below always use the stored
        // value, and conversion to Fahrenheit happens only for display.
        if (AppConfig.in_celsius) {
            unit = "C";
        } else {
            unit = "F";
        }
        switch (notificationType) {
            case NOTIFICATION_TYPE_BATTERY:
                break;
            // Low and high humidity share alert kind 0 and the same HREMINDERTIME, so an alert in
            // either direction also delays the next alert in the other direction.
            case NOTIFICATION_TYPE_HUMIDITY_LOW:
                reminderTime = container.getMetadataInt("HREMINDERTIME", reminderTime);
                averagingWindow = container.getMetadataInt("HAVERAGINGWINDOW", averagingWindow);
                String hDate = DatabaseUtil.getInstance(context).queryAlertDate(container.getIdentifier(), 0);
                // With no stored date, the current time is inserted as the alert date first. lDate
                // then equals roughly now, so the gate below returns, and the first call only
                // starts the reminder clock.
                if (hDate == null || hDate.equals("")) {
                    date = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.getCurrentDate()), DateFormat.DATE_HOUR_FORMAT);
                    DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), date, 0);
                    lDate = CalendarUtil.getDateByFormat(date, DateFormat.DATE_HOUR_FORMAT);
                } else {
                    lDate = CalendarUtil.getDateByFormat(hDate, DateFormat.DATE_HOUR_FORMAT);
                }
                // Proceeds only when at least reminderTime * tolerance seconds have passed since
                // the stored alert date. Example with the defaults: stored 10:00 and now 12:59
                // gives 10,740,000 ms ≥ 10,692,000 ms, so the check continues; at 12:50 it
                // returns. A stored date that fails to parse leaves lDate null, which skips the
                // gate entirely.
                if (lDate != null && !(CalendarUtil.dateToUTC(Calendar.getInstance().getTime())
                        .getTime() - lDate.getTime() >= reminderTime * 1000 * tolerance)) {
                    return;
                }
                //last data
                DataPoint.EnvironmentalDataPoint lastPoint = (DataPoint.EnvironmentalDataPoint) container.getEnvironmentalData().get(container.getEnvironmentalData().size() - 1);
                // Builds a single lookup key: the newest point's time minus averagingWindow
                // seconds, formatted with HOURLY_FORMAT. With the 6-hour default and a newest
                // point at 14:20, the key is built from 08:20. Only that one hourly record is
                // compared; no other hour inside the window is read.
                String lowestHumidityDate = CalendarUtil.getStringByFormat(new Date(lastPoint.getDate().getTime() - (averagingWindow * 1000)), DateFormat.HOURLY_FORMAT);
                LocalDataPoint localHourlyLowestHumidityDataPoint = DatabaseUtil.getInstance(context).getLocalHourlyAverageDataPoint(deviceName, lowestHumidityDate, null);
                // When no hourly average is stored under that key, no alert is sent and the stored
                // alert date stays as it was.
                if (localHourlyLowestHumidityDataPoint != null) {
                    float humidity = localHourlyLowestHumidityDataPoint.getHumidity();
                    //if calibrated value is available
                    if (container != null && container.getDevice() != null) {
                        humidity = CalibrationUtil.getCalibratedHumidity(container.getDevice(), localHourlyLowestHumidityDataPoint.getHumidity());
                    }
                    if (humidity <= minHumidity) {
                        // Records the hourly point's own date, passed through dateToUTC, rather
                        // than the current time, so the next reminder interval is measured from
                        // that hour. An update is used when a date was read earlier, and an insert
                        // otherwise.
                        if (hDate != null && !"".equals(hDate)) {
                            DatabaseUtil.getInstance(context).updateAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyLowestHumidityDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 0);
                        } else {
                            DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyLowestHumidityDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 0);
                        }
                        showLowHumidityNotification(context, Math.round(humidity), container.getName());
                    }
                }
                break;
            // Follows the low-humidity flow with a >= maxHumidity test, reading and writing the
            // same kind-0 alert date.
            case NOTIFICATION_TYPE_HUMIDITY_HIGH:
                reminderTime = container.getMetadataInt("HREMINDERTIME", reminderTime);
                averagingWindow = container.getMetadataInt("HAVERAGINGWINDOW", averagingWindow);
                String hhDate = DatabaseUtil.getInstance(context).queryAlertDate(container.getIdentifier(), 0);
                if (hhDate == null || hhDate.equals("")) {
                    date = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.getCurrentDate()), DateFormat.DATE_HOUR_FORMAT);
                    DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), date, 0);
                    lDate = CalendarUtil.getDateByFormat(date, DateFormat.DATE_HOUR_FORMAT);
                } else {
                    lDate = CalendarUtil.getDateByFormat(hhDate, DateFormat.DATE_HOUR_FORMAT);
                }
                if (lDate != null && !(CalendarUtil.dateToUTC(Calendar.getInstance().getTime()).getTime() - lDate.getTime() >= reminderTime * 1000 * tolerance)) {
                    return;
                }
                //check for highest Humidity in last averaging window
                DataPoint.EnvironmentalDataPoint lPoint = (DataPoint.EnvironmentalDataPoint) container.getEnvironmentalData().get(container.getEnvironmentalData().size() - 1);
                String highestHumidityDate = CalendarUtil.getStringByFormat(new Date(lPoint.getDate().getTime() - (averagingWindow * 1000)), DateFormat.HOURLY_FORMAT);
                LocalDataPoint localHourlyHighestHumidityDataPoint = DatabaseUtil.getInstance(context).getLocalHourlyAverageDataPoint(deviceName, highestHumidityDate, null);
                if (localHourlyHighestHumidityDataPoint != null) {
                    float humidity = localHourlyHighestHumidityDataPoint.getHumidity();
                    //if calibrated value is available
                    if (container != null && container.getDevice() != null) {
                        humidity = CalibrationUtil.getCalibratedHumidity(container.getDevice(), localHourlyHighestHumidityDataPoint.getHumidity());
                    }
                    if (humidity >= maxHumidity) {
                        if (hhDate != null && !"".equals(hhDate)) {
                            DatabaseUtil.getInstance(context).updateAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyHighestHumidityDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 0);
                        } else {
                            DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyHighestHumidityDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 0);
                        }
                        showHighHumidityNotification(context, Math.round(humidity), container.getName());
                    }
                }
                break;
            // Temperature alerts use kind 1 together with TREMINDERTIME and TAVERAGINGWINDOW. No
            // calibration is applied here; the raw hourly temperature is compared with the
            // metadata bounds.
            case NOTIFICATION_TYPE_TEMPERATURE_LOW:
                reminderTime = container.getMetadataInt("TREMINDERTIME", reminderTime);
                averagingWindow = container.getMetadataInt("TAVERAGINGWINDOW", averagingWindow);
                String tDate = DatabaseUtil.getInstance(context).queryAlertDate(container.getIdentifier(), 1);
                if (tDate == null || tDate.equals("")) {
                    date = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.getCurrentDate()), DateFormat.DATE_HOUR_FORMAT);
                    DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), date, 1);
                    lDate = CalendarUtil.getDateByFormat(date, DateFormat.DATE_HOUR_FORMAT);
                } else {
                    lDate = CalendarUtil.getDateByFormat(tDate, DateFormat.DATE_HOUR_FORMAT);
                }
                if (lDate != null && !(CalendarUtil.dateToUTC(Calendar.getInstance().getTime()).getTime() - lDate.getTime() >= reminderTime * 1000 * tolerance)) {
                    return;
                }
                //check for lowest temperature in the last averaging window
                DataPoint.EnvironmentalDataPoint lowPoint = (DataPoint.EnvironmentalDataPoint) container.getEnvironmentalData().get(container.getEnvironmentalData().size() - 1);
                String lowestTempDate = CalendarUtil.getStringByFormat(new Date(lowPoint.getDate().getTime() - (averagingWindow * 1000)), DateFormat.HOURLY_FORMAT);
                LocalDataPoint localHourlyLowestTempDataPoint = DatabaseUtil.getInstance(context).getLocalHourlyAverageDataPoint(deviceName, lowestTempDate, null);
                if (localHourlyLowestTempDataPoint != null) {
                    if (localHourlyLowestTempDataPoint.getTemperature() <= minTemperature) {
                        if (tDate != null && !"".equals(tDate)) {
                            DatabaseUtil.getInstance(context).updateAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyLowestTempDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 1);
                        } else {
                            DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyLowestTempDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 1);
                        }
                        // Shows the rounded stored value directly when AppConfig.in_celsius is
                        // true; otherwise the value is converted with Common.celToFah first. The
                        // matching unit letter travels with it.
                        showLowTemperatureNotification(context, AppConfig.in_celsius ? (long) Math.round(localHourlyLowestTempDataPoint.getTemperature()) : Math.round(Common.celToFah(localHourlyLowestTempDataPoint.getTemperature())), unit, container.getName());
                    }
                }
                break;
            // Same flow as the low-temperature case but with a >= maxTemperature test, sharing the
            // kind-1 alert date.
            case NOTIFICATION_TYPE_TEMPERATURE_HIGH:
                reminderTime = container.getMetadataInt("TREMINDERTIME", reminderTime);
                averagingWindow = container.getMetadataInt("TAVERAGINGWINDOW", averagingWindow);
                String highTDate = DatabaseUtil.getInstance(context).queryAlertDate(container.getIdentifier(), 1);
                if (highTDate == null || highTDate.equals("")) {
                    date = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.getCurrentDate()), DateFormat.DATE_HOUR_FORMAT);
                    DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), date, 1);
                    lDate = CalendarUtil.getDateByFormat(date, DateFormat.DATE_HOUR_FORMAT);
                } else {
                    lDate = CalendarUtil.getDateByFormat(highTDate, DateFormat.DATE_HOUR_FORMAT);
                }
                if (lDate != null && !(CalendarUtil.dateToUTC(Calendar.getInstance().getTime()).getTime() - lDate.getTime() >= reminderTime * 1000 * tolerance)) {
                    return;
                }
                DataPoint.EnvironmentalDataPoint highTPoint = (DataPoint.EnvironmentalDataPoint) container.getEnvironmentalData().get(container.getEnvironmentalData().size() - 1);
                String highestTempDate = CalendarUtil.getStringByFormat(new Date(highTPoint.getDate().getTime() - (averagingWindow * 1000)), DateFormat.HOURLY_FORMAT);
                LocalDataPoint localHourlyHighestTempDataPoint = DatabaseUtil.getInstance(context).getLocalHourlyAverageDataPoint(deviceName, highestTempDate, null);
                if (localHourlyHighestTempDataPoint != null) {
                    if (localHourlyHighestTempDataPoint.getTemperature() >= maxTemperature) {
                        if (highTDate != null && !"".equals(highTDate)) {
                            DatabaseUtil.getInstance(context).updateAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyHighestTempDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 1);
                        } else {
                            DatabaseUtil.getInstance(context).insertAlert(container.getIdentifier(), CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(CalendarUtil.strToDate(localHourlyHighestTempDataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT), 1);
                        }
                        showHighTemperatureNotification(context, AppConfig.in_celsius ? (long) Math.round(localHourlyHighestTempDataPoint.getTemperature()) : Math.round(Common.celToFah(localHourlyHighestTempDataPoint.getTemperature())), unit, container.getName());
                    }
                }
                break;
            case NOTIFICATION_TYPE_IMPACT:
                break;
        }
    }

    /**
     * The argument order (temperature, unit, name) must match the placeholders of
     * low_temperature_alert. A null or empty name is replaced through fixName first.
     */
    private static void showLowTemperatureNotification(Context context, long temperature, String in_celsius, String name) {
        name = fixName(name);
        String notificationMessage = context.getString(R.string.low_temperature_alert, temperature, in_celsius, name);
        showNotification(context, notificationMessage);
    }

    /**
     * Same argument order as the low-temperature helper, here filling high_temperature_alert.
     */
    private static void showHighTemperatureNotification(Context context, long temperature, String in_celsius, String name) {
        name = fixName(name);
        String notificationMessage = context.getString(R.string.high_temperature_alert, temperature, in_celsius, name);
        showNotification(context, notificationMessage);
    }

    /**
     * Humidity messages pass the name first, then the rounded humidity, then the current local
     * time from dateFormat. Both humidity string resources need placeholders in that order.
     */
    private static void showLowHumidityNotification(Context context, long humidity, String name) {
        String notificationMessage = context.getString(R.string.low_humidity_alert, fixName(name), humidity, dateFormat.format(new Date()));
        showNotification(context, notificationMessage);
    }

    private static void showHighHumidityNotification(Context context, long humidity, String name) {
        String notificationMessage = context.getString(R.string.high_humidity_alert, fixName(name), humidity, dateFormat.format(new Date()));
        showNotification(context, notificationMessage);
    }

    /**
     * Returns a non-empty name unchanged; a null or empty name is replaced with a generic label.
     */
    private static String fixName(String name) {
        if (name == null || name.length() == 0) {
            // brand selector is fixed at 3, so the generic name is used
            switch (3) {
                case 1:
                    name = "your Ralrovo Sensor";
                    break;
                case 2:
                    name = "your Humiditrak Sensor";
                    break;
                default:
                    name = "your unknown sensor";
                    break;
            }
        }
        return name;
    }

    /**
     * Also callable directly with any text. The app name becomes the title, and the message goes
     * to every hub of the current cloud user. The call does not wait for delivery: success or
     * failure is only logged with Logger.w, and nothing is retried.
     */
    public static void showNotification(Context context, String message) {

        SystemManager.shared().getCloud().getUser().notifyAllHubs(
                context.getString(R.string.app_name),
                message,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        Logger.w("Notification sent successfully");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.w("Error sending notification " + throwable.toString());
                    }
                }
        );
    }

}
