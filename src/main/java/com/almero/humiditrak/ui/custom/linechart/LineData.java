package com.almero.humiditrak.ui.custom.linechart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chart data made of x-axis labels plus line data sets. The y min, max, sum and count are cached
 * at construction and are not updated afterwards.
 */
public class LineData
{

    /** maximum y-value in the value array */
    protected float mYMax = 0;

    /** the minimum y-value in the value array */
    protected float mYMin = 0;

    /** the average value-length from all x-vals on the x-axis */
    private float mXValAverageLength = 0;

    /** the values that represent the x-axis */
    protected List<XLabel> mXLabels;

    protected List<String> mXVals;

    /** array that holds all DataSets the ChartData object represents */
    protected List<LineDataSet> mDataSets;

    /** sum of all the values the data object contains */
    private float mYValueSum = 0f;

    /** total number of values */
    private int mYValCount = 0;

    /**
     * This constructor skips init, so every cached value stays 0, including the average label
     * length.
     */
    public LineData() {
        mXLabels = new ArrayList<XLabel>();
        mXVals = new ArrayList<String>();
        mDataSets = new ArrayList<LineDataSet>();
    }

    public LineData(List<XLabel> xVals)
    {
        // The given list is kept, not copied.
        this.mXLabels = xVals;
        mDataSets = new ArrayList<LineDataSet>();
        init(mDataSets);
    }

    public LineData(List<XLabel> xVals, LineDataSet dataSet)
    {
        this.mXLabels = xVals;
        mDataSets = toList(dataSet);
        init(mDataSets);
    }

    public LineData(List<XLabel> xVals, List<LineDataSet> dataSets)
    {
        this.mXLabels = xVals;
        this.mDataSets = dataSets;
        init(mDataSets);
    }

    public LineData(XLabel[] xVals)
    {
        this.mXLabels = arrayToList(xVals);
        mDataSets = new ArrayList<LineDataSet>();
        init(mDataSets);
    }

    public LineData(XLabel[] xVals, LineDataSet dataSet)
    {
        this.mXLabels = arrayToList(xVals);
        this.mDataSets = toList(dataSet);
        init(mDataSets);
    }

    public LineData(XLabel[] xVals, List<LineDataSet> dataSets)
    {
        this.mXLabels = arrayToList(xVals);
        this.mDataSets = dataSets;
        init(mDataSets);
    }

    private List<XLabel> arrayToList(XLabel[] array)
    {
        // Arrays.asList gives a fixed-size view backed by the array. Adding labels throws, and
        // writes to the array show through.
        return Arrays.asList(array);
    }

    private static List<LineDataSet> toList(LineDataSet dataSet)
    {
        List<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(dataSet);

        return sets;
    }

    protected void init(List<LineDataSet> dataSets)
    {
        // isLegal runs first, so an oversize data set throws before any cache is filled. Every
        // constructor sets mXLabels before init, which reads it.
        isLegal(dataSets);
        calcMinMax(dataSets);
        calcYValueSum(dataSets);
        calcYValueCount(dataSets);

        // mXVals is rebuilt here, so it matches mXLabels as of init.
        this.mXVals = new ArrayList<String>();

        for (XLabel label : this.mXLabels) {
            mXVals.add(label.getmXVal());
        }

        calcXValAverageLength();
    }

    /**
     * This method calculates the average length of the String entries in the
     * x-values array of the ChartData object. Those are needed to calculate the
     * distances between the x-values on the x-axis.
     */
    private void calcXValAverageLength()
    {
        // An empty label list gives 1, which avoids dividing by zero.
        if (mXLabels.size() <= 0) {
            mXValAverageLength = 1;
            return;
        }

        float sum = 1f;
        for (int i = 0; i < mXLabels.size(); i++)
        {
            float length = mXLabels.get(i).getmXVal().length();
            sum += length;
        }

        mXValAverageLength = (sum / mXLabels.size());
    }

