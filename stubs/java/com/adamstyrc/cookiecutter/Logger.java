/*
 * Stand-in for the cookie-cutter library (not served by Maven Central): the library's switchable
 * debug log, written to logcat under the tag "CookieCutter" while enabled.
 */
package com.adamstyrc.cookiecutter;

import android.util.Log;

public class Logger {

    private static final String TAG = "CookieCutter";

    private static boolean sEnabled = false;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void log(String message) {
        if (sEnabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
