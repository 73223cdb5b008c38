/*
 * Binds the purchasing activity's toolbar, menu and container views to its fields and wires the
 * left toolbar image to onBack; unbind clears those fields again. Each lookup uses
 * findRequiredView, so a layout missing one of these ids fails inside bind instead of leaving a
 * null field for the activity to trip over later.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class PurchasingActivity$$ViewBinder<T extends PurchasingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
    // The view with id iv_toolbar_left is stored in the field iv_toolbar_back. The description
    // string names both that field and onBack, so a lookup failure points at both users.
    view = finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_back'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap does not run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBack(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (BSKerningTextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_right, "field 'iv_toolbar_right'");
    target.iv_toolbar_right = (ImageView) finder.castView(view, R.id.iv_toolbar_right, "field 'iv_toolbar_right'");
    view = finder.findRequiredView(source, R.id.tv_menu_button_next, "field 'tv_menu_button_next'");
    target.tv_menu_button_next = (BSKerningTextView) finder.castView(view, R.id.tv_menu_button_next, "field 'tv_menu_button_next'");
    view = finder.findRequiredView(source, R.id.tv_menu_button_done, "field 'tv_menu_button_done'");
    target.tv_menu_button_done = (BSKerningTextView) finder.castView(view, R.id.tv_menu_button_done, "field 'tv_menu_button_done'");
    // menu_include is kept as a plain View without a cast; the activity only hands it to branding
    // mappers.
    view = finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");
    target.menu_include = view;
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays attached to the
   * view.
   */
  @Override public void unbind(T target) {
    target.ll_container = null;
    target.iv_toolbar_back = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_right = null;
    target.tv_menu_button_next = null;
    target.tv_menu_button_done = null;
    target.menu_include = null;
  }
}
