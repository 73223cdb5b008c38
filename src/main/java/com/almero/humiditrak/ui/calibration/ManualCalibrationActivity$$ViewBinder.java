/*
 * Connects a ManualCalibrationActivity to its layout. bind looks up each required view in the
 * source by resource id, casts it to the type of the matching activity field and assigns it. It
 * then attaches click listeners to the reset button and the toolbar back icon, which forward to
 * onResetClick and onToolbarBack. unbind sets the same eleven fields back to null but leaves both
 * listeners attached, so the fields are only usable between the two calls.
 */
package com.almero.humiditrak.ui.calibration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class ManualCalibrationActivity$$ViewBinder<T extends com.almero.humiditrak.ui.calibration.ManualCalibrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed by the next line before it
    // is overwritten.
    View view;
    // The quoted description only names the field in the failure raised when the layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // castView casts to the field's declared type, which is inferred from the assignment target.
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.activity_manual_calibration, "field 'activity_manual_calibration'");
    target.activity_manual_calibration = finder.castView(view, R.id.activity_manual_calibration, "field 'activity_manual_calibration'");
    view = finder.findRequiredView(source, R.id.iv_timeline, "field 'iv_timeline'");
    target.iv_timeline = finder.castView(view, R.id.iv_timeline, "field 'iv_timeline'");
    view = finder.findRequiredView(source, R.id.tv_high_offset, "field 'tv_high_offset'");
    target.tv_high_offset = finder.castView(view, R.id.tv_high_offset, "field 'tv_high_offset'");
    view = finder.findRequiredView(source, R.id.et_high_offset_data, "field 'et_high_offset_data'");
    target.et_high_offset_data = finder.castView(view, R.id.et_high_offset_data, "field 'et_high_offset_data'");
    view = finder.findRequiredView(source, R.id.tv_low_offset, "field 'tv_low_offset'");
    target.tv_low_offset = finder.castView(view, R.id.tv_low_offset, "field 'tv_low_offset'");
    view = finder.findRequiredView(source, R.id.et_low_offset_data, "field 'et_low_offset_data'");
    target.et_low_offset_data = finder.castView(view, R.id.et_low_offset_data, "field 'et_low_offset_data'");
    view = finder.findRequiredView(source, R.id.ctm_sb_point, "field 'ctm_sb_point'");
    target.ctm_sb_point = finder.castView(view, R.id.ctm_sb_point, "field 'ctm_sb_point'");
    view = finder.findRequiredView(source, R.id.rl_low_offset_container, "field 'rl_low_offset_container'");
    target.rl_low_offset_container = finder.castView(view, R.id.rl_low_offset_container, "field 'rl_low_offset_container'");
    // The divider field is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line_low_offset, "field 'line_low_offset'");
    target.line_low_offset = view;
    view = finder.findRequiredView(source, R.id.tv_points, "field 'tv_points'");
    target.tv_points = finder.castView(view, R.id.tv_points, "field 'tv_points'");
    // The reset button has no field; its view is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.btn_reset, "method 'onResetClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onResetClick(clickedView);
        }
      });
    // A tap on the back icon runs onToolbarBack, which saves the entered offsets and then closes
    // the screen.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onToolbarBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onToolbarBack(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tv_toolbar_title = null;
    target.activity_manual_calibration = null;
    target.iv_timeline = null;
    target.tv_high_offset = null;
    target.et_high_offset_data = null;
    target.tv_low_offset = null;
    target.et_low_offset_data = null;
    target.ctm_sb_point = null;
    target.rl_low_offset_container = null;
    target.line_low_offset = null;
    target.tv_points = null;
  }
}
