/*
 * Connects the impact row holder to its layout: bind looks up both required views, the iv_impact
 * image and its iv_impact_l wrapper, and casts each into the holder's field, and unbind clears
 * both.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class NotificationIconsAdapter$ViewHolderImpact$$ViewBinder<T extends NotificationIconsAdapter.ViewHolderImpact> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_impact, "field 'iv_impact'");
    target.iv_impact = finder.castView(view, R.id.iv_impact, "field 'iv_impact'");
    view = finder.findRequiredView(source, R.id.iv_impact_l, "field 'iv_impact_l'");
    target.iv_impact_l = finder.castView(view, R.id.iv_impact_l, "field 'iv_impact_l'");
  }

  /**
   * Both fields are nulled so the holder no longer refers to either view.
   */
  @Override
  public void unbind(T target) {
    target.iv_impact = null;
    target.iv_impact_l = null;
  }
}
