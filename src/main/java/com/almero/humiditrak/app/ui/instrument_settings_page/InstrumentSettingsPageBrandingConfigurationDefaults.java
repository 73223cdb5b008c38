/*
 * Supplies default styling for the instrument settings screen as a set of AppFlavorDefault
 * callbacks. Each callback receives a mapper builder, casts it to the concrete builder type it
 * expects, and fills in colors, fonts, sizes, kerning, drawables or images. It looks these up by
 * key in the shared InstrumentSettingsPageBrandingConfiguration. Two getters turn the done
 * button's branding colors into Android color ints, falling back to white when no color is found,
 * and a third returns avatar image resource ids. The callbacks read the configuration only when
 * override is called, so the constructor's argument is the sole shared state.
 */
package com.almero.humiditrak.app.ui.instrument_settings_page;

import android.graphics.Color;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.CircleImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ConstraintLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.instrument_settings_page.InstrumentSettingsPageBrandingConfiguration;

public class InstrumentSettingsPageBrandingConfigurationDefaults {

    /**
     * Branding lookup source for every getter and callback. The anonymous classes below reach it
     * through the enclosing instance, so they see whatever this field holds when override runs,
     * not when the callback object was created.
     */
    private InstrumentSettingsPageBrandingConfiguration brandingConfiguration;
    /**
     * The callback field initializers run before this body assigns the field. That order does no
     * harm, because none of them reads the field until override is invoked. An instance built with
     * null would throw NullPointerException at the first lookup made by any getter or callback.
     */
    public InstrumentSettingsPageBrandingConfigurationDefaults(InstrumentSettingsPageBrandingConfiguration brandingConfiguration){
        this.brandingConfiguration = brandingConfiguration;
    }

