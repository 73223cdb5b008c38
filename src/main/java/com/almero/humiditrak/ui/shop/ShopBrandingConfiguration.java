/*
 * Reads the shop section of the branding JSON and turns it into view mappers and the shop URL. The
 * constructor stores the JSON, the app context and the parent configuration, parses the shared
 * objects, then builds ShopDefaults from this instance; the mapper getters draw their flavor
 * fallbacks from those defaults. Each getter builds a new mapper on every call, so callers such as
 * list rows get a fresh one each time they bind.
 */
package com.almero.humiditrak.ui.shop;

import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.User;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.shop.ShopDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    private ShopDefaults defaults;

    public ShopBrandingConfiguration(IBrandingConfiguration parentBrandingConfig, JSONObject jsonCfg, AppContext appContext) {

        mJsonConfiguration = jsonCfg;
        mAppContext = appContext;
        mBrandingConfigurationParent = parentBrandingConfig;

        parseCommonObjects();
        // defaults is created last, after the fields above are set and the common objects parsed,
        // because ShopDefaults receives this instance.
        defaults = new ShopDefaults(this);
    }

    @Override
    public JSONObject getStyleNode() {
        // The method returns null, after logging, when the style key is absent or is not a JSON
        // object.
        JSONObject node = null;
        try {
            node = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
        return node;
    }

    public String getUrl() {
        User user = SystemManager.shared().getCloud().getUser();
        // A null or empty production URL in the JSON falls back to the flavor default URL.
        String url = getString(mJsonConfiguration, BrandingStrings.USER_INTERFACE_SHOP_PROD_URL);
        String result = url;
        if (result == null || result.isEmpty())
            result = defaults.getUrl();
        // Parameters are joined with '?' or '&' depending on whether the URL already has a query.
        // Example: base B with key K and user E gives
        // "B?api_token=K&api_token_user_email=E&code=BLU".
        if (user.getExternalTokens() != null)
            result = String.format("%s%sapi_token=%s&api_token_user_email=%s", result, result.contains("?") ? "&" : "?", Uri.encode(user.getExternalTokens().getBovedaKey()), Uri.encode(user.getUsername(), "@"));
        // "code=BLU" is always appended, with or without tokens.
        return result + (result.contains("?") ? "&" : "?") + "code=BLU";
    }

    public LinearLayoutMapper getContainerMapper() {
        // The background image and color come from login branding keys, and the container defaults
        // from ShopDefaults are supplied alongside them.
        return LinearLayoutMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_COLOR))
                .setAppFlavorDefaults(defaults.containerMapper)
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
        return BSKerningTextViewMapper.builder()
                .setText(this.mAppContext.getResources().getString(R.string.shop))
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

    public ToolbarMenuMapper getToolbarMenuMapper() {
        return ToolbarMenuMapper.builder()
                .setAppFlavorDefaults(defaults.toolbarMenuMapper)
                .build();
    }

    public ImageViewMapper getBrandImageMapper(String shopItemImageName) {
        // The image is resolved from the brand's own image name, with no flavor defaults, so each
        // list row can show a different brand image.
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceIdByName(shopItemImageName))
                .build();
    }

    public ButtonMapper getShopButtonMapper() {
        // The button's look comes from the branding layer named "summaryOrderButton". Its text is
        // the same "shop" string used for the toolbar title.
        return ButtonMapper.builder()
                .setText(this.mAppContext.getResources().getString(R.string.shop))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_COLOR_WHITE))
                .setBrandingLayer(getLayerByName("summaryOrderButton"))
                .build();
    }
}
