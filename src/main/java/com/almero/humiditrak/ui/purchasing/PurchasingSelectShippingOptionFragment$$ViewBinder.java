/*
 * Binds the shipping-option fragment's three view fields to the views with matching ids in the
 * given source, and clears them again in unbind. Each lookup goes through ButterKnife's Finder,
 * which throws if a required view is missing or has another type, so the layout must hold all
 * three ids with these widget types.
 */
package com.almero.humiditrak.ui.purchasing;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.foound.widget.AmazingListView;

public class PurchasingSelectShippingOptionFragment$$ViewBinder<T extends PurchasingSelectShippingOptionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView finds the view by id, then castView casts
        // it to the field's type, and the quoted text names the field in any error.
        view = (View) finder.findRequiredView(source, R.id.activity_purchasing, "field 'activity_purchasing'");
        target.activity_purchasing = (LinearLayout) finder.castView(view, R.id.activity_purchasing, "field 'activity_purchasing'");
        view = (View) finder.findRequiredView(source, R.id.lv_shipping_options, "field 'lv_shipping_options'");
        target.lv_shipping_options = (AmazingListView) finder.castView(view, R.id.lv_shipping_options, "field 'lv_shipping_options'");
        view = (View) finder.findRequiredView(source, R.id.ul_shipping_list_top_underline, "field 'ul_shipping_list_top_underline'");
        target.ul_shipping_list_top_underline = (BSUnderline) finder.castView(view, R.id.ul_shipping_list_top_underline, "field 'ul_shipping_list_top_underline'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's view references; they must not be used again
        // until bind runs.
        target.activity_purchasing = null;
        target.lv_shipping_options = null;
        target.ul_shipping_list_top_underline = null;
    }
}
