/*
 * Supplies the default branding for the instrument tabs screen as a set of AppFlavorDefault
 * callbacks. Each callback casts the builder it receives to one mapper builder type and fills in
 * images, colors, fonts or flags. Colors and fonts come from the branding configuration passed to
 * the constructor, and the dial images also depend on the global temperature-unit flag. Every
 * callback reads mBrandingConfiguration only when override runs, so the constructor must have
 * stored it before any callback is invoked.
 */
package com.almero.humiditrak.app.ui.instrument_tabs;

import android.graphics.Color;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.DialMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.TabsViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsBrandingConfiguration;

public class InstrumentTabsDefaults {


    /**
     * Shared by every mapper below and by getTabNavigationColor. It is package-visible and not
     * final, so replacing it changes what later override calls read.
     */
    InstrumentTabsBrandingConfiguration mBrandingConfiguration;

    public InstrumentTabsDefaults(InstrumentTabsBrandingConfiguration mBrandingConfiguration) {
        this.mBrandingConfiguration = mBrandingConfiguration;
    }

    /**
     * The cast below throws ClassCastException if it is handed any builder other than a
     * DialMapper.Builder or a subtype. The same holds for each mapper here with its own builder
     * type.
     */
    public AppFlavorDefault mainDialMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            DialMapper.Builder mBuilder = (DialMapper.Builder) builder;
            // Checked on each override call rather than once, so toggling AppConfig.in_celsius and
            // reapplying the mapper switches the temperature dial between its Celsius and
            // Fahrenheit masks. The humidity mask and the needle do not depend on the flag.
            if (AppConfig.in_celsius) {
                mBuilder.setTemperatureDialMaskImageId(R.mipmap.summarydialbackgroundcelsiusboveda);
            } else {
                mBuilder.setTemperatureDialMaskImageId(R.mipmap.summarydialbackgroundfahrenheitboveda);
            }
            mBuilder.setHumidityDialMaskImageId(R.mipmap.summarydialbackgroundboveda);
            mBuilder.setNeedleImageId(R.mipmap.summarydialneedleboveda);
        }
    };

    public AppFlavorDefault summaryDialMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            DialMapper.Builder mBuilder = (DialMapper.Builder) builder;
            mBuilder.setHumiditySummaryMaskImageId(R.mipmap.summaryhumiditycircleboveda);
            mBuilder.setTemperatureSummaryMaskImageId(R.mipmap.summarytemperaturecircleboveda);
        }
    };

    public AppFlavorDefault titleMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ViewMapper.Builder mBuilder = (ViewMapper.Builder) builder;
            mBuilder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    public AppFlavorDefault tabViewMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            TabsViewMapper.Builder mBuilder = (TabsViewMapper.Builder) builder;
            mBuilder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY));
        }
    };

    /**
     * Converts the primary color's string value to an ARGB int; for example "#336699" becomes
     * 0xFF336699, with full alpha added because none was given. Color.parseColor throws
     * IllegalArgumentException if the stored value is not a format it accepts.
     */
    public int getTabNavigationColor(){
        return Color.parseColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY).value);
    }

    /**
     * Uses the same primary background as titleMapper and tabViewMapper, with bold white text at
     * size 18, no extra kerning and forced upper case. The learn-more title label uses kerning 2
     * instead.
     */
    public AppFlavorDefault titleLabelMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            BSKerningTextViewMapper.Builder mBuilder = (BSKerningTextViewMapper.Builder) builder;
            mBuilder.setBackgroundColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                    .setTextColor(mBrandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                    .setTextFont(mBrandingConfiguration.getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                    .setFontSize(18)
                    .setKerning(0)
                    .setAllCaps(true);

        }
    };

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
     * Only turns the toolbar underline off; every other toolbar menu setting stays as the builder
     * already holds it.
     */
    public AppFlavorDefault toolbarMenuMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ToolbarMenuMapper.Builder mBuilder = (ToolbarMenuMapper.Builder) builder;
            mBuilder.setUnderlineVisible(false);
        }
    };


}
