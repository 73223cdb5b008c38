/*
 * Connects the three views of the splash layout to SplashActivity's fields and clears them again;
 * bind looks up each view by id and casts it to the field's type, and unbind drops the references.
 */
package com.almero.humiditrak.ui.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted field name
    // goes into that error message; castView fails the same way if the view is not of the field's
    // type.
    view = finder.findRequiredView(source, R.id.iv_splash_powered_by, "field 'iv_splash_powered_by'");
    target.iv_splash_powered_by = (ImageView) finder.castView(view, R.id.iv_splash_powered_by, "field 'iv_splash_powered_by'");
    view = finder.findRequiredView(source, R.id.iv_splash_brand_logo, "field 'iv_splash_brand_logo'");
    target.iv_splash_brand_logo = (ImageView) finder.castView(view, R.id.iv_splash_brand_logo, "field 'iv_splash_brand_logo'");
    view = finder.findRequiredView(source, R.id.fl_splash_background, "field 'fl_splash_background'");
    target.fl_splash_background = (FrameLayout) finder.castView(view, R.id.fl_splash_background, "field 'fl_splash_background'");
  }

  @Override public void unbind(T target) {
    target.iv_splash_powered_by = null;
    target.iv_splash_brand_logo = null;
    target.fl_splash_background = null;
  }
}
