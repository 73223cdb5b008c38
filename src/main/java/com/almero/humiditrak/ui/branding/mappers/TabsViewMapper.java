/*
 * Styles a BottomNavigationView and rebuilds its menu from branding tabs. The Builder collects
 * colors, a font, a default tab and a tab list that is re-sorted on every add. applyBranding sets
 * the background and item tints, then, if any tabs were added, clears the menu and adds one item
 * per tab, using the tab's position in the sorted list as both item id and order. It then selects
 * defaultTabIndex. Because ids are positions, defaultTabIndex refers to a place in the sorted
 * list, not to the order in which tabs were added.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.BottomNavigationView;
import android.text.SpannableString;
import android.view.MenuItem;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.BrandingTab;
import com.almero.humiditrak.ui.branding.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Collections;

public class TabsViewMapper
{

    Builder mBuilder;

    public static Builder builder()
    {
        return new Builder();
    }

    public TabsViewMapper(final Builder builder)
    {
        mBuilder = builder;
    }

    public void applyBranding(final BottomNavigationView control)
    {
        if (control != null && mBuilder != null)
        {
            // Colors
            if (mBuilder.backgroundColor != null && mBuilder.textColor != null && mBuilder.selectedTextColor != null)
            {
                // All three colors must be set together, and if any of them is null none is
                // applied. Text and icon tint share one list, so icons follow the same unselected
                // and selected colors as the labels.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                };

                // The order must match states: textColor goes with unchecked and selectedTextColor
                // with checked.
                int[] colors = new int[]{
                        Color.parseColor(mBuilder.textColor.value),
                        Color.parseColor(mBuilder.selectedTextColor.value)
                };

                ColorStateList colorStateList = new ColorStateList(states, colors);

                control.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
                control.setItemTextColor(colorStateList);
                control.setItemIconTintList(colorStateList);
            }

            // Tabs
            if (mBuilder.tabs != null)
            {
                // Clearing drops any items inflated from XML, so only the builder's tabs remain.
                control.getMenu().clear();

                int index = 0;
                // Label size in sp. Multiplied by scaledDensity it becomes pixels, so 11 times a
                // scaledDensity of 2.0 gives 22px. This also follows the user's font scale
                // setting.
                long defaultsize = 11;

                for (BrandingTab tab : mBuilder.tabs)
                {
                    // Group 1, with item id and order both equal to index. The first sorted tab
                    // gets id 0, the next 1, and so on.
                    MenuItem menuItem = control.getMenu().add(1, index, index, tab.name);

                    // -1 marks a tab without an icon.
                    if (tab.image != -1)
                        menuItem.setIcon(tab.image);

                    if (mBuilder.font != null)
                    {
                        String ttl = menuItem.getTitle().toString();

                        // Uppercasing changes the title string itself before the span is built.
                        if (mBuilder.font.capitalizeText)
                            ttl = ttl.toUpperCase();

                            SpannableString spanString = new SpannableString(ttl);
                            // The asset path is fonts/ plus fontName, and the typeface is loaded
                            // again for every tab.
                            Typeface font = Typeface.createFromAsset(control.getResources().getAssets(), "fonts/" + mBuilder.font.fontName);

                        if (font != null)
                        {
                            float nodesize = (float) (defaultsize * control.getResources().getDisplayMetrics().scaledDensity);

                            // The span covers the whole string. CustomTypefaceSpan receives the
                            // title as it was before uppercasing, since the menu item still holds
                            // tab.name, along with the typeface and the pixel size.
                            spanString.setSpan(new CustomTypefaceSpan(menuItem.getTitle().toString(), font, nodesize), 0, spanString.length(), 0);
                        }

                        // The spanned title is set even when no typeface was loaded, so
                        // capitalization still takes effect in that case.
                        menuItem.setTitle(spanString);
                    }

                    index++;
                }
            }

            // Runs whether or not tabs were rebuilt, selecting the item whose id equals
            // defaultTabIndex.
            control.setSelectedItemId(mBuilder.defaultTabIndex);
            control.invalidate();
        }
    }

    public final static class Builder extends BaseBuilder
    {
        // Tabs
        private ArrayList<BrandingTab> tabs;

        // Defaults
        private int defaultTabIndex = 0;
        private BrandingFont font = null;

        // Colors
        private BrandingColor backgroundColor = null;
        /**
         * textColor and selectedTextColor are only used when backgroundColor is also set.
         */
        private BrandingColor textColor = null;
        private BrandingColor selectedTextColor = null;

        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault)
        {
            if (appFlavorDefault != null)
                appFlavorDefault.override(this);

            return this;
        }

        /**
         * Sorts with BrandingTab's natural ordering after every add, so adding the same tabs in
         * any order builds the same menu.
         */
        public Builder addTab(BrandingTab tab)
        {
            if (tabs == null)
                tabs = new ArrayList<>();

            tabs.add(tab);

            Collections.sort(tabs);

            return this;
        }

        /**
         * idx is matched against the item ids assigned in applyBranding, which are positions after
         * sorting.
         */
        public Builder setDefaultTab(int idx)
        {
            defaultTabIndex = idx;

            return this;
        }

        public Builder setFont(BrandingFont font)
        {
            this.font = font;

            return this;
        }

        public Builder setBackgroundColor(BrandingColor c)
        {
            backgroundColor = c;

            return this;
        }

        public Builder setTextColor(BrandingColor c)
        {
            textColor = c;

            return this;
        }

        public Builder setSelectedTextColor(BrandingColor c)
        {
            selectedTextColor = c;

            return this;
        }

        public TabsViewMapper build()
        {
            return new TabsViewMapper(this);
        }
    }
}
