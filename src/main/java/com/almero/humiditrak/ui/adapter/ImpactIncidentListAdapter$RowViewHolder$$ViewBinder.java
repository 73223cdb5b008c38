/*
 * Links a row holder to its layout for ButterKnife. bind finds each required view by id in source,
 * casts it to the holder field's type and assigns it. This covers the time text, the g-value text
 * and the row container whose background getAmazingView stripes. unbind sets all three fields back
 * to null.
 */
package com.almero.humiditrak.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class ImpactIncidentListAdapter$RowViewHolder$$ViewBinder<T extends ImpactIncidentListAdapter.RowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_impact_time, "field 'tv_impact_time'");
    target.tv_impact_time = finder.castView(view, R.id.tv_impact_time, "field 'tv_impact_time'");
    view = finder.findRequiredView(source, R.id.tv_impact_g_value, "field 'tv_impact_g_value'");
    target.tv_impact_g_value = finder.castView(view, R.id.tv_impact_g_value, "field 'tv_impact_g_value'");
    view = finder.findRequiredView(source, R.id.impact_row, "field 'impact_row'");
    target.impact_row = finder.castView(view, R.id.impact_row, "field 'impact_row'");
  }

  @Override public void unbind(T target) {
    target.tv_impact_time = null;
    target.tv_impact_g_value = null;
    target.impact_row = null;
  }
}
