/*
 * Connects the battery row holder to its layout: bind finds the required iv_battery view in the
 * source and casts it into the holder's field, and unbind sets that field back to null.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class NotificationIconsAdapter$ViewHolderBattery$$ViewBinder<T extends NotificationIconsAdapter.ViewHolderBattery> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_battery, "field 'iv_battery'");
    target.iv_battery = finder.castView(view, R.id.iv_battery, "field 'iv_battery'");
  }

  @Override
  public void unbind(T target) {
    target.iv_battery = null;
  }
}
