/*
 * Branding settings for the Learn More screen, read from a JSON node with fallbacks in
 * LearnMoreDefaults. getLearnMoreUrl picks the page address. When brands are configured, it uses a
 * per-brand URL. Otherwise it uses a configured or default URL, adds sign-in token parameters when
 * present, and always appends a code. Each mapper getter builds a fresh mapper from the flavor
 * defaults, some also set from a configured color or image.
 */
package com.almero.humiditrak.ui.learn_more;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.User;

import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.learn_more.LearnMoreDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataBrandField;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ConstraintLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnMoreBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    private LearnMoreDefaults defaults;

    /**
     * The fields are set before parseCommonObjects, and the defaults are created last. That way
     * LearnMoreDefaults receives an instance whose common objects are already parsed.
     */
    public LearnMoreBrandingConfiguration(IBrandingConfiguration configurationParent, JSONObject jsonConfiguration, AppContext appContext) {
        this.mJsonConfiguration = jsonConfiguration;
        this.mAppContext = appContext;
        this.mBrandingConfigurationParent = configurationParent;
        parseCommonObjects();
        defaults = new LearnMoreDefaults(this);
    }

    @Override
    public JSONObject getStyleNode() {
        // Returns null, after logging, when the style key is missing or its value is not an
        // object.
        JSONObject styleNode = null;
        try {
            styleNode = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
        return styleNode;
    }

    public String getLearnMoreUrl() {
        // Brand path: only the container whose identifier equals AppConfig.selectedIdentifier is
        // examined. Its BRAND metadata is compared with each brand name, ignoring case.
        if (getBrands() != null && getBrands().size() > 0) {
            for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                    String brandName = container.getMetadataString("BRAND", null);
                    if (brandName != null) {
                        for (BrandingFeatureContainerMetadataBrandField brand : getBrands()) {
                            if (brandName.equalsIgnoreCase(brand.brandName)) {
                                return brand.learnMoreUrl;
                            }
                        }
                    }
                    // Stops at the selected container even when its brand has no match, so later
                    // containers are never checked and the default URL follows.
                    break;
                }
            }

            // Reached when no container matches, the BRAND value is missing, or no brand name
            // matches. This path adds no token or code parameters.
            return defaults.getLearnMoreUrl();
        }

        // u is dereferenced below, so this path needs the cloud to return a user object.
        User u = SystemManager.shared().getCloud().getUser();

        String url = getString(BrandingStrings.USER_INTERFACE_LEARN_MORE_URL);

        if (url == null || url.isEmpty())
            url = defaults.getLearnMoreUrl();

        // Chosen before the token parameters, so the first parameter added uses '?' only when the
        // base URL has no query yet.
        String separator = url.contains("?") ? "&" : "?";

        if (u.getExternalTokens() != null) {
            // Parameters are URL-encoded and joined with '?' or '&' depending on the base URL. For
            // example "base?p=1" becomes "base?p=1&api_token=K&api_token_user_email=E&code=BLU".
            url = String.format("%s%sapi_token=%s&api_token_user_email=%s", url, separator, Uri.encode(u.getExternalTokens().getBovedaKey()), Uri.encode(u.getUsername(), "@"));
            separator = "&";
        }

        // Appended on every non-brand path. Without tokens, "base" becomes "base?code=BLU" and
        // "base?p=1" becomes "base?p=1&code=BLU".
        url = url + separator + "code=BLU";

        return url;
    }

    public ConstraintLayoutMapper getContainerMapper() {
        return ConstraintLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.containerMapper)
                .build();
    }

    /**
     * Sets the background from the configured primary color, alongside the flavor's title
     * defaults.
     */
    public ViewMapper getTitleMapper() {
        return ViewMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(defaults.titleMapper)
                .build();
    }


    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setAppFlavorDefaults(defaults.toolbarLeftImageMapper)
                .build();
    }

    public ImageViewMapper getRightToolbarImageMapper() {
        // Takes the background image from the home view's right bar button setting, alongside the
        // flavor's right image defaults.
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_RIGHT_BAR_BUTTON_IMAGE))
                .setAppFlavorDefaults(defaults.toolbarRightImageMapper)
                .build();
    }

    public BSKerningTextViewMapper getTitleLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

}
