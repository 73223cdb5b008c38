/*
 * Stand-in for the Crashlytics kit of Fabric (not served by Maven Central): instead of sending
 * reports it keeps the user, the keys, the log lines and the exceptions it is given in memory.
 * Like the library, the static calls need the kit registered through Fabric.with(...).
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private String mUserEmail;
    private String mUserName;
    private final Map<String, String> mKeys = new LinkedHashMap<>();
    private final List<String> mLogs = new ArrayList<>();
    private final List<Throwable> mExceptions = new ArrayList<>();

    public Crashlytics() {
    }

    private static Crashlytics getInstance() {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            throw new IllegalStateException("Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.getInstance()");
        }
        return crashlytics;
    }

    public static void setUserEmail(String email) {
        Crashlytics crashlytics = getInstance();
        synchronized (crashlytics) {
            crashlytics.mUserEmail = email;
        }
    }

    public static void setUserName(String name) {
        Crashlytics crashlytics = getInstance();
        synchronized (crashlytics) {
            crashlytics.mUserName = name;
        }
    }

    public static void setString(String key, String value) {
        Crashlytics crashlytics = getInstance();
        synchronized (crashlytics) {
            crashlytics.mKeys.put(key, value);
        }
    }

    public static void log(String message) {
        Crashlytics crashlytics = getInstance();
        synchronized (crashlytics) {
            crashlytics.mLogs.add(message);
        }
    }

    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = getInstance();
        synchronized (crashlytics) {
            crashlytics.mExceptions.add(throwable);
        }
    }
}
