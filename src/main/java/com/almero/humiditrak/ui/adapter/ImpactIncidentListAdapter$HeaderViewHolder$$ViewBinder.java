/*
 * Links a header holder to its layout for ButterKnife: bind finds the required R.id.impact_date
 * view in source, casts it and stores it in tv_impact_date, and unbind clears that field so the
 * holder no longer holds the view.
 */
package com.almero.humiditrak.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class ImpactIncidentListAdapter$HeaderViewHolder$$ViewBinder<T extends ImpactIncidentListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.impact_date, "field 'tv_impact_date'");
    target.tv_impact_date = finder.castView(view, R.id.impact_date, "field 'tv_impact_date'");
  }

  @Override public void unbind(T target) {
    target.tv_impact_date = null;
  }
}
