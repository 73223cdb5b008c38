/*
 * Lists shop brands from a ShopBrandingConfiguration in a RecyclerView. Only brands with a
 * non-empty shop URL are kept in arrayList. Each row shows the brand image, title and subtitle,
 * plus a branded shop button. Rows read arrayList by position both when binding and when the
 * button is clicked, and a click opens that brand's URL in a Custom Tab.
 */
package com.almero.humiditrak.ui.shop.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataBrandField;
import com.almero.humiditrak.ui.shop.ShopBrandingConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
    private ShopBrandingConfiguration brandingConfiguration;
    private List<BrandingFeatureContainerMetadataBrandField> arrayList = new ArrayList<>();
    private Context context;

    public ShopListAdapter(Context context, ShopBrandingConfiguration config) {
        this.brandingConfiguration = config;
        this.context = context;
        setItems(config.getBrands());
    }

    public void refresh() {
        // The list is cleared first because setItems only appends. Without the clear, every
        // refresh would duplicate the rows.
        arrayList.clear();
        setItems(this.brandingConfiguration.getBrands());
    }

    /**
     * Empty-URL entries are removed from the passed list itself, in place, and the rest are
     * appended to arrayList, which is not cleared here.
     */
    public void setItems(List<BrandingFeatureContainerMetadataBrandField> arrayList) {
        // Brands without a shop URL are not listed
        Iterator<BrandingFeatureContainerMetadataBrandField> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            // iterator.remove is used while iterating; calling remove on the list inside this loop
            // would throw ConcurrentModificationException.
            if (iterator.next().shopURL.isEmpty())
                iterator.remove();
        }
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_of_shop_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @Bind(R.id.iv_brand)
        ImageView iv_brand;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_subtitle)
        TextView tv_subtitle;
        @Bind(R.id.fb_shop)
        FancyButton fb_shop;

        /**
         * Binding the views and setting the click listener happen once per created holder. bind
         * then runs each time the holder is reused for another position.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            fb_shop.setOnClickListener(this);
        }

        public void bind(BrandingFeatureContainerMetadataBrandField brand) {
            brandingConfiguration.getBrandImageMapper(brand.shopItemImageName).applyBranding(iv_brand);
            brandingConfiguration.getShopButtonMapper().applyBranding(fb_shop);
            tv_title.setText(brand.shopItemTitle);
            tv_subtitle.setText(brand.shopItemSubtitle);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION once the holder has been removed or while the
            // adapter is being updated, so such clicks are ignored instead of indexing arrayList.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            String url = arrayList.get(position).shopURL;
            if (url == null || url.isEmpty()) return;
            // A default CustomTabsIntent opens the URL in a Custom Tab started from the adapter's
            // context, not in an in-app web view.
            CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
            intent.launchUrl(context, Uri.parse(url));
        }
    }
}
