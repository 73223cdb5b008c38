/*
 * Groups the impact rows recorded under one date string; equality compares only the date, so two
 * groups with the same date but different rows are equal.
 */
package com.almero.humiditrak.ui.custom;

import java.util.ArrayList;

public class ImpactRowData {
	public static final String TAG = ImpactRowData.class.getSimpleName();

	public String date;
	public ArrayList<ImpactRowValues> rowValues;


	public ImpactRowData(String date) {
		this.date = date;
		rowValues = new ArrayList<>();
	}


	public void clearNestedData() {
		rowValues.clear();
		rowValues.trimToSize();
		rowValues = null;
		date = null;
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof ImpactRowData) {
			equal = this.date.equals(((ImpactRowData) o).date);
		}
		return equal;
	}
}
