/*
 * Supplies the default styling for each element of the calibration screen, one AppFlavorDefault
 * per element. Each default's override casts the generic BaseBuilder it receives to one concrete
 * mapper builder type and chains setters for colors, fonts, text, font sizes, kerning, caps,
 * images or drawables. Most values are resolved through the CalibrationBrandingConfiguration given
 * to the constructor, either by BrandingStrings keys or by R.string ids. A few images are fixed
 * R.mipmap ids instead. Callers must pass each default a builder of the type its cast expects, or
 * override fails with a ClassCastException before any setter runs.
 */
package com.almero.humiditrak.app.ui.calibration;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.calibration.CalibrationBrandingConfiguration;

public class CalibrationDefaults {

    /**
     * Shared by every mapper below and read only when an override runs, never when the mapper
     * objects are created. If it is null, the first lookup inside any override that uses it throws
     * a NullPointerException.
     */
    CalibrationBrandingConfiguration mBrandingConfiguration;

    /**
     * Field initializers, including the anonymous mappers, run before this body, but they only
     * capture the enclosing instance. Because the configuration is read later, inside override,
     * assigning it here is in time for any override call made after construction.
     */
    public CalibrationDefaults(CalibrationBrandingConfiguration configuration){
        mBrandingConfiguration = configuration;
    }

