/*
 * Supplies the default branding for the learn-more screen: the address of the page to show, plus
 * AppFlavorDefault callbacks for the title bar, its label, the two toolbar images and the content
 * container. Each callback casts its builder to one mapper builder type. It pulls colors, fonts
 * and image ids from the LearnMoreBrandingConfiguration stored by the constructor at the time
 * override runs.
 */
package com.almero.humiditrak.app.ui.learn_more;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ConstraintLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.learn_more.LearnMoreBrandingConfiguration;

public class LearnMoreDefaults {


    LearnMoreBrandingConfiguration mBrandingConfiguration;

    public LearnMoreDefaults(LearnMoreBrandingConfiguration mBrandingConfiguration) {
        this.mBrandingConfiguration = mBrandingConfiguration;
    }


    /**
     * Returns a fixed address without consulting the branding configuration, so every flavor using
     * this class gets the same page.
     */
    public String getLearnMoreUrl(){
        return "http://learn.example/index/";
    }

    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ViewMapper.Builder mBuilder = (ViewMapper.Builder) builder;
            mBuilder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };


    /**
     * Matches the instrument tabs title label except that kerning is 2 instead of 0.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder mBuilder = (BSKerningTextViewMapper.Builder) builder;

            mBuilder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
            .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
            .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
            .setFontSize(18)
            .setKerning(2)
            .setAllCaps(true);

        }
    };

    /**
     * The toolbar image resource ids are fixed here rather than looked up in the configuration,
     * unlike the container background image below.
     */
    public AppFlavorDefault toolbarRightImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder mBuilder = (ImageViewMapper.Builder) builder;
            mBuilder.setBackgroundImage(R.mipmap.bovedasettingsgearrightbarbuttonitem);
        }
    };

    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder mBuilder = (ImageViewMapper.Builder) builder;
            mBuilder.setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };

    /**
     * Sets both a background image and a white background color on the same builder; the image
     * name key is resolved to a resource id through the configuration. How the two combine is
     * decided inside ConstraintLayoutMapper.
     */
    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ConstraintLayoutMapper.Builder mBuilder = (ConstraintLayoutMapper.Builder) builder;
            mBuilder
                    .setBackgroundImage(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE));
        }
    };
}
