/*
 * Connects CropImageActivity to its layout: bind looks up the cancel and crop buttons by id,
 * stores them in the activity's fields and routes their clicks to CancelCrop and DoCrop, while
 * unbind clears the two fields.
 */
package com.almero.humiditrak.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;

public class CropImageActivity$$ViewBinder<T extends CropImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'CancelCrop'");
    target.buttonCancel = finder.castView(view, R.id.buttonCancel, "field 'buttonCancel'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs CancelCrop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CancelCrop();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonCrop, "field 'buttonCrop' and method 'DoCrop'");
    target.buttonCrop = finder.castView(view, R.id.buttonCrop, "field 'buttonCrop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DoCrop();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.buttonCancel = null;
    target.buttonCrop = null;
  }
}
