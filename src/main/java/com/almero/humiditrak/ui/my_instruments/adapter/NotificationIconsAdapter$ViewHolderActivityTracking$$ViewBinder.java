/*
 * Connects the activity-tracking row holder to its layout: bind finds the required tv_days view in
 * the source and casts it into the holder's field, and unbind sets that field back to null.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class NotificationIconsAdapter$ViewHolderActivityTracking$$ViewBinder<T extends NotificationIconsAdapter.ViewHolderActivityTracking> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_days, "field 'tv_days'");
    target.tv_days = finder.castView(view, R.id.tv_days, "field 'tv_days'");
  }

  @Override
  public void unbind(T target) {
    target.tv_days = null;
  }
}