    public AppFlavorDefault MapperTemplate_Do_Not_Call_This_Method = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
        }
    };

    /**
     * Reuses the keys named for the login background image and color, so the calibration container
     * follows whatever those two keys resolve to in the configuration.
     */
    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            // The cast fails with a ClassCastException if the caller passes any builder other than
            // a LinearLayoutMapper.Builder. Every other mapper here casts to its own builder type
            // in the same way.
            LinearLayoutMapper.Builder _builder = (LinearLayoutMapper.Builder) builder;
            _builder.setBackgroundImage(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                    .setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_COLOR));


        }
    };

    /**
     * Hides the toolbar underline and fills the toolbar with the primary color. The title label
     * below uses the same primary background, so the two stay visually joined.
     */
    public AppFlavorDefault toolbarMenuMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            ToolbarMenuMapper.Builder _builder = (ToolbarMenuMapper.Builder) builder;
            _builder.setUnderlineVisible(false).setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    public AppFlavorDefault titleMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            ViewMapper.Builder _builder = (ViewMapper.Builder) builder;
        }
    };

    /**
     * Gives the title the primary background to match the toolbar. Its white text comes from the
     * calibration title string, shown in bold at size 20 with kerning 0 and forced to all caps.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setText(mBrandingConfiguration.getStringResource(R.string.title_calibration))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(20.0f)
                    .setKerning(0)
                    .setAllCaps(true);
        }
    };

    /**
     * Uses a fixed mipmap id rather than a configuration lookup, so the branding configuration
     * cannot change this back arrow image.
     */
    public AppFlavorDefault toolbarLeftImageMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder _builder = (ImageViewMapper.Builder) builder;
            _builder.setBackgroundImage(R.mipmap.bovedabackarrowleftbarbuttonitem);
        }
    };

    /**
     * Also a fixed mipmap id, unlike most images in this class, which are resolved through
     * getImageResourceId.
     */
    public AppFlavorDefault toolbarRightImageMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder _builder = (ImageViewMapper.Builder) builder;
            _builder.setBackgroundImage(R.mipmap.bovedasettingsgearrightbarbuttonitem);
        }
    };

    /**
     * Only the underline color is set, and it uses the tertiary color. No other mapper in this
     * class uses tertiary.
     */
    public AppFlavorDefault underlineMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            BSUnderlineMapper.Builder _builder = (BSUnderlineMapper.Builder) builder;
            _builder.setColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_TERTIARY));

        }
    };

    /**
     * Bold text at size 16 in the secondary color. Unlike most labels here, it sets neither
     * kerning nor all caps, so both are left to the builder's own values.
     */
    public AppFlavorDefault learnMoreMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_learn_more))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(16.0f)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));
        }
    };

    /**
     * Needs a BSCalibrationButtonMapper.Builder. It resolves seven image ids through the
     * configuration: reset, tools, arrow, both kit images, cart and timer. The border and text
     * share the secondary color, so changing that one color key changes both.
     */
    public AppFlavorDefault calibrationButtonMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            BSCalibrationButtonMapper.Builder _builder = (BSCalibrationButtonMapper.Builder) builder;
            _builder.setCalibrationResetImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_RESET_DEFAULTS_IMAGE_NAME))
                    .setCalibrationToolsImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_CALIBRATE_ICON_IMAGE_NAME))
                    .setArrowImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_CALIBRATE_ARROW_IMAGE_NAME))
                    .set32PercentKitImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_32_PERCENT_IMAGE_NAME))
                    .set75PercentKitImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_75_PERCENT_IMAGE_NAME))
                    .setShoppingCartImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_SHOPPING_CART_IMAGE_NAME))
                    .setStopWatchImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_START_TIMER_IMAGE_NAME))
                    .setBorderColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD_BUTTON))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setKerning(1);

        }
    };

    /**
     * Uses the string resource named for a retry-later button, not a cancel string. It is shown in
     * regular font at size 18 with kerning 1 and all caps.
     */
    public AppFlavorDefault cancelCalibrationMapper = new AppFlavorDefault(){
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            // REQULAR is the constant's name as it stands in BrandingStrings. Renaming it here
            // without renaming it there will not compile.
            _builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(18.0f)
                    .setKerning(1)
                    .setAllCaps(true)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setText(mBrandingConfiguration.getStringResource(R.string.calibration_button_retry_later_text));
        }
    };

    /**
     * Sets no text color, so the intro header keeps whatever color the builder already has.
     */
    public AppFlavorDefault calibrationStartHeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_intro))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18.0f)
                    .setKerning(1);
        }
    };

    /**
     * Sets color, button font and caps but no text or size. The view's own text and size are left
     * as they are.
     */
    public AppFlavorDefault customizeTextMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD_BUTTON))
                    .setAllCaps(true);
        }
    };

    /**
     * The header above the last-calibration data uses bold caps at size 18. The data mapper that
     * follows uses regular font at size 16 without caps.
     */
    public AppFlavorDefault lastCalibratedLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_your_last_calibration))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18.0f)
                    .setKerning(1)
                    .setAllCaps(true)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Sets style only and no text, so whatever text the view holds is kept. It sets allCaps to
     * false explicitly rather than leaving it unset.
     */
    public AppFlavorDefault lastCalibratedDataMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16.0f)
                    .setKerning(1)
                    .setAllCaps(false)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * The manual header is regular font at size 20 with caps off, using the primary color.
     */
    public AppFlavorDefault calibrationManualHeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_customize_tips))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(20f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * Identical to highOffsetLabelMapper apart from the string resource. Keep the two in step if
     * either one's styling changes.
     */
    public AppFlavorDefault lowOffsetLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_low_point_label))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setFontSize(16f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * This is the high-point twin of lowOffsetLabelMapper, with the same font, color, size 16,
     * kerning 1 and caps off.
     */
    public AppFlavorDefault highOffsetLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_high_point_label))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setFontSize(16f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * Targets an EditTextMapper.Builder. Hint and entered text share the secondary color, so they
     * look the same. No kerning is set on this builder.
     */
    public AppFlavorDefault offsetDataMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            EditTextMapper.Builder _builder = (EditTextMapper.Builder) builder;
            // All caps is turned on here, so typed offset text and hint are shown uppercased.
            _builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setHintTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                    .setFontSize(16f)
                    .setAllCaps(true);
        }
    };

    /**
     * Kerning 0 here, where the neighbouring regular labels use 1. The text comes from the
     * two-point switch string.
     */
    public AppFlavorDefault pointSwitchLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(16f)
                    .setKerning(0)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setText(mBrandingConfiguration.getStringResource(R.string.calibration_two_point_switch_text));
        }
    };

    /**
     * The drawables are looked up by literal names rather than BrandingStrings constants. A
     * resource rename must therefore be matched in these strings. The thumb reuses a selector
     * named for another screen.
     */
    public AppFlavorDefault switchButtonMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            SwitchButtonMapper.Builder _builder = (SwitchButtonMapper.Builder) builder;
            _builder.setBackDrawable(mBrandingConfiguration.getDrawable("calibration_point_switch_back_selector"))
                    .setThumbDrawable(mBrandingConfiguration.getDrawable("my_instrument_switch_thumb_selector"));
        }
    };

    /**
     * Bold caps at size 20 in the primary color, with no kerning set.
     */
    public AppFlavorDefault haveKitHeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_kit_ready))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(20f)
                    .setAllCaps(true);
        }
    };

    /**
     * The header for the 75 step uses size 18. The matching header for the 32 step,
     * start32HeaderMapper, uses 20, so the two differ in size.
     */
    public AppFlavorDefault start75HeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_high_point_start_tip))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(18f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * The kit image is resolved from its branding key, so each configuration can provide its own
     * artwork.
     */
    public AppFlavorDefault calibration75KitImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder _builder = (ImageViewMapper.Builder) builder;
            _builder.setBackgroundImage(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_CALIBRATION_KIT_75_IMAGE_NAME));
        }
    };

    /**
     * Regular font at size 18 with kerning 1 and caps off in the primary color. The text is the
     * multiple-sensor tip string.
     */
    public AppFlavorDefault multipleSensorCalibrationTipMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(18.0f)
                    .setKerning(1)
                    .setAllCaps(false)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setText(mBrandingConfiguration.getStringResource(R.string.calibration_multiple_sensor_tip));
        }
    };

    /**
     * The same styling as start75HeaderMapper except for font size 20 and the low-point start
     * string.
     */
    public AppFlavorDefault start32HeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_low_point_start_tip))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(20f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * This is the 32 counterpart of calibration75KitImageMapper, resolved through its own branding
     * key.
     */
    public AppFlavorDefault calibration32KitImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder _builder = (ImageViewMapper.Builder) builder;
            _builder.setBackgroundImage(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_CALIBRATION_KIT_32_IMAGE_NAME));
        }
    };

    /**
     * The in-progress header shares its full styling with calibrationCompleteHeaderMapper and
     * differs only in the string it shows.
     */
    public AppFlavorDefault inProgressHeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_ongoing))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(20f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * Kerning 2 is the widest value in this class. Bold caps at size 20 set the countdown apart
     * from the regular headers, and no text is set here.
     */
    public AppFlavorDefault timeRemainingMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(20f)
                    .setKerning(2)
                    .setAllCaps(true);
        }
    };

    /**
     * A fixed mipmap id, so the static stopwatch image cannot be changed through the branding
     * configuration.
     */
    public AppFlavorDefault stopwatchStaticImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder _builder = (ImageViewMapper.Builder) builder;
            _builder.setBackgroundImage(R.mipmap.calibrationtimerstatic);
        }
    };

    /**
     * The text is taken from the completion status string, with regular font at size 20, kerning 1
     * and caps off.
     */
    public AppFlavorDefault calibrationCompleteHeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setText(mBrandingConfiguration.getStringResource(R.string.calibration_status_complete))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(20f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * The completion image is tinted with the secondary color after its image is set. The error
     * image mapper sets no tint.
     */
    public AppFlavorDefault calibrationCompleteImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder _builder = (ImageViewMapper.Builder) builder;
            _builder.setBackgroundImage(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_COMPLETION_IMAGE_NAME))
                    .setImageTintColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY));
        }
    };

    /**
     * Sets style only, with no text, so whatever result text the view holds is shown at size 18 in
     * the primary color.
     */
    public AppFlavorDefault calibrationCompleteResultMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(18f)
                    .setKerning(1)
                    .setAllCaps(false)
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Styled like the complete header but sets no text, so whatever error text the view already
     * holds is kept.
     */
    public AppFlavorDefault calibrationErrorHeaderMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder _builder = (BSKerningTextViewMapper.Builder) builder;
            _builder.setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_REQULAR))
                    .setFontSize(20f)
                    .setKerning(1)
                    .setAllCaps(false);
        }
    };

    /**
     * The error image comes from its branding key and, unlike the completion image, is not tinted.
     */
    public AppFlavorDefault calibrationErrorImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ImageViewMapper.Builder _builder = (ImageViewMapper.Builder) builder;
            _builder.setBackgroundImage(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_CALIBRATION_ERROR_IMAGE_NAME));
        }
    };
}
