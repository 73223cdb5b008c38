/*
 * Builds the temperature and humidity readings shown on a container's summary dial.
 * calculateDialData first calls getLastDataPoint, which picks one reading from three candidates:
 * none, the newest logged data point, or the device's advertised values when those are newer. It
 * then converts that reading to the display unit, calibrates the humidity, and reads the alarm
 * limits from the container metadata. The timestamp for a logged point comes from
 * createDateString, which uses the newest error-code entry rather than the data point's own date.
 */
package com.almero.humiditrak.utils;

import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Device;
import ralrovo.Log;

import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.summary.DialData;
import com.almero.humiditrak.ui.summary.EnvironmentalData;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

import java.util.Date;
import java.util.List;

public class EnvironmentalDataUtils {

    private EnvironmentalDataUtils() {
    }

    /**
     * Rewrites the EnvironmentalData it gets back, so the returned dial holds display values
     * rather than raw ones: temperature is rounded in the current unit and humidity is calibrated.
     */
    public static DialData calculateDialData(Container container) {
        float highHumidity;
        float lowHumidity;
        float highTemp;
        float lowTemp;
        float decimalTemp;
        float tempRoom;
        EnvironmentalData currentData = getLastDataPoint(container);
        tempRoom = currentData.getTemperature();
        // The limits are read in Celsius with 4.44 and 29.69 as defaults and converted only for
        // display, so stored metadata stays in Celsius whatever unit is chosen.
        if (AppConfig.in_celsius) {
            decimalTemp = Math.round(tempRoom);
            lowTemp = Math.round(container.getMetadataDouble("LTEMP", 4.44f));
            highTemp = Math.round(container.getMetadataDouble("HTEMP", 29.69f));
        } else {
            decimalTemp = Math.round(Common.celToFah(tempRoom));
            lowTemp = Math.round(Common.celToFah((float) container.getMetadataDouble("LTEMP", 4.44f)));
            highTemp = Math.round(Common.celToFah((float) container.getMetadataDouble("HTEMP", 29.69f)));
        }

        float calHumidity = CalibrationUtil.getCalibratedHumidity(container.getDevice(), currentData.getHumidity());
        // Rounds the calibrated value, so 45.6 becomes "46%".
        String humidText = "" + Math.round(calHumidity) + "%";

        // Metadata holds humidity limits as fractions, so the 0.4 default becomes 40.
        lowHumidity = (float) container.getMetadataDouble("LHMD", 0.4f) * 100f;
        highHumidity = (float) container.getMetadataDouble("HHMD", 0.6f) * 100f;

        currentData.setHumidity(calHumidity);
        currentData.setTemperature(decimalTemp);
        return new DialData(currentData, humidText, lowTemp, highTemp, lowHumidity, highHumidity);
    }

    /**
     * Returns zeros with an empty timestamp when there is neither a logged point nor a device log
     * date.
     */
    public static EnvironmentalData getLastDataPoint(Container container) {
        EnvironmentalData currentData;
        DataPoint.EnvironmentalDataPoint dataPoint = null;
        String lastUpdateTime;
        List<DataPoint.EnvironmentalDataPoint> listEnvData = container.getEnvironmentalData();
        lastUpdateTime = createDateString(container);
        if (listEnvData != null && !listEnvData.isEmpty()) {
            Log.BSLog("Data points: " + listEnvData.size());
            // The newest logged point is taken to be the last element of the list.
            dataPoint = listEnvData.get(listEnvData.size() - 1);
            lastUpdateTime = createDateString(container);
        }
        Device device = container.getDevice();
        Date lastRtmLogDate = null;
        if (device != null) {
            lastRtmLogDate = device.getLastLogDate();
        }

        // In the next branch a null dataPoint implies lastRtmLogDate is set, and that date is only
        // set when device is non-null, so the device reads there have a device to use.
        if (dataPoint == null && lastRtmLogDate == null) {
            currentData = new EnvironmentalData(0, 0, "");
        } else if (isDataFromRtmValidAndLatest(dataPoint, device, lastRtmLogDate)) {
            String nearestHumidityString = CalendarUtil.getStringByFormat(lastRtmLogDate, DateFormat.DATE_LAST_UPDATED_FORMAT);
            currentData = new EnvironmentalData((float) device.getAdvertisementHumidity(), (float) device.getAdvertisementTemperature(), nearestHumidityString);
        } else {
            currentData = new EnvironmentalData((float) dataPoint.getHumidity(), (float) dataPoint.getTemperature(), lastUpdateTime);
        }
        return currentData;
    }

    /**
     * Prefers the device's advertised reading when there is no logged point, or when a version-4
     * device has a log date later than the logged point's date.
     */
    private static boolean isDataFromRtmValidAndLatest(DataPoint.EnvironmentalDataPoint dataPoint, Device device, Date lastRtmLogDate) {
        return dataPoint == null || (device != null && device.isVersion4() && lastRtmLogDate != null && dataPoint.getDate().before(lastRtmLogDate));
    }

    /**
     * Formats the date of the last error-code entry, or returns "NA" when that list is empty.
     */
    private static String createDateString(Container container) {
        String temp = "NA";
        if (container.getErrorCodeData().size() > 0) {
            temp = CalendarUtil.getStringByFormat(container.getErrorCodeData().get(container.getErrorCodeData().size() - 1).getDate(), DateFormat.DATE_LAST_UPDATED_FORMAT);
        }
        return temp;
    }
}
