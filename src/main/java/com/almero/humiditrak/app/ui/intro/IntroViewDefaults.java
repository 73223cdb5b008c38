/*
 * Supplies the default branding for the intro screen as AppFlavorDefault callbacks. Each callback
 * casts its builder to one mapper builder type before setting text, color, border or layout
 * values. Colors and fonts are looked up in the IntroViewBrandingConfiguration given to the
 * constructor, through getColor, getFont or getColorByName, at the time override runs.
 */
package com.almero.humiditrak.app.ui.intro;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.intro.IntroViewBrandingConfiguration;

public class IntroViewDefaults {

    /**
     * Read by every mapper's override when it runs, so it must be set before any of them is
     * applied.
     */
    IntroViewBrandingConfiguration mBrandingConfiguration;


    public IntroViewDefaults(IntroViewBrandingConfiguration mBrandingConfiguration) {
        this.mBrandingConfiguration = mBrandingConfiguration;
    }

    /**
     * The builder passed in must be a TextViewMapper.Builder or a subtype, or the cast throws
     * ClassCastException. It gets a regular font at size 18 without forced caps.
     */
    public AppFlavorDefault loginButtonBrandingMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            TextViewMapper.Builder mBuilder = (TextViewMapper.Builder) builder;
            mBuilder.setTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_INTRO_LOGIN_BUTTON_TEXT_COLOR))
                    .setTextFont(mBrandingConfiguration.getFont(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setAllCaps(false)
                    .setFontSize(18);
        }
    };


    public AppFlavorDefault pagerImageViewMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder mBuilder = (ImageViewMapper.Builder) builder;
            mBuilder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Sets only the text color and size 20, leaving font and caps to whatever the builder already
     * holds.
     */
    public AppFlavorDefault pagerTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            TextViewMapper.Builder mBuilder = (TextViewMapper.Builder) builder;

            mBuilder
                    .setTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_PAGER_VIEW_TEXT_COLOR))
                    .setFontSize(20);
        }
    };

    public AppFlavorDefault titleTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            TextViewMapper.Builder mBuilder = (TextViewMapper.Builder) builder;
        }
    };


    /**
     * Writes borderWidth directly on the object returned by getBrandingLayer rather than through a
     * builder setter, then turns off forced upper case.
     */
    public AppFlavorDefault singUpButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ButtonMapper.Builder mBuilder = (ButtonMapper.Builder) builder;
            mBuilder.getBrandingLayer().borderWidth = 6;
            mBuilder.setAllCaps(false);
        }
    };

    public AppFlavorDefault relativeLayoutMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            RelativeLayoutMapper.Builder mBuilder = (RelativeLayoutMapper.Builder) builder;
            mBuilder
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

}
