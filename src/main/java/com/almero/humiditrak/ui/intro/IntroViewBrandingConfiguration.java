/*
 * Holds the intro screen's branding, read from the intro node of the branding JSON, and turns it
 * into mapper objects that the activity applies to its views. The constructor stores the JSON, app
 * context and parent configuration, parses the common objects and then builds flavor defaults from
 * this object. Each mapper getter builds a new mapper from named colors, fonts or layers, from
 * flavor defaults, or from fixed values, and returns it without caching.
 */
package com.almero.humiditrak.ui.intro;

import ralrovo.Log;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.intro.IntroViewDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroViewBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration
{
    private IntroViewDefaults defaults;
    public IntroViewBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonConfiguration, AppContext appContext)
    {
        // These inherited fields are filled in before parseCommonObjects and before
        // IntroViewDefaults receives this, so both are called on an object whose inputs are
        // already set.
        mJsonConfiguration = jsonConfiguration;
        mAppContext = appContext;
        mBrandingConfigurationParent = brandingConfigurationParent;
        parseCommonObjects();
        defaults = new IntroViewDefaults(this);
    }

    @Override
    public JSONObject getStyleNode()
    {
        JSONObject jSonObject = null;
        try {
            // getJSONObject throws JSONException when the key is missing or does not hold an
            // object; that is caught and logged, and null is returned.
            jSonObject = this.getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_INTRO_VIEW);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
        return jSonObject;
    }

    //region Mappers

    public ButtonMapper getSingUpButtonMapper() {
        // The sign-up button takes its text color from the login forgot-password color and its
        // layer from the layer named introSingUpButton, along with the flavor defaults for sign-up
        // buttons.
        return ButtonMapper.builder()
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_FORGOT_PASSWORD_COLOR))
                .setBrandingLayer(getLayerByName("introSingUpButton"))
                .setAppFlavorDefaults(defaults.singUpButtonMapper)
                .build();
    }
    /**
     * Built only from flavor defaults, like getTitleTextMapper below.
     */
    public TextViewMapper getPagerTextMapper() {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(defaults.pagerTextMapper)
                .build();
    }

    /**
     * The title and description mappers use a fixed font and size and no flavor defaults: 30 for
     * the title, 12 for the description.
     */
    public TextViewMapper getTopTitleTextMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_OSWALD_LIGHT))
                .setFontSize(30.0F)
                .build();
    }

    public TextViewMapper getDescriptionTextMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_REGULAR_LIGHT_SMALL))
                .setFontSize(12.0F)
                .build();
    }

    /**
     * Styles the next button with the sign-up next layer, the font named by
     * USER_INTERFACE_FONT_OSWALD_LIGHT and all-caps text.
     */
    public ButtonMapper getNextButtonMapper() {
        return ButtonMapper.builder()
                .setBrandingLayer(getLayerByName(BrandingStrings.USER_INTERFACE_SIGNUP_BUTTON_NEXT_LAYER))
                .setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_FONT_OSWALD_LIGHT))
                .setAllCaps(true)
                .build();
    }

    public TextViewMapper getTitleTextMapper() {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(defaults.titleTextMapper)
                .build();
    }

    public ImageViewMapper getImageViewMapper() {
        return ImageViewMapper.builder()
                .setAppFlavorDefaults(defaults.pagerImageViewMapper)
                .build();
    }

    /**
     * A TextViewMapper, not a ButtonMapper, matching btn_login, which the activity binds as a
     * TextView.
     */
    public TextViewMapper getLoginButtonMapper() {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(defaults.loginButtonBrandingMapper)
                .build();
    }

    public RelativeLayoutMapper getRelativeLayoutMapper() {
        return RelativeLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.relativeLayoutMapper)
                .build();
    }
    //endregion

}
