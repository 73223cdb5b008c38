/*
 * Supplies default styling for an instrument settings screen, taking its colours, fonts and switch
 * drawables from the branding configuration passed to the constructor, with fixed sizes and image
 * resources. Two getters turn named branding colours into packed ARGB ints, and one returns a
 * fixed set of avatar images. The rest of the class is public AppFlavorDefault fields. Each
 * field's override method casts the builder it is given to one concrete mapper builder type and
 * chains setter calls on it. The mapper bodies read brandingConfiguration only when override runs,
 * so the constructor must have set it before any mapper is applied.
 */
package com.almero.humiditrak.app.ui.instrument_details;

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
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.instrument_settings.InstrumentSettingsBrandingConfiguration;

public class SettingsBrandingConfigurationDefaults {

    /**
     * Used by both colour getters and by the mappers. The anonymous mapper classes reach it
     * through the enclosing instance, so it is read when override is called rather than copied
     * when the fields are initialised.
     */
    private InstrumentSettingsBrandingConfiguration brandingConfiguration;

    /**
     * The mapper field initialisers run before this body, but they only create the anonymous
     * objects. None of them touches brandingConfiguration until override is called, and by then
     * this assignment has happened. A null argument is stored as is. It then makes both getters
     * throw NullPointerException, as well as every mapper that looks up a colour, font or
     * drawable.
     */
    public SettingsBrandingConfigurationDefaults(InstrumentSettingsBrandingConfiguration brandingConfiguration) {
        this.brandingConfiguration = brandingConfiguration;
    }

    // colors

