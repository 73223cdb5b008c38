/*
 * Supplies splash-screen branding read from a JSON configuration node. Each getter builds a fresh
 * view mapper that combines an image resource, a color or flavor defaults for one splash view, and
 * SplashActivity applies those mappers to its views.
 */
package com.almero.humiditrak.ui.splash;

import ralrovo.Log;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.splash.SplashDefaults;
import com.almero.humiditrak.ui.branding.BrandingButtonStyle;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.FrameLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {
    private BrandingButtonStyle buttonStyle;
    private SplashDefaults defaults;

    public SplashBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonConfiguration, AppContext appContext) {
        // Inherited fields are assigned before SplashDefaults is built and parseCommonObjects
        // runs, because both work on this same instance.
        mJsonConfiguration = jsonConfiguration;
        mAppContext = appContext;
        mBrandingConfigurationParent = brandingConfigurationParent;
        defaults = new SplashDefaults(this);
        parseCommonObjects();
    }

    @Override
    public JSONObject getStyleNode() {
        // Returns null, after logging, when the configuration has no entry under the
        // user-interface style key or that entry is not a JSON object.
        JSONObject userInterfaceStyle = null;
        try{
            userInterfaceStyle = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        }
        catch(JSONException e)
        {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
        return userInterfaceStyle;
    }

    public ImageViewMapper getBrandImagemMapper(){

        // A new builder and mapper are made on every call, so each call looks the image resource
        // id up again.
        ImageViewMapper.Builder builder = ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_SPLASH_BRAND_IMAGE_NAME));

        if("Boveda".equalsIgnoreCase("safeandsound")) {
            builder.setCenteredVertically(true);
        }

        return builder.build();
    }

    public ImageViewMapper getPoweredByRalrovoMapper(){
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_SPLASH_POWERED_BY_RALROVO_IMAGE_NAME))
                .build();
    }

    public FrameLayoutMapper getContainerMapper(){
        // The flavor defaults from SplashDefaults are attached alongside the configured image and
        // color for the background container.
        return FrameLayoutMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_SPLASH_BACKGROUND_IMAGE_NAME))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_SPLASH_BACKGROUND_COLOR))
                .setAppFlavorDefaults(defaults.containerMapper)
                .build();
    }

    public boolean getShowBrand(){
        // Reads the show-brand flag through the inherited boolean lookup.
        return getBoolean(BrandingStrings.USER_INTERFACE_SPLASH_SHOW_BRAND);
    }
}
