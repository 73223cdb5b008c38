/*
 * Gives the splash screen its default container look. The single mapper casts its builder to a
 * FrameLayoutMapper.Builder and sets either a branded image or a background color, both taken from
 * the SplashBrandingConfiguration.
 */
package com.almero.humiditrak.app.ui.splash;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.FrameLayoutMapper;
import com.almero.humiditrak.ui.splash.SplashBrandingConfiguration;

public class SplashDefaults {

    SplashBrandingConfiguration mBrandingConfiguration;
    public SplashDefaults(SplashBrandingConfiguration brandingConfiguration) {
        mBrandingConfiguration = brandingConfiguration;
    }

    public AppFlavorDefault containerMapper = new AppFlavorDefault() {
        @Override
        public void override(BaseBuilder baseMapper) {

            FrameLayoutMapper.Builder builder = (FrameLayoutMapper.Builder) baseMapper;

            // use the branded background image if one exists, otherwise fall back to the background color
            if (mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_SPLASH_BACKGROUND_IMAGE_NAME) != -1) {
                // Only -1 counts as missing, so any other id, 0 included, goes to
                // setBackgroundImage. The id is looked up again here, so both lookups must return
                // the same value.
                builder.setBackgroundImage(mBrandingConfiguration.getImageResourceId(BrandingStrings.USER_INTERFACE_SPLASH_BACKGROUND_IMAGE_NAME));
            } else {
                builder.setBackgroundColor(mBrandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_SPLASH_BACKGROUND_COLOR));
            }
        }
    };
}
