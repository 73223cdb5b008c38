/*
 * Connects the calibration-in-progress fragment's layout views to its fields and its two click
 * handlers. bind fills the fields and attaches listeners, and unbind clears the fields again.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

/**
 * The type parameter lets subclasses of the fragment reuse this binder, since it only touches
 * fields and methods they inherit.
 */
public class CalibrationInProgress75Fragment$$ViewBinder<T extends CalibrationInProgress75Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_stopwatch, "field 'iv_stopwatch'");
    target.iv_stopwatch = finder.castView(view, R.id.iv_stopwatch, "field 'iv_stopwatch'");
    // The lookup uses the resource id tv_time_remaing, but the result is stored in the field
    // tv_time_remaining.
    view = finder.findRequiredView(source, R.id.tv_time_remaing, "field 'tv_time_remaining'");
    target.tv_time_remaining = finder.castView(view, R.id.tv_time_remaing, "field 'tv_time_remaining'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    // findRequiredView throws if the id is not in the view tree, and its message uses this
    // description to name both the field and the handler that depend on that view.
    view = finder.findRequiredView(source, R.id.tv_cancel_calibration, "field 'tv_cancel_calibration' and method 'onCancelCalibrationClick'");
    target.tv_cancel_calibration = finder.castView(view, R.id.tv_cancel_calibration, "field 'tv_cancel_calibration'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelCalibrationClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMore'");
    target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnMore(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears the fields only, so the click listeners stay on the views but no longer stop
    // them from being collected.
    target.iv_stopwatch = null;
    target.tv_time_remaining = null;
    target.tv_status = null;
    target.tv_cancel_calibration = null;
    target.iv_timeline = null;
    target.tv_learn_more = null;
  }
}
