/*
 * Provides the styling for the sign-up screen. When this object has no colors, fonts or layers of
 * its own, it starts with copies of the parent configuration's maps, and then the user interface
 * style section of the JSON is loaded into them. Each getter builds a fresh mapper from
 * JSON-driven values combined with the flavor defaults in SignUpDefaults, and nothing is cached
 * between calls.
 */
package com.almero.humiditrak.ui.signup;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.signup.SignUpDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    
    /**
     * Supplies colors, fonts and layers when this configuration's own maps are null.
     */
    private IBrandingConfiguration mBrandingConfigurationParent;

    /**
     * Fallback values passed to most mappers; it is constructed with this object before
     * parseCommonObjects fills the maps.
     */
    private SignUpDefaults defaults;

    public SignUpBrandingConfiguration(IBrandingConfiguration parent,
            JSONObject jsonConfiguration,
            AppContext appContext) {

        // Assigned before parseCommonObjects, which reads the JSON configuration and the parent.
        mJsonConfiguration = jsonConfiguration;
        mAppContext = appContext;


        mBrandingConfigurationParent = parent;
        defaults = new SignUpDefaults(this);

        parseCommonObjects();

    }



    @Override
    public void parseCommonObjects() {


        // HashMap.clone is a shallow copy: later changes to this map do not touch the parent's,
        // but the entries are shared. A null parent map throws NullPointerException here, outside
        // the try.
        if (getBrandingColors() == null) {

            brandingColors = (HashMap) mBrandingConfigurationParent.getBrandingColors().clone();
        }


        if (getBrandingFonts() == null) {

            brandingFonts = (HashMap) mBrandingConfigurationParent.getBrandingFonts().clone();

        }


        if (getBrandingLayers() == null) {

            brandingLayers = (HashMap) mBrandingConfigurationParent.getBrandingLayers().clone();

        }


        try {

            // If the user interface style object is missing, getJSONObject throws, none of the
            // three loads runs, and the inherited copies are left as they are.
            JSONObject userInterfaceStyle = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);

            loadColorsCollection(userInterfaceStyle);
            loadFontsCollection(userInterfaceStyle);
            loadLayers(userInterfaceStyle);

        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
    }


    public ImageViewMapper getSignUpImageMapper() {
        return ImageViewMapper.builder().setCenteredVertically(false).setAppFlavorDefaults(defaults.signUpImageMapper).build();
    }


    public BSKerningTextViewMapper getSignUpHeaderTextMapper() {
        return BSKerningTextViewMapper.builder().setAppFlavorDefaults(defaults.signUpHeaderTextMapper).build();
    }


    public LinearLayoutMapper getContainerMapper() {

        // Background image and color both come from JSON keys; how they combine with the container
        // defaults is left to the mapper.
        return LinearLayoutMapper.builder().
                        setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_SIGNUP_BACKGROUND_IMAGE_NAME)).
                        setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_SIGNUP_BACKGROUND_COLOR)).
                        setAppFlavorDefaults(defaults.containerMapper).build();
    }

    public BSUnderlineMapper getBSUnderlineMapper() {
        return BSUnderlineMapper.builder().setDashed(getBoolean(BrandingStrings.USER_INTERFACE_SIGNUP_SEPARATOR_DASHED)).
                setHeight(getFloat(BrandingStrings.USER_INTERFACE_SIGNUP_SEPARATOR_HEIGHT)).
                setColor(getColor(BrandingStrings.USER_INTERFACE_SIGNUP_SEPARATOR_COLOR)).setAppFlavorDefaults(defaults.underlineMapper).build();

    }

    public EditTextMapper getTextFieldMapper() {
        // Font size is fixed at 16 regardless of the JSON, and the layer is looked up by the
        // literal name signupValueFields.
        return EditTextMapper.builder().
                setTextColor(getColor(BrandingStrings.USER_INTERFACE_SIGNUP_TEXT_FIELD_COLOR)).
                setBrandingLayer(getLayerByName("signupValueFields")).
                setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_SIGNUP_TEXT_FIELD_FONT)).
                setFontSize(16.0F).setAppFlavorDefaults(defaults.textFieldMapper).
                build();
    }

    /**
     * Same as the regular text field plus a hint color and fixed placeholder text, sharing the
     * same flavor defaults.
     */
    public EditTextMapper getZipcodeTextFieldMapper() {
        return EditTextMapper.builder().
                setTextColor(getColor(BrandingStrings.USER_INTERFACE_SIGNUP_TEXT_FIELD_COLOR)).
                setHintTextColor(getColor(BrandingStrings.USER_INTERFACE_SIGNUP_TEXT_FIELD_HINT_COLOR)).
                setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_SIGNUP_TEXT_FIELD_FONT)).
                setHintText("01234").
                setBrandingLayer(getLayerByName("signupValueFields")).
                setFontSize(16.0F).setAppFlavorDefaults(defaults.textFieldMapper).
                build();
    }

    public TextViewMapper getLabelFieldMapper() {
        // Labels set the background color to null explicitly and use getFont, unlike the text
        // fields, which use getFontByName.
        return TextViewMapper.builder().setTextColor(getColor(BrandingStrings.USER_INTERFACE_SIGNUP_LABEL_COLOR)).
                setTextFont(getFont(BrandingStrings.USER_INTERFACE_SIGNUP_LABEL_FONT)).
                setBackgroundColor(null).
                setAppFlavorDefaults(defaults.textViewMapper).
                build();
    }
    
    public TextViewMapper getPasswordRulesMapper() {
        return TextViewMapper.builder().
                setAppFlavorDefaults(defaults.passwordRulesMapper).
                build();
    }
    public TextViewMapper getRequiredLabelMapper() {
        // Text comes from the required fields resource and the color from the palette entry named
        // burgundy, not from a JSON key.
        return TextViewMapper.builder().
                setText(getStringResource(R.string.required_fields)).
                setTextColor(getColorByName("burgundy")).
                setTextFont(getFontByName(BrandingStrings.USER_INTERFACE_SIGNUP_LABEL_FONT)).
                setBackgroundColor(null).
                setAppFlavorDefaults(defaults.requiredLabelMapper).
                build();
    }

    public ButtonMapper getDoneButtonMapper() {
        // The button label is read from app resources through mAppContext rather than from the
        // JSON.
        return ButtonMapper.builder().setText(mAppContext.getResources().
                getString(R.string.sign_up)).
        setBrandingLayer(getLayerByName("signupDoneButton")).
                setAppFlavorDefaults(defaults.signUpDoneButtonMapper).build();
    }


    public ButtonMapper getTermsOfServiceButtonMapper() {

        // SignUpPresenter toggles this mapper's background image for both the terms and opt-in
        // buttons.
        return ButtonMapper.builder().
                        setBrandingLayer(getLayerByName("termsOfUseButton")).
                        setAppFlavorDefaults(defaults.termsOfServiceButtonMapper).build();
    }


    public TextViewMapper getTermsOfServiceLabelMapper() {

        // Two-step color lookup: the JSON value under the terms text color key is read as a string
        // and then used as a color name. No flavor defaults are applied here.
        return TextViewMapper.builder().
                setTextFont(getFont(BrandingStrings.USER_INTERFACE_SIGNUP_TERMS_OF_USE_FONT)).
                setTextColor(getColorByName(getString(BrandingStrings.USER_INTERFACE_SIGNUP_TERMS_OF_USE_TEXT_COLOR))).
                build();
    }

    public Boolean getTermsOfServiceLinkUnderlined() {

        return getBoolean(BrandingStrings.USER_INTERFACE_SIGNUP_IS_TOS_UNDERLINED);
    }


    public RelativeLayoutMapper getToolbarMapper() {
        // Toolbar background is the palette color named primary, with no flavor defaults.
        return RelativeLayoutMapper.
                builder().
                setBackgroundColor(getColorByName("primary")).
                build();
    }



    public ImageViewMapper getLeftToolbarImageMapper() {
        // The back arrow always uses the toolbar back selector drawable.
        return ImageViewMapper.builder().setBackgroundImage(R.drawable.toolbar_back_selector).setAppFlavorDefaults(defaults.toolbarLeftImageMapper).build();
    }

    public LinearLayoutMapper getCheckboxContainerMapper() {
        return LinearLayoutMapper.builder().setAppFlavorDefaults(defaults.checkboxContainerMapper).build();
    }


}
