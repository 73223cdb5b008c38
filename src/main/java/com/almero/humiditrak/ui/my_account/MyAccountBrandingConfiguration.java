/*
 * Branding configuration for the account screen, built from a JSON node with a parent
 * configuration. The constructor parses the common objects, then creates MyAccountDefaults from
 * this instance. Each mapper getter combines JSON values with the matching default mapper. getUrl
 * builds the account web address from the JSON or the defaults, adds token parameters for users
 * that have external tokens, and always ends with a fixed code parameter.
 */
package com.almero.humiditrak.ui.my_account;

import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.User;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.my_account.MyAccountDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {
    /**
     * Null until the last step of the constructor.
     */
    private MyAccountDefaults defaults;

    public MyAccountBrandingConfiguration(IBrandingConfiguration parentBrandingConfiguration,
                                          JSONObject jsonConfiguration,
                                          AppContext context)
    {
        mJsonConfiguration = jsonConfiguration;
        mAppContext = context;
        mBrandingConfigurationParent = parentBrandingConfiguration;

        parseCommonObjects();
        defaults = new MyAccountDefaults(this);
    }

    @Override
    public JSONObject getStyleNode() {
        JSONObject styleObject;

        try {
            // getJSONObject throws when the key is missing or is not an object; the catch turns
            // that into a null return, which callers must handle.
            styleObject = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
            styleObject = null;
        }

        return styleObject;
    }

    public String getUrl() {
        User user = SystemManager.shared().getCloud().getUser();

        String url = getString(mJsonConfiguration, BrandingStrings.USER_INTERFACE_MY_ACCOUNT_PROD_URL);
        // A missing or empty JSON address falls back to the defaults.
        if (url == null || url.isEmpty()) {
            url = defaults.getUrl();
        }

        if (user.getExternalTokens() != null) {
            // boveda
            url = String.format("%s%sapi_token=%s&api_token_user_email=%s",
                    url, url.contains("?") ? "&" : "?", Uri.encode(user.getExternalTokens().getBovedaKey()), Uri.encode(user.getUsername(), "@"));
        }

        // Without tokens "acct" becomes "acct?code=BLU"; after the token step a '?' is already
        // present, so "&code=BLU" is appended.
        url = url + (url.contains("?") ? "&" : "?") + "code=BLU";

        return url;
    }

    /**
     * Uses the login background image and color keys for the account container.
     */
    public LinearLayoutMapper getContainerMapper() {
        return LinearLayoutMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_COLOR))
                .build();
    }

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

    public BSKerningTextViewMapper getTitleLabelMapper() {
        // The title text comes from a string resource, not from the JSON.
        String titleLabel = mAppContext.getResources().getString(R.string.my_account);
        return BSKerningTextViewMapper.builder()
                .setText(titleLabel)
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

    public ToolbarMenuMapper getToolbarMenuMapper() {
        return ToolbarMenuMapper.builder()
                .setAppFlavorDefaults(defaults.toolbarMenuMapper)
                .build();
    }
}
