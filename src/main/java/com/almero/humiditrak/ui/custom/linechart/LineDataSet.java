package com.almero.humiditrak.ui.custom.linechart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries for one line, with min, max and sum cached. Call notifyDataSetChanged after changing
 * the list.
 */
public class LineDataSet
{

    /** the y-vals */
    protected List<Entry> mYVals = null;

    /** the maximum value of the y-vals */
    protected float mYMax = 0f;

    /** the minimum value of the y-vals */
    protected float mYMin = 0f;

    /** the sum of all y-vals */
    private float mYValueSum = 0f;

    /** the color that is used for filling */
    private int mFillColor      = Color.rgb(140, 234, 255);
    private int mFillAlpha      = 85;
    private float mLineWidth    = 2.5f;

    public LineDataSet(List<Entry> entries) {
        // The list is kept by reference, so later edits to it need notifyDataSetChanged.
        mYVals = entries;

        // if null, create empty list
        if (mYVals == null)
        {
            mYVals = new ArrayList<Entry>();
        }

        notifyDataSetChanged();
    }

    /**
     * calls the calcMinMax and calcYValueSum. Should be called this after the DataSet's
     * y-vals array was modified
     */
    public void notifyDataSetChanged() {
        calcMinMax();
        calcYValueSum();
    }

    /**
     * calculates the minimum and maximum y-value in this DataSet
     */
    protected void calcMinMax()
    {
        // An empty list leaves the previous min and max in place, which is 0 on a new set.
        if (mYVals.size() == 0)
        {
            return;
        }

        // Determine the first non-null y value
        for (int i = 0; i < mYVals.size(); i++) {
            Entry entry = mYVals.get(i);
            // Null entries and values equal to -9999f are skipped for min and max. If every entry
            // is skipped, min and max stay unchanged.
            if (entry != null && entry.getVal() != -9999f) {
                mYMin = mYVals.get(i).getVal();
                mYMax = mYVals.get(i).getVal();
                break;
            }
        }

        for (int i = 0; i < mYVals.size(); i++)
        {
            Entry entry = mYVals.get(i);
            if (entry != null && entry.getVal() != -9999f)
            {
                if (entry.getVal() < mYMin) {
                    mYMin = entry.getVal();
                }

                if (entry.getVal() > mYMax) {
                    mYMax = entry.getVal();
                }
            }
        }
    }

    /**
     * Calculates the sum across all values in this DataSet.
     */
    private void calcYValueSum()
    {
        mYValueSum = 0;

        for (int i = 0; i < mYVals.size(); i++)
        {
            Entry entry = mYVals.get(i);
            // Nulls are skipped, but unlike calcMinMax, -9999f values are summed. Values are added
            // as absolute values, so 3 and -2 give 5.
            if (entry != null) {
                mYValueSum += Math.abs(entry.getVal());
            }
        }
    }

    /**
     * Returns the amount of data points in this DataSet.
     */
    public int getEntryCount()
    {
        return mYVals.size();
    }

    /**
     * Returns the y-value that correlates with the given x-index.
     */
    public float getYValForXIndex(int xIndex)
    {
        Entry e = getEntryForXIndex(xIndex);

        if (e != null) {
            return e.getVal();
        } else {
            // This returns NaN only for an empty list, because the search otherwise returns a
            // neighbor.
            return Float.NaN;
        }
    }

    /**
     * Returns the DataPoint object that represents the given x-index in the
     * DataSet.
     */
    public Entry getEntryForXIndex(int xIndex)
    {
        // The binary search requires entries sorted by x-index with no nulls; a null entry at a
        // probed position throws.
        int low = 0;
        int high = mYVals.size() - 1;
        Entry closestEntry = null;

        while (low <= high) {
            int m = (high + low) / 2;
            Entry entry = mYVals.get(m);

            if (xIndex == entry.getXIndex()) {
                // On a match, the search steps back to the first entry with the same x-index.
                while (m > 0 && mYVals.get(m - 1).getXIndex() == xIndex) {
                    m--;
                }

                return mYVals.get(m);
            }

            if (xIndex > entry.getXIndex()) {
                low = m + 1;
            } else {
                high = m - 1;
            }

            // With no exact match, the last entry probed is returned, which may lie on either
            // side. For x-indices 0, 2 and 4, searching for 3 returns the entry at 4.
            closestEntry = mYVals.get(m);
        }

        return closestEntry;
    }

    /**
     * Returns all y-values the DataSet object contains.
     */
    public List<Entry> getYVals() {
        return mYVals;
    }

    /**
     * Returns the sum of all y-vals this DataSet represents.
     */
    public float getYValueSum() {
        return mYValueSum;
    }

    /**
     * Returns the minimum y-value this DataSet holds.
     */
    public float getYMin() {
        return mYMin;
    }

    /**
     * Returns the maximum y-value this DataSet holds.
     */
    public float getYMax() {
        return mYMax;
    }

    /**
     * Returns the number of values for this DataSet.
     */
    public int getValueCount() {
        return mYVals.size();
    }


    /**
     * Returns the color that is used for filling the area below the line.
     */
    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Sets the color that is used for filling the area below the line.
     */
    public void setFillColor(int color) {
        mFillColor = color;
    }


    /**
     * Gets the transparency used for filling the area below the line.
     */
    public int getFillAlpha() {
        return mFillAlpha;
    }


    /**
     * Sets the transparency used for filling the area below the line.
     */
    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }


    /**
     * Sets the line width. Widths below 0.2 become 0.5, widths above 10 are capped at 10.
     */
    public void setLineWidth(float width) {

        if (width < 0.2f) {
            width = 0.5f;
        }

        if (width > 10.0f) {
            width = 10.0f;
        }

        mLineWidth = width;
    }

    /**
     * Returns the line width.
     */
    public float getLineWidth() {
        return mLineWidth;
    }


}
