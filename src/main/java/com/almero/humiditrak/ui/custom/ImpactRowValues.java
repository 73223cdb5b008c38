/*
 * Holds one impact reading as a time string and an impactGs string; two readings are equal only
 * when both strings match.
 */
package com.almero.humiditrak.ui.custom;

public class ImpactRowValues {
	public String impactGs;
	public String time;

	public ImpactRowValues(String time, String impactGs) {
		this.impactGs = impactGs;
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof ImpactRowValues) {
			equal = this.time.equals(((ImpactRowValues) o).time) &&
					this.impactGs.equals(((ImpactRowValues) o).impactGs);
		}
		return equal;
	}
}
