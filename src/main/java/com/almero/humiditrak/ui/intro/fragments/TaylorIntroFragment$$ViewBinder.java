/*
 * Binds TaylorIntroFragment's three icons, three titles and three descriptions to views by id. It
 * nulls all nine fields on unbind, so the fragment holds no view references afterwards.
 */
package com.almero.humiditrak.ui.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class TaylorIntroFragment$$ViewBinder<T extends TaylorIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup fails when its id is missing from the inflated layout, so all nine ids must
    // exist in it. castView then checks that the view has the field's type, for example ImageView
    // for the icons.
    target.icon_1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_1, "field 'icon_1'"), R.id.icon_1, "field 'icon_1'");
    target.icon_2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_2, "field 'icon_2'"), R.id.icon_2, "field 'icon_2'");
    target.icon_3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_3, "field 'icon_3'"), R.id.icon_3, "field 'icon_3'");
    target.tv_title_1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_1, "field 'tv_title_1'"), R.id.tv_title_1, "field 'tv_title_1'");
    target.tv_title_2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_2, "field 'tv_title_2'"), R.id.tv_title_2, "field 'tv_title_2'");
    target.tv_title_3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_3, "field 'tv_title_3'"), R.id.tv_title_3, "field 'tv_title_3'");
    target.tv_description_1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_description_1, "field 'tv_description_1'"), R.id.tv_description_1, "field 'tv_description_1'");
    target.tv_description_2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_description_2, "field 'tv_description_2'"), R.id.tv_description_2, "field 'tv_description_2'");
    target.tv_description_3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_description_3, "field 'tv_description_3'"), R.id.tv_description_3, "field 'tv_description_3'");
  }

  /**
   * Clears the same nine fields that bind sets. A field added to bind needs a matching line here,
   * or it keeps its view after unbind.
   */
  @Override public void unbind(T target) {
    target.icon_1 = null;
    target.icon_2 = null;
    target.icon_3 = null;
    target.tv_title_1 = null;
    target.tv_title_2 = null;
    target.tv_title_3 = null;
    target.tv_description_1 = null;
    target.tv_description_2 = null;
    target.tv_description_3 = null;
  }
}
