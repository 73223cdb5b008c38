/*
 * Binds HistoryActivity's four views by id into its fields. The two toolbar images get debounced
 * click handlers that call onBack and onToolbarRight. unbind clears the four field references.
 */
package com.almero.humiditrak.ui.history;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every bound view must exist in the layout.
    view = finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");
    target.menu_include = view;
    view = finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onBack'");
    target.iv_toolbar_left = finder.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.iv_toolbar_right, "field 'iv_toolbar_right' and method 'onToolbarRight'");
    target.iv_toolbar_right = finder.castView(view, R.id.iv_toolbar_right, "field 'iv_toolbar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToolbarRight(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.menu_include = null;
    target.iv_toolbar_left = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_right = null;
  }
}
