/*
 * Binds the five views of one shipping-option row (name, description, price, underline and row
 * layout) to the row holder, and nulls them in unbind. Lookups go through ButterKnife's Finder:
 * findRequiredView throws if an id is absent and castView throws on a wrong type, so the row
 * layout must provide every id.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

public class PurchasingShippingOptionAdapter$RowViewHolder$$ViewBinder<T extends PurchasingShippingOptionAdapter.RowViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The name, description and price views must all be BSKerningTextView, because the
        // holder's branding mappers take those fields.
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (BSKerningTextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
        target.tv_description = (BSKerningTextView) finder.castView(view, R.id.tv_description, "field 'tv_description'");
        view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = (BSKerningTextView) finder.castView(view, R.id.tv_price, "field 'tv_price'");
        view = (View) finder.findRequiredView(source, R.id.ul_shipping_option_underline, "field 'ul_shipping_option_underline'");
        target.ul_shipping_option_underline = (BSUnderline) finder.castView(view, R.id.ul_shipping_option_underline, "field 'ul_shipping_option_underline'");
        // The row layout is the RelativeLayout whose background the adapter resets on each bind.
        view = (View) finder.findRequiredView(source, R.id.rl_shipping_option_row, "field 'rl_shipping_option_row'");
        target.rl_shipping_option_row = (RelativeLayout) finder.castView(view, R.id.rl_shipping_option_row, "field 'rl_shipping_option_row'");
    }

    @Override
    public void unbind(T target) {
        // After this the holder's views must not be touched until bind runs again.
        target.tv_name = null;
        target.tv_description = null;
        target.tv_price = null;
        target.ul_shipping_option_underline = null;
        target.rl_shipping_option_row = null;
    }
}
