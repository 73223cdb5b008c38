/*
 * Looks up each required view of the impact-alert screen by id in the given source, casts it to
 * the field's type and stores it on the activity. It also wires the minimum row to the activity's
 * onMinimum handler and the back icon to its onBack handler. bind must run before any of these
 * fields is read, and unbind clears them again so the activity no longer holds the views. The
 * quoted description strings only feed the error ButterKnife raises when a view is missing or has
 * another type.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class SetImpactAlertLevelActivity$$ViewBinder<T extends SetImpactAlertLevelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every id listed here must exist in the
    // bound layout.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
    target.rl_toolbar = (RelativeLayout) finder.castView(view, R.id.rl_toolbar, "field 'rl_toolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (BSKerningTextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // The id rl_minimum feeds the field rl_mininum. This one lookup serves both the field
    // assignment and the click listener below.
    view = finder.findRequiredView(source, R.id.rl_minimum, "field 'rl_mininum' and method 'onMinimum'");
    target.rl_mininum = (RelativeLayout) finder.castView(view, R.id.rl_minimum, "field 'rl_mininum'");
    // DebouncingOnClickListener drops taps that follow in quick succession, so a rapid double tap
    // calls onMinimum once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMinimum(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_minimum, "field 'tv_minimum'");
    target.tv_minimum = (BSKerningTextView) finder.castView(view, R.id.tv_minimum, "field 'tv_minimum'");
    view = finder.findRequiredView(source, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    target.tv_minimum_data = (BSKerningTextView) finder.castView(view, R.id.tv_minimum_data, "field 'tv_minimum_data'");
    view = finder.findRequiredView(source, R.id.minimum_g_force_bottom_separator, "field 'minimum_g_force_bottom_separator'");
    target.minimum_g_force_bottom_separator = (BSUnderline) finder.castView(view, R.id.minimum_g_force_bottom_separator, "field 'minimum_g_force_bottom_separator'");
    view = finder.findRequiredView(source, R.id.minimum_g_force_top_separator, "field 'minimum_g_force_top_separator'");
    target.minimum_g_force_top_separator = (BSUnderline) finder.castView(view, R.id.minimum_g_force_top_separator, "field 'minimum_g_force_top_separator'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  /**
   * Nulls each field assigned in bind; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ll_container = null;
    target.rl_toolbar = null;
    target.tv_toolbar_title = null;
    target.rl_mininum = null;
    target.tv_minimum = null;
    target.tv_minimum_data = null;
    target.minimum_g_force_bottom_separator = null;
    target.minimum_g_force_top_separator = null;
    target.iv_toolbar_back = null;
  }
}
