/*
 * Binds LearnMoreActivity's toolbar views by id, and routes clicks on the left toolbar image to
 * onCloseClick.
 */
package com.almero.humiditrak.ui.learn_more;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class LearnMoreActivity$$ViewBinder<T extends LearnMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.menu_include = (View) finder.findRequiredView(source, R.id.menu_include, "field 'menu_include'");
    target.tv_toolbar_title = (BSKerningTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'"), R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // A single lookup serves both the field and the click listener, so the id is resolved once.
    View view = (View) finder.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onCloseClick'");
    target.iv_toolbar_left = (ImageView) finder.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'");
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap reaches onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onCloseClick(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.menu_include = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_left = null;
  }
}
