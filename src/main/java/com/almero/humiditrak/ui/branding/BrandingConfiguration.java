package com.almero.humiditrak.ui.branding;

import com.almero.humiditrak.app.AppContext;

import org.json.JSONObject;

/**
 * The app's root branding configuration, read from the branding JSON. Every screen configuration
 * extends it and takes this one as its parent.
 */
public class BrandingConfiguration extends BaseBrandingConfiguration {

    /**
     * For the screen configurations, which set their JSON, context and parent themselves.
     */
    public BrandingConfiguration() {
        super();
    }

    public BrandingConfiguration(JSONObject jsonConfiguration, AppContext appContext) {
        super(jsonConfiguration, appContext);
    }
}
