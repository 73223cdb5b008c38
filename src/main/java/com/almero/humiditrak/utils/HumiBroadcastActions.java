/*
 * Holds the string names used to tag broadcasts and their extras. Matching is by exact string, so
 * senders and receivers must share these constants.
 */
package com.almero.humiditrak.utils;

public class HumiBroadcastActions {

    /**
     * Each action value equals its constant name; keep them unique, because two actions with the
     * same value would be indistinguishable to a receiver.
     */
    public static final String CONTAINER_ACC_READ_ACTION = "CONTAINER_ACC_READ_ACTION";
    public static final String CONTAINER_BATTERY_READ_ACTION = "CONTAINER_BATTERY_READ_ACTION";
    public static final String CONTAINER_SYNCED_ACTION = "CONTAINER_SYNCED_ACTION";
    public static final String USER_SYNCED_ACTION = "USER_SYNCED_ACTION";
    public static final String CONTAINER_IMAGE_SYNCED_ACTION = "CONTAINER_IMAGE_SYNCED_ACTION";
    public static final String USER_IMAGE_SYNCED_ACTION = "USER_IMAGE_SYNCED_ACTION";
    public static final String CONTAINER_ENV_READ_ACTION = "CONTAINER_ENV_READ_ACTION";
    public static final String DEVICE_CONNECTED_ACTION = "DEVICE_CONNECTED_ACTION";
    public static final String DEVICE_DISCONNECTED_ACTION = "DEVICE_DISCONNECTED_ACTION";
    public static final String TEMPERATURE_UNIT_ACTION = "TEMPERATURE_UNIT_ACTION";
    /**
     * These four keys use a "com.ralrovo." prefix instead of repeating their names.
     */
    public static final String INTENT_CONTAINER_IDENTIFIER = "com.ralrovo.container";
    public static final String INTENT_CONTAINER_CHARACTERISTIC = "com.ralrovo.characteristic";
    public static final String INTENT_DEVICE_SERIAL_NUMBER = "com.ralrovo.device";
    public static final String INTENT_TITLE_CHANGED = "com.ralrovo.title.changed";
}
