/*
 * Supplies the branding defaults for the add-instrument flow's text, buttons and wave animation.
 * Each AppFlavorDefault field is an anonymous callback: its override casts the incoming builder to
 * the mapper builder it expects and chains setters on it. Colors, fonts, sizes, icons, strings and
 * dimensions are looked up from the shared configuration each time override runs. A caller that
 * pairs a callback with the wrong builder type gets a ClassCastException.
 */
package com.almero.humiditrak.app.ui.my_instruments;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.WaveViewMapper;
import com.almero.humiditrak.ui.my_instruments.AddNewInstrumentBrandingConfiguration;

public class AddNewUserDefaults {


    /**
     * Read lazily by every callback, so it only has to be set before override is first called, not
     * when the fields are initialised.
     */
    AddNewInstrumentBrandingConfiguration mBrandingConfiguration;

    public AddNewUserDefaults (AddNewInstrumentBrandingConfiguration brandingConfiguration){
        mBrandingConfiguration=brandingConfiguration;
    }



    /**
     * Only the font size changes here. Color, font and caps stay as the builder already has them.
     */
    public AppFlavorDefault textViewMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder).setFontSize(18.0F);

        }
    };


    /**
     * Smaller than the 18 used for ordinary text. Caps are forced off so the message keeps its
     * original casing.
     */
    public AppFlavorDefault textErrorViewMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setFontSize(14.0F)
                    .setAllCaps(false);
        }
    };

    /**
     * Border color and text color are read with the same key, so they always match. The font size
     * comes from the error-view key through getInt, which is shared with the three button
     * callbacks below. A corner radius of 0.0 gives square corners, and the label is replaced with
     * the customize string resource.
     */
    public AppFlavorDefault customizeButtonCalibrationStyleMapper  = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSCalibrationButtonMapper.Builder) builder)
                    .setAllCaps(true)
                    .setArrowImageId(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_ADD_SENSOR_VIEW_CONTINUE_BUTTON_ICON))
                    .setBorderColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_CONTINUE_BUTTON_TITLE_COLOR))
                    .setBorderWidth(5)
                    .setCornerRadii(0.0F)
                    .setFontSize(mBrandingConfiguration.getInt(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_VIEW_BUTTONS_TITLE_FONT_SIZE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_CONTINUE_BUTTON_TITLE_COLOR))
                    .setText(mBrandingConfiguration.getStringResource(R.string.customize));

        }
    };

    /**
     * Same colors, font size and font as the calibration-style variant above, but it sets no arrow
     * icon, border width, corner radius or text. Those values stay as the builder holds them.
     */
    public AppFlavorDefault customizeButtonMapper  = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder)
                    .setAllCaps(true)
                    .setBorderColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_CONTINUE_BUTTON_TITLE_COLOR))
                    .setFontSize(mBrandingConfiguration.getInt(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_VIEW_BUTTONS_TITLE_FONT_SIZE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setTextColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_SUCCESS_VIEW_CONTINUE_BUTTON_TITLE_COLOR));
        }
    };

    /**
     * The retry and cancel callbacks set identical values, yet they are separate instances.
     * Editing one does not change the other.
     */
    public AppFlavorDefault retryButtonMapper  = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder)
                    .setAllCaps(true)
                    .setBorderWidth(6)
                    .setFontSize(mBrandingConfiguration.getInt(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_VIEW_BUTTONS_TITLE_FONT_SIZE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD));
        }
    };

    public AppFlavorDefault cancelButtonMapper  = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((ButtonMapper.Builder) builder)
                    .setAllCaps(true)
                    .setBorderWidth(6)
                    .setFontSize(mBrandingConfiguration.getInt(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_VIEW_BUTTONS_TITLE_FONT_SIZE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD));
        }
    };

    /**
     * Fill and wave both use the primary color, while the center takes its color from the
     * link-point key. Wave width and center radius are resolved from the x2 and x10 dimension
     * resources through the configuration. The stire step is a fixed 9.25.
     */
    public AppFlavorDefault waveViewMapper  = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((WaveViewMapper.Builder) builder)
                    .setCenterColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_LINK_POINT_BACKGROUND_COLOR))
                    .setFillColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setWaveColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setStireStep(9.25f)
                    .setWaveWidth(mBrandingConfiguration.getDimension(R.dimen.x2))
                    .setCenterRadius(mBrandingConfiguration.getDimension(R.dimen.x10))
                    .setEmptyWave(true);
        }
    };

}
