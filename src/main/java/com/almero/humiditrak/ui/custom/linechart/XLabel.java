/*
 * Holds one column's x-axis styling for LineView: its text, text size, and colours for the normal
 * and selected states.
 */
package com.almero.humiditrak.ui.custom.linechart;

import android.graphics.Color;

/**
 * Class representing the x-labels, the character array to represent the labels
 * on the x-axis
 * 
 */
public class XLabel {

	/** X轴值的位置 */
	private int mXIndex = 0;

	/** X轴上显示的文本 */
	private String mXVal;

	/** X轴上文本的大小 */
	private int mTextSize = 25;

	/** X轴上文本的颜色 */
	private int mTextColor = Color.BLACK;

	/** 表格的颜色 */
	private int mGridColor = Color.WHITE;

	/**
	 * Column background and value-box colour while this column is the selected one.
	 */
	private int mGridSelectColor = Color.WHITE;
	/**
	 * LineView reads this only for the last column's axis text.
	 */
	private int mTextSelectColor=Color.BLACK;

	public int getmXIndex() {
		return mXIndex;
	}

	public void setmXIndex(int mXIndex) {
		this.mXIndex = mXIndex;
	}

	/**
	 * For the first column, this size also fixes the label height that scales the whole chart.
	 */
	public int getmTextSize() {
		return mTextSize;
	}

	public void setmTextSize(int mTextSize) {
		this.mTextSize = mTextSize;
	}

	public int getmTextColor() {
		return mTextColor;
	}

	public void setmTextColor(int mTextColor) {
		this.mTextColor = mTextColor;
	}

	/**
	 * LineView measures only the first column's text; the axis text it draws comes from its own x
	 * texts.
	 */
	public String getmXVal() {
		return mXVal;
	}

	public void setmXVal(String mXVal) {
		this.mXVal = mXVal;
	}

	public int getmGridColor() {
		return mGridColor;
	}

	public void setmGridColor(int mGridColor) {
		this.mGridColor = mGridColor;
	}

	public int getmGridSelectColor() {
		return mGridSelectColor;
	}

	public void setmGridSelectColor(int mGridSelectColor) {
		this.mGridSelectColor = mGridSelectColor;
	}

	public int getmTextSelectColor() {
		return mTextSelectColor;
	}

	public void setmTextSelectColor(int mTextSelectColor) {
		this.mTextSelectColor = mTextSelectColor;
	}
}
