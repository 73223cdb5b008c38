/*
 * Binds a string row from the edit layout. The parent binder fills the optional shared views
 * first. This binder then requires the container, the underline and the required-indicator view,
 * so a string layout without any of them fails to bind.
 */
package com.almero.humiditrak.ui.instrument_details.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class DetailsAdapter$ViewHolderString$$ViewBinder<T extends DetailsAdapter.ViewHolderString> extends DetailsAdapter$ViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_field_text, "field 'll_field_text'");
    target.ll_field_text = finder.castView(view, R.id.ll_field_text, "field 'll_field_text'");
    view = finder.findRequiredView(source, R.id.bs_underline, "field 'bs_underline'");
    target.bs_underline = finder.castView(view, R.id.bs_underline, "field 'bs_underline'");
    // The string holder declares its own tv_required_indicator, so this assignment fills that
    // field. The base binder already filled the one declared in ViewHolder from the same id, which
    // leaves both pointing at one view. Unlike the base lookup, this one is required.
    view = finder.findRequiredView(source, R.id.tv_required_indicator, "field 'tv_required_indicator'");
    target.tv_required_indicator = finder.castView(view, R.id.tv_required_indicator, "field 'tv_required_indicator'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ll_field_text = null;
    target.bs_underline = null;
    target.tv_required_indicator = null;
  }
}
