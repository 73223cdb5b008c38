package com.almero.humiditrak.bean;

import java.util.Date;

/**
 * One bucket of the history chart: the average, high and low of a period, with the date of
 * the period and the dates the high and low were read.
 */
public class ChartDataPoint {

    private Date date;
    private Date highDate;
    private Date lowDate;
    /** -9999 until the bucket has data: the chart and its detail show such a bucket as empty. */
    private float average = -9999;
    private float high;
    private float low;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getHighDate() {
        return highDate;
    }

    public void setHighDate(Date highDate) {
        this.highDate = highDate;
    }

    public Date getLowDate() {
        return lowDate;
    }

    public void setLowDate(Date lowDate) {
        this.lowDate = lowDate;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }
}
