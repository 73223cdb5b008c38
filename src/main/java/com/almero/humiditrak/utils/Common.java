/*
 * Static helpers shared across the app: input validation, rounding and unit conversion,
 * elapsed-time and interval strings, device checks for Bluetooth, Wi-Fi, location, airplane mode
 * and connectivity, alert dialogs and app version lookup. The methods keep no state of their own
 * and can be called in any order. The millisecond constants drive the buckets in updatedAtValue
 * and the hour count in hoursSinceFirstPair, while the Constant seconds values drive
 * dateStringWithTimeInterval. A LocationType mask from ensureLocationServiceExists can be passed
 * to ensureLocationServicesEnabled. The request-code constants link openBLE's
 * startActivityForResult call to the result handler of the calling activity.
 */
package com.almero.humiditrak.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import ralrovo.Container;

import com.almero.humiditrak.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common utils for the whole app
 */

public class Common {

    /**
     * Durations in milliseconds. A month is taken as 30 days and a year as 360 days (12 × 30).
     * Elapsed-time buckets are therefore approximate: 365 days already counts as one year.
     */
    public final static long ONE_MINUTE = 60 * 1000;
    public final static long ONE_HOUR = 60 * ONE_MINUTE;
    public final static long ONE_DAY = 24 * ONE_HOUR;
    public final static long ONE_MONTH = 30 * ONE_DAY;
    public final static long ONE_YEAR = 360 * ONE_DAY;

    /**
     * Request code handed to startActivityForResult by the one-argument openBLE. The activity's
     * result callback receives it back, so that callback must compare against this same value.
     */
    public final static int REQUEST_ENABLE_BT = 100;

    public final static int REQUEST_ENABLE_WIFI_SCAN_ALWAYS = 200;

    public final static int REQUEST_ENABLE_LOCATION_SERVICES = 300;

    public final static int REQUEST_CHECK_LOCATION_SETTINGS = 400;

    /**
     * Bit flags: NETWORK is 0x1 and GPS is 0x2, so NETWORK_AND_GPS is 0x3.
     * ensureLocationServiceExists ORs these flags together. ensureLocationServicesEnabled instead
     * matches exact values, so only these four values mean anything there.
     */
    public class LocationType {
        public static final int NONE = 0x0;
        public static final int NETWORK = 0x1;
        public static final int GPS = 0x2;
        public static final int NETWORK_AND_GPS = NETWORK | GPS;
    }

