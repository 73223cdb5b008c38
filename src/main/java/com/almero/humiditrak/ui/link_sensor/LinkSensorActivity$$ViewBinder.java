/*
 * Binds the link-sensor toolbar and its step-timeline image to the activity's fields. It routes
 * debounced clicks on the toolbar back icon to onBack, and unbind nulls all four fields.
 */
package com.almero.humiditrak.ui.link_sensor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class LinkSensorActivity$$ViewBinder<T extends LinkSensorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_timeline, "field 'timline'");
    target.timline = (ImageView) finder.castView(view, R.id.iv_timeline, "field 'timline'");
    view = (View) finder.findRequiredView(source, R.id.tb_toolbar_back, "field 'tb_toolbar_back'");
    // The field is declared as a plain View, so no cast is needed.
    target.tb_toolbar_back = view;
    view = (View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    // This one view is both stored in a field and given a click listener, which is why the error
    // text names both.
    view = (View) finder.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'onBack'");
    target.iv_toolbar_back = (ImageView) finder.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The back icon's click listener is left in place. Only the field references are cleared.
    target.timline = null;
    target.tb_toolbar_back = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
  }
}
