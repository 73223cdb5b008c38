package com.almero.humiditrak.ui.summary;

/**
 * The reading shown on the summary dials: humidity in percent, temperature and the text telling
 * when it was read.
 */
public class EnvironmentalData {

    private float mHumidity;
    private float mTemperature;
    private String mUpdateDate;

    public EnvironmentalData(float humidity, float temperature, String updateDate) {
        mHumidity = humidity;
        mTemperature = temperature;
        mUpdateDate = updateDate;
    }

    public float getHumidity() {
        return mHumidity;
    }

    public void setHumidity(float humidity) {
        mHumidity = humidity;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }
}
