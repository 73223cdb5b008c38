/*
 * Limits how often battery notifications are sent for a container by keeping the time of the last
 * one, in epoch milliseconds, in the container's JSON metadata. A caller checks isTimeLimitPassed
 * before notifying and calls updateLastNotificationTime afterwards. A new notification is allowed
 * when no time is stored or more than getTimeLimit() has elapsed.
 */
package com.almero.humiditrak.utils;

import ralrovo.Container;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBatteryNotificationHelper {

    private static final String KEY_LAST_BATTERY_NOTIFICATION = "lastBatteryNotification";

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour; subclasses may return a different limit from
     * getTimeLimit.
     */
    private static final long TIME_LIMIT = 1000 * 60 * 60;

    public boolean isTimeLimitPassed(Container container) {
        Date lastNotificationTime = getLastNotificationTime(container.getMetadata());

        return lastNotificationTime == null || isTimeLimitPassed(lastNotificationTime);
    }

    private Date getLastNotificationTime(JSONObject metadata) {
        try {
            if (metadata != null && metadata.has(KEY_LAST_BATTERY_NOTIFICATION))
                return new Date(metadata.getLong(KEY_LAST_BATTERY_NOTIFICATION));
        } catch (JSONException e) {
            // Doesn't matter, if there's no timestamp, then YES, time limit passed
        }

        return null;
    }

    private boolean isTimeLimitPassed(Date date) {
        long diff = new Date().getTime() - date.getTime();
        // The comparison is strict, so exactly one hour after the last notification still counts
        // as not passed.
        return diff > getTimeLimit();
    }

    protected long getTimeLimit() {
        return TIME_LIMIT;
    }

    public void updateLastNotificationTime(Container container) {
        JSONObject metadata = container.getMetadata();
        // A new object is created when none exists, so the first stamp is still saved through
        // setMetadata.
        if (metadata == null)
            metadata = new JSONObject();

        try {
            metadata.put(KEY_LAST_BATTERY_NOTIFICATION, new Date().getTime());

            container.setMetadata(metadata);
        } catch (JSONException e) {
            // Ignored; the timestamp stays as it was
        }
    }
}
