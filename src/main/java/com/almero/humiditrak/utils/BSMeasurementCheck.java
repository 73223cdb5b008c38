/*
 * Classifies a container's humidity and temperature as low, OK, high or unknown against thresholds
 * read from the container's metadata. Each check takes the newest environmental reading, steps
 * back by an averaging window and asks the database for the stored hourly average for that hour.
 * If no row comes back, it averages every environmental reading the container holds into a new
 * LocalDataPoint, also recording lows, highs and their hours. The average is then tested against
 * the low bound first and the high bound second, both inclusive. The container and context passed
 * to the constructor are the only state the two checks share.
 */
package com.almero.humiditrak.utils;

import android.content.Context;

import ralrovo.Container;
import ralrovo.DataPoint;

import com.almero.humiditrak.bean.LocalDataPoint;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

import java.util.Date;

/**
 * BSMeasurementCheck is a class used to simplify the checking of humidity & temperature levels to
 * be more easily represented in Table Views/Collection Views
 */
public class BSMeasurementCheck {
    /**
     * States representing the current measurement state to be displayed
     */
    public enum BSMeasurementState {
        /**
         * To be used if there is not enough information to determine a measurement status
         */
        BSMeasurementStateUnknown,
        /**
         * To be used if the measurement is at ok levels
         */
        BSMeasurementStateOK,
        /**
         * To be used if the measurement is on the low end
         */
        BSMeasurementStateLow,
        /**
         * To be used if the measurement is on the high end
         */
        BSMeasurementStateHigh
    }
    /**
     * The container to get the ranges from
     */
    private Container mContainer;
    /**
     * Used only to reach the database helper in the two state methods.
     */
    private Context mContext;

    /**
     * Initialize the BSMeasurementCheck class with a valid Container
     *
     * @param aContainer Container to get the ranges for
     */
    public BSMeasurementCheck(Container aContainer, Context aContext) {
        // Both arguments are rejected here, so the state methods can use the fields without
        // checking them for null.
        if (aContainer == null) {
            throw new IllegalArgumentException("Container Parameter was null!");
        }

        if (aContext == null) {
            throw new IllegalArgumentException("Context Parameter was null!");
        }

        mContainer = aContainer;
        mContext = aContext;
    }

