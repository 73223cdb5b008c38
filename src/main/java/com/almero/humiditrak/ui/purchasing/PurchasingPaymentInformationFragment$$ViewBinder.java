/*
 * Looks up the view with id activity_purchasing through the ButterKnife finder, casts it to
 * RelativeLayout and stores it in the fragment's field. unbind sets that field back to null, so
 * the fragment no longer holds the layout.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;

public class PurchasingPaymentInformationFragment$$ViewBinder<T extends PurchasingPaymentInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
    target.activity_purchasing = (RelativeLayout) finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
  }

  @Override public void unbind(T target) {
    target.activity_purchasing = null;
  }
}
