package com.almero.humiditrak.ui.summary;

/**
 * What the summary dials show: the current reading, the humidity text, and the ideal range of
 * temperature and humidity that the dials mark.
 */
public class DialData {

    private EnvironmentalData mEnvironmentalData;
    private String mHumidityString;
    private float mMinTemperature;
    private float mMaxTemperature;
    private float mMinHumidity;
    private float mMaxHumidity;

    /**
     * Limits come temperature first, as EnvironmentalDataUtils.calculateDialData passes them.
     */
    public DialData(EnvironmentalData environmentalData, String humidityString, float minTemperature,
                    float maxTemperature, float minHumidity, float maxHumidity) {
        mEnvironmentalData = environmentalData;
        mHumidityString = humidityString;
        mMinTemperature = minTemperature;
        mMaxTemperature = maxTemperature;
        mMinHumidity = minHumidity;
        mMaxHumidity = maxHumidity;
    }

    public EnvironmentalData getEnvironmentalData() {
        return mEnvironmentalData;
    }

    public String getHumidityString() {
        return mHumidityString;
    }

    public float getMinTemperature() {
        return mMinTemperature;
    }

    public float getMaxTemperature() {
        return mMaxTemperature;
    }

    public float getMinHumidity() {
        return mMinHumidity;
    }

    public float getMaxHumidity() {
        return mMaxHumidity;
    }
}