    /**
     * Returns the current humidity measurement state of the container
     *
     * @return Current humidity measurement state
     */
    public BSMeasurementState humidityState() {
        BSMeasurementState defaultState = BSMeasurementState.BSMeasurementStateUnknown;

        // The window is in seconds; the default 6 * 60 * 60 = 21600 seconds is six hours.
        int metadataInt = mContainer.getMetadataInt("HAVERAGINGWINDOW", 6 * 60 * 60);

        LocalDataPoint averagePoint = null;

        // The database is only asked when readings exist, and the newest reading is taken to be
        // the last one in the list.
        if (mContainer.getEnvironmentalData() != null && mContainer.getEnvironmentalData().size() > 0) {
            DataPoint.EnvironmentalDataPoint edp = mContainer.getEnvironmentalData().get(mContainer.getEnvironmentalData().size() - 1);
            // Converts the window from seconds to milliseconds: 21600 * 1000 = 21,600,000 ms.
            long lEpochSeconds = metadataInt * 1000;
            // A newest reading at 14:30 with the default window gives 08:30, which is then
            // formatted into the hourly key the lookup uses.
            Date dateTemp = new Date(edp.getDate().getTime() - lEpochSeconds);
            String queryDate = CalendarUtil.getStringByFormat(dateTemp, DateFormat.HOURLY_FORMAT);
            averagePoint = DatabaseUtil.getInstance(mContext).getLocalHourlyAverageDataPoint(mContainer.getIdentifier(), queryDate, null);
        }

        // Fallback when the database has no row for that hour: every reading the container holds
        // is averaged, not only those inside the window.
        if (averagePoint == null && mContainer.getEnvironmentalData().size() > 0) {
            String lowTempHourStr, highTempHourStr, lowHumidHourStr, highHumidHourStr;
            // Each extreme's hour starts as the current hour and is replaced when a reading sets a
            // new low or high.
            lowTempHourStr = highTempHourStr = lowHumidHourStr = highHumidHourStr = CalendarUtil.getCurrentDate(DateFormat.DATE_HOUR_FORMAT);

            float mTemperature = 0.0f;
            // The ±500 starting values make the first reading replace both the low and the high.
            float mHighTemperature = -500.0f;
            float mLowTemperature = 500.0f;

            float mHumidity = 0.0f;
            float mHighHumidity = -500.0f;
            float mLowHumidity = 500.0f;

            for (DataPoint.EnvironmentalDataPoint edpTemp : mContainer.getEnvironmentalData()) {
                mHumidity += edpTemp.getHumidity();
                mTemperature += edpTemp.getTemperature();

                // The comparisons are strict, so when readings tie, the hour of the earliest one
                // is kept.
                if (mLowHumidity > edpTemp.getHumidity()) {
                    mLowHumidity = (float) edpTemp.getHumidity();
                    lowHumidHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }

                if (mHighHumidity < edpTemp.getHumidity()) {
                    mHighHumidity = (float) edpTemp.getHumidity();
                    highHumidHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }
                if (mLowTemperature > edpTemp.getTemperature()) {
                    mLowTemperature = (float) edpTemp.getTemperature();
                    lowTempHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }

                if (mHighTemperature < edpTemp.getTemperature()) {
                    mHighTemperature = (float) edpTemp.getTemperature();
                    highTempHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }
            }

            // The enclosing condition keeps the size above zero, so the division is defined;
            // readings of 40, 50 and 60 give 150 / 3 = 50.
            mHumidity /= mContainer.getEnvironmentalData().size();
            mTemperature /= mContainer.getEnvironmentalData().size();

            averagePoint = new LocalDataPoint();
            averagePoint.setIdentifier(mContainer.getIdentifier());
            averagePoint.setCount(mContainer.getEnvironmentalData().size());
            // The point is stamped with the current hour, not with the hour of any reading.
            averagePoint.setDate(CalendarUtil.getStringByFormat(CalendarUtil.getCurrentDate(), DateFormat.DATE_HOUR_FORMAT));
            averagePoint.setHumidity(mHumidity);
            averagePoint.setTemperature(mTemperature);
            averagePoint.setLowHumidity(mLowHumidity);
            averagePoint.setLowHumidityDate(lowHumidHourStr);
            averagePoint.setHighHumidity(mHighHumidity);
            averagePoint.setHighHumidityDate(highHumidHourStr);
            averagePoint.setLowTemperature(mLowTemperature);
            averagePoint.setLowTemperatureDate(lowTempHourStr);
            averagePoint.setHighTemperature(mHighTemperature);
            averagePoint.setHighTemperatureDate(highTempHourStr);
        }

        // Reached only when the container holds no readings and nothing was found in the database.
        if (averagePoint == null) {
            return BSMeasurementState.BSMeasurementStateUnknown;
        }

        // Only the calibrated average takes part in the decision; the low and high fields built
        // above do not.
        float humidity = CalibrationUtil.getCalibratedHumidity(mContainer.getDevice(), averagePoint.getHumidity());

        // Thresholds are stored as fractions and scaled by 100, so with the defaults a calibrated
        // 40 is Low, 60 is High and 50 is OK.
        if (humidity <= (mContainer.getMetadataDouble("LHMD", 0.40f) * 100.0f)) {
            return BSMeasurementState.BSMeasurementStateLow;
        } else if (humidity >= (mContainer.getMetadataDouble("HHMD", 0.60f) * 100.0f)) {
            return BSMeasurementState.BSMeasurementStateHigh;
        } else {
            return BSMeasurementState.BSMeasurementStateOK;
        }
    }

