/*
 * Copies the four views that every details row may have out of the row's layout and into the
 * holder's fields. unbind sets the same fields back to null. Each subclass binder calls this bind
 * first and then adds the views its own row needs.
 */
package com.almero.humiditrak.ui.instrument_details.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class DetailsAdapter$ViewHolder$$ViewBinder<T extends DetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so a layout without the id leaves that field null instead of
    // failing; the row classes test these fields for null before using them.
    view = finder.findOptionalView(source, R.id.tv_field_text_value, null);
    target.tv_field_text_value = finder.castView(view, R.id.tv_field_text_value, "field 'tv_field_text_value'");
    view = finder.findOptionalView(source, R.id.et_field_text_value, null);
    target.et_field_text_value = finder.castView(view, R.id.et_field_text_value, "field 'et_field_text_value'");
    view = finder.findOptionalView(source, R.id.tv_required_indicator, null);
    target.tv_required_indicator = finder.castView(view, R.id.tv_required_indicator, "field 'tv_required_indicator'");
    view = finder.findOptionalView(source, R.id.tv_field_text_label, null);
    target.tv_field_text_label = finder.castView(view, R.id.tv_field_text_label, "field 'tv_field_text_label'");
  }

  /**
   * Clears only the shared fields. Subclass binders call this from their own unbind and then clear
   * their extra fields.
   */
  @Override public void unbind(T target) {
    target.tv_field_text_value = null;
    target.et_field_text_value = null;
    target.tv_required_indicator = null;
    target.tv_field_text_label = null;
  }
}
