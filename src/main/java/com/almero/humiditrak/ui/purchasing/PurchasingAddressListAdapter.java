/*
 * Lists addresses in a single unsectioned list, one row per address showing the name, street lines
 * and city/state/zip. Rows are inflated once, branded through a view holder kept in the view tag,
 * and then reused, so branding is fixed at inflation while the text and typeface are reset on each
 * bind. Section, pinned-header and paging hooks are left empty or return fixed values.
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
import ralrovo.purchasing.models.Address;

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

public class PurchasingAddressListAdapter extends CustomAmazingAdapter<Address> {

    private Context mContext;

    /**
     * When itemNameFont is non-null, its typeface goes to all three text views on every bind;
     * itemPriceFont is not read in this class.
     */
    BrandingFont itemNameFont = null;
    BrandingFont itemPriceFont = null;

    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    public PurchasingAddressListAdapter(Context context) {
        super(context);

        mContext = context;
    }

    /**
     * A null argument is logged and ignored, keeping the previous configuration.
     */
    public void setPurchasingBrandingConfiguration(final PurchasingBrandingConfiguration purchasingBrandingConfiguration) {
        if (purchasingBrandingConfiguration != null) {
            this.purchasingBrandingConfiguration = purchasingBrandingConfiguration;
        }
        else {
            Log.BSLog("PurchasingBrandingConfiguration is NULL;");
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        RowViewHolder rowViewHolder;

        Address item = getItemData(position);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view gets its holder stored as its tag; a recycled view reuses that holder, so the
        // cast holds only for views this adapter created.
        if (convertView == null) {
            convertView = inflater.inflate(mContext.getResources().getLayout(R.layout.layout_purchasing_address_row), null);
            rowViewHolder = new RowViewHolder(convertView);
            convertView.setTag(rowViewHolder);

            // Branding is applied only at inflation, so rows created before
            // setPurchasingBrandingConfiguration keep their earlier look.
            rowViewHolder.applyBranding(purchasingBrandingConfiguration);
        }
        else {
            rowViewHolder = (RowViewHolder) convertView.getTag();
        }

        // Each bind resets the row background to transparent, so a recycled row does not carry
        // over a background set earlier.
        rowViewHolder.rl_address_row.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));

        if (this.itemNameFont != null) {
            rowViewHolder.tv_name.setTypeface(this.itemNameFont.getFontTypeface(getContext()));
            rowViewHolder.tv_address.setTypeface(this.itemNameFont.getFontTypeface(getContext()));
            rowViewHolder.tv_city_state_zip.setTypeface(this.itemNameFont.getFontTypeface(getContext()));
        }

        // Given name "Ann" and surname "Lee" give "Ann Lee"; a null part prints as the text null.
        rowViewHolder.tv_name.setText(String.format(Locale.getDefault(), "%s %s", item.getGivenName(), item.getSurname()));
        String addressText = String.format(Locale.getDefault(), "%s", item.getFirstAddress());
        // The second line is appended only when it is non-null and non-empty, so "12 Main St" and
        // "Apt 4" become "12 Main St\nApt 4".
        if (item.getSecondAddress() != null && !item.getSecondAddress().isEmpty()) {
            addressText = String.format(Locale.getDefault(), "%s\n%s", addressText, item.getSecondAddress());
        }
        rowViewHolder.tv_address.setText(addressText);
        // For example, a city of Springfield, state IL and zip 62701 render as "Springfield, IL
        // 62701".
        rowViewHolder.tv_city_state_zip.setText(String.format(Locale.getDefault(), "%s, %s %s", item.getCity(), item.getState(), item.getZipCode()));

        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    /**
     * There are no sections: every section and position maps to 0, and getSections returns null.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    protected void onNextPageRequested(int page) {

    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

    }

    @Override
    public String[] getSections() {
        return null;
    }

    ArrayList<Address> addressDataList;
    @Override
    public void setData(List<Address> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }


    static class RowViewHolder {
        public int position;

        @Bind(R.id.tv_name)
        BSKerningTextView tv_name;

        @Bind(R.id.tv_address)
        BSKerningTextView tv_address;

        @Bind(R.id.tv_city_state_zip)
        BSKerningTextView tv_city_state_zip;

        @Bind(R.id.ul_address_underline)
        BSUnderline ul_address_underline;

        @Bind(R.id.rl_address_row)
        RelativeLayout rl_address_row;

        /**
         * A null configuration leaves the layout's default styling. All three text labels use the
         * store list item price mapper.
         */
        public void applyBranding(final PurchasingBrandingConfiguration purchasingBrandingConfiguration) {
            if (purchasingBrandingConfiguration != null) {
                purchasingBrandingConfiguration.getStoreListSeparatorMapper().applyBranding(ul_address_underline);
                purchasingBrandingConfiguration.getRelativeCellMapper().applyBranding(rl_address_row);
                purchasingBrandingConfiguration.getStoreListItemPriceMapper().applyBranding(tv_name);
                purchasingBrandingConfiguration.getStoreListItemPriceMapper().applyBranding(tv_address);
                purchasingBrandingConfiguration.getStoreListItemPriceMapper().applyBranding(tv_city_state_zip);
            }
        }

        public RowViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    static class HeaderViewHolder {
        public int position;

        @Bind(R.id.tv_store_item_group_description)
        TextView tv_store_item_group_description;

        @Bind(R.id.ul_store_item_group_underline)
        BSUnderline ul_store_item_group_underline;

        public HeaderViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
