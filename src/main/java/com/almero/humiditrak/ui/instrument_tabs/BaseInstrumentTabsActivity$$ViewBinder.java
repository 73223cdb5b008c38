/*
 * Binds the views of a BaseInstrumentTabsActivity to its fields and releases them again. bind
 * looks up each view by id, casts it to the field's declared type and stores it on the target. For
 * the left and right toolbar icons it also attaches a click listener that calls onBack or
 * onToolbarRight on the target. unbind nulls the eight fields that bind assigned, so the activity
 * stops holding references to the inflated views.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class BaseInstrumentTabsActivity$$ViewBinder<T extends com.almero.humiditrak.ui.instrument_tabs.BaseInstrumentTabsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the layout. The
    // description string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onBack'");
    target.iv_toolbar_left = finder.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'");
    // ButterKnife's debouncing listener ignores repeat taps that arrive before the previous click
    // has been handled, so a quick double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_right, "field 'iv_toolbar_right' and method 'onToolbarRight'");
    target.iv_toolbar_right = finder.castView(view, R.id.iv_toolbar_right, "field 'iv_toolbar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToolbarRight(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");
    // No castView here because the field is declared as a plain View.
    target.menu_include = view;
    view = finder.findRequiredView(source, R.id.tv_bottom_navigation, "field 'tv_bottom_navigation'");
    target.tv_bottom_navigation = finder.castView(view, R.id.tv_bottom_navigation, "field 'tv_bottom_navigation'");
    view = finder.findRequiredView(source, R.id.tv_menu_button_next, "field 'tv_menu_button_next'");
    target.tv_menu_button_next = finder.castView(view, R.id.tv_menu_button_next, "field 'tv_menu_button_next'");
    view = finder.findRequiredView(source, R.id.tv_menu_button_done, "field 'tv_menu_button_done'");
    target.tv_menu_button_done = finder.castView(view, R.id.tv_menu_button_done, "field 'tv_menu_button_done'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners set in bind stay attached to the
    // views themselves.
    target.rl_container = null;
    target.iv_toolbar_left = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_right = null;
    target.menu_include = null;
    target.tv_bottom_navigation = null;
    target.tv_menu_button_next = null;
    target.tv_menu_button_done = null;
  }
}
