/*
 * Subclass of the base battery notification helper whose time-limit override simply returns the
 * inherited value.
 */
package com.almero.humiditrak.app.utils;

import com.almero.humiditrak.utils.BaseBatteryNotificationHelper;

public class BatteryNotificationHelper extends BaseBatteryNotificationHelper {

    @Override
    protected long getTimeLimit() {
        return super.getTimeLimit();
    }
}
