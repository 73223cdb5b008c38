/*
 * Attaches the fragment's layout views to its fields and routes its clickable views to its handler
 * methods. bind looks up each view by id in the inflated source, stores it in the matching field
 * of the target and, for seven of the views, installs a click listener. Each listener forwards to
 * a protected handler on the fragment. unbind clears the same fields so the fragment stops holding
 * views once its layout is gone. bind must run after the layout exists and before any fragment
 * code touches these fields.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class InstrumentRecyclerViewFragment$$ViewBinder<T extends com.almero.humiditrak.ui.my_instruments.InstrumentRecyclerViewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is final so the anonymous listeners below can call its handlers later. The single
   * local view is reused for each lookup, so every listener is installed on the view found just
   * before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is not in the layout. The quoted text names
    // the field, and for clickable views also the method, so such a failure points at the member
    // that needed the view. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.rl_content, "field 'rl_content'");
    // This view gets both a field and a click handler, which is why its description names field
    // and method together.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title' and method 'onToolbarTitleClick'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // A DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after a click. A fast double tap on any of these views therefore reaches the fragment
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarTitleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onToolbarLeft'");
    target.iv_toolbar_left = finder.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarLeft(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_toolbar_right, "field 'iv_toolbar_right' and method 'onToolbarRight'");
    target.iv_toolbar_right = finder.castView(view, R.id.iv_toolbar_right, "field 'iv_toolbar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRight(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_connect_wave, "field 'rl_connect_wave'");
    target.rl_connect_wave = finder.castView(view, R.id.rl_connect_wave, "field 'rl_connect_wave'");
    view = finder.findRequiredView(source, R.id.rl_connect_succeeded, "field 'rl_connect_succeeded'");
    target.rl_connect_succeeded = finder.castView(view, R.id.rl_connect_succeeded, "field 'rl_connect_succeeded'");
    view = finder.findRequiredView(source, R.id.rl_connect_failed, "field 'rl_connect_failed'");
    target.rl_connect_failed = finder.castView(view, R.id.rl_connect_failed, "field 'rl_connect_failed'");
    view = finder.findRequiredView(source, R.id.rl_instrument_brief_list, "field 'rl_instrument_brief_list'");
    target.rl_instrument_brief_list = finder.castView(view, R.id.rl_instrument_brief_list, "field 'rl_instrument_brief_list'");
    view = finder.findRequiredView(source, R.id.ctm_connect_wave, "field 'ctm_connect_wave'");
    target.ctm_connect_wave = finder.castView(view, R.id.ctm_connect_wave, "field 'ctm_connect_wave'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.tv_connect_status, "field 'tv_connect_status'");
    target.tv_connect_status = finder.castView(view, R.id.tv_connect_status, "field 'tv_connect_status'");
    view = finder.findRequiredView(source, R.id.rl_sensor, "field 'rl_sensor'");
    target.rl_sensor = finder.castView(view, R.id.rl_sensor, "field 'rl_sensor'");
    view = finder.findRequiredView(source, R.id.rl_wave, "field 'rl_wave'");
    target.rl_wave = finder.castView(view, R.id.rl_wave, "field 'rl_wave'");
    view = finder.findRequiredView(source, R.id.tv_customize_sensor, "field 'tv_customize_sensor' and method 'onCustomizeSensorClick'");
    target.tv_customize_sensor = finder.castView(view, R.id.tv_customize_sensor, "field 'tv_customize_sensor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomizeSensorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onToolbarBack'");
    target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBack(p0);
      }
    });
    // tb_menu and tb_toolbar_back are declared as plain View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.tb_menu, "field 'tb_menu'");
    target.tb_menu = view;
    view = finder.findRequiredView(source, R.id.tb_toolbar_back, "field 'tb_toolbar_back'");
    target.tb_toolbar_back = view;
    view = finder.findRequiredView(source, R.id.tv_is_blinking, "field 'tv_is_blinking'");
    target.tv_is_blinking = finder.castView(view, R.id.tv_is_blinking, "field 'tv_is_blinking'");
    view = finder.findRequiredView(source, R.id.tv_fail, "field 'tv_fail'");
    target.tv_fail = finder.castView(view, R.id.tv_fail, "field 'tv_fail'");
    view = finder.findRequiredView(source, R.id.tv_fail_error, "field 'tv_fail_error'");
    target.tv_fail_error = finder.castView(view, R.id.tv_fail_error, "field 'tv_fail_error'");
    // The cancel and retry buttons on the failure panel forward straight to the fragment, which
    // passes both on to its presenter.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onFailCancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailCancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'onFailRetry'");
    target.btn_retry = finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailRetry(p0);
      }
    });
    // The remaining lookups bind display-only views, with no click handling.
    view = finder.findRequiredView(source, R.id.tv_list_empty, "field 'tv_list_empty'");
    target.tv_list_empty = finder.castView(view, R.id.tv_list_empty, "field 'tv_list_empty'");
    view = finder.findRequiredView(source, R.id.tv_list_empty_tip, "field 'tv_list_empty_tip'");
    target.tv_list_empty_tip = finder.castView(view, R.id.tv_list_empty_tip, "field 'tv_list_empty_tip'");
    view = finder.findRequiredView(source, R.id.iv_sensor, "field 'iv_sensor'");
    target.iv_sensor = finder.castView(view, R.id.iv_sensor, "field 'iv_sensor'");
    view = finder.findRequiredView(source, R.id.valuables_list_empty, "field 'valuables_list_empty'");
    target.valuables_list_empty = finder.castView(view, R.id.valuables_list_empty, "field 'valuables_list_empty'");
  }

  /**
   * unbind nulls every field that bind set, in the same order. The click listeners stay on the
   * views themselves, and any fragment code that runs after this sees null fields.
   */
  @Override public void unbind(T target) {
    target.rl_container = null;
    target.rl_content = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_left = null;
    target.iv_toolbar_right = null;
    target.rl_connect_wave = null;
    target.rl_connect_succeeded = null;
    target.rl_connect_failed = null;
    target.rl_instrument_brief_list = null;
    target.ctm_connect_wave = null;
    target.rv_list = null;
    target.tv_connect_status = null;
    target.rl_sensor = null;
    target.rl_wave = null;
    target.tv_customize_sensor = null;
    target.iv_toolbar_back = null;
    target.tb_menu = null;
    target.tb_toolbar_back = null;
    target.tv_is_blinking = null;
    target.tv_fail = null;
    target.tv_fail_error = null;
    target.btn_cancel = null;
    target.btn_retry = null;
    target.tv_list_empty = null;
    target.tv_list_empty_tip = null;
    target.iv_sensor = null;
    target.valuables_list_empty = null;
  }
}
