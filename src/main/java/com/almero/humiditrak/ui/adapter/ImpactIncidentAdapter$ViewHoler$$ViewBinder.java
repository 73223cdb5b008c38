/*
 * Binds the text view of one impact-incident row into a ViewHoler and clears it on unbind. The
 * lookup fails with the field description if the row view lacks that id.
 */
package com.almero.humiditrak.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class ImpactIncidentAdapter$ViewHoler$$ViewBinder<T extends ImpactIncidentAdapter.ViewHoler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_impact_incident, "field 'tv_impact_incident'");
    target.tv_impact_incident = finder.castView(view, R.id.tv_impact_incident, "field 'tv_impact_incident'");
  }

  @Override public void unbind(T target) {
    target.tv_impact_incident = null;
  }
}
