/*
 * Lists shipping options in one flat section, building each row from a ShippingOption's carrier,
 * name, transit days and price. Rows are inflated once, given a RowViewHolder stored as the view's
 * tag and branded at inflate time; recycled rows reuse the holder and only have their background,
 * fonts and text refreshed. The branding configuration must be set before rows are first built,
 * since recycled rows are never restyled.
 */
package com.almero.humiditrak.ui.purchasing;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Log;
import ralrovo.purchasing.models.ShippingOption;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.adapter.CustomAmazingAdapter;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PurchasingShippingOptionAdapter extends CustomAmazingAdapter<ShippingOption> {

    static class HeaderViewHolder {

        @Bind(R.id.tv_store_item_group_description)
        TextView tv_store_item_group_description;

        @Bind(R.id.ul_store_item_group_underline)
        BSUnderline ul_store_item_group_underline;

        public int position;

        public HeaderViewHolder(View header) {
            ButterKnife.bind(this, header);
        }
    }


    static class RowViewHolder {


        @Bind(R.id.tv_name)
        BSKerningTextView tv_name;

        @Bind(R.id.tv_description)
        BSKerningTextView tv_description;

        @Bind(R.id.tv_price)
        BSKerningTextView tv_price;

        @Bind(R.id.ul_shipping_option_underline)
        BSUnderline ul_shipping_option_underline;

        @Bind(R.id.rl_shipping_option_row)
        RelativeLayout rl_shipping_option_row;

        public int position;


        public RowViewHolder(View row) {
            ButterKnife.bind(this, row);

        }

        /**
         * A null configuration skips all styling. The name uses the description mapper, like the
         * description itself.
         */
        public void applyBranding(PurchasingBrandingConfiguration brandingConfiguration) {
            if (brandingConfiguration != null) {

                brandingConfiguration.getStoreListSeparatorMapper().applyBranding(ul_shipping_option_underline);
                brandingConfiguration.getRelativeCellMapper().applyBranding(rl_shipping_option_row);
                brandingConfiguration.getStoreListItemPriceMapper().applyBranding(tv_price);
                brandingConfiguration.getStoreListItemDescriptionMapper().applyBranding(tv_name);
                brandingConfiguration.getStoreListItemDescriptionMapper().applyBranding(tv_description);

            }
        }

    }

    /**
     * Both fonts start null, and a null font leaves that text view's typeface untouched.
     */
    BrandingFont itemNameFont = null;

    BrandingFont itemPriceFont = null;


    ArrayList<ShippingOption> addressDataList;

    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    private Context mContext;

    public PurchasingShippingOptionAdapter(Context context) {
        super(context);
        mContext = context;
    }


    public void setPurchasingBrandingConfiguration(PurchasingBrandingConfiguration config) {

        // A null config is logged and ignored, keeping any configuration set earlier.
        if (config != null) purchasingBrandingConfiguration = config;
        else Log.BSLog("PurchasingBrandingConfiguration is NULL;");

    }




    @Override
    public void setData(List<ShippingOption> addresses) {
        // Stores the caller's list by reference and refreshes, so later changes to that list show
        // on the next refresh.
        datas = addresses;
        notifyDataSetChanged();
    }


    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {

        View currentView = convertView;
        ShippingOption shippingOptionData = getItemData(position);

        RowViewHolder row_holder;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no row to recycle: inflate one, attach its holder as the tag
        // and brand it.
        if (convertView == null) {

            currentView = inflater.inflate(mContext.getResources().getLayout(R.layout.layout_purchasing_shipping_option_row), null);
            row_holder = new RowViewHolder(currentView);
            currentView.setTag(row_holder);

            // Branding runs only here, so a configuration set after rows exist never reaches
            // recycled rows.
            row_holder.applyBranding(purchasingBrandingConfiguration);

        }
        else row_holder = (RowViewHolder) convertView.getTag();


        // Runs on every bind, after inflate-time branding, so it replaces any background the cell
        // mapper set on the row.
        row_holder.rl_shipping_option_row.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));


        if (itemNameFont != null) {
            row_holder.tv_name.setTypeface(itemNameFont.getFontTypeface(getContext()));
            row_holder.tv_description.setTypeface(itemNameFont.getFontTypeface(getContext()));
        }

        if (itemPriceFont != null) {
            row_holder.tv_price.setTypeface(itemPriceFont.getFontTypeface(getContext()));
        }

        row_holder.tv_name.setText(String.format(Locale.getDefault(), "%s %s", shippingOptionData.getCarrier(), shippingOptionData.getName()));
        // Transit days are put in as given, so 3 shows "Delivered in 3 business days".
        row_holder.tv_description.setText(String.format(Locale.getDefault(), "Delivered in %s business days", shippingOptionData.getTransitDays()));
        // The price string is shown unchanged after a dollar sign, so "5.99" becomes "$5.99".
        row_holder.tv_price.setText(String.format(Locale.getDefault(), "$%s", shippingOptionData.getPrice()));



        return currentView;

    }


    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
    }

    @Override
    public int getPositionForSection(int section) {
        // One section only: every position maps to section 0 and section 0 starts at position 0.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public String[] getSections() {
        // No section index is offered.
        return null;
    }
}
