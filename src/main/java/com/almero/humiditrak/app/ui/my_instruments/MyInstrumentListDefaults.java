/*
 * Supplies the branding defaults for the instrument list screen: empty-list texts and image,
 * connect-case buttons, link-sensor texts, toolbar images and titles. Every public
 * AppFlavorDefault field is an anonymous callback. Its override casts the builder passed in to a
 * specific mapper builder (text view, kerning text view, button, calibration button, image,
 * underline, view or toolbar menu) and chains setters on it. All lookups go through one
 * configuration, read each time a callback runs. Several callbacks have empty bodies and leave
 * their builder as it is. One field aliases another instance, which depends on field declaration
 * order.
 */
package com.almero.humiditrak.app.ui.my_instruments;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.BrandingView;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;

public class MyInstrumentListDefaults {
    /**
     * Read lazily inside every override, so it only has to be assigned before any callback runs.
     */
    MyInstrumentListBrandingConfiguration mBrandingConfiguration;

    public MyInstrumentListDefaults (MyInstrumentListBrandingConfiguration brandingConfiguration){
        mBrandingConfiguration=brandingConfiguration;
    }

    /**
     * Only the underline color is set, to the primary branding color.
     */
    public AppFlavorDefault underlineMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSUnderlineMapper.Builder) builder)
                    .setColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));

        }
    };


    /**
     * Applies no overrides, so the container keeps the builder's existing values.
     */
    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };

    /**
     * The font size is an int literal here rather than a float. The layer is looked up by the
     * literal name fancyButtonBaseDesign, which must match a layer name the configuration knows.
     * The learn-more button below uses the same layer.
     */
    public AppFlavorDefault connectCaseLetsGoButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

            ((ButtonMapper.Builder) builder)
                    .setText(mBrandingConfiguration.getStringResource(R.string.connect_case_lets_go_text))
                    .setFontSize(18)
                    .setBrandingLayer(mBrandingConfiguration.getLayerByName("fancyButtonBaseDesign"));
        }
    };

    /**
     * The color is looked up by the literal name grey2 rather than a BrandingStrings constant, so
     * it depends on that exact name existing in the configuration.
     */
    public AppFlavorDefault linkPage1SubTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName("grey2"))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(18.0F)
                    .setText(mBrandingConfiguration.getStringResource(R.string.sensor_connect_first_view_sub_text))
                    .setAllCaps(false);
        }
    };

    /**
     * Same color and regular font as the link-page texts, but at 20 instead of 18, with the intro
     * string as its text.
     */
    public AppFlavorDefault connectCaseIntroTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName("grey2"))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(20.0F)
                    .setText(mBrandingConfiguration.getStringResource(R.string.connect_case_intro_text))
                    .setAllCaps(false);
        }
    };


    /**
     * Leaves the builder unchanged, so this button keeps its existing styling.
     */
    public AppFlavorDefault doItLaterButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {


        }
    };

    /**
     * Styled exactly like the lets-go button above, including the fancyButtonBaseDesign layer.
     * Only the string resource differs.
     */
    public AppFlavorDefault connectCaseLearnMoreButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder)
                    .setText(mBrandingConfiguration.getStringResource(R.string.connect_case_learn_more_text))
                    .setFontSize(18)
                    .setBrandingLayer(mBrandingConfiguration.getLayerByName("fancyButtonBaseDesign"));
        }
    };




    /**
     * Same grey2 color, regular font and 18 size as the page-one sub text. Only the string
     * resource differs.
     */
    public AppFlavorDefault linkPage1TitleTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName("grey2"))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(18.0F)
                    .setText(mBrandingConfiguration.getStringResource(R.string.sensor_connect_first_view_title_text))
                    .setAllCaps(false);
        }
    };

    /**
     * No font size is set, so the size already in the builder is kept. Bold dark-blue styling sets
     * it apart from the grey page texts.
     */
    public AppFlavorDefault linkSensorTipsSubTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_DARK_BLUE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setText(mBrandingConfiguration.getStringResource(R.string.sensor_connect_setup))
                    .setAllCaps(false);
        }
    };

    /**
     * Neither this callback nor textViewMapper below sets anything, so both builders keep their
     * current values.
     */
    public AppFlavorDefault editTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };

    public AppFlavorDefault textViewMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };

    /**
     * Bold primary-colored caps at 14, smaller than the 18 used for titles.
     */
    public AppFlavorDefault instrumentNameMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
        ((TextViewMapper.Builder) builder)
                .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                .setFontSize(14.0F)
                .setAllCaps(true);
        }
    };

    /**
     * A kerning text builder is required because setKerning is called. Kerning is 1 here, while
     * the generic button below uses 0.
     */
    public AppFlavorDefault emptyValuableListTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY))
                    .setText(mBrandingConfiguration.getStringResource(R.string.my_valuables_list_empty))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setKerning(1)
                    .setFontSize(22.0F)
                    .setAllCaps(true);
        }
    };

    /**
     * Same color as the empty-list heading, but with the regular font, size 20 and no caps. No
     * kerning is set, so the builder's existing value stays.
     */
    public AppFlavorDefault emptyValuableListTipTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY))
                    .setText(mBrandingConfiguration.getStringResource(R.string.my_valuables_list_empty_tip))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(20.0F)
                    .setAllCaps(false);
        }
    };

    /**
     * The image is resolved by name through the configuration instead of a compiled resource id.
     */
    public AppFlavorDefault emptyValuableListImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ImageViewMapper.Builder) builder)
                    .setBackgroundImage(mBrandingConfiguration.getImageResourceIdByName("bovedasensorlight"));
        }
    };

    /**
     * Border and background both use the secondary color, so the border blends into the fill. Text
     * is primary. setAllImageGone(true) is applied, and kerning is 0.
     */
    public AppFlavorDefault buttonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSCalibrationButtonMapper.Builder) builder)
                    .setBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setKerning(0)
                    .setAllImageGone(true)
                    .setAllCaps(false);
        }
    };

    /**
     * Bold dark-blue text without caps. Size and content are left as the builder holds them.
     */
    public AppFlavorDefault textMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_DARK_BLUE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setAllCaps(false);
        }
    };

    /**
     * This and brandImageMapper below apply no overrides.
     */
    public AppFlavorDefault avatarImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };

    public AppFlavorDefault brandImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };

    /**
     * Uses a compiled mipmap id directly, so the back arrow does not come from the branding
     * configuration.
     */
    public AppFlavorDefault toolbarBackImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ImageViewMapper.Builder) builder)
                    .setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };

    /**
     * Primary background with white bold caps at 18. The title comes from the my-instrument screen
     * string, with setTrackTextChanges(true) also applied.
     */
    public AppFlavorDefault toolbarMenuTitleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18.0F)
                    .setAllCaps(true)
                    .setText(mBrandingConfiguration.getStringResource(R.string.my_instrument_screen_title))
                    .setTrackTextChanges(true);
        }
    };

    /**
     * Identical to the menu title styling above except for the add-new-instrument text.
     */
    public AppFlavorDefault toolbarBackTitleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18.0F)
                    .setAllCaps(true)
                    .setText(mBrandingConfiguration.getStringResource(R.string.add_new_instrument))
                    .setTrackTextChanges(true);
        }
    };

    /**
     * Refers to the same instance as toolbarMenuTitleLabelMapper, not a copy. Field initializers
     * run in declaration order, so that field must stay declared above this one, or this would be
     * assigned null.
     */
    public AppFlavorDefault textTopStartLabelMapper = toolbarMenuTitleLabelMapper;

    /**
     * The caller must pass a ViewMapper.Builder. Only the background is set, to the primary color.
     */
    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ViewMapper.Builder) builder)
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Hides the toolbar menu underline and sets nothing else.
     */
    public AppFlavorDefault toolbarMenuMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ToolbarMenuMapper.Builder)builder).setUnderlineVisible(false);
        }
    };

    /**
     * Returns whatever the configuration's getSubView yields, with no processing of its own.
     */
    public BrandingView getOnContainerImageTapAction(){
        return mBrandingConfiguration.getSubView();
    }
}
