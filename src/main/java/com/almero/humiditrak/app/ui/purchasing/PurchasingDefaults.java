/*
 * Provides the brand styling for the purchasing screens. Each public field is an AppFlavorDefault
 * whose override receives a mapper builder, casts it to one concrete builder type and sets colors,
 * fonts, sizes, images or text on it. Most colors, fonts, drawables and localized strings come
 * from the PurchasingBrandingConfiguration given to the constructor. The anonymous classes read
 * that configuration through the enclosing instance only when override runs, so it is set by the
 * time any override can be called. Some labels and buttons use literal text instead of string
 * resources. getUrl returns a fixed store address.
 */
package com.almero.humiditrak.app.ui.purchasing;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BSHorizontalNumberPickerMapper;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ConstraintLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.purchasing.PurchasingBrandingConfiguration;

/**
 * The annotation suppresses unused-member warnings for the public fields below, since nothing in
 * this class reads them.
 */
@SuppressWarnings("unused")
public class PurchasingDefaults {
    /**
     * Assigned once by the constructor and read by almost every override at call time. If the
     * constructor receives null, any override that reads it throws NullPointerException when it
     * runs.
     */
    PurchasingBrandingConfiguration mBrandingConfiguration;

    /**
     * Sets only the background, to the primary brand color. Like every override here, it casts
     * without checking, so a builder of another type throws ClassCastException.
     */
    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ViewMapper.Builder) builder).setBackgroundColor(mBrandingConfiguration
                    .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Uses the same primary background as titleMapper and white bold text at size 18, so the label
     * matches the bar behind it. Kerning is 0 and the text is forced to capitals.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setBackgroundColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration
                            .getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18).setKerning(0).setAllCaps(true);
        }
    };
    /**
     * Sets no background, so this override leaves the builder's background alone. The title uses
     * the primary color for its text instead, with bold type at size 20, kerning 1 and capitals.
     */
    public AppFlavorDefault fragmentTitleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration
                            .getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(20).setKerning(1).setAllCaps(true);
        }
    };
    /**
     * Empty override: the builder passes through unchanged, so the image keeps whatever the mapper
     * already holds.
     */
    public AppFlavorDefault toolbarRightImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
        }
    };
    /**
     * Sets separate enabled and disabled text colors, so the button's look changes with its
     * enabled state. It does not touch kerning or capitals.
     */
    public AppFlavorDefault nextButtonToolbarMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setDisabledTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_DISABLED_TEXT))
                    .setTextFont(mBrandingConfiguration
                            .getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(16);
        }
    };
    /**
     * Hides the toolbar menu underline. This is the only setting it makes.
     */
    public AppFlavorDefault toolbarMenuMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ToolbarMenuMapper.Builder) builder).setUnderlineVisible(false);
        }
    };
    /**
     * Uses a fixed mipmap resource instead of the configuration, so this override does not depend
     * on mBrandingConfiguration.
     */
    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ImageViewMapper.Builder) builder).setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };

    /**
     * Looks up the back and thumb drawables by their resource names. These strings must match
     * drawable names that the configuration can resolve.
     */
    public AppFlavorDefault switchButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((SwitchButtonMapper.Builder) builder).setBackDrawable(mBrandingConfiguration.getDrawable("calibration_point_switch_back_selector"))
                    .setThumbDrawable(mBrandingConfiguration.getDrawable("my_instrument_switch_thumb_selector"));
        }
    };

    /**
     * Passes null instead of a color. cellMapper, relativeCellMapper and constraintCellMapper
     * differ only in the builder type they cast to, so each cell layout type has a matching
     * override.
     */
    public AppFlavorDefault cellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((LinearLayoutMapper.Builder) builder)
                    .setBackgroundColor(null);
        }
    };

    /**
     * Same null background as cellMapper, for cells built with a RelativeLayout builder.
     */
    public AppFlavorDefault relativeCellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((RelativeLayoutMapper.Builder) builder)
                    .setBackgroundColor(null);
        }
    };

    /**
     * Same null background as cellMapper, for cells built with a ConstraintLayout builder.
     */
    public AppFlavorDefault constraintCellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ConstraintLayoutMapper.Builder) builder)
                    .setBackgroundColor(null);
        }
    };

    /**
     * Sets only capitals, kerning and the disabled text color. The text color and font the builder
     * already holds are kept.
     */
    public AppFlavorDefault cellLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            // The cast is done once into a local variable. The setters below are then called as
            // separate statements instead of one chain.
            BSKerningTextViewMapper.Builder textViewBuilder = ((BSKerningTextViewMapper.Builder) builder);
            textViewBuilder.setAllCaps(false);
            textViewBuilder.setKerning(0);
            textViewBuilder.setDisabledTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_DISABLED_TEXT));
        }
    };
    /**
     * Uses the tertiary color with an offset of 25. storeListUnderlineMapper uses the same color
     * with an offset of 0, so the two differ only in their offset.
     */
    public AppFlavorDefault underlineMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSUnderlineMapper.Builder) builder)
                    .setColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY))
                    .setOffset(25);
        }
    };

    /* Store list mappers */
    public AppFlavorDefault storeListGroupHeaderMapper = new AppFlavorDefault() {
        // The group header uses regular type at size 14 without capitals. This sets it apart from
        // the bold, capitalized item names below it.
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration
                            .getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * The item name uses bold type at a small size of 12, in capitals and the primary color.
     */
    public AppFlavorDefault storeListItemNameMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration
                            .getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(12)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * The price uses the secondary color, unlike the other store list text, which uses the primary
     * color. It is bold at size 16 and not capitalized.
     */
    public AppFlavorDefault storeListItemPriceMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(mBrandingConfiguration
                            .getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(16)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * The description uses the same size as the price, 16, but regular type and the primary color.
     */
    public AppFlavorDefault storeListItemDescriptionMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration
                            .getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * The underline has no offset, unlike underlineMapper's 25.
     */
    public AppFlavorDefault storeListUnderlineMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSUnderlineMapper.Builder) builder)
                    .setColor(mBrandingConfiguration
                            .getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY))
                    .setOffset(0);
        }
    };

    /**
     * Sets the literal label text "Quantity:" directly, not a string resource. The capitals
     * setting still applies when it is shown.
     */
    public AppFlavorDefault quantityLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setText("Quantity:")
                    .setFontSize(16)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * A bold section heading at size 14 with fixed text. Its value is styled by
     * quantityDescriptionMapper.
     */
    public AppFlavorDefault quantityDescriptionLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setText("Description:")
                    .setFontSize(14)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * The value text under the description heading uses regular type at size 12 and no capitals.
     * No text is set here, so the content comes from elsewhere.
     */
    public AppFlavorDefault quantityDescriptionMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(12)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * The heading for the specifications block, styled the same as quantityDescriptionLabelMapper
     * except for its text.
     */
    public AppFlavorDefault quantitySpecificationsLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setText("Specifications:")
                    .setFontSize(14)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * Same style as quantityDescriptionMapper, applied to the specifications value.
     */
    public AppFlavorDefault quantitySpecificationsMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(12)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * The price label uses regular type at size 16 in capitals, matching quantityLabelMapper
     * except for its text.
     */
    public AppFlavorDefault quantityPriceLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setText("Price:")
                    .setFontSize(16)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * The price value has the label's style but sets no text. This leaves the amount to be filled
     * in by other code.
     */
    public AppFlavorDefault quantityPriceMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * An outlined button: both background colors are null, and the border and text use the
     * secondary color. In the disabled state the border and text switch to light grey. The width
     * 10 and height 40 are passed as they stand; their units depend on ButtonMapper.
     */
    public AppFlavorDefault quantityDoneButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder)
                    .setBorderWidth(10)
                    .setHeight(40)
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setText("Done")
                    .setBackgroundColor(null)
                    .setDisabledBackgroundColor(null)
                    .setBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setDisabledTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY))
                    .setDisabledBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY));
        }
    };

    /**
     * Identical to quantityDoneButtonMapper in every setting except the literal text "Buy". A
     * style change meant for both buttons must be made in both places.
     */
    public AppFlavorDefault buyButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder)
                    .setBorderWidth(10)
                    .setHeight(40)
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setText("Buy")
                    .setBackgroundColor(null)
                    .setDisabledBackgroundColor(null)
                    .setBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setDisabledTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY))
                    .setDisabledBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY));
        }
    };

    /**
     * Empty override: the quantity number picker keeps its builder's existing settings.
     */
    public AppFlavorDefault quantityNumberPickerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
        }
    };

    /* Setup Reorder Profile fragment */
    public AppFlavorDefault setupReorderProfileDoneButtonMapper = new AppFlavorDefault() {
        // Unlike the purchasing buttons above, this button takes its text from a string resource
        // through the configuration. It also sets an arrow image, a size of 22 and kerning 1.
        @Override
        public void override(BaseBuilder builder) {
            ((BSCalibrationButtonMapper.Builder) builder)
                    .setArrowImageId(R.mipmap.calibrationarrow)
                    .setBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(22)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setKerning(1)
                    .setText(mBrandingConfiguration.getStringResource(R.string.fragment_button_setup_reorder_profile_text));
        }
    };

    /**
     * The description text comes from a string resource. It uses regular type at size 14 without
     * capitals.
     */
    public AppFlavorDefault setupReorderProfileDescriptionMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14)
                    .setKerning(0)
                    .setAllCaps(false)
                    .setText(mBrandingConfiguration.getStringResource(R.string.fragment_description_setup_reorder_profile));
        }
    };

    /**
     * Styles editable fields with the secondary color and regular type at size 16. The labels from
     * fieldLabelMapper use the primary color.
     */
    public AppFlavorDefault fieldValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((EditTextMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16);
        }
    };

    /**
     * Applies the same color, font and size as fieldValueMapper to a text view instead of an edit
     * text. The state value then looks like the editable fields next to it.
     */
    public AppFlavorDefault stateFieldValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16);
        }
    };

    /**
     * Field labels use the primary color with regular type at size 16.
     */
    public AppFlavorDefault fieldLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16);
        }
    };

    /**
     * Limits the picker to 1 through 99, so a quantity of zero cannot be picked. The border width
     * is passed as a float, 3f, unlike the integer widths on the buttons.
     */
    public AppFlavorDefault horizontalNumberPickerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSHorizontalNumberPickerMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setBorderWidth(3f)
                    .setMinValue(1)
                    .setMaxValue(99);
        }
    };

    /**
     * Uses exactly the same settings as fragmentTitleMapper: primary color, bold, size 20, kerning
     * 1 and capitals.
     */
    public AppFlavorDefault totalAndTaxMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(20)
                    .setKerning(1)
                    .setAllCaps(true);
        }
    };

    /**
     * Styles a text view like the done button's text, bold secondary at size 22 with kerning 1. It
     * has literal text and capitals but no border or arrow.
     */
    public AppFlavorDefault setupReorderProfileSkipButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(22)
                    .setKerning(1)
                    .setAllCaps(true)
                    .setText("Skip");
        }
    };

    /**
     * Only stores the configuration. No override reads it before this assignment, because the
     * overrides run only when called later.
     */
    public PurchasingDefaults(PurchasingBrandingConfiguration brandingConfiguration) {
        mBrandingConfiguration = brandingConfiguration;
    }

    /**
     * Returns a constant string on every call. Nothing in this class reads it, and it does not
     * come from the branding configuration.
     */
    public String getUrl() {
        return "http://shop.example/index/";
    }
}
