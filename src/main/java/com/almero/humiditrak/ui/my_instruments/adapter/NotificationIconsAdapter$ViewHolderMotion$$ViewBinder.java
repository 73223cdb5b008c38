/*
 * Connects the motion row holder to its layout: bind looks up both required views, the iv_motion
 * image and its iv_motion_l wrapper, and casts each into the holder's field, and unbind clears
 * both.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class NotificationIconsAdapter$ViewHolderMotion$$ViewBinder<T extends NotificationIconsAdapter.ViewHolderMotion> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_motion, "field 'iv_motion'");
    target.iv_motion = finder.castView(view, R.id.iv_motion, "field 'iv_motion'");
    view = finder.findRequiredView(source, R.id.iv_motion_l, "field 'iv_motion_l'");
    target.iv_motion_l = finder.castView(view, R.id.iv_motion_l, "field 'iv_motion_l'");
  }

  /**
   * Both fields are nulled so the holder no longer refers to either view.
   */
  @Override
  public void unbind(T target) {
    target.iv_motion = null;
    target.iv_motion_l = null;
  }
}
