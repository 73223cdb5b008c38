/*
 * Binds SASIntroFragment's image and text fields to views in the page by id, and nulls both on
 * unbind.
 */
package com.almero.humiditrak.ui.intro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class SASIntroFragment$$ViewBinder<T extends SASIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the id is missing, so the inflated layout must contain both ids;
    // castView checks the view type.
    target.num = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'num'"), R.id.image, "field 'num'");
    target.text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.num = null;
    target.text = null;
  }
}
