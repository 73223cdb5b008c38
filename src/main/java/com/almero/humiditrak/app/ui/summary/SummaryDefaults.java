/*
 * Defines the summary screen's default styling: the main dial, the humidity and temperature
 * summary dials, the title bar, toolbar icons, item labels, a restock button and an expiry note.
 * Each AppFlavorDefault casts the builder it is given to one concrete mapper builder and sets
 * colors, fonts, sizes and images on it. Colors and fonts are fetched from the stored
 * SummaryBrandingConfiguration each time an override runs. The main dial also reads the global
 * AppConfig.in_celsius flag at that moment to pick its temperature mask.
 */
package com.almero.humiditrak.app.ui.summary;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.DialMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.summary.SummaryBrandingConfiguration;

public class SummaryDefaults {

    /**
     * Set by the constructor and read lazily by every override. Because field initializers run
     * first, no override may be called during construction.
     */
    SummaryBrandingConfiguration mBrandingConfiguration;

    public SummaryDefaults(SummaryBrandingConfiguration brandingConfiguration) {
        mBrandingConfiguration = brandingConfiguration;
    }


    public AppFlavorDefault mainDialMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

            DialMapper.Builder builder = (DialMapper.Builder) baseMapper;

            // The flag is read on every call, not cached, so a change to in_celsius takes effect
            // the next time this override is applied. True picks the Celsius mask and false picks
            // the Fahrenheit one.
            if (AppConfig.in_celsius){
                builder.setTemperatureDialMaskImageId(R.mipmap.summarydialbackgroundcelsiusboveda);
            } else {
                builder.setTemperatureDialMaskImageId(R.mipmap.summarydialbackgroundfahrenheitboveda);
            }

            // The needle image is the same for both units.
            builder.setNeedleImageId(R.mipmap.summarydialneedleboveda);

            ///////////////////////
            // colors
            //////////////////////

            builder.setCurrentValueLabelColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
            // The units ring arc and its numbers share the secondary color.
            builder.setUnitsRingArcColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));
            builder.setUnitsRingNumberColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));

            // The alert range base uses the orange alert color, while the ideal part reuses the
            // secondary color of the units ring.
            builder.setAlertRangeBaseColor(
                    mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_ORANGE_ALERT));
            builder.setAlertRangeIdealColor(
                mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));
            builder.setDialBezelColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY));
            builder.setDialFaceColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE));

            /////////////////////
            //// Fonts
            ///////////////////


            builder.setUnitFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_DINCOND_BOLD));
            // Unit values and their labels share the condensed bold font.
            builder.setUnitLabelFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_DINCOND_BOLD));

            // Hides the description label and sets the dynamic flag; only the builder acts on
            // these values.
            builder.setShowDescriptionLabel(false);
            builder.setDialIsDynamic(true);
        }
    };

    /**
     * Gives each summary dial its own mask image, while both share primary-colored unit text and
     * labels in the condensed bold font. Unlike mainDialMapper, it does not read in_celsius.
     */
    public AppFlavorDefault summaryDialMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

            DialMapper.Builder builder = (DialMapper.Builder) baseMapper;
            builder.setHumiditySummaryMaskImageId(R.mipmap.summaryhumiditycircleboveda);
            builder.setTemperatureSummaryMaskImageId(R.mipmap.summarytemperaturecircleboveda);

            builder.setUnitTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
            builder.setUnitLabelTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));

            builder.setUnitFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_DINCOND_BOLD));
            builder.setUnitLabelFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_DINCOND_BOLD));


        }
    };

    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ViewMapper.Builder builder = (ViewMapper.Builder) baseMapper;
            builder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            BSKerningTextViewMapper.Builder builder = (BSKerningTextViewMapper.Builder) baseMapper;
            // Same settings as the shop title label except that kerning is 2 instead of 0.
            builder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18f)
                    .setKerning(2)
                    .setAllCaps(true);
        }
    };

    /**
     * Empty override, so the brand image builder is left as it arrives.
     */
    public AppFlavorDefault brandImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

        }
    };

    public AppFlavorDefault toolbarRightImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

            ImageViewMapper.Builder builder = (ImageViewMapper.Builder) baseMapper;
            // The right toolbar button shows the settings gear image, and the left one shows the
            // back arrow that sign-up also uses.
            builder.setBackgroundImage(R.mipmap.bovedasettingsgearrightbarbuttonitem);
        }
    };

    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ImageViewMapper.Builder builder = (ImageViewMapper.Builder) baseMapper;
            builder.setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };


    public AppFlavorDefault itemDescriptionLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            BSKerningTextViewMapper.Builder builder = (BSKerningTextViewMapper.Builder) baseMapper;
            // The description and capacity labels are styled identically (primary, bold, 16,
            // kerning 2, all caps), but each is set separately, so changing one does not change
            // the other.
            builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(16f)
                    .setKerning(2)
                    .setAllCaps(true);
        }
    };


    public AppFlavorDefault itemCapacityLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            BSKerningTextViewMapper.Builder builder = (BSKerningTextViewMapper.Builder) baseMapper;
            builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(16f)
                    .setKerning(2)
                    .setAllCaps(true);
        }
    };

    public AppFlavorDefault lastUpdatedMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            BSKerningTextViewMapper.Builder builder = (BSKerningTextViewMapper.Builder) baseMapper;
            // The value uses the regular font without caps at 14, while lastUpdatedLabelMapper
            // uses bold with caps at the same size. The value and its caption therefore differ
            // only by weight and case.
            builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14f)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault lastUpdatedLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            BSKerningTextViewMapper.Builder builder = (BSKerningTextViewMapper.Builder) baseMapper;
            builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(14f)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    public AppFlavorDefault restockHumidityPackButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {
            ButtonMapper.Builder builder = (ButtonMapper.Builder) baseMapper;
            builder.setDisabledTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));
            // The layer is looked up by a literal name rather than a BrandingStrings constant, so
            // renaming it in the configuration means editing this string.
            builder.setBrandingLayer(mBrandingConfiguration.getLayerByName("restockButton"));

            // The normal and disabled borders come from the same getColor lookup, so the border
            // does not change with the enabled state. The two text colors use different lookups of
            // the secondary key.
            builder.setDisabledBorderColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_SIGNUP_DONE_BUTTON_BACKGROUND_COLOR));
            builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));

            builder.setBorderColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_SIGNUP_DONE_BUTTON_BACKGROUND_COLOR));
            // Border width 5 and kerning 2 are fixed numbers, not read from branding.
            builder.setBorderWidth(5);
            builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD));
            builder.setFontSize(16);
            builder.setTextFontKerning(2);
            builder.setAllCaps(true);

        }
    };

    public AppFlavorDefault packExpiresTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

            BSKerningTextViewMapper.Builder builder = (BSKerningTextViewMapper.Builder) baseMapper;

            // The expiry note uses the orange alert color with the regular font at 14 and no caps,
            // which sets it apart from the primary-colored labels.
            builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_ORANGE_ALERT))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14f)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };
}
