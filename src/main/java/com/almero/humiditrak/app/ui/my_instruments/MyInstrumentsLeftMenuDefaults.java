/*
 * Supplies branding defaults for the instruments left menu, all drawn from one configuration
 * passed in at construction. The color getters turn the tertiary color into a packed Android color
 * int. Each public AppFlavorDefault adjusts a mapper builder with the tertiary color and, for
 * text, the regular font. Those defaults read the configuration only when override runs, so they
 * see whatever it holds at that moment.
 */
package com.almero.humiditrak.app.ui.my_instruments;

import android.graphics.Color;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.CircleImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentLeftMenuBrandingConfiguration;

import static com.almero.humiditrak.ui.branding.BrandingStrings.USER_INTERFACE_COLOR_TERTIARY;
import static com.almero.humiditrak.ui.branding.BrandingStrings.USER_INTERFACE_FONT_REQULAR;

public class MyInstrumentsLeftMenuDefaults {
    MyInstrumentLeftMenuBrandingConfiguration mBrandingConfiguration;

    private int unitsUnselectedColor;

    /**
     * The configuration must be non-null, since every getter and mapper dereferences it without a
     * check.
     */
    public MyInstrumentsLeftMenuDefaults(MyInstrumentLeftMenuBrandingConfiguration brandingConfiguration) {
        mBrandingConfiguration = brandingConfiguration;
    };

    public int getUnitsSelectedColor() {
        int unitsSelectedColor = 0;
        BrandingColor tertiary = mBrandingConfiguration.getColorByName(USER_INTERFACE_COLOR_TERTIARY);
        // Color.parseColor throws IllegalArgumentException if the value is not a recognised color
        // string. A missing tertiary entry instead leaves the result at 0, which is fully
        // transparent black.
        if (tertiary != null)
            unitsSelectedColor = Color.parseColor(tertiary.value);
        return unitsSelectedColor;
    }

    public int getUnitsUnselectedColor() {
        int unitsUnselectedColor = 0;
        BrandingColor tertiary = mBrandingConfiguration.getColorByName(USER_INTERFACE_COLOR_TERTIARY);
        // Reads the same tertiary entry as getUnitsSelectedColor, so both getters return equal
        // values for a given configuration.
        if (tertiary != null)
            unitsUnselectedColor = Color.parseColor(tertiary.value);
        return unitsUnselectedColor;
    }

    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {

        }
    };


    public AppFlavorDefault accountImageMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            // The builder passed in must be a CircleImageViewMapper.Builder, otherwise the cast
            // throws ClassCastException. The same holds for the casts in the mappers below.
            CircleImageViewMapper.Builder imageBuilder = (CircleImageViewMapper.Builder) builder;
            imageBuilder.setBorderColor(mBrandingConfiguration.getColorByName(USER_INTERFACE_COLOR_TERTIARY));
            imageBuilder.setBorderWidth(1);
        }
    };

    public AppFlavorDefault underlineMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((BSUnderlineMapper.Builder) builder)
                    .setColor(mBrandingConfiguration.getColorByName(USER_INTERFACE_COLOR_TERTIARY))
                    .setOffset(25);
        }
    };

    public AppFlavorDefault textViewMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder builder) {
            ((TextViewMapper.Builder) builder)
                    .setTextColor(mBrandingConfiguration.getColorByName(USER_INTERFACE_COLOR_TERTIARY))
                    .setTextFont(mBrandingConfiguration.getFontByName(USER_INTERFACE_FONT_REQULAR));
        }
    };
}
