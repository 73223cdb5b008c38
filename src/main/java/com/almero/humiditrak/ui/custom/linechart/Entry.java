package com.almero.humiditrak.ui.custom.linechart;

/**
 * One point of a LineDataSet: its value, its position on the x axis, and how LineView draws it
 * (marker bitmap, value text colour, size and unit).
 */
public class Entry {

    /** the y value */
    private float mVal = 0f;

    /** the index on the x-axis */
    private int mXIndex = 0;

    /** drawable resource of the point marker */
    private int mBitmapRes;

    /** colour of the value text drawn beside the point */
    private int mTextColor;

    /** size of the value text */
    private float mTextSize;

    /** unit appended to the value text, e.g. "%" */
    private String mUnit = "";

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getmBitmapRes() {
        return mBitmapRes;
    }

    public void setmBitmapRes(int mBitmapRes) {
        this.mBitmapRes = mBitmapRes;
    }

    public int getmTextColor() {
        return mTextColor;
    }

    public void setmTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public float getmTextSize() {
        return mTextSize;
    }

    public void setmTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public String getmUnit() {
        return mUnit;
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }
}