    public int getDoneButtonEnabledColor() {
        // Resolves the secondary branding colour, the same entry doneButtonMapper uses for the
        // enabled text and border. A missing entry (null) falls back to opaque white. A present
        // one goes through Color.parseColor, so a value of "#FF0000" yields 0xFFFF0000, while a
        // string parseColor cannot read throws IllegalArgumentException instead of falling back.
        BrandingColor color = brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY);
        return color != null ? Color.parseColor(color.value) : Color.WHITE;
    }

    public int getDoneButtonDisabledColor() {
        // Works like the enabled getter but with the light grey entry, which matches the disabled
        // text and border colour in doneButtonMapper. The fallback is also white, so if neither
        // entry is present the enabled and disabled colours are the same value, 0xFFFFFFFF.
        BrandingColor color = brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY);
        return color != null ? Color.parseColor(color.value) : Color.WHITE;
    }

    // images

    public Integer[] getAvatarImageCollection() {
        // Builds a new three-element array on each call, so a caller may reorder or overwrite
        // entries without affecting later calls. The order is fixed, with index 0 holding the
        // first avatar resource.
        return new Integer[] { R.mipmap.extras_avatar_1, R.mipmap.extras_avatar_2, R.mipmap.extras_avatar_3 };
    }

    // mappers

    public AppFlavorDefault underlineMapper = new AppFlavorDefault() {
        // Casts to BSUnderlineMapper.Builder, so any other builder type throws ClassCastException.
        // The tertiary colour is passed on as the BrandingColor object, not parsed to an int. A
        // missing entry therefore reaches setColor as null, unlike the getters above, which fall
        // back to white. The 25.0F offset is fixed and does not come from branding.
        @Override
        public void override(BaseBuilder builder) {
            ((BSUnderlineMapper.Builder) builder).setColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY))
                    .setOffset(25.0F);
        }
    };

    /**
     * Passes null as the background colour. The border colour comes from getColor with a
     * details-view key, a different lookup method from the getColorByName calls used everywhere
     * else in the class.
     */
    public AppFlavorDefault avatarImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((CircleImageViewMapper.Builder) builder).setBackgroundColor(null)
                    .setBorderColor(brandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_TYPE_DEVICE_IMAGE_BACKGROUND_COLOR));
        }
    };

    /**
     * Border and background are both set from the primary entry, so they share one colour. The
     * text font is the regular one, and the border width of 6 is fixed.
     */
    public AppFlavorDefault imagePickerButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder).setBorderWidth(6)
                    .setBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setBackgroundColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR));
        }
    };

    /**
     * The enabled text and border use the secondary colour and the disabled ones use light grey.
     * These are the same two entries that getDoneButtonEnabledColor and getDoneButtonDisabledColor
     * resolve, so code that tints the button by hand stays consistent with this mapper. Both
     * background colours are set to null, which makes text and border the only parts given
     * state-specific branding colours. The border width is 10, against 6 for the image picker
     * button.
     */
    public AppFlavorDefault doneButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder).setBorderWidth(10)
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setBackgroundColor(null)
                    .setDisabledBackgroundColor(null)
                    .setBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setDisabledTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY))
                    .setDisabledBorderColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_LIGHT_GREY));
        }
    };

    /**
     * Touches only underline visibility, so it needs nothing from the branding configuration and
     * runs even when brandingConfiguration is null.
     */
    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ToolbarMenuMapper.Builder) builder).setUnderlineVisible(false);
        }
    };

    /**
     * The only mapper here that sets a text background colour or a kerning of 2. It draws white
     * text on the primary colour at 18.0F, larger than the 16.0F and 14.0F used by every other
     * text mapper that sets a size.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setBackgroundColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(18.0F)
                    .setKerning(2)
                    .setAllCaps(false);
        }
    };

    /**
     * Uses a fixed mipmap resource rather than a branding lookup, so this image stays the same
     * whatever the configuration holds.
     */
    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ImageViewMapper.Builder) builder).setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };

    /**
     * The value text uses the secondary colour, while its paired label, minGLabelMapper, uses
     * primary. lowBatteryValueMapper follows the same split, and these two are the only value
     * mappers in the class not drawn in primary.
     */
    public AppFlavorDefault minGValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Uses the same five settings as most label and value mappers below: primary colour, regular
     * font, 16.0F, kerning 0 and caps off. Because each mapper repeats them, a change to that
     * common style has to be made in every one separately.
     */
    public AppFlavorDefault minGLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Matches minGValueMapper in every setting. The two are separate objects, so either one can be
     * changed without affecting the other.
     */
    public AppFlavorDefault lowBatteryValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Same settings as minGLabelMapper, in primary rather than the secondary used by its value
     * mapper.
     */
    public AppFlavorDefault lowBatteryLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Sets only a null background, and only on a LinearLayoutMapper.Builder. relativeCellMapper
     * does the same for RelativeLayoutMapper.Builder, so the mapper chosen must match the builder
     * the view produces, or the cast throws ClassCastException.
     */
    public AppFlavorDefault cellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((LinearLayoutMapper.Builder) builder).setBackgroundColor(null);
        }
    };

    public AppFlavorDefault relativeCellMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((RelativeLayoutMapper.Builder) builder).setBackgroundColor(null);
        }
    };

    /**
     * The override body is empty. Applying this mapper performs no cast and leaves the builder
     * exactly as it was, so it accepts a builder of any type.
     */
    public AppFlavorDefault cellLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };

    /**
     * Same empty body as cellLabelMapper: no cast, no changes to the builder.
     */
    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };

    /**
     * Looks up drawables by literal string names rather than BrandingStrings constants. These two
     * names must match what getDrawable can resolve, and renaming them means editing these strings
     * by hand.
     */
    public AppFlavorDefault switchButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((SwitchButtonMapper.Builder) builder).setBackDrawable(brandingConfiguration.getDrawable("calibration_point_switch_back_selector"))
                    .setThumbDrawable(brandingConfiguration.getDrawable("my_instrument_switch_thumb_selector"));
        }
    };

    /**
     * From here through maxTemperatureValueMapper, label and value mappers share one style:
     * primary colour, regular font, 16.0F, kerning 0 and caps off. Labels and their values are
     * therefore drawn identically.
     */
    public AppFlavorDefault minHumidityLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault minHumidityValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault maxHumidityLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault maxHumidityValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault minTemperatureLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Identical to minTemperatureLabelMapper; the two are kept as separate fields so label and
     * value can diverge later without affecting each other.
     */
    public AppFlavorDefault minTemperatureValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault maxTemperatureLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault maxTemperatureValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Uses the common 16.0F label style, while the two tip mappers that follow drop to 14.0F.
     */
    public AppFlavorDefault calculateAverageLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Tip text is set two points smaller than the 16.0F labels, at 14.0F.
     * calculateTemperatureTipMapper and notificationLimitTipMapper use the same size.
     */
    public AppFlavorDefault calculateHumidityTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault calculateTemperatureTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Same common 16.0F style; averageIntervalValueMapper below matches it in every setting.
     */
    public AppFlavorDefault averageIntervalLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault averageIntervalValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * The notification limit label and value share the common 16.0F primary style, as the humidity
     * and temperature pairs do.
     */
    public AppFlavorDefault notificationLimitLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    public AppFlavorDefault notificationLimitValueMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

    /**
     * Sets only the text colour and leaves font, size, kerning and caps to whatever the builder
     * already holds. The neighbouring text mappers, by contrast, set all five.
     */
    public AppFlavorDefault titleDialogMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Matches the other tip mappers at 14.0F. Like them, it calls getColorByName and getFontByName
     * again on every override call instead of reusing earlier results.
     */
    public AppFlavorDefault notificationLimitTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSKerningTextViewMapper.Builder) builder).setTextColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(brandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(14.0F)
                    .setKerning(0)
                    .setAllCaps(false);
        }
    };

}
