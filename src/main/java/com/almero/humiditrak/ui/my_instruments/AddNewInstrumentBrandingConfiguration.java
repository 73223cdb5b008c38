/*
 * Builds the style mappers for the add-new-instrument screens from a JSON branding node. The
 * constructor stores the node, app context and parent configuration, runs parseCommonObjects, and
 * only then creates the flavor defaults from this instance. Each getter returns a new mapper from
 * its builder. It fills fonts and colors read through getFont and getColor with BrandingStrings
 * keys, and most getters also pass a member of those defaults to setAppFlavorDefaults. Nothing is
 * cached, so every call builds a fresh mapper.
 */
package com.almero.humiditrak.ui.my_instruments;

import ralrovo.Log;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.my_instruments.AddNewUserDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.WaveViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Branding configuration for the add-new-instrument screens.
 */
public class AddNewInstrumentBrandingConfiguration extends BrandingConfiguration
        implements IBrandingConfiguration {

    /**
     * Created once in the constructor. Every getter except getStyleNode and getMetadataFieldMapper
     * passes one of its members to setAppFlavorDefaults.
     */
    private AddNewUserDefaults defaults;


    /**
     * The node, context and parent are assigned before parseCommonObjects and before the defaults
     * are built, so this instance is fully set up by the time it is passed to AddNewUserDefaults.
     */
    public AddNewInstrumentBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonNode, AppContext mAppContext) {
        mJsonConfiguration = jsonNode;
        this.mAppContext = mAppContext;
        this.mBrandingConfigurationParent = brandingConfigurationParent;
        parseCommonObjects();
        defaults = new AddNewUserDefaults(this);
    }


    /**
     * Returns the object under USER_INTERFACE_STYLE, or null when getJSONObject throws because
     * that key is missing or is not a JSON object. The exception is only logged, so callers must
     * check for null.
     */
    @Override
    public JSONObject getStyleNode()
    {
        JSONObject result = null;
        try {
            result = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
        return result;
    }


    /**
     * Carries only the flavor defaults and reads nothing from the JSON; getCustomizeButtonMapper
     * and getWaveViewMapper follow the same pattern.
     */
    public BSCalibrationButtonMapper getCustomizeButtonCalibrationStyleMapper() {
        return BSCalibrationButtonMapper.builder()
                .setAppFlavorDefaults(defaults.customizeButtonCalibrationStyleMapper)
                .build();
    }

    public ButtonMapper getCustomizeButtonMapper() {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(defaults.customizeButtonMapper)
                .build();
    }


    /**
     * One color key supplies both the border and the text color, so the retry button's outline
     * matches its title.
     */
    public ButtonMapper getRetryButtonMapper()
    {
        return ButtonMapper.builder()
                .setBorderColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_RETRY_BUTTON_TITLE_COLOR))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_RETRY_BUTTON_TITLE_COLOR))
                .setAppFlavorDefaults(defaults.retryButtonMapper)
                .build();
    }

    /**
     * Follows the retry button's pattern, with the cancel title color key used for both border and
     * text.
     */
    public ButtonMapper getCancelButtonMapper()
    {
        return ButtonMapper.builder()
                .setBorderColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_CANCEL_BUTTON_TITLE_COLOR))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_ERROR_CANCEL_BUTTON_TITLE_COLOR))
                .setAppFlavorDefaults(defaults.cancelButtonMapper)
                .build();
    }

    public TextViewMapper getConnectStatusTextMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_LABEL_COLOR))
                .setAppFlavorDefaults(defaults.textViewMapper)
                .build();
    }

    /**
     * Differs from the other hint-label mappers only in its text color, which comes from the blue
     * key rather than the hint label color key.
     */
    public TextViewMapper getIsBlinkingTextMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_COLOR_BLUE))
                .setAppFlavorDefaults(defaults.textViewMapper)
                .build();
    }

    public TextViewMapper getFailTextMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_LABEL_COLOR))
                .setAppFlavorDefaults(defaults.textViewMapper)
                .build();
    }

    /**
     * Uses the same font and color keys as getFailTextMapper but is paired with the error-text
     * defaults instead of the plain text-view defaults.
     */
    public TextViewMapper getFailErrorTextMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_LABEL_COLOR))
                .setAppFlavorDefaults(defaults.textErrorViewMapper)
                .build();
    }

    public WaveViewMapper getWaveViewMapper() {
        return WaveViewMapper.builder()
                .setAppFlavorDefaults(defaults.waveViewMapper)
                .build();
    }

    /**
     * Sets only a background color and, unlike the other mappers here, attaches no flavor
     * defaults.
     */
    public LinearLayoutMapper getMetadataFieldMapper() {
        return LinearLayoutMapper.builder()
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT))
                .build();
    }

    public TextViewMapper getMetadataFieldLabelMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_LABEL_COLOR))
                .setAppFlavorDefaults(defaults.textViewMapper)
                .build();
    }

    /**
     * Built the same way as getMetadataFieldLabelMapper, yet each call still returns a separate
     * mapper instance.
     */
    public TextViewMapper getMetadataFieldValueMapper() {
        return TextViewMapper.builder()
                .setTextFont(getFont(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_lABEL_FONT))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_ADD_SENSOR_HINT_LABEL_COLOR))
                .setAppFlavorDefaults(defaults.textViewMapper)
                .build();
    }


}
