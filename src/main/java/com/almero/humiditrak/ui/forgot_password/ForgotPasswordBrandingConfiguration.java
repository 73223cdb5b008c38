/*
 * Builds the branding mappers for the forgot-password screen from this screen's JSON branding
 * node. Each getter combines string resources, values read through the inherited color, font,
 * float, boolean and layer helpers, and the per-flavor defaults in ForgotPasswordDefaults, then
 * builds a mapper on every call. The constructor must store the JSON, context and parent before
 * parseCommonObjects runs. The defaults object is created last and is handed this configuration.
 */
package com.almero.humiditrak.ui.forgot_password;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.forgot_password.ForgotPasswordDefaults;
import com.almero.humiditrak.ui.branding.BrandingButtonStyle;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    private BrandingButtonStyle buttonStyle;
    /**
     * Per-flavor fallback values for each mapper. It is set once in the constructor and read by
     * almost every getter.
     */
    private ForgotPasswordDefaults defaults;

    public ForgotPasswordBrandingConfiguration(IBrandingConfiguration mBrandingConfigurationParent, JSONObject mJsonConfiguration, AppContext mAppContext) {
        this.mJsonConfiguration = mJsonConfiguration;
        this.mAppContext = mAppContext;
        this.mBrandingConfigurationParent = mBrandingConfigurationParent;

        // Parsing needs the three fields assigned above. Defaults is built only after parsing, so
        // anything it reads from this configuration sees both the stored fields and the parsed
        // common objects.
        parseCommonObjects();
        defaults = new ForgotPasswordDefaults(this);
    }

    @Override
    public JSONObject getStyleNode() {
        // Returns the child object stored under the user-interface style key. A missing key or a
        // non-object value raises JSONException, which is logged here and turns into a null
        // return, so callers must handle null.
        JSONObject returnObj;
        try {
            returnObj = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException ex) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", ex);
            returnObj = null;
        }
        return returnObj;
    }

    public RelativeLayoutMapper getTitleMapper() {
        return RelativeLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.titleMapper)
                .build();
    }

    public TextViewMapper getTitleLabelMapper() {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

    /**
     * The back-arrow selector drawable is always supplied here. The flavor defaults for the left
     * toolbar image are added in the same builder.
     */
    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(R.drawable.toolbar_back_selector)
                .setAppFlavorDefaults(defaults.toolbarLeftImageMapper)
                .build();
    }

    /**
     * The hint text comes from a string resource, not from JSON. Only its color and font are read
     * from the branding keys.
     */
    public TextViewMapper getEmailHintLabelMapper() {
        return TextViewMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.enter_your_registered_email_address))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_EMAIL_HINT_LABEL_COLOR))
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_EMAIL_HINT_LABEL_FONT))
                .setAppFlavorDefaults(defaults.emailHintLabelMapper)
                .build();
    }

    /**
     * Only the background color is branded. No flavor defaults are passed for the container.
     */
    public LinearLayoutMapper getContainerMapper() {
        return LinearLayoutMapper.builder()
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_BACKGROUND_COLOR))
                .build();
    }

    /**
     * The text color key is the same email-hint-label color key used by the hint label above. The
     * font, placeholder color and sample hint text each have their own source.
     */
    public EditTextMapper getEmailTextFieldMapper() {
        return EditTextMapper.builder()
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_EMAIL_HINT_LABEL_COLOR))
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_EMAIL_TEXT_FIELD_FONT))
                .setHintText(mAppContext.getResources().getString(R.string.email_sample))
                .setPlaceholderColor(getColor(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_EMAIL_TEXT_FIELD_PLACEHOLDER_COLOR))
                .setAppFlavorDefaults(defaults.emailTextFieldMapper)
                .build();
    }

    /**
     * Height percentage and dashed flag are read from the left-side-view separator keys, not from
     * forgot-password keys.
     */
    public BSUnderlineMapper getSeparatorMapper() {
        return BSUnderlineMapper.builder()
                .setHeightPercentage(getFloat(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_HEIGHT))
                .setDashed(getBoolean(BrandingStrings.USER_INTERFACE_LEFT_SIDE_VIEW_SEPARATOR_DASHED))
                .setAppFlavorDefaults(defaults.separatorMapper)
                .build();
    }

    /**
     * Both asterisk getters pass the same emailAsteriskLabelMapper defaults and differ only in
     * text, color key and font.
     */
    public TextViewMapper getAsteriskMapper() {
        return TextViewMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.forgot_password_asterisk))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_ASTERISK_COLOR))
                .setAppFlavorDefaults(defaults.emailAsteriskLabelMapper)
                .build();
    }

    public TextViewMapper getAsteriskLabelMapper() {
        return TextViewMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.forgot_password_asterisk_label))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_HINT_COLOR))
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_HINT_FONT))
                .setAppFlavorDefaults(defaults.emailAsteriskLabelMapper)
                .build();
    }

    /**
     * The button's layered look comes from the branding layer named "sendResetEmailButton".
     * All-caps is turned off, so the label shows with the resource string's own casing.
     */
    public ButtonMapper getSendResetEmailButtonMapper() {

        return ButtonMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.send_reset_email))
                .setBrandingLayer(getLayerByName("sendResetEmailButton"))
                .setAppFlavorDefaults(defaults.sendResetEmailButtonMapper)
                .setAllCaps(false)
                .build();
    }

    /**
     * Returns the raw float stored under the container side-offset key. No conversion is done
     * here.
     */
    public float getContainerSideOffset() {
        return getFloat(BrandingStrings.USER_INTERFACE_FORGOT_PASSWORD_CONTAINER_SIDE_OFFSET);
    }

}
