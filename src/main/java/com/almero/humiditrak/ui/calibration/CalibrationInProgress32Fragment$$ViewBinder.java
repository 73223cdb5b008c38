/*
 * Connects six views found in the inflated layout to the calibration-in-progress fragment's
 * fields, and routes debounced clicks on the cancel and learn-more views to its handler methods.
 * unbind clears every field that bind sets.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class CalibrationInProgress32Fragment$$ViewBinder<T extends CalibrationInProgress32Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, cast to its field's type and stored. The description
   * string names the field in the error ButterKnife raises when the view is absent or has the
   * wrong type. The local view variable is reused so that the listener below attaches to the view
   * just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_stopwatch, "field 'iv_stopwatch'");
    target.iv_stopwatch = (ImageView) finder.castView(view, R.id.iv_stopwatch, "field 'iv_stopwatch'");
    view = (View) finder.findRequiredView(source, R.id.tv_time_remaing, "field 'tv_time_remaining'");
    target.tv_time_remaining = (BSKerningTextView) finder.castView(view, R.id.tv_time_remaing, "field 'tv_time_remaining'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (BSKerningTextView) finder.castView(view, R.id.tv_status, "field 'tv_status'");
    // The description names both the field and the method because this view also gets a click
    // listener.
    view = (View) finder.findRequiredView(source, R.id.tv_cancel_calibration, "field 'tv_cancel_calibration' and method 'onCancelCalibrationClick'");
    target.tv_cancel_calibration = (BSKerningTextView) finder.castView(view, R.id.tv_cancel_calibration, "field 'tv_cancel_calibration'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap triggers
    // a single cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelCalibrationClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = (ImageView) finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = (View) finder.findRequiredView(source, R.id.tv_learn_more, "field 'tv_learn_more' and method 'onLearnMore'");
    target.tv_learn_more = (BSKerningTextView) finder.castView(view, R.id.tv_learn_more, "field 'tv_learn_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLearnMore(clickedView);
      }
    });
  }

  /**
   * Nulls every field bound above so the fragment holds no views after unbinding. The click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.iv_stopwatch = null;
    target.tv_time_remaining = null;
    target.tv_status = null;
    target.tv_cancel_calibration = null;
    target.iv_timeline = null;
    target.tv_learn_more = null;
  }
}