    /**
     * Returns the current temperature measurement state of the container
     *
     * @return Current temperature measurement state
     */
    public BSMeasurementState temperatureState() {
        BSMeasurementState defaultState = BSMeasurementState.BSMeasurementStateUnknown;

        // The same lookup as humidityState but with its own window key, so the two checks may
        // query different hours.
        int metadataInt = mContainer.getMetadataInt("TAVERAGINGWINDOW", 6 * 60 * 60);

        LocalDataPoint averagePoint = null;

        if (mContainer.getEnvironmentalData() != null && mContainer.getEnvironmentalData().size() > 0) {
            DataPoint.EnvironmentalDataPoint edp = mContainer.getEnvironmentalData().get(mContainer.getEnvironmentalData().size() - 1);
            long lEpochSeconds = metadataInt * 1000;
            Date dateTemp = new Date(edp.getDate().getTime() - lEpochSeconds);
            String queryDate = CalendarUtil.getStringByFormat(dateTemp, DateFormat.HOURLY_FORMAT);
            averagePoint = DatabaseUtil.getInstance(mContext).getLocalHourlyAverageDataPoint(mContainer.getIdentifier(), queryDate, null);
        }

        // The same fallback as in humidityState; only the average temperature is used afterwards.
        if (averagePoint == null && mContainer.getEnvironmentalData().size() > 0) {
            String lowTempHourStr, highTempHourStr, lowHumidHourStr, highHumidHourStr;
            lowTempHourStr = highTempHourStr = lowHumidHourStr = highHumidHourStr = CalendarUtil.getCurrentDate(DateFormat.DATE_HOUR_FORMAT);

            float mTemperature = 0.0f;
            float mHighTemperature = -500.0f;
            float mLowTemperature = 500.0f;

            float mHumidity = 0.0f;
            float mHighHumidity = -500.0f;
            float mLowHumidity = 500.0f;

            for (DataPoint.EnvironmentalDataPoint edpTemp : mContainer.getEnvironmentalData()) {
                mHumidity += edpTemp.getHumidity();
                mTemperature += edpTemp.getTemperature();

                if (mLowHumidity > edpTemp.getHumidity()) {
                    mLowHumidity = (float) edpTemp.getHumidity();
                    lowHumidHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }

                if (mHighHumidity < edpTemp.getHumidity()) {
                    mHighHumidity = (float) edpTemp.getHumidity();
                    highHumidHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }
                if (mLowTemperature > edpTemp.getTemperature()) {
                    mLowTemperature = (float) edpTemp.getTemperature();
                    lowTempHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }

                if (mHighTemperature < edpTemp.getTemperature()) {
                    mHighTemperature = (float) edpTemp.getTemperature();
                    highTempHourStr = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(edpTemp.getDate()), DateFormat.DATE_HOUR_FORMAT);
                }
            }

            mHumidity /= mContainer.getEnvironmentalData().size();
            mTemperature /= mContainer.getEnvironmentalData().size();

            averagePoint = new LocalDataPoint();
            averagePoint.setIdentifier(mContainer.getIdentifier());
            averagePoint.setCount(mContainer.getEnvironmentalData().size());
            averagePoint.setDate(CalendarUtil.getStringByFormat(CalendarUtil.getCurrentDate(), DateFormat.DATE_HOUR_FORMAT));
            averagePoint.setHumidity(mHumidity);
            averagePoint.setTemperature(mTemperature);
            averagePoint.setLowHumidity(mLowHumidity);
            averagePoint.setLowHumidityDate(lowHumidHourStr);
            averagePoint.setHighHumidity(mHighHumidity);
            averagePoint.setHighHumidityDate(highHumidHourStr);
            averagePoint.setLowTemperature(mLowTemperature);
            averagePoint.setLowTemperatureDate(lowTempHourStr);
            averagePoint.setHighTemperature(mHighTemperature);
            averagePoint.setHighTemperatureDate(highTempHourStr);
        }

        // Reached only when the container holds no readings and nothing was found in the database.
        if (averagePoint == null) {
            return BSMeasurementState.BSMeasurementStateUnknown;
        }

        // The reading and both thresholds (stored in Celsius; LTEMP default 4.44, HTEMP default
        // 29.69) pass through the same celToFah conversion before comparison. Both bounds are
        // inclusive, and Low is tested first.
        if (Common.celToFah(averagePoint.getTemperature()) <= Common.celToFah((float) mContainer.getMetadataDouble("LTEMP", 4.44f))) {
            return BSMeasurementState.BSMeasurementStateLow;
        } else if (Common.celToFah(averagePoint.getTemperature()) >= Common.celToFah((float) mContainer.getMetadataDouble("HTEMP", 29.69f))) {
            return BSMeasurementState.BSMeasurementStateHigh;
        } else {
            return BSMeasurementState.BSMeasurementStateOK;
        }
    }
}
