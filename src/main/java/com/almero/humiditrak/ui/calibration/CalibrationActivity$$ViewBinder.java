/*
 * Binds CalibrationActivity's annotated fields to views found in the source and sends back-button
 * clicks to onBack. unbind clears the same three fields.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationActivity$$ViewBinder<T extends com.almero.humiditrak.ui.calibration.CalibrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");
    target.menu_include = view;
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onBack.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onBack(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views.
    target.menu_include = null;
    target.iv_toolbar_back = null;
    target.tv_toolbar_title = null;
  }
}
