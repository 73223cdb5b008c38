/*
 * Shows store items in a sectioned list, with one section per item group. setData sorts the items
 * and groups them into storeItemSectionDataList, where each entry holds one group and its items.
 * It then flattens that list into the superclass's datas in section order. The section and
 * position methods walk the same list and add up entry sizes, so they stay aligned with datas. Row
 * views reuse a holder kept in the view tag, and branding is applied only when a row is first
 * inflated.
 */
package com.almero.humiditrak.ui.purchasing;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ralrovo.Log;
import ralrovo.purchasing.models.StoreItem;
import ralrovo.purchasing.models.StoreItemGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.adapter.CustomAmazingAdapter;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.custom.StoreItemRowData;
import com.almero.humiditrak.ui.custom.UIStoreItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreItemsListAdapter extends CustomAmazingAdapter<UIStoreItem>
{
    private Context mContext = null;
    PurchasingBrandingConfiguration purchasingBrandingConfiguration;
    /**
     * One entry per distinct group id, in the order each group is first met in the sorted input.
     * It stays null until setData meets at least one item group.
     */
    ArrayList<StoreItemRowData> storeItemSectionDataList;
    BrandingFont itemNameFont = null,itemPriceFont = null;

    public StoreItemsListAdapter(Context context)
    {
        super(context);
        this.mContext = context;
    }

    /**
     * A null argument is logged and ignored, so any earlier configuration stays in effect.
     */
    public void setPurchasingBrandingConfiguration(PurchasingBrandingConfiguration purchasingBrandingConfiguration)
    {
        if (purchasingBrandingConfiguration != null)
            this.purchasingBrandingConfiguration = purchasingBrandingConfiguration;
        else
            Log.BSLog("PurchasingBrandingConfiguration is NULL;");
    }


    @Override
    protected void onNextPageRequested(int page)
    {

    }


    /**
     * An item that belongs to several groups is added once per group. For example, sorted items A
     * (groups g1, g2) and B (g1) give sections g1:[A, B] and g2:[A], so datas becomes A, B, A.
     */
    @Override
    public void setData(List<UIStoreItem> newData) {

        List<UIStoreItem> items = new ArrayList<>();
        //sort newData
        Collections.sort(newData);
        // The list is cleared rather than replaced, so a call with no groups leaves an existing
        // list empty.
        if (storeItemSectionDataList != null)
            storeItemSectionDataList.clear();
        for (StoreItem storeItem : newData) {

            for (StoreItemGroup itemGroup : storeItem.getItemGroups())
            {
                // If one group fails, the exception is printed and that group is skipped; the
                // remaining groups and items are still processed.
                try {
                    if (storeItemSectionDataList == null)
                        storeItemSectionDataList = new ArrayList<>();
                    StoreItemRowData storeItemRowData = new StoreItemRowData(itemGroup.getId());
                    // An existing section is found through StoreItemRowData's equals, using an
                    // entry built only from the group id.
                    if (storeItemSectionDataList.contains(storeItemRowData)) {
                        storeItemSectionDataList.get(storeItemSectionDataList.indexOf(storeItemRowData)).storeItems.add(storeItem);
                    } else {
                        storeItemRowData.itemGroup = itemGroup;
                        storeItemRowData.storeItems.add(storeItem);
                        storeItemSectionDataList.add(storeItemRowData);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }


        if (storeItemSectionDataList != null) {
            for (StoreItemRowData storeItemRowData: storeItemSectionDataList) {
                for (StoreItem item:storeItemRowData.storeItems) {
                    // Items arrive as UIStoreItem and are kept as StoreItem in the sections, so
                    // the cast restores the adapter's element type.
                    items.add((UIStoreItem)item);
                }
            }
        }

        // Replaces the superclass's backing list, then notifies the list so it redraws with the
        // new rows.
        datas = items;

        notifyDataSetChanged();
    }

    /**
     * The section index is the index into storeItemSectionDataList, and there is no bounds check.
     */
    public StoreItemGroup getStoreItemGroupForSection(int section)
    {
        return this.storeItemSectionDataList.get(section).itemGroup;
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent)
    {
        RowViewHolder holder;
        final StoreItem itemData = getItemData(position);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
        {
            Resources resources = mContext.getResources();
            // Inflated with a null parent, so the row takes its size from the layout's own
            // parameters.
            convertView = inflater.inflate(resources.getLayout(R.layout.layout_store_item_row), null);
            holder = new RowViewHolder(convertView);
            convertView.setTag(holder);

            //apply branding
            holder.applyBranding(purchasingBrandingConfiguration);
        }
        else
        {
            holder = (RowViewHolder) convertView.getTag();
        }


        // Fonts are set on every bind, not only on inflation, so they also reach recycled rows.
        if (itemNameFont != null)
            holder.tv_store_item_name.setTypeface(itemNameFont.getFontTypeface(getContext()));
        if (itemPriceFont != null)
            holder.tv_store_item_price.setTypeface(itemPriceFont.getFontTypeface(getContext()));

        holder.tv_store_item_name.setText(itemData.getName());
        // Adds a dollar sign in front of the price text; a price of 4.99 shows as "$4.99".
        holder.tv_store_item_price.setText(String.format("$%s",itemData.getPrice()));

        String url = itemData.getUrl();

        if (!url.contains("http"))
            url = "https://"+itemData.getUrl();
        // fit() scales the image to the image view's measured size.
        Picasso.with(mContext).load(url).fit().into(holder.iv_store_item_image);


        return convertView;
    }
    @Override
    protected void bindSectionHeader(View headerView, int position, boolean displaySectionHeader) {
        // The header title comes from getSections, indexed by the section that holds this
        // position.
        if (displaySectionHeader) {
            headerView.findViewById(R.id.rl_store_item_group_header).setVisibility(View.VISIBLE);
            TextView tv_store_item_group_description = (TextView) headerView.findViewById(R.id.tv_store_item_group_description);
            tv_store_item_group_description.setText(getSections()[getSectionForPosition(position)]);
            if (itemNameFont != null)
                tv_store_item_group_description.setTypeface(itemNameFont.getFontTypeface(getContext()));
        } else {
            headerView.findViewById(R.id.rl_store_item_group_header).setVisibility(View.GONE);
        }
    }


    @Override
    public void configurePinnedHeader(View header, int position, int alpha)
    {
        //Do nothing
    }

    /**
     * The section is clamped into range before the walk. With section sizes [3, 2, 4], section 2
     * returns 3+2 = 5, section 9 is clamped to 2 and also gives 5, and -1 gives 0.
     */
    @Override
    public int getPositionForSection(int section)
    {
        if (section < 0)
            section = 0;
        if (section >= storeItemSectionDataList.size())
            section = storeItemSectionDataList.size() - 1;

        int c = 0;
        for (int i = 0; i < storeItemSectionDataList.size(); i++) {
            if (section == i) {
                return c;
            }
            c += storeItemSectionDataList.get(i).storeItems.size();
        }
        // Reached when the list is empty: the clamp turns the section into -1, the loop never
        // runs, and 0 is returned.
        return 0;
    }

    /**
     * The inverse of getPositionForSection. With sizes [3, 2, 4], position 4 fails the range [0,
     * 3), falls in [3, 5) and returns section 1. Positions at 9 or above return -1.
     */
    @Override
    public int getSectionForPosition(int position)
    {
        int c = 0;
        for (int i = 0; i < storeItemSectionDataList.size(); i++)
        {
            if (position >= c && position < c + storeItemSectionDataList.get(i).storeItems.size())
                return i;
            c += storeItemSectionDataList.get(i).storeItems.size();

        }
        return -1;
    }

    @Override
    public String[] getSections()
    {
        // The array index matches the section index, which lets bindSectionHeader look titles up
        // by getSectionForPosition.
        String[] sections = new String[storeItemSectionDataList.size()];
        for (int i = 0; i < storeItemSectionDataList.size(); i++)
            sections[i] = storeItemSectionDataList.get(i).itemGroup.getTitle();
        return sections;
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, so the row layout must
     * contain every bound id.
     */
    static class RowViewHolder
    {
        @Bind(R.id.iv_store_item_image)
        ImageView iv_store_item_image;

        @Bind(R.id.tv_store_item_name)
        BSKerningTextView tv_store_item_name;

        @Bind(R.id.tv_store_item_price)
        BSKerningTextView tv_store_item_price;

        @Bind(R.id.ul_store_item_underline)
        BSUnderline ul_store_item_underline;

        @Bind(R.id.rl_store_item_row)
        ConstraintLayout rl_store_item_row;

        @Bind(R.id.tv_store_item_group_description)
        BSKerningTextView tv_store_item_group_description;

        @Bind(R.id.ul_store_item_group_underline)
        BSUnderline ul_store_item_group_underline;

        public int position;

        public RowViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

        /**
         * With a null configuration, each view keeps its layout defaults. Otherwise the two
         * underlines share the separator mapper, and each other view gets its own mapper.
         */
        public void applyBranding(PurchasingBrandingConfiguration brandingConfiguration)
        {
            if(brandingConfiguration != null){
                brandingConfiguration.getStoreListSeparatorMapper().applyBranding(ul_store_item_group_underline);
                brandingConfiguration.getStoreListSeparatorMapper().applyBranding(ul_store_item_underline);
                brandingConfiguration.getConstraintCellMapper().applyBranding(rl_store_item_row);
                brandingConfiguration.getStoreListGroupHeaderMapper().applyBranding(tv_store_item_group_description);
                brandingConfiguration.getStoreListItemNameMapper().applyBranding(tv_store_item_name);
                brandingConfiguration.getStoreListItemPriceMapper().applyBranding(tv_store_item_price);

            }
        }
    }

    /**
     * Holds the group title and underline of a header layout, bound by id like the row holder.
     */
    static class HeaderViewHolder
    {
        @Bind(R.id.tv_store_item_group_description)
        TextView tv_store_item_group_description;

        @Bind(R.id.ul_store_item_group_underline)
        BSUnderline ul_store_item_group_underline;

        public int position;

        public HeaderViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
