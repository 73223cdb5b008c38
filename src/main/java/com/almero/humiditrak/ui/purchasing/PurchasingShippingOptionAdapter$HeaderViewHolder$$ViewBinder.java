/*
 * Binds a section header's description text and underline from the given source to the header
 * holder, and nulls both fields in unbind. findRequiredView throws if either id is missing, and
 * castView throws if a view is not the field's type.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class PurchasingShippingOptionAdapter$HeaderViewHolder$$ViewBinder<T extends PurchasingShippingOptionAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears in the error that either step throws.
        view = (View) finder.findRequiredView(source, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
        target.tv_store_item_group_description = (TextView) finder.castView(view, R.id.tv_store_item_group_description, "field 'tv_store_item_group_description'");
        view = (View) finder.findRequiredView(source, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
        target.ul_store_item_group_underline = (BSUnderline) finder.castView(view, R.id.ul_store_item_group_underline, "field 'ul_store_item_group_underline'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's view references until it is bound again.
        target.tv_store_item_group_description = null;
        target.ul_store_item_group_underline = null;
    }
}
