/*
 * Reads and writes per-container on/off flags for humidity, temperature, battery and impact
 * alerts. Each flag is kept as a boolean under its own key in the container's JSON metadata. The
 * public getters and setters only choose the key and delegate to isAlertEnabled and
 * setAlertEnabled.
 */
package com.almero.humiditrak.utils;

import ralrovo.Container;

import org.json.JSONException;

public class NotificationUtils {
    /**
     * These key strings are what is actually stored in the metadata, so renaming one makes
     * previously saved flags read as missing.
     */
    private static String IS_HUMIDITY_ALERT_ENABLED = "humidityAlertsEnabled";
    private static String IS_TEMPERATURE_ALERT_ENABLED = "tempAlertsEnabled";
    private static String IS_BATTERY_ALERT_ENABLED = "batteryAlertsEnabled";
    private static String IS_IMPACT_ALERT_ENABLED = "impactAlertsEnabled";

    private NotificationUtils() {
    }

    /* Humidity Alerts */

    // GETTERS
    public static boolean isHumidityAlertEnabled(Container container) {
        return isAlertEnabled(container, IS_HUMIDITY_ALERT_ENABLED);
    }

    // SETTERS
    public static void setHumidityAlertEnabled(Container container, boolean enabled) {
        setAlertEnabled(container, IS_HUMIDITY_ALERT_ENABLED, enabled);
    }

    /* Temperature Alerts */

    // GETTERS
    public static boolean isTemperatureAlertEnabled(Container container) {
        return isAlertEnabled(container, IS_TEMPERATURE_ALERT_ENABLED);
    }

    // SETTERS
    public static void setTemperatureAlertEnabled(Container container, boolean enabled) {
        setAlertEnabled(container, IS_TEMPERATURE_ALERT_ENABLED, enabled);
    }

    /* Battery Alerts */

    // GETTERS
    public static boolean isBatteryAlertEnabled(Container container) {
        return isAlertEnabled(container, IS_BATTERY_ALERT_ENABLED);
    }

    // SETTERS
    public static void setBatteryAlertEnabled(Container container, boolean enabled) {
        setAlertEnabled(container, IS_BATTERY_ALERT_ENABLED, enabled);
    }

    /* Impact Alerts */
    // GETTERS
    public static boolean isImpactAlertEnabled(Container container) {
        return isAlertEnabled(container, IS_IMPACT_ALERT_ENABLED);
    }

    // SETTERS
    public static void setImpactAlertEnabled(Container container, boolean enabled) {
        setAlertEnabled(container, IS_IMPACT_ALERT_ENABLED, enabled);
    }

    /**
     * A missing key makes org.json throw JSONException, which is read as enabled, so alerts are on
     * by default. A value that is neither a boolean nor the text true/false also lands in that
     * branch. Any other exception, such as one from a null metadata object, reads as disabled.
     */
    private static boolean isAlertEnabled(Container container, String id) {
        boolean result;
        try {
            result = container.getMetadata().getBoolean(id);
        } catch (JSONException e) {
            // Nothing is set
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Writes into the object returned by getMetadata. A JSONException is ignored, leaving the flag
     * as it was.
     */
    private static void setAlertEnabled(Container container, String id, boolean state) {
        try {
            container.getMetadata().put(id, state);
        } catch (JSONException e) {

        }
    }
}
