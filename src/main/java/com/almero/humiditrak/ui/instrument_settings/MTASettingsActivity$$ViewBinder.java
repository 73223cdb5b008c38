/*
 * Binds the settings screen's layout views into the activity's annotated fields and sends two
 * clicks to its handlers, following the activity's @Bind and @OnClick annotations. bind needs the
 * content view to exist already, since every lookup requires its view, and unbind undoes only the
 * field assignments.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class MTASettingsActivity$$ViewBinder<T extends MTASettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, and each view it finds is cast straight
    // into its typed field on the target.
    View view;
    // findRequiredView fails with an error that quotes the description string if the id is absent,
    // so a layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
    target.rl_toolbar = finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.ctm_sb_motion, "field 'ctm_sb_motion'");
    target.ctm_sb_motion = finder.castView(view, R.id.ctm_sb_motion, "field 'ctm_sb_motion'");
    view = finder.findRequiredView(source, R.id.ctm_sb_proximity, "field 'ctm_sb_proximity'");
    target.ctm_sb_proximity = finder.castView(view, R.id.ctm_sb_proximity, "field 'ctm_sb_proximity'");
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tv_mode'");
    target.tv_mode = finder.castView(view, R.id.tv_mode, "field 'tv_mode'");
    view = finder.findRequiredView(source, R.id.tv_last_reset, "field 'tv_last_reset'");
    target.tv_last_reset = finder.castView(view, R.id.tv_last_reset, "field 'tv_last_reset'");
    // The back icon gets no field; only its click is bound, through a debounced listener that
    // drops rapid repeat taps.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    // Taps on the mode row go to onLowBattery, which opens the tracker-mode wheel.
    view = finder.findRequiredView(source, R.id.rl_mode_wheel, "method 'onLowBattery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLowBattery(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the seven field references are cleared; the click listeners set in bind stay on their
    // views.
    target.ll_container = null;
    target.rl_toolbar = null;
    target.tv_toolbar_title = null;
    target.ctm_sb_motion = null;
    target.ctm_sb_proximity = null;
    target.tv_mode = null;
    target.tv_last_reset = null;
  }
}
