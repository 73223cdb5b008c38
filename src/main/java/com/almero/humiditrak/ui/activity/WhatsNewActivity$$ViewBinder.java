/*
 * Binds the toolbar title and the back icon of the what's-new layout into the activity's fields
 * and routes the icon's clicks to onClick through a debouncing listener. unbind clears both
 * fields. Each lookup fails with its description if the id is missing, so bind must run against a
 * view tree that holds both ids.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class WhatsNewActivity$$ViewBinder<T extends WhatsNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // The description also names the onClick method, because the click listener is attached to
    // this same view.
    view = finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onClick'");
    target.iv_toolbar_back = finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
  }
}
