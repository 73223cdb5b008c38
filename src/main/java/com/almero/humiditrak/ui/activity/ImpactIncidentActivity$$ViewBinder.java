/*
 * Connects ImpactIncidentActivity to its layout: bind looks up the container, toolbar title,
 * impact list and empty-state text by id, casts each to its widget type and stores it in the
 * matching activity field, and routes clicks on the toolbar back icon to onBack with the clicked
 * view. unbind clears those four fields again.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class ImpactIncidentActivity$$ViewBinder<T extends ImpactIncidentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.lv_impact_incident, "field 'lv_impact_incident'");
    target.lv_impact_incident = (ListView) finder.castView(view, R.id.lv_impact_incident, "field 'lv_impact_incident'");
    view = finder.findRequiredView(source, R.id.tv_no_impacts, "field 'tv_no_impacts'");
    target.tv_no_impacts = (TextView) finder.castView(view, R.id.tv_no_impacts, "field 'tv_no_impacts'");
    // The back icon is bound only for its click and is not kept in a field, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_container = null;
    target.tv_toolbar_title = null;
    target.lv_impact_incident = null;
    target.tv_no_impacts = null;
  }
}
