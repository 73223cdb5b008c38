/*
 * Holds a day count for display and saves the chosen tracking mode to SpCache under the "mode" key
 * as one of two fixed strings.
 */
package com.almero.humiditrak.ui.my_instruments.models;

import com.almero.humiditrak.utils.SpCache;

import java.util.Date;

public class ActivityTrackingControler {

    public enum MODES {
        MODE_CONSECUTIVE, MODE_DAYS_USED
    }

    private static final String KEY_MODE = "mode";
    private static final String MODE_CONSECUTIVE_KEY = "consecutive";
    private static final String MODE_DAYS_USED_KEY = "daysUsed";

    private int daysToShow = 0;

    public int getDaysToShow(Date startDate) {
        return daysToShow;
    }

    public void setDaysToShow(int daysToShow) {
        this.daysToShow = daysToShow;
    }

    /**
     * Each enum constant maps to its own stored string, consecutive or daysUsed, so readers of the
     * key see one of those two values.
     */
    public void savePreferences(final MODES mode) {
        String newMode = "";
        switch (mode) {
            case MODE_CONSECUTIVE:
                newMode = MODE_CONSECUTIVE_KEY;
                break;
            case MODE_DAYS_USED:
                newMode = MODE_DAYS_USED_KEY;
                break;
        }
        SpCache.putString(KEY_MODE, newMode);
    }
}