    /**
     * email validator
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        // Null and empty input return false before the regex runs.
        if (email == null || "".equals(email)) {
            return false;
        }
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}");
        m = p.matcher(email);
        b = m.matches();
        return b;
    }

    public static float formatFloat(float param) {
        // Rounds to two decimals. For example, 1.236 becomes round(123.6) = 124, and 124 / 100
        // gives 1.24. The cast to float comes before the division so the division is not integer
        // division.
        return ((float) (Math.round(param*100)))/ 100;
    }

    public static int getPercent(float param) {
        // Turns a fraction into a whole percent, rounding to nearest: 0.456 gives 46.
        return Math.round(param * 100);
    }

    public static float percentToFloat(float ptgVal) {
        // Inverse of getPercent without rounding: 46 gives 0.46.
        return ptgVal / 100 ;
    }

    public static float celToFah(float cel) {
        // 25 °C gives 32 + 225/5 = 77 °F.
        return (32 + (9 * cel) / 5);
    }

    public static float fahToCel(float fah) {
        // 77 °F gives 45 × 5 / 9 = 25 °C.
        return ((fah - 32) * 5) / 9;
    }


    public static boolean isValidPassword(String password){
        // The lookaheads each require at least one ASCII digit, one uppercase letter and one
        // lowercase letter. Any characters count toward the 8-character minimum, so "Abcdefg1"
        // passes. The password must not be null, because matches is called on it directly.
        return password.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,}$");

    }

    public static boolean isValidEmail(String email) {
        // The guard needs an '@' and at least one '.' after the first '@'. Later substrings depend
        // on both of these being present.
        if(email == null || email.isEmpty() || !email.contains("@") || !email.substring(email.indexOf("@")+1,email.length()).contains(".")){
            return false;
        }
        String username = email.substring(0, email.indexOf("@"));
        String domain = email.substring(email.indexOf("@")+1, email.lastIndexOf("."));
        String ext = email.substring(email.lastIndexOf(".")+1, email.length());

        if(username == null || username.isEmpty() ||
                domain == null || domain.isEmpty() || ext == null || ext.isEmpty() ||
                username.length() < 3 || domain.length() < 3 || ext.length() < 2) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Calculate and format the display time according to the difference with current time
     * @param checkedUpdatedAt
     * @return formatted time string.
     */
    public static String updatedAtValue(Context context, long checkedUpdatedAt) {
        //Display Local String
        String updatedString;
        // Measures the age of a timestamp against the device clock and picks the largest fitting
        // unit.
        long currentTime = System.currentTimeMillis();

        long diffTime = currentTime - checkedUpdatedAt;

        // -1 is the error sentinel. A timestamp in the future gives a negative difference and also
        // maps to the error string.
        if (checkedUpdatedAt == -1) //Error time
            updatedString = context.getResources().getString(R.string.updated_time_error);
        else if (diffTime < 0) {
            updatedString = context.getResources().getString(R.string.updated_time_error);
        } else if (diffTime < ONE_MINUTE) {
            updatedString = context.getResources().getString(R.string.updated_just_now);
        } else if (diffTime < ONE_HOUR) {
            // Integer division truncates, so 150 000 ms gives 2 and formats updated_at_minutes
            // with 2. Exactly one unit uses the separate singular resource.
            long min = diffTime / ONE_MINUTE;
            if (min == 1)
                updatedString = context.getResources().getString(R.string.updated_one_minute_ago);
            else
                updatedString = context.getResources().getString(R.string.updated_at_minutes, min);
        } else if (diffTime < ONE_DAY) {
            // 90 minutes truncates to 1 and shows the one-hour-ago string.
            long h = diffTime / ONE_HOUR;
            if(h == 1)
                updatedString = context.getResources().getString(R.string.updated_one_hour_ago);
            else
                updatedString = context.getResources().getString(R.string.updated_at_hours, h);
        } else if (diffTime < ONE_MONTH) {
            long d = diffTime / ONE_DAY;
            if(d == 1)
                updatedString = context.getResources().getString(R.string.updated_one_day_ago);
            else
                updatedString = context.getResources().getString(R.string.updated_at_days, d);
        } else if (diffTime < ONE_YEAR) {
            // Months are 30-day blocks: 45 days gives 1, and 70 days gives 2.
            long m = diffTime / ONE_MONTH;
            if(m == 1)
                updatedString = context.getResources().getString(R.string.updated_one_month_ago);
            else
                updatedString = context.getResources().getString(R.string.updated_at_months, m);
        } else {
            // Years are 360-day blocks, so 400 days gives 1.
            long y = diffTime / ONE_YEAR;
            if(y == 1)
                updatedString = context.getResources().getString(R.string.updated_one_year_ago);
            else
                updatedString = context.getResources().getString(R.string.updated_at_years, y);
        }

        return updatedString;
    }

    /**
     * Reports whether the hardware supports Bluetooth LE, not whether Bluetooth is switched on.
     */
    public static boolean ensureBLEExists(Context context) {
        //Check BLE
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean ensureBLEEnabled(Context context) {
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on devices without Bluetooth. Both a null adapter and a
        // disabled one return false.
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // Ensures Bluetooth is available on the device and it is enabled.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    public static boolean ensureWifiExists(Context context) {
        //Check Wi-Fi
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    /**
     * @see LocationType
     * @param context
     * @return network and gps locations available.
     */
    public static int ensureLocationServiceExists(Context context) {
        // Starts at NONE (0) and adds one flag per supported feature. A device with both features
        // returns 3.
        int retValue = LocationType.NONE;

        if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
            retValue |= LocationType.NETWORK;
        }

        if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            retValue |= LocationType.GPS;
        }

        return retValue;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Reads the airplane-mode setting from the content resolver. A missing value defaults to 0
        // and reads as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Check whether Wi-Fi scanning is always available
     * @param context
     * @return
     */
    public static boolean ensureWiFiEnabled(Context context) {
        // Reports whether Wi-Fi scanning is available even while the Wi-Fi radio is off. It does
        // not report whether Wi-Fi itself is on.
        final WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isScanAlwaysAvailable();
    }

    public static boolean isInternetConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null and the method returns false.
        return netInfo != null ? netInfo.isConnected() : false;
    }

    /**
     * Matches the mask exactly. NONE or any other value falls to default and returns false. For
     * NETWORK_AND_GPS, both providers must be enabled.
     */
    public static boolean ensureLocationServicesEnabled(Context context, int networkAndGPS) {
        boolean retValue = false;
        LocationManager locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        switch (networkAndGPS) {
            case LocationType.NETWORK:
                // Any exception from isProviderEnabled is swallowed, leaving the result false.
                try {
                    if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        retValue = true;
                    }
                } catch (Exception e) {
                }

                break;
            case LocationType.GPS:
                try {
                    if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        retValue = true;
                    }
                } catch (Exception e) {
                }
                break;
            case LocationType.NETWORK_AND_GPS:
                try {
                    if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            && locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        retValue = true;
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        return retValue;
    }

