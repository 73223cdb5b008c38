/*
 * Reports whether the impact (g-force) accelerometer is on for the selected container. It finds
 * the container whose identifier matches AppConfig.selectedIdentifier and reads the integer "GFM"
 * from its metadata JSON.
 */
package com.almero.humiditrak.utils;

import ralrovo.Container;
import ralrovo.SystemManager;

import com.almero.humiditrak.app.AppConfig;

import org.json.JSONObject;

public class ImpactUtils {

    private ImpactUtils() {
    }

    public static boolean isImpactAccelerometerEnabled() {
        // Only mode 1 counts as enabled; any other value, or 0 from a failed read, returns false.
        return getGForceMode(getContainerMetadata()) == 1;
    }

    private static JSONObject getContainerMetadata() {
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                return container.getMetadata();
            }
        }
        // With no matching container, the empty object makes getInt throw, which yields mode 0.
        return new JSONObject();
    }

    private static int getGForceMode(JSONObject json) {
        int mode = 0;
        try {
            mode = json.getInt("GFM");
        } catch (Exception e) {
        }
        return mode;
    }
}
