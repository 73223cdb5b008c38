/*
 * Wires the humidity alert screen's views into the activity's fields and sends taps on the back
 * icon and on the minimum and maximum rows to their handlers. Binding needs the layout to be set
 * already, and unbind clears only the stored fields.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class SetHumidityAlertActivity$$ViewBinder<T extends SetHumidityAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error quoting its description if the id is missing, so
    // every listed id must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    target.tv_minimum_data = finder.castView(view, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    view = finder.findRequiredView(source, R.id.tv_maximum_data, "field 'tv_maximum_data'");
    target.tv_maximum_data = finder.castView(view, R.id.tv_maximum_data, "field 'tv_maximum_data'");
    view = finder.findRequiredView(source, R.id.tv_humidity_instruction, "field 'tv_humidity_instruction'");
    target.tv_humidity_instruction = finder.castView(view, R.id.tv_humidity_instruction, "field 'tv_humidity_instruction'");
    // The back icon is both kept in a field, which applyBranding later restyles, and given a click
    // handler, both from this one lookup.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    // The debounced listener drops rapid repeat taps before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    // The minimum and maximum rows get no fields; their taps only choose which bound the wheel
    // popup edits.
    view = finder.findRequiredView(source, R.id.rl_minimum, "method 'onMinHumidity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinHumidity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_maximum, "method 'onMaxHumidity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaxHumidity(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The six fields are nulled, while the listeners stay on their views.
    target.ll_container = null;
    target.tv_toolbar_title = null;
    target.tv_minimum_data = null;
    target.tv_maximum_data = null;
    target.tv_humidity_instruction = null;
    target.iv_toolbar_back = null;
  }
}
