/*
 * Reads the login screen's branding from a JSON node and turns it into mapper objects that
 * LoginActivity applies to its views. The constructor stores the JSON, app context and parent
 * configuration, parses the shared objects, then builds flavor defaults from this object. Each
 * getter reads keys through inherited helpers for colors, images, floats, booleans, fonts and
 * layers. It combines them with fixed values or flavor defaults and builds a mapper on every call.
 */
package com.almero.humiditrak.ui.login;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.login.LoginDefaults;
import com.almero.humiditrak.ui.branding.BrandingButtonStyle;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewGroupMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    private LoginDefaults defaults;
    private BrandingButtonStyle buttonStyle;

    public LoginBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonConfiguration, AppContext appContext) {
        this.mJsonConfiguration = jsonConfiguration;
        this.mAppContext = appContext;
        this.mBrandingConfigurationParent  = brandingConfigurationParent;

        parseCommonObjects();

        // defaults is built after parseCommonObjects and receives this, so it is still null during
        // that parse; getters that read it would fail if called earlier.
        defaults = new LoginDefaults(this);
    }

    @Override
    public JSONObject getStyleNode() {
        JSONObject styleNode = null;
        try {
            // Returns null, after logging, when the style key is missing or doesn't hold an
            // object, so callers must check for null.
            styleNode = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
        return styleNode;
    }

    /**
     * The background image and color both come from the login background keys; how the two combine
     * is up to the mapper.
     */
    public ViewGroupMapper getContainerMapper() {
        return ViewGroupMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_COLOR))
                .build();
    }

    public ImageViewMapper getPoweredByRalrovoMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_POWERED_BY_RALROVO_IMAGE_NAME))
                .build();
    }

    /**
     * The brand image height comes from the background-image height key, not from a key of its
     * own.
     */
    public ImageViewMapper getBrandImagemMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BRAND_IMAGE_NAME))
                .setHeight(getFloat(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_HEIGHT))
                .build();
    }

    /**
     * The email and password fields share the bold font and differ only in which flavor default
     * they take.
     */
    public EditTextMapper getEmailTextFieldMapper() {
        return EditTextMapper.builder()
                .setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                .setAppFlavorDefaults(defaults.loginEditTextMapper)
                .build();
    }

    public EditTextMapper getPasswordTextFieldMapper() {
        return EditTextMapper.builder()
                .setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                .setAppFlavorDefaults(defaults.loginPasswordTextMapper)
                .build();
    }

    /**
     * Color, height and dash style come from the separator keys, with the flavor defaults passed
     * alongside.
     */
    public BSUnderlineMapper getFieldUnderlineMapper() {
        return BSUnderlineMapper.builder()
                .setColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_SEPARATOR_COLOR))
                .setHeight(getFloat(BrandingStrings.USER_INTERFACE_LOGIN_SEPARATOR_HEIGHT))
                .setDashed(getBoolean(BrandingStrings.USER_INTERFACE_LOGIN_SEPARATOR_DASHED))
                .setAppFlavorDefaults(defaults.fiedUnderline)
                .build();
    }

    /**
     * Uses the same separator color and height as the field underlines, but is always solid and
     * takes no flavor defaults.
     */
    public BSUnderlineMapper getSignupTipUnderlineMapper() {
        return BSUnderlineMapper.builder()
                .setColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_SEPARATOR_COLOR))
                .setHeight(getFloat(BrandingStrings.USER_INTERFACE_LOGIN_SEPARATOR_HEIGHT))
                .setDashed(false)
                .build();
    }

    /**
     * The three tip text mappers carry only flavor defaults, with nothing read from JSON.
     */
    public BSKerningTextViewMapper getSignupTipTextMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.signupTipMapper)
                .build();
    }

    public BSKerningTextViewMapper getSigInTipTextMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.signinTipMapper)
                .build();
    }

    public BSKerningTextViewMapper getSignupTipSubtitleMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.signupTipSubtitleMapper)
                .build();
    }

    /**
     * Both buttons share the button flavor defaults and take their text color from the
     * forgot-password color key. They differ in their label string and their branding layer name:
     * loginButton here and signupButton below.
     */
    public ButtonMapper getLoginButtonMapper() {
        return ButtonMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.login))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_FORGOT_PASSWORD_COLOR))
                .setBrandingLayer(getLayerByName("loginButton"))
                .setAppFlavorDefaults(defaults.logingButtonsMapper)
                .build();
    }
    public ButtonMapper getSignupButtonMapper() {
        return ButtonMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.sign_up))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_FORGOT_PASSWORD_COLOR))
                .setBrandingLayer(getLayerByName("signupButton"))
                .setAppFlavorDefaults(defaults.logingButtonsMapper)
                .build();
    }

    /**
     * Reads the show-brand flag from the login keys through the inherited boolean helper.
     */
    public boolean getShowBrand() {
        return getBoolean(BrandingStrings.USER_INTERFACE_LOGIN_SHOW_BRAND);
    }

    /**
     * Font size 12 and the underline are fixed here rather than read from JSON, and no flavor
     * defaults are applied.
     */
    public TextViewMapper getForgotPasswordMapper() {
        return TextViewMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.forgot_password))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_FORGOT_PASSWORD_COLOR))
                .setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_BOLD))
                .setFontSize(12f)
                .setSetUndeline(true)
                .build();
    }
}
