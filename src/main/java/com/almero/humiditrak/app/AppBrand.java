/*
 * Maps a Device's type to a sensor brand display name, and stores one brand per install in private
 * SharedPreferences. updateBrand takes the type of the first device found in the user's containers
 * and writes it only when it differs from the stored one. getStoredBrand and putToPrefs share one
 * preferences file and key. Values are saved as enum toString text and read back through
 * getTypeFromString.
 */
package com.almero.humiditrak.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ralrovo.Container;
import ralrovo.Device;

import java.util.List;

public class AppBrand {
    private static final String ALMERO_SENSOR_NAME = "Humiditrak™";
    private static final String TKL_SENSOR_BRAND_NAME = "Safe & Sound®";
    private static final String UNKNOWN_SENSOR_BRAND_NAME = "";
    private static final String RALROVO_SENSOR_BRAND_NAME = "Ralrovo™";

    /**
     * A null device, or any type other than ALMERO or TKL, returns the empty unknown name.
     */
    public static String getSensorBrandName(Device device) {
        String name = UNKNOWN_SENSOR_BRAND_NAME;

        if (device == null) {
            name = UNKNOWN_SENSOR_BRAND_NAME;
        } else {
            Device.DeviceType type = device.getType();
            if (type.equals(Device.DeviceType.DEVICE_TYPE_ALMERO)) {
                name = ALMERO_SENSOR_NAME;
            } else if (type.equals(Device.DeviceType.DEVICE_TYPE_TKL)) {
                name = TKL_SENSOR_BRAND_NAME;
            }
        }
        return name;
    }

    public static void updateBrand(Context context, List<Container> containerList) {
        Device.DeviceType storedBrand = getStoredBrand(context);
        // A null or empty list resets the stored brand to unknown.
        if (containerList == null || containerList.size() <= 0) {
            if (!storedBrand.equals(Device.DeviceType.DEVICE_TYPE_UNKNOWN)) {
                putToPrefs(Device.DeviceType.DEVICE_TYPE_UNKNOWN, context);
            }
        } else {
            Device device = null;
            // The loop stops at the first container with a non-null device, so [no device, TKL,
            // ALMERO] stores TKL. Containers must not be null.
            for (int i = 0; i < containerList.size() && device == null; i++) {
                Container container = containerList.get(i);
                device = container.getDevice();
            }
            if (device == null) {
                if (!storedBrand.equals(Device.DeviceType.DEVICE_TYPE_UNKNOWN)) {
                    putToPrefs(Device.DeviceType.DEVICE_TYPE_UNKNOWN, context);
                }
            } else if (device.getType().equals(Device.DeviceType.DEVICE_TYPE_TKL)) {
                // Each branch checks the stored value first, so preferences are written only on a
                // change. A device of any other type, such as RALROVO, leaves the stored brand
                // unchanged.
                if (!storedBrand.equals(Device.DeviceType.DEVICE_TYPE_TKL)) {
                    putToPrefs(Device.DeviceType.DEVICE_TYPE_TKL, context);
                }
            } else if (device.getType().equals(Device.DeviceType.DEVICE_TYPE_ALMERO)) {
                if (!storedBrand.equals(Device.DeviceType.DEVICE_TYPE_ALMERO)) {
                    putToPrefs(Device.DeviceType.DEVICE_TYPE_ALMERO, context);
                }
            }
        }
    }

    private static final String brandPreference = "brand";
    private static final String brandKey = "brandKey";

    public static Device.DeviceType getStoredBrand(Context context) {
        // The file name is the package name plus "brand". A missing key reads as unknown's text.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + brandPreference, Context.MODE_PRIVATE);
        String type = prefs.getString(brandKey, Device.DeviceType.DEVICE_TYPE_UNKNOWN.toString());
        return getTypeFromString(type);
    }

    private static void putToPrefs(Device.DeviceType type, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + brandPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Log.d("BRAND", "putToPrefs: " + type.toString());
        editor.putString(brandKey, type.toString());
        // commit writes to disk synchronously, blocking the caller until it finishes.
        editor.commit();
    }

    private static Device.DeviceType getTypeFromString(String type) {
        // Any text that is not the TKL or ALMERO form, including old or corrupted values, maps to
        // unknown.
        if (type.equals(Device.DeviceType.DEVICE_TYPE_TKL.toString())) {
            return Device.DeviceType.DEVICE_TYPE_TKL;
        } else if (type.equals(Device.DeviceType.DEVICE_TYPE_ALMERO.toString())) {
            return Device.DeviceType.DEVICE_TYPE_ALMERO;
        } else {
            return Device.DeviceType.DEVICE_TYPE_UNKNOWN;
        }
    }
}
