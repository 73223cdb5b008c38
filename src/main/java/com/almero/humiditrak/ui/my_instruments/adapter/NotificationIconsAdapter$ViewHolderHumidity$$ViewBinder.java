/*
 * Connects the humidity row holder to its layout: bind finds the required tv_humidity view in the
 * source and casts it into the holder's field, and unbind sets that field back to null.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class NotificationIconsAdapter$ViewHolderHumidity$$ViewBinder<T extends NotificationIconsAdapter.ViewHolderHumidity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_humidity, "field 'tv_humidity'");
    target.tv_humidity = finder.castView(view, R.id.tv_humidity, "field 'tv_humidity'");
  }

  @Override
  public void unbind(T target) {
    target.tv_humidity = null;
  }
}
