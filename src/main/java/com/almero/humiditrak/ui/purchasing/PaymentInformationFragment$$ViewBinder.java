/*
 * Binds the payment fragment's views with ButterKnife: bind looks up each view by id in source,
 * casts it to the field's declared type and stores it in the fragment, and unbind sets the same
 * twelve fields back to null. The card type, expiry month and expiry year views also get click
 * listeners that forward to the fragment's matching handler, so tapping any of those three fields
 * opens its picker.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSAutoDeleteEditText;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class PaymentInformationFragment$$ViewBinder<T extends com.almero.humiditrak.ui.purchasing.PaymentInformationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each string passed with an id names the field, and the method where one is bound.
   * findRequiredView or castView uses it in the error it raises when the view is missing or has
   * another type, so a layout that lacks one of these ids fails at binding rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.activity_purchasing = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'"), R.id.activity_purchasing, "field 'activity_purchasing'");
    target.tv_fragment_title = (BSKerningTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fragment_title, "field 'tv_fragment_title'"), R.id.tv_fragment_title, "field 'tv_fragment_title'");
    target.tv_card_type_label = (BSKerningTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_card_type_label, "field 'tv_card_type_label'"), R.id.tv_card_type_label, "field 'tv_card_type_label'");
    // The view is fetched once into a local because it serves both the field and the click
    // listener; the expiry month and year use the same pattern.
    view = (View) finder.findRequiredView(source, R.id.tv_card_type, "field 'tv_card_type' and method 'onCardTypeClick'");
    target.tv_card_type = (BSAutoDeleteEditText) finder.castView(view, R.id.tv_card_type, "field 'tv_card_type'");
    // DebouncingOnClickListener ignores a further click that arrives before the earlier one has
    // been handled, so a quick double tap runs onCardTypeClick once instead of opening two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCardTypeClick(p0);
      }
    });
    target.tv_card_number_label = (BSKerningTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_card_number_label, "field 'tv_card_number_label'"), R.id.tv_card_number_label, "field 'tv_card_number_label'");
    target.et_card_number = (BSAutoDeleteEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_card_number, "field 'et_card_number'"), R.id.et_card_number, "field 'et_card_number'");
    target.tv_expiration_month_label = (BSKerningTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expiration_month_label, "field 'tv_expiration_month_label'"), R.id.tv_expiration_month_label, "field 'tv_expiration_month_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_expiration_month, "field 'tv_expiration_month' and method 'onExpMonthClick'");
    target.tv_expiration_month = (BSAutoDeleteEditText) finder.castView(view, R.id.tv_expiration_month, "field 'tv_expiration_month'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onExpMonthClick(p0);
      }
    });
    target.tv_expiration_year_label = (BSKerningTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expiration_year_label, "field 'tv_expiration_year_label'"), R.id.tv_expiration_year_label, "field 'tv_expiration_year_label'");
    view = (View) finder.findRequiredView(source, R.id.tv_expiration_year, "field 'tv_expiration_year' and method 'onExpYearClick'");
    target.tv_expiration_year = (BSAutoDeleteEditText) finder.castView(view, R.id.tv_expiration_year, "field 'tv_expiration_year'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onExpYearClick(p0);
      }
    });
    target.tv_cvv_label = (BSKerningTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cvv_label, "field 'tv_cvv_label'"), R.id.tv_cvv_label, "field 'tv_cvv_label'");
    target.et_cvv = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_cvv, "field 'et_cvv'"), R.id.et_cvv, "field 'et_cvv'");
  }

  /**
   * Dropping these references lets the released views be collected; the fragment must not use any
   * of these fields again until bind runs.
   */
  @Override public void unbind(T target) {
    target.activity_purchasing = null;
    target.tv_fragment_title = null;
    target.tv_card_type_label = null;
    target.tv_card_type = null;
    target.tv_card_number_label = null;
    target.et_card_number = null;
    target.tv_expiration_month_label = null;
    target.tv_expiration_month = null;
    target.tv_expiration_year_label = null;
    target.tv_expiration_year = null;
    target.tv_cvv_label = null;
    target.et_cvv = null;
  }
}