    public static void openBLE(Activity activity) {
        // Uses REQUEST_ENABLE_BT (100) as the request code.
        openBLE(activity, REQUEST_ENABLE_BT);
    }

    public static void openBLE(Activity activity, int requestEnableBleCode) {
        // Starts the system prompt that asks the user to turn Bluetooth on. The outcome comes back
        // to the activity's result callback tagged with the given code.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, requestEnableBleCode);
    }

    /**
     * check a current value against the min and max settings
     * @param maxSetting
     * @param minSetting
     * @param currentValue
     * @return  -1  value is lower than or equal to min setting
     *           0  value is in range(min max setting)
     *           1  value is higher than or equal to max setting
     */
    public static int tempHumiAlert(float maxSetting, float minSetting, float currentValue) {
        // All three values are rounded to whole numbers before comparing, and both bounds count as
        // out of range. With min 40 and max 60, a current value of 40.4 rounds to 40 and gives -1,
        // while 40.6 rounds to 41 and gives 0. The low check runs first, so it wins when the
        // rounded bounds overlap.
        int l = Math.round(minSetting);
        int h = Math.round(maxSetting);
        int c = Math.round(currentValue);

        if (c <= l)
            return -1;
        if (c >= h)
            return 1;
        return 0;
    }

    /**
     * @return version code of apk
     */
    public static int getAppVersionCode(Context context) {
        // Returns -1 when the context or package manager is null, when the package info is null,
        // or when the package name is not found.
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (pInfo != null) {
                        return pInfo.versionCode;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @return version name of apk
     */
    public static String getAppVersionName(Context context) {
        // Same lookup as getAppVersionCode, but every failure path returns an empty string.
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (pInfo != null) {
                        return pInfo.versionName;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param title
     * @param message
     * @param context
     */
    public static void showAlertMessage(Context context, final String title, final String message) {
        // Wraps the context in BSAlertDialogStyle so the dialog takes that theme. The OK listener
        // does nothing beyond the dialog's own dismissal.
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.BSAlertDialogStyle));

        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }


    /**
     * @param title
     * @param message
     * @param context
     */
    public static void showAlertMessageAndExitApp(Context context, final String title, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.BSAlertDialogStyle));

        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the app's own process as soon as OK is tapped, so no further lifecycle
                // callbacks run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.create().show();
    }


    /**
     * This function is used to return a date string from the time interval passed in.
     * The resulting string will depend on the actual [seconds] that's passed in.
     * @param seconds This will be the time interval that will be returned as a date string.
     * @return A string representing the time interval passed in, or "Immediate" if it is not positive.
     */
    public static String dateStringWithTimeInterval(int seconds) { return dateStringWithTimeInterval(seconds, false); }