    /**
     * Resolves the done button's enabled color from the same secondary key that doneButtonMapper
     * uses for its enabled text and border, so code coloring the button by hand matches the
     * mapper's styling.
     */
    public int getDoneButtonEnabledColor() {
        BrandingColor bColor = brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY);
        // A null lookup yields Color.WHITE. A present value goes through Color.parseColor, which
        // accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on a
        // string it cannot parse, so a malformed value is not replaced by the white fallback.
        return bColor != null ? Color.parseColor(bColor.value) : Color.WHITE;
    }

    /**
     * Same lookup and white fallback as getDoneButtonEnabledColor, but keyed on light grey. This
     * matches the disabled text and border colors set in doneButtonMapper.
     */
    public int getDoneButtonDisabledColor() {
        BrandingColor bColor = brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY);
        return bColor != null ? Color.parseColor(bColor.value) : Color.WHITE;
    }

    /**
     * Builds a new array of three mipmap resource ids on every call, so a caller that reorders or
     * overwrites entries does not affect the array returned by a later call.
     */
    public Integer[] getAvatarImageCollection() {
        return new Integer[] { R.mipmap.extras_avatar_1, R.mipmap.extras_avatar_2, R.mipmap.extras_avatar_3 };
    }

    /**
     * Underline styling: the tertiary branding color plus a fixed offset of 25, in whatever unit
     * BSUnderlineMapper.Builder applies.
     */
    public AppFlavorDefault underlineMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            // Every callback here casts the incoming BaseBuilder to one concrete builder class. A
            // builder of any other mapper type throws ClassCastException before any setting is
            // applied, so each callback must be paired with its matching mapper.
            BSUnderlineMapper.Builder mapperBuilder = (BSUnderlineMapper.Builder) builder;
            mapperBuilder.setColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY))
                    .setOffset(25);
        }
    };

    /**
     * Avatar image styling for a circular image view.
     */
    public AppFlavorDefault avatarImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            CircleImageViewMapper.Builder mapperBuilder = (CircleImageViewMapper.Builder) builder;
            // Passes null as the background color. The border color comes through getColor with a
            // details-view key, whereas most callbacks in this class use getColorByName.
            mapperBuilder.setBackgroundColor(null)
                    .setBorderColor(brandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_IMAGE_BACKGROUND_COLOR));
        }
    };

    /**
     * Image picker button styling.
     */
    public AppFlavorDefault imagePickerButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ButtonMapper.Builder bBuilder = ((ButtonMapper.Builder) builder);
            // The border and the background are both given the primary color, so the 6-wide border
            // and the fill receive the same value; the label uses the regular font key.
            bBuilder.setBorderWidth(6)
                    .setBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setBackgroundColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR));
        }
    };

    /**
     * Done button styling. When enabled, the text and border use the secondary color; when
     * disabled, they use light grey. It also sets a bold font and a border width of 10, compared
     * with 6 on the image picker button. Both background setters receive null rather than a
     * branding color.
     */
    public AppFlavorDefault doneButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder)builder)
                    .setBorderWidth(10)
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setBackgroundColor(null).setDisabledBackgroundColor(null)
                    .setBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setDisabledTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY))
                    .setDisabledBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY));

        }
    };

    /**
     * Hides the toolbar underline and changes no other toolbar setting.
     */
    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ToolbarMenuMapper.Builder mapperBuilder = (ToolbarMenuMapper.Builder) builder;
            mapperBuilder.setUnderlineVisible(false);
        }
    };

    /**
     * Title label styling.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            // The only text label here given a background color or all caps: white text on
            // primary, size 17 and kerning 1. The settings labels further down use size 16 and
            // kerning 0.
            BSKerningTextViewMapperBuilder
                    .setBackgroundColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(17)
                    .setKerning(1)
                    .setAllCaps(true);
        }
    };

    /**
     * Value text for the minimum setting. It uses the secondary color, while its label in
     * minGLabelMapper uses primary. The regular font, size 16, kerning 0 and no caps are common to
     * both.
     */
    public AppFlavorDefault minGValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Label counterpart of minGValueMapper, identical except for the primary text color.
     */
    public AppFlavorDefault minGLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same secondary-color value style as minGValueMapper, applied to the low battery value.
     */
    public AppFlavorDefault lowBatteryValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same primary-color label style as minGLabelMapper, applied to the low battery label.
     */
    public AppFlavorDefault lowBatteryLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Passes null as the background color to the LinearLayout builder. relativeCellMapper and
     * constraintCellMapper do the same for RelativeLayout and ConstraintLayout, so a row gets the
     * same treatment whichever container its layout uses.
     */
    public AppFlavorDefault cellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            LinearLayoutMapper.Builder mapperBuilder = (LinearLayoutMapper.Builder)builder;
            mapperBuilder.setBackgroundColor(null);
        }
    };

    /**
     * RelativeLayout variant of cellMapper with the same null background.
     */
    public AppFlavorDefault relativeCellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            RelativeLayoutMapper.Builder mapperBuilder = (RelativeLayoutMapper.Builder)builder;
            mapperBuilder.setBackgroundColor(null);
        }
    };

    /**
     * ConstraintLayout variant of cellMapper with the same null background.
     */
    public AppFlavorDefault constraintCellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ConstraintLayoutMapper.Builder mapperBuilder = (ConstraintLayoutMapper.Builder)builder;
            mapperBuilder.setBackgroundColor(null);
        }
    };

    /**
     * Cell label styling.
     */
    public AppFlavorDefault cellLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder mapperBuilder = (BSKerningTextViewMapper.Builder)builder;
            // Sets only caps, kerning and the disabled text color. The enabled text color, font
            // and size remain as the builder already held them.
            mapperBuilder.setAllCaps(false);
            mapperBuilder.setKerning(0);
            // The disabled text color comes from its own disabled-text key, not from the light
            // grey key used for the done button's disabled state.
            mapperBuilder.setDisabledTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_DISABLED_TEXT));
        }
    };


    /**
     * Refers to the same object as cellLabelMapper, so intro text and cell labels always get
     * identical styling. Java initializes instance fields in textual order, so this line must stay
     * below cellLabelMapper; placed above it, introLabelMapper would be null.
     */
    public AppFlavorDefault introLabelMapper = cellLabelMapper;
    /**
     * Applies no settings. The builder is left exactly as it arrived, so containers keep their
     * builder's existing values.
     */
    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
        }
    };

    /**
     * Switch button styling.
     */
    public AppFlavorDefault switchButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            SwitchButtonMapper.Builder mapperBuilder = (SwitchButtonMapper.Builder)builder;
            // Both drawables are looked up by literal resource names rather than by
            // BrandingStrings keys, unlike the colors and fonts used elsewhere.
            mapperBuilder.setBackDrawable(brandingConfiguration.getDrawable("calibration_point_switch_back_selector"))
                    .setThumbDrawable(brandingConfiguration.getDrawable("my_instrument_switch_thumb_selector"));
        }
    };

    /**
     * The minimum and maximum humidity and temperature labels and values share one style: primary
     * color, regular font, size 16, kerning 0 and no caps.
     */
    public AppFlavorDefault minHumidityLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Value text uses the same primary color as its label, unlike minGValueMapper and
     * lowBatteryValueMapper, which use secondary. Each mapper is a separate object, so editing one
     * leaves the others unchanged.
     */
    public AppFlavorDefault minHumidityValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same primary, size 16 label style as minHumidityLabelMapper, applied to the maximum humidity
     * label.
     */
    public AppFlavorDefault maxHumidityLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same style as maxHumidityLabelMapper, with no color difference between label and value.
     */
    public AppFlavorDefault maxHumidityValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same shared label style, applied to the minimum temperature label.
     */
    public AppFlavorDefault minTemperatureLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same shared style, applied to the minimum temperature value.
     */
    public AppFlavorDefault minTemperatureValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same shared label style, applied to the maximum temperature label.
     */
    public AppFlavorDefault maxTemperatureLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Same shared style, applied to the maximum temperature value.
     */
    public AppFlavorDefault maxTemperatureValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Label for the averaging option, styled like the humidity and temperature labels at size 16.
     */
    public AppFlavorDefault calculateAverageLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * The smaller tip style: size 14, against 16 for labels and values, with the same primary
     * color and regular font.
     */
    public AppFlavorDefault calculateHumidityTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Shares the size 14 tip style with calculateHumidityTipMapper and notificationLimitTipMapper.
     */
    public AppFlavorDefault calculateTemperatureTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Average interval label, in the primary, size 16 label style.
     */
    public AppFlavorDefault averageIntervalLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Average interval value, styled the same as its label rather than in the secondary value
     * color.
     */
    public AppFlavorDefault averageIntervalValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Notification limit label, in the primary, size 16 label style.
     */
    public AppFlavorDefault notificationLimitLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Notification limit value, styled the same as its label.
     */
    public AppFlavorDefault notificationLimitValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Notification limit tip, at the smaller size 14 used by the other tips.
     */
    public AppFlavorDefault notificationLimitTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder BSKerningTextViewMapperBuilder = (BSKerningTextViewMapper.Builder) builder;
            BSKerningTextViewMapperBuilder
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14)
                    .setKerning(0).setAllCaps(false);
        }
    };

    /**
     * Base button styling.
     */
    public AppFlavorDefault baseButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ButtonMapper.Builder bBuilder = (ButtonMapper.Builder) builder;
            // Assigns a whole branding layer fetched by the base button layer key instead of
            // separate colors and fonts, so this button's look comes from that layer.
            bBuilder.setBrandingLayer(brandingConfiguration.getLayerByName(BrandingStrings.USER_INTERFACE_LAYER_BASE_BUTTON));
        }
    };

    /**
     * Left toolbar image styling.
     */
    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder bBuilder = (ImageViewMapper.Builder) builder;
                // Uses a fixed mipmap resource rather than a lookup in brandingConfiguration, so
                // this image stays the same for every branding configuration.
                bBuilder.setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };


}
