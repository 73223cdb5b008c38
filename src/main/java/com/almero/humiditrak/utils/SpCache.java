package com.almero.humiditrak.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's key/value settings, kept in the default SharedPreferences so they survive restarts.
 * init must run once (the application component does it) before the static accessors are used.
 */
public class SpCache {

    /**
     * Where the pairing of a container stands, stored per container identifier with putInt.
     */
    public enum LinkingStatus {
        LinkingStatusUnknown(0),
        LinkingStatusStarted(1),
        LinkingStatusCompleted(2),
        LinkingStatusCancelled(3);

        private final int mValue;

        LinkingStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * A stored value that matches no status reads as LinkingStatusUnknown.
         */
        public static LinkingStatus valueOf(int value) {
            for (LinkingStatus status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            return LinkingStatusUnknown;
        }
    }

    private static SpCache instance;

    private final SharedPreferences mPreferences;

    private SpCache(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Binds the accessors to the given application's preferences; values written earlier are
     * kept.
     */
    public static SpCache init(Context context) {
        instance = new SpCache(context.getApplicationContext());
        return instance;
    }

    private static SharedPreferences preferences() {
        if (instance == null) {
            throw new IllegalStateException("SpCache is not initialised: call init(Context) first");
        }
        return instance.mPreferences;
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
