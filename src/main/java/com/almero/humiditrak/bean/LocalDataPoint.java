/*
 * A plain data holder with no logic of its own: each setter stores its value unchanged and each
 * getter returns it, so nothing here checks that the low is at most the high, that count is above
 * zero or that the dates agree with the values; code that fills a point must keep those rules
 * itself.
 */
package com.almero.humiditrak.bean;

/**
 * One hourly aggregate of a sensor's readings as kept in the local database: the running
 * average over count samples, and the highest and lowest values with the dates they were read.
 */
public class LocalDataPoint {

    /**
     * Numeric row id, kept apart from identifier, which is a string.
     */
    private int id;
    private String identifier;
    /**
     * Date of the hour, held as text; no format is enforced here.
     */
    private String date;
    /**
     * Number of readings folded into humidity and temperature. Adding one more reading r to an
     * average a over n needs n: (a·n + r)/(n + 1), e.g. 50 over 4 readings plus 60 gives (200 +
     * 60)/5 = 52.
     */
    private int count;
    private float humidity;
    private float temperature;
    private float highHumidity;
    private float lowHumidity;
    private float highTemperature;
    private float lowTemperature;
    /**
     * Each extreme has its own date string, so a high and a low in the same hour can carry
     * different times.
     */
    private String highHumidityDate;
    private String lowHumidityDate;
    private String highTemperatureDate;
    private String lowTemperatureDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getHighHumidity() {
        return highHumidity;
    }

    public void setHighHumidity(float highHumidity) {
        this.highHumidity = highHumidity;
    }

    public float getLowHumidity() {
        return lowHumidity;
    }

    public void setLowHumidity(float lowHumidity) {
        this.lowHumidity = lowHumidity;
    }

    public float getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(float highTemperature) {
        this.highTemperature = highTemperature;
    }

    public float getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(float lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public String getHighHumidityDate() {
        return highHumidityDate;
    }

    public void setHighHumidityDate(String highHumidityDate) {
        this.highHumidityDate = highHumidityDate;
    }

    public String getLowHumidityDate() {
        return lowHumidityDate;
    }

    public void setLowHumidityDate(String lowHumidityDate) {
        this.lowHumidityDate = lowHumidityDate;
    }

    public String getHighTemperatureDate() {
        return highTemperatureDate;
    }

    public void setHighTemperatureDate(String highTemperatureDate) {
        this.highTemperatureDate = highTemperatureDate;
    }

    public String getLowTemperatureDate() {
        return lowTemperatureDate;
    }

    public void setLowTemperatureDate(String lowTemperatureDate) {
        this.lowTemperatureDate = lowTemperatureDate;
    }
}
