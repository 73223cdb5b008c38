/*
 * Connects the row views of the instrument list to the fields of InstrumentBriefAdapter.ViewHoler.
 * ButterKnife reaches this class when the ViewHoler constructor calls ButterKnife.bind. bind looks
 * up eleven views by resource id, casts each one to its field's declared type and stores it in the
 * holder. unbind clears the same eleven fields again. The holder's code relies on every field
 * being set, so each id must exist in the row layout.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class InstrumentBriefAdapter$ViewHoler$$ViewBinder<T extends InstrumentBriefAdapter.ViewHoler> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through findRequiredView, so a missing id stops binding with an error rather
   * than leaving a null field. castView then casts the found view to the field's declared type,
   * for example BSCircleImageView or BSUnderline.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used as a description in the error message when the lookup or
    // cast fails.
    view = finder.findRequiredView(source, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    target.ctm_cirle_image_view_avatar = finder.castView(view, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    view = finder.findRequiredView(source, R.id.iv_wifi, "field 'iv_wifi'");
    target.iv_wifi = finder.castView(view, R.id.iv_wifi, "field 'iv_wifi'");
    view = finder.findRequiredView(source, R.id.tv_instrument_name, "field 'tv_instrument_name'");
    target.tv_instrument_name = finder.castView(view, R.id.tv_instrument_name, "field 'tv_instrument_name'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tv_update_time'");
    target.tv_update_time = finder.castView(view, R.id.tv_update_time, "field 'tv_update_time'");
    view = finder.findRequiredView(source, R.id.tv_humidity, "field 'tv_humidity'");
    target.tv_humidity = finder.castView(view, R.id.tv_humidity, "field 'tv_humidity'");
    view = finder.findRequiredView(source, R.id.tv_temperature, "field 'tv_temperature'");
    target.tv_temperature = finder.castView(view, R.id.tv_temperature, "field 'tv_temperature'");
    view = finder.findRequiredView(source, R.id.iv_battery, "field 'iv_battery'");
    target.iv_battery = finder.castView(view, R.id.iv_battery, "field 'iv_battery'");
    view = finder.findRequiredView(source, R.id.iv_impact, "field 'iv_impact'");
    target.iv_impact = finder.castView(view, R.id.iv_impact, "field 'iv_impact'");
    view = finder.findRequiredView(source, R.id.iv_container_brand, "field 'iv_container_brand'");
    target.iv_container_brand = finder.castView(view, R.id.iv_container_brand, "field 'iv_container_brand'");
    view = finder.findRequiredView(source, R.id.tv_update_available, "field 'tv_update_available'");
    target.tv_update_available = finder.castView(view, R.id.tv_update_available, "field 'tv_update_available'");
    view = finder.findRequiredView(source, R.id.horizontal_separator_underline, "field 'horizontal_separator_underline'");
    target.horizontal_separator_underline = finder.castView(view, R.id.horizontal_separator_underline, "field 'horizontal_separator_underline'");
  }

  /**
   * Sets the same eleven fields that bind fills back to null, so the holder stops pointing at the
   * row's views. Calling it before bind simply leaves them null.
   */
  @Override public void unbind(T target) {
    target.ctm_cirle_image_view_avatar = null;
    target.iv_wifi = null;
    target.tv_instrument_name = null;
    target.tv_update_time = null;
    target.tv_humidity = null;
    target.tv_temperature = null;
    target.iv_battery = null;
    target.iv_impact = null;
    target.iv_container_brand = null;
    target.tv_update_available = null;
    target.horizontal_separator_underline = null;
  }
}