    /**
     * This function is used to return a date string from the time interval passed in.
     * The resulting string will depend on the actual [seconds] that's passed in.
     * @param seconds This will be the time interval that will be returned as a date string.
     * @param trimUnits This will determine whether a single whole unit is returned without its count, ex. "hour" instead of "1 hour"
     * @return A string representing the time interval passed in, or "Immediate" if it is not positive.
     */
    private static String dateStringWithTimeInterval(int seconds, boolean trimUnits) {
        // Splits the interval into weeks, days, hours and minutes, plus the seconds left after all
        // of them. Only the largest non-zero unit is shown. The decimal form appears only when the
        // interval is not a whole number of that unit; otherwise the count is whole. So 3600 s
        // gives "1 hour" but 5400 s gives "1.5 hours". Zero gives "Immediate".
        String dateString = "";

        // seconds / WEEKS_IN_SECONDS is integer division, so floor only turns the result into a
        // double. Later steps divide the double remainder. The decimal forms below divide the full
        // seconds value, not the remainder.
        double weeks = Math.floor(seconds / Constant.WEEKS_IN_SECONDS);
        double excessSeconds = (seconds - Constant.WEEKS_IN_SECONDS * weeks);
        double days = Math.floor(excessSeconds / Constant.DAYS_IN_SECONDS);
        excessSeconds = (excessSeconds - Constant.DAYS_IN_SECONDS * days);
        double hours = Math.floor(excessSeconds / Constant.HOURS_IN_SECONDS);
        excessSeconds = (excessSeconds - Constant.HOURS_IN_SECONDS * hours);
        double minutes = Math.floor(excessSeconds / Constant.MINUTES_IN_SECONDS);
        excessSeconds = (excessSeconds - Constant.MINUTES_IN_SECONDS * minutes);

        if (weeks > 0) {
            if (seconds % Constant.WEEKS_IN_SECONDS > 0) {
                dateString = String.format(Locale.getDefault(), "%.1f weeks", seconds / (float) Constant.WEEKS_IN_SECONDS);
            } else {
                if (weeks > 1) { dateString = String.format(Locale.getDefault(), "%.0f weeks", weeks); }
                else { dateString = (trimUnits) ? "week" : String.format(Locale.getDefault(), "%.0f week", weeks); }
            }
        } else if (days > 0) {
            if (seconds % Constant.DAYS_IN_SECONDS > 0) {
                dateString = String.format(Locale.getDefault(), "%.1f days", seconds / (float) Constant.DAYS_IN_SECONDS);
            } else {
                if (days > 1) { dateString = String.format(Locale.getDefault(), "%.0f days", days); }
                else { dateString = (trimUnits) ? "day" : String.format(Locale.getDefault(), "%.0f day", days); }
            }
        } else if (hours > 0) {
            if (seconds % Constant.HOURS_IN_SECONDS > 0) {
                dateString = String.format(Locale.getDefault(), "%.1f hours", seconds / (float) Constant.HOURS_IN_SECONDS);
            } else {
                if (hours > 1) { dateString = String.format(Locale.getDefault(), "%.0f hours", hours); }
                else { dateString = (trimUnits) ? "hour" : String.format(Locale.getDefault(), "%.0f hour", hours); }
            }
        } else if (minutes > 0) {
            // This branch is reached only when seconds is under an hour, so testing the leftover
            // seconds gives the same result as seconds % 60. For example, 90 s leaves 30 and
            // prints "1.5 minutes". The decimal separator follows the default locale.
            if (excessSeconds > 0) {
                dateString = String.format(Locale.getDefault(), "%.1f minutes", seconds / (float) Constant.MINUTES_IN_SECONDS);
            } else {
                if (minutes > 1) { dateString = String.format(Locale.getDefault(), "%.0f minutes", minutes); }
                else { dateString = (trimUnits) ? "minute" : String.format(Locale.getDefault(), "%.0f minute", minutes); }
            }
        } else {
            // Under a minute, excessSeconds equals seconds: 45 gives "45 seconds" and 1 gives "1
            // second".
            if (excessSeconds > 0) {
                if (excessSeconds > 1) { dateString = String.format(Locale.getDefault(), "%.0f seconds", excessSeconds); }
                else { dateString = (trimUnits) ? "second" : String.format(Locale.getDefault(), "%.0f second", excessSeconds); }
            } else {
                dateString = "Immediate";
            }
        }
        return dateString;
    }

    public static enum ASLinkState {
        ASLinkNone,
        @Deprecated
        ASLinking,
        ASLinkingScanning,
        ASLinkingDeviceToContainer,
        ASLinkSuccess,
        ASLinkError
    }

    public static enum LinkingMessageState {
        LinkingMessageStateResetBatteryPlaceSensorOnPhone,
        LinkingMessageStateNoDevicesDetected,
        LinkingMessageStateMoveOtherDevicesAway,
        LinkingMessageStateForgotToResetBattery,
        LinkingMessageStateStillSearching,
        LinkingMessageStateDeviceFound,
        LinkingMessageStateDeviceFoundWithError
    }

    public static enum ASAddressType {
        ASAddressTypeUnknown,
        ASAddressTypeBilling,
        ASAddressTypeShipping
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void logScreenInformation(Activity activity) {}


    /**
     * Returns -1 only when the metadata has no FIRSTPAIRTIME key. The stored value is parsed with
     * DateFormat.PAIR_DATE_FORMAT.
     */
    public static int hoursSinceFirstPair(Container container) {
        int retHours = -1;
        Date firstPairingDate;
        try {
            if (!container.getMetadata().has("FIRSTPAIRTIME")) {
                return retHours;
            }

            String firstPairingTime = container.getMetadata().getString("FIRSTPAIRTIME");
            firstPairingDate = CalendarUtil.getDateByFormat(firstPairingTime, DateFormat.PAIR_DATE_FORMAT);
        } catch (Exception e) {
            //Unreadable pairing time, fall back to the start of the current hour
            Calendar calendar = Calendar.getInstance();
            // Any exception in the try block, including a parse failure, substitutes the start of
            // the current hour. The method then usually returns 0.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            firstPairingDate = calendar.getTime();
            e.printStackTrace();
        }

        // Elapsed milliseconds measured against CalendarUtil.getCurrentDate.
        long hours = CalendarUtil.getCurrentDate().getTime() - firstPairingDate.getTime();

        // Truncates to whole hours: 150 minutes gives 2.
        retHours = (int) (hours / ONE_HOUR);

        return retHours;
    }


    public static String getStringResourceByName(Context context, String aString, String defType) {
        String packageName = context.getPackageName();
        // Looks up the lowercased name among string resources, so "Foo_Bar" finds foo_bar.
        // getIdentifier returns 0 when nothing matches, and getString(0) then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(aString.toLowerCase(), "string", packageName);

        return context.getString(resId);
    }
}
