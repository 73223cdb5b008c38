/*
 * Collects constants used by the app: the string keys under which device and user settings are
 * stored, unit symbols and numeric codes, and the bounds and defaults for temperature, humidity,
 * battery, acceleration, reminders and averaging windows.
 */
package com.almero.humiditrak.utils;

import ralrovo.Device;

public class SettingMeta {

    public static final String SERIALNUMBER = "SERIALNUMBER";
    public static final String FIRSTPAIRTIME = "FIRSTPAIRTIME";
    public static final String BRAND = "BRAND";
    public static final String MODEL = "MODEL";
    /**
     * Each symbol is a single Unicode character, distinct from the plain letters in DEGREE_F and
     * DEGREE_C.
     */
    public static final String CELSIUS = "\u2103";
    public static final String FAHRENHEIT = "\u2109";
    public static final String UNITS = "UNITS";
    public static final String HTEMP = "HTEMP";
    public static final String LTEMP = "LTEMP";
    public static final String HHMD = "HHMD";
    public static final String LHMD = "LHMD";
    public static final String CALIBRATION_HIGH_READING = "CHIGH";
    public static final String CALIBRATION_LOW_READING = "CLOW";
    public static final String CALIBRATION_DATE = "CDATE";
    public static final String CALIBRATION_TYPE = "CTYPE";
    public static final String PURCHASE = "PURCHASE";
    public static final String GFV = "GFV";
    public static final String GFM = "GFM";
    public static final String BTV = "BTV";
    public static final String TREMINDERTIME = "TREMINDERTIME";
    public static final String HREMINDERTIME = "HREMINDERTIME";
    public static final String TAVERAGINGWINDOW = "TAVERAGINGWINDOW";
    public static final String HAVERAGINGWINDOW = "HAVERAGINGWINDOW";
    public static final String ESTIMATED = "ESTIMATED";

    /**
     * Integer codes for the selected unit, separate from the string symbols.
     */
    public static final int UNITS_CELSIUS = 0;
    public static final int UNITS_FAHRENHEIT = 1;
    // Temperature units
    public static final String DEGREE_F = "F";
    public static final String DEGREE_C = "C";
    /**
     * The two scales share their lower bound because -40 is the same temperature in both, and 60 C
     * converts to 60 × 1.8 + 32 = 140 F.
     */
    public static final int MINIMUM_CELSIUS = -40;
    public static final int MAXIMUM_CELSIUS = 60;
    public static final int MINIMUM_FAHRENHEIT = -40;
    public static final int MAXIMUM_FAHRENHEIT = 140;
    public static final int MAXIMUM_BATTERY = 100;
    public static final int DEFAULT_LOW_BATTERY = 25;
    public static final int MINIMUM_BATTERY = 0;
    /**
     * Humidity is kept as a fraction from 0 to 1, so the defaults 0.40 and 0.60 mean 40% to 60%.
     */
    public static final float MINIMUM_HUMIDITY = 0.0f;
    public static final float MAXIMUM_HUMIDITY = 1.00f;
    public static final float DEFAULT_MINIMUM_HUMIDITY = 0.40f;
    public static final float DEFAULT_MAXIMUM_HUMIDITY = 0.60f;
    /**
     * Each Fahrenheit default is its Celsius default converted: 4.44 × 1.8 + 32 ≈ 39.99 and 29.69
     * × 1.8 + 32 ≈ 85.44.
     */
    public static final float DEFAULT_MINIMUM_CELSIUS = 4.44f;
    public static final float DEFAULT_MAXIMUM_CELSIUS = 29.69f;
    public static final float DEFAULT_MINIMUM_FAHRENHEIT = 39.99f;
    public static final float DEFAULT_MAXIMUM_FAHRENHEIT = 85.44f;
    public static final int MINIMUM_G_FORCE = 2;
    public static final int MAXIMUM_G_FORCE = 15;
    public static final Device.AccelerometerMode DEFAULT_G_MODE = Device.AccelerometerMode.ACCELEROMETER_MODE_ACTIVITY_ONLY;
    /**
     * The default of 9 lies inside the 2 to 15 range above.
     */
    public static final int DEFAULT_MINIMUM_G_FORCE = 9;
    // reminder times and averaging windows in seconds
    public static final int TEMPERATURE_REMINDER_TIME_DEFAULT = 10800;
    public static final int HUMIDITY_REMINDER_TIME_DEFAULT = 10800;
    /**
     * 21600 seconds is six hours.
     */
    public static final int TEMPERATURE_AVERAGING_WINDOW_DEFAULT = 21600;
    public static final int HUMIDITY_AVERAGING_WINDOW_DEFAULT = 21600;


    /**
     * Integer codes for three acceleration settings, numbered 0 to 2.
     */
    public static final int G_FORCE_OFF = 0;
    public static final int G_FORCE_ON = 1;
    public static final int G_FORCE_ACTIVITY = 2;
    /**
     * Six numbered storage keys whose values all begin with METADATA.
     */
    public static final String VALUE1 = "METADATA1";
    public static final String VALUE2 = "METADATA2";
    public static final String VALUE3 = "METADATA3";
    public static final String VALUE4 = "METADATA4";
    public static final String VALUE5 = "METADATA5";
    public static final String VALUE6 = "METADATA6";

    /**
     * The storage key for the usage tracker mode
     */
    public static final String MTA_USAGE_TRACKER_MODE = "usageTrackerMode";
    /**
     * The storage key for the usage tracker last reset moment
     */
    public static final String MTA_USAGE_TRACKER_LAST_RESET = "lastUsageReset";

    public static final String TYPE = "TYPE";
    public static final String PERCENT = "%";
}
