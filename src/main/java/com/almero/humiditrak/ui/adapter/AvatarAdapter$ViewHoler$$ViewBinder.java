/*
 * Binds the circular avatar image of one avatar row view into a ViewHoler and clears it on unbind.
 * The lookup fails with the field description if the row lacks that id. The explicit type argument
 * casts the view to BSCircleImageView.
 */
package com.almero.humiditrak.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCircleImageView;

public class AvatarAdapter$ViewHoler$$ViewBinder<T extends AvatarAdapter.ViewHoler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
    target.ctm_cirle_image_view_avatar = finder.<BSCircleImageView>castView(view, R.id.ctm_cirle_image_view_avatar, "field 'ctm_cirle_image_view_avatar'");
  }

  @Override public void unbind(T target) {
    target.ctm_cirle_image_view_avatar = null;
  }
}
