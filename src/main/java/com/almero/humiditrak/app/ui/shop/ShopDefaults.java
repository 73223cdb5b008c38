/*
 * Supplies the shop screen's default styling as AppFlavorDefault fields. Each override casts the
 * builder it receives to one concrete mapper builder and sets a few properties on it. Colors and
 * fonts are looked up from the ShopBrandingConfiguration each time an override runs, and getUrl
 * supplies the page address.
 */
package com.almero.humiditrak.app.ui.shop;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.shop.ShopBrandingConfiguration;

public class ShopDefaults {
    /**
     * Every mapper below reads this when its override runs. Field initializers run before the
     * constructor body, so no override may be called until the constructor has stored the
     * configuration.
     */
    ShopBrandingConfiguration mBrandingConfiguration;

    public ShopDefaults(ShopBrandingConfiguration brandingConfiguration) {
        mBrandingConfiguration = brandingConfiguration;
    }

    /**
     * Fills the title bar with the primary brand color. The cast means it must be given a
     * ViewMapper.Builder, or a ClassCastException is thrown.
     */
    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ViewMapper.Builder builder = (ViewMapper.Builder) baseMapper;
            builder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Draws white bold text at 18 with kerning 0 and all caps, on the same primary background as
     * the title bar.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            BSKerningTextViewMapper.Builder builder = (BSKerningTextViewMapper.Builder) baseMapper;
            builder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18f)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };


    /**
     * Returns a fixed string rather than a value from the branding configuration, so every flavor
     * gets the same page.
     */
    public String getUrl() {
        return "http://shop.example/index/";
    }


    public AppFlavorDefault toolbarRightImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
        }
    };

    public AppFlavorDefault toolbarMenuMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ToolbarMenuMapper.Builder builder = (ToolbarMenuMapper.Builder) baseMapper;
            // Hides the menu underline; nothing else on the menu builder is changed.
            builder.setUnderlineVisible(false);

        }
    };

    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ImageViewMapper.Builder builder = (ImageViewMapper.Builder) baseMapper;
            builder.setBackgroundImage(R.mipmap.cancel);
        }
    };

    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            LinearLayoutMapper.Builder builder = (LinearLayoutMapper.Builder) baseMapper;
            // Passes null instead of a color; the builder decides how null is handled.
            builder.setBackgroundColor(null);
        }
    };

}
