/*
 * Connects the proximity row holder to its layout: bind looks up both required views, the
 * iv_proximity image and its iv_proximity_l wrapper, and casts each into the holder's field, and
 * unbind clears both.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class NotificationIconsAdapter$ViewHolderProximity$$ViewBinder<T extends NotificationIconsAdapter.ViewHolderProximity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_proximity, "field 'iv_proximity'");
    target.iv_proximity = finder.castView(view, R.id.iv_proximity, "field 'iv_proximity'");
    view = finder.findRequiredView(source, R.id.iv_proximity_l, "field 'iv_proximity_l'");
    target.iv_proximity_l = finder.castView(view, R.id.iv_proximity_l, "field 'iv_proximity_l'");
  }

  /**
   * Both fields are nulled, so the holder no longer refers to the image or to the wrapper that
   * carries its click listener.
   */
  @Override
  public void unbind(T target) {
    target.iv_proximity = null;
    target.iv_proximity_l = null;
  }
}
