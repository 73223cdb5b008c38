/*
 * Holds app-wide constants: intent extra keys, activity request and result codes, time-unit sizes
 * in seconds, SharedPreferences keys, alert kinds, and fixed instruction texts for the
 * alert-setting screens. Every member is static, so callers read them as Constant.X without
 * creating an instance.
 */
package com.almero.humiditrak.utils;

public class Constant {
    public static final String INTENT_EXTRA_SHOP_URL = "shop_url";
    public static final String INTENT_EXTRA_IS_ADD_NEW_SENSOR = "isAddNewSensor";
    /**
     * Request codes for the photo flows. They must stay distinct so a result callback can tell
     * them apart.
     */
    public static final int CHOOSE_PHOTO = 0;
    public static final int TAKE_PHOTO = 1;
    public static final int CROP_PHOTO = 2;

    /**
     * Seconds per unit, used as int divisors and moduli in Common.dateStringWithTimeInterval.
     * Changing one changes where interval strings switch units.
     */
    public static final int WEEKS_IN_SECONDS = 604800; //86400 × 7
    public static final int DAYS_IN_SECONDS = 86400; //3600 × 24
    public static final int HOURS_IN_SECONDS = 3600; //60 × 60
    public static final int MINUTES_IN_SECONDS = 60;

    /**
     * Read state of an impact, stored as 0 or 1.
     */
    public static final int IMPACT_NO_READ = 0;
    public static final int IMPACT_READ = 1;

    public static final float DEFAULT_FLOAT_VALUE = -9999f;

    public static final String MENU_BG_TRANSPARENT = "MENU_BG_TRANSPARENT";

    public static final String SELECTED_IDENTIFIER = "SELECTED_IDENTIFIER";
    public static final String MYINSTRUMENT_MASK = "MYINSTRUMENT_MASK";
    public static final String DETAIL_MASK = "DETAIL_MASK";
    public static final String ADD_INSTRUMENT_MASK = "ADD_INSTRUMENT_MASK";

    /**
     * Activity request codes. They must not collide with other request codes handled by the same
     * activity.
     */
    public static final int SHOW_SIGNUP_AT_LOGIN = 89;
    public static final int CUSTOMIZE_SENSOR = 88;
    public static final int ADD_NEW_SENSOR_PURCHASE_PROFILE_SETUP = 2087;

    /**
     * Result codes returned from the sign-up and login flow. Each value is distinct so the caller
     * can branch on which path finished.
     */
    public static final int RESULT_CODE_SIGNED_UP_LOGGED_IN = 1;
    public static final int RESULT_CODE_SIGNED_UP_ONLY = 2;
    public static final int RESULT_CODE_LOGGED_IN_ONLY = 4;
    /**
     * Names of the text files holding the license texts.
     */
    public static final String OPEN_SOURCE_FILE = "OpenSourceLicenses.txt";
    public static final String TOS_FILE = "LicenseAgreement.txt";

    //Notification Activity Intent Extra Key
    public static final String NOTIFICATION_MATERIAL_ID_STRING = "NOTIFICATION_MATERIAL_ID";

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String FILE = "file";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_humiditrak_photo.jpg";

    //Store Key for SharedPreference Cache
    public static final String SP_CACHE_NO_ZIPCODE = "EMPTY";
    /**
     * SharedPreferences key names. Changing one orphans values already saved under the old key.
     */
    public static final String SP_CACHE_LAST_SENSOR_UPDATE_REMINDER = "LAST_SENSOR_UPDATE_REMINDER";
    public static final String SP_CACHE_PAIRING_CONTAINER_ID = "PAIRING_CONTAINER_ID";
    public static final String UNITS = "UNITS";
    public static final String USE_BLE = "USE_BLE";
    public static final String PASSWORD = "PASSWORD";
    public static final String EMAIL = "EMAIL";

    public static final String HELP_URL = "http://help.example/user-guide/";

    /**
     * Alert categories numbered 0–3. Stored or compared values depend on these exact numbers.
     */
    public static final int ALERT_KIND_TEMPERATURE = 0;
    public static final int ALERT_KIND_HUMIDITY = 1;
    public static final int ALERT_KIND_BATTERY = 2;
    public static final int ALERT_KIND_IMPACT = 3;

    /**
     * Plain-text instruction blocks; each \n\n starts a new paragraph.
     */
    public static final String HUMIDITRAK_SET_HUMIDITY_ALERT_INSTRUCTION = "The optimal relative humidity range for your instrument is between 40% and 60%.\n\nBy default, Humiditrak will send you an alert when the device senses a sustained period of humidity below 40% or rises above 60% for more than 24 hours.\n\nUnder certain conditions, you may want to change the alert levels temporarily. However, remember, extended periods of high humidity can cause swelling, and low humidity can cause cracking\n\nThe best way to maintain the health of your instrument is to store it in its case and use the D'Addario two-way humidification system.";
    public static final String HUMIDITRAK_SET_TEMPERATURE_ALERT_INSTRUCTION = "Notifications are sent when the temperature of your instrument rises above the minimum and maximum alert settings.\n\nHumiditrak App default alerts are industry expert recommended. Alerts can be fine tuned based on specific needs.";
    public static final String SET_HUMIDITY_ALERT_INSTRUCTION = "Notifications are sent when the humidity of your valuable rises above the minimum and maximum alert settings.\n\nRalrovo\u2122 App default alerts are industry expert recommended. Alerts can be fine tuned based on specific needs.";
    public static final String SET_TEMPERATURE_ALERT_INSTRUCTION = "Notifications are sent when the temperature of your valuable rises above the minimum and maximum alert settings.\n\nRalrovo\u2122 App default alerts are industry expert recommended. Alerts can be fine tuned based on specific needs.";
    public static final String SET_TEMPERATURE_ALERT_INSTRUCTION_HTML = "<p style=\"text-align:justify; text-justify:inter-ideograph;\">Experts agree the optimal temperature for your instrument is between 72\u2109 and 77\u2109 (22\u2103-25\u2103), However, generally, temperature between 40\u2109 and 85\u2109 are safe for most instruments, as long as the temperature change isn't too sudden.</p><p style=\"text-align:justify; text-justify:inter-ideograph;\">By default, Humiditrak will send you an alert when the temperature of your instrument rises above 85\u2109(30\u2103) or falls below 40\u2109(4\u2103).</p><p style=\"text-align:justify; text-justify:inter-ideograph;\">Under certain conditions, such as when you are playing outside, you may want to change the alert level.</p>";

    /**
     * Cache key for the version whose What's New screen has been shown
     */
    public static final String HUMIDITRAK_WHATS_NEW_VERSION_SHOWN_CACHE_KEY = "WHATS_NEW_VERSION_SHOWN";

    /**
     * Not final, so any code can overwrite it, and every reader sees the latest assignment.
     */
    public static int STATUS_BAR_HEIGHT = 75;
}
