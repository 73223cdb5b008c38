package com.almero.humiditrak.utils;

import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * BSBatteryStatus is a class used to convert Container battery information to an easier to use
 * format for addition to Table Views/Collection Views
 */
public class BSBatteryStatus {
    /**
     * States representing the current battery state to be displayed
     */
    public enum BSBatteryState {
        /**
         * To be used if there is not enough information to determine a battery status
         */
        BSBatteryStateUnknown,
        /**
         * To be use if the battery is on low
         */
        BSMeasurementStateLow,
        /**
         * To be used if the battery is at a normal level
         */
        BSBatteryStateOK
    }
    /**
     * The container to get the battery information from
     */
    private Container mContainer;
    /**
     * The last battery level determined by getBatteryState()
     */
    private int batteryValue;

    /**
     * Stays 0 until getBatteryState() has computed a level, and keeps the last level when a later
     * call returns Unknown.
     */
    public int getBatteryValue() {
        return batteryValue;
    }

    /**
     * Initialize the BSBatteryStatus class with a valid Container
     *
     * @param aContainer Container to get the information from
     */
    public BSBatteryStatus(Container aContainer) {
        if (aContainer == null) {
            throw new IllegalArgumentException("Container Parameter was null!");
        }

        mContainer = aContainer;
    }

    /**
     * Get the current BSBatteryState of a device
     *
     * @return Current battery state
     */
    public BSBatteryState getBatteryState() {
        if (mContainer == null) {
            return BSBatteryState.BSBatteryStateUnknown;
        }

        List<DataPoint.BatteryDataPoint> batteryDataPoints = null;
        try {
            // A copy, so the subList calls below never touch the container's own list. Any failure
            // is logged and treated as no data, which gives Unknown.
            batteryDataPoints = new ArrayList<>(mContainer.getBatteryData());
        } catch (Exception ePoints) {
            Log.BSLog("Failed to get battery data points!", ePoints);
        }

        if (batteryDataPoints != null && batteryDataPoints.size() != 0) {

            // The last element is taken as the newest reading, so the list is expected in time
            // order.
            long mostRecentTime = batteryDataPoints.get(batteryDataPoints.size() - 1).getDate().getTime();
            int limitIndex = 0;
            // Scans back from the newest reading. If every reading is within an hour of it,
            // limitIndex stays 0 and the whole list is kept.
            for (int iBDPTemp = (batteryDataPoints.size() - 1); iBDPTemp >= 0; iBDPTemp--) {
    			/*Check if the time of the most recent battery reading and current reading are too far apart.
                 * Use this value to truncate the working set of battery readings.*/
                if (Math.abs(mostRecentTime - batteryDataPoints.get(iBDPTemp).getDate().getTime()) > 1000 * 60 * 60) {
                    limitIndex = iBDPTemp + 1;
                    break;
                }
            }

            batteryDataPoints = batteryDataPoints.subList(limitIndex, batteryDataPoints.size());

            limitIndex = 0;
            // Walks neighbouring pairs from newest to oldest and cuts at the first jump of more
            // than 30% of the later scaled value. For example, a later value of 50 accepts 35 to
            // 65.
            for (int iBDPTemp = (batteryDataPoints.size() - 1); iBDPTemp >= 0; iBDPTemp--) {
                if ((iBDPTemp - 1) < 0) {
                    break;
                }

                float fConvertedTemp = scaleBattery(batteryDataPoints.get(iBDPTemp).getBattery());
                float fConvertedNextTemp = scaleBattery(batteryDataPoints.get(iBDPTemp - 1).getBattery());

    			/*If the tempCur value is not in the range of inFloatTemp +/- 30 %, then we truncate using this value.*/
                if (fConvertedNextTemp < (fConvertedTemp - (fConvertedTemp * 0.3f)) || fConvertedNextTemp > (fConvertedTemp + (fConvertedTemp * 0.3f))) {
                    limitIndex = iBDPTemp;
                    break;
                }
            }

            // A single reading is kept as it is.
            if (batteryDataPoints.size() > 1) {
                batteryDataPoints = batteryDataPoints.subList(limitIndex, batteryDataPoints.size());
            }

            if (batteryDataPoints.size() == 0) {
                return BSBatteryState.BSBatteryStateUnknown;
            }

            int iBatteryLevel = 0;
            for (DataPoint.BatteryDataPoint bdp : batteryDataPoints) {
                iBatteryLevel += bdp.getBattery();
            }

            // Integer division truncates the raw mean before scaling. For example, 80 and 81 give
            // 161 / 2 = 80, which scales to 50.
            iBatteryLevel = iBatteryLevel / batteryDataPoints.size();

            batteryValue = Math.round(scaleBattery(iBatteryLevel));
            // Threshold comes from metadata "BTV" (default 25) on the 0-100 scale. Only a value
            // strictly below it is Low.
            if (mContainer.getMetadataInt("BTV", 25) > batteryValue) {
                return BSBatteryState.BSMeasurementStateLow;
            }
            return BSBatteryState.BSBatteryStateOK;
        } else {
            return BSBatteryState.BSBatteryStateUnknown;
        }
    }

    public float scaleBattery(float battery) {
        // Maps raw 60..100 linearly onto 0..100, clamped at both ends and rounded to a whole
        // number. For example, 90 gives 75 and 55 gives 0.
        float newValue = (battery - 60.0f) * 100.0f / 40.0f;
        if (newValue < 0) {
            newValue = 0.0f;
        } else if (newValue > 100.0f) {
            newValue = 100.0f;
        }

        return (float) Math.round(newValue);
    }
}
