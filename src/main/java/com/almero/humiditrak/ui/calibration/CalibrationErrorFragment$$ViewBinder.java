/*
 * Binds the six views of the calibration-error layout to the fields of CalibrationErrorFragment.
 * It attaches debounced click listeners for learn more, retry now and retry later. Each lookup
 * must find its id in the source, or binding fails with the quoted field name. unbind clears the
 * same six fields.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CalibrationErrorFragment$$ViewBinder<T extends CalibrationErrorFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_calibration_error, "field 'iv_calibration_error'");
    target.iv_calibration_error = finder.castView(view, R.id.iv_calibration_error, "field 'iv_calibration_error'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMoreClick'");
    target.tv_learn_more = finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    // Each listener is set on the view just found, before the next lookup reassigns view, so
    // within each group the order of lookup, cast and setOnClickListener matters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnMoreClick(p0);
      }
    });

    // Retry now and retry later go to separate fragment methods, which forward to distinct
    // presenter calls.
    view = finder.findRequiredView(source, R.id.btn_error_retry_now, "field 'btn_error_retry_now' and method 'onRetryNow'");
    target.btn_error_retry_now = finder.castView(view, R.id.btn_error_retry_now, "field 'btn_error_retry_now'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryNow(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.tv_error_retry_later, "field 'tv_error_retry_later' and method 'onRetryLater'");
    target.tv_error_retry_later = finder.castView(view, R.id.tv_error_retry_later, "field 'tv_error_retry_later'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryLater(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the fragment keeps no view references once unbound.
    target.iv_calibration_error = null;
    target.tv_status = null;
    target.tv_learn_more = null;
    target.btn_error_retry_now = null;
    target.tv_error_retry_later = null;
    target.iv_timeline = null;
  }
}
