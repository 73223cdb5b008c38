/*
 * Binds a brand row, which uses the text layout that date rows also use. The shared optional views
 * come first through the parent binder; then the row's container and underline are looked up as
 * required views.
 */
package com.almero.humiditrak.ui.instrument_details.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class DetailsAdapter$ViewHolderBrand$$ViewBinder<T extends DetailsAdapter.ViewHolderBrand> extends DetailsAdapter$ViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup fails with an exception when the id is missing. Here the container is cast
    // to a LinearLayout, matching the field's type in the brand holder.
    view = finder.findRequiredView(source, R.id.ll_field_text, "field 'll_field_text'");
    target.ll_field_text = finder.castView(view, R.id.ll_field_text, "field 'll_field_text'");
    view = finder.findRequiredView(source, R.id.bs_underline, "field 'bs_underline'");
    target.bs_underline = finder.castView(view, R.id.bs_underline, "field 'bs_underline'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ll_field_text = null;
    target.bs_underline = null;
  }
}