    /**
     * checks if this data object is valid or not
     */
    private void isLegal(List<LineDataSet> dataSets)
    {
        if (dataSets == null) {
            return;
        }

        for (int i = 0; i < dataSets.size(); i++) {
            // A data set may hold at most as many entries as there are x-labels; an equal count is
            // allowed.
            if (dataSets.get(i).getYVals().size() > mXLabels.size())
            {
                throw new IllegalArgumentException("One or more of the DataSet Entry arrays are longer than the x-values array of this ChartData object.");
            }
        }
    }

    /**
     * calculates the minimum and maximum y-values (this.mYMin, this.mYMax)
     * of this data object
     */
    protected void calcMinMax(List<LineDataSet> dataSets)
    {
        if (dataSets == null || dataSets.size() < 1) {
            mYMax = 0;
            mYMin = 0;
        } else {
            if (-9999f == dataSets.get(0).getYMin()) {
                mYMin = 0;
            } else {
                mYMin = dataSets.get(0).getYMin();
            }

            if (-9999f == dataSets.get(0).getYMax()) {
                mYMax = 0;
            } else {
                mYMax = dataSets.get(0).getYMax();
            }

            // The ranges of all sets are merged. For example, sets spanning 2..8 and -1..5 give
            // -1..8.
            for (int i = 0; i < dataSets.size(); i++)
            {
                if (dataSets.get(i).getYMin() < mYMin)
                {
                    mYMin = dataSets.get(i).getYMin();
                }

                if (dataSets.get(i).getYMax() > mYMax)
                {
                    mYMax = dataSets.get(i).getYMax();
                }
            }
        }
    }

    /**
     * calculate the y-value sum across all datasets
     */
    protected void calcYValueSum(List<LineDataSet> dataSets)
    {
        mYValueSum = 0;

        if (dataSets == null) {
            return;
        }

        for (int i = 0; i < dataSets.size(); i++)
        {
            // Each set's sum is already a total of absolute values.
            mYValueSum += Math.abs(dataSets.get(i).getYValueSum());
        }
    }

    /**
     * calculates the total number of y-values across all DataSet objects
     */
    protected void calcYValueCount(List<LineDataSet> dataSets)
    {
        mYValCount = 0;

        if (dataSets == null) {
            return;
        }

        int count = 0;

        for (int i = 0; i < dataSets.size(); i++)
        {
            // This counts list slots, so null entries in a set are included.
            count += dataSets.get(i).getEntryCount();
        }

        mYValCount = count;
    }

    /**
     * Returns the number of LineDataSets this LineData contains.
     */
    public int getDataSetCount()
    {
        if (mDataSets == null)
        {
            return 0;
        } else {
            return mDataSets.size();
        }
    }

    /**
     * returns the smallest y-value the data object contains.
     */
    public float getYMin()
    {
        return mYMin;
    }

    /**
     * returns the greatest y-value the data object contains.
     */
    public float getYMax()
    {
        return mYMax;
    }


    /**
     * returns the average length (in characters) across all values in the
     * x-vals array
     */
    public float getXValAverageLength()
    {
        return mXValAverageLength;
    }


    /**
     * returns the sum of all y-values of all datasets combined
     */
    public float getYValueSum()
    {
        return mYValueSum;
    }

    /**
     * returns the total y-value count across all DataSet objects the ChartData
     * represents.
     */
    public int getYValCount()
    {
        return mYValCount;
    }


    /**
     * Returns the list of x-labels this LineData object represents.
     */
    public List<XLabel> getXLabels()
    {
        return mXLabels;
    }


    public List<String> getXVals() {
        return mXVals;
    }

    /**
     * Returns all LineDataSet objects this LineData object holds.
     */
    public List<LineDataSet> getDataSets()
    {
        return mDataSets;
    }


    /**
     * Returns the number of x-values this LineData object represents.
     */
    public int getXValCount()
    {
        return mXLabels.size();
    }

    /**
     * returns the DataSet object at the given index.
     */
    public LineDataSet getDataSetByIndex(int index) {
        // An out-of-range index, or a null list, returns null instead of throwing.
        if (mDataSets == null || index < 0 || index >= mDataSets.size())
        {
            return null;
        } else {
            return mDataSets.get(index);
        }
    }

}
