/*
 * Provides the branding defaults for the account screen. Each public AppFlavorDefault field is an
 * anonymous callback whose override casts the builder it receives to one concrete mapper builder
 * and sets styling on it. Colors and fonts come from the configuration passed to the constructor,
 * and they are read when override runs rather than when the field is created.
 */
package com.almero.humiditrak.app.ui.my_account;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.my_account.MyAccountBrandingConfiguration;

public class MyAccountDefaults {

    /**
     * Shared by all the callbacks below and read only inside override. That is why it works even
     * though the field initializers run before the constructor body assigns it.
     */
    MyAccountBrandingConfiguration mBrandingConfiguration;

    public MyAccountDefaults (MyAccountBrandingConfiguration brandingConfiguration){
        mBrandingConfiguration=brandingConfiguration;
    }

    /**
     * The caller must pass a ViewMapper.Builder. Any other builder type fails the cast with a
     * ClassCastException before any setter runs.
     */
    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ViewMapper.Builder) builder)
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Kerning is set explicitly to 0, so this title label gets no extra letter spacing.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18.0F)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * Applies no overrides, so the right toolbar image keeps whatever the builder already holds.
     */
    public AppFlavorDefault toolbarRightImageMapper =  new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };


    public AppFlavorDefault toolbarMenuMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ToolbarMenuMapper.Builder)builder).setUnderlineVisible(false);
        }
    };


    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ImageViewMapper.Builder) builder)
                    .setBackgroundImage(R.mipmap.cancel);

        }
    };

    /**
     * Returns a fixed string constant, not a value taken from the branding configuration.
     */
    public String getUrl() {
        return "http://edu.vendor.example/brand/index/";
    }


}
