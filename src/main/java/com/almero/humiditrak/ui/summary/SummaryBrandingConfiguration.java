/*
 * Supplies branding for the summary screen. It reads its own JSON node and builds one mapper per
 * widget, combining any JSON-derived image, colour, text or layer with app-flavour defaults taken
 * from SummaryDefaults. SummaryPresenter obtains this object through the branding manager and
 * passes it to the fragment in applyBranding. The constructor sets the JSON, context and parent
 * before calling parseCommonObjects, and only then builds SummaryDefaults from this object.
 */
package com.almero.humiditrak.ui.summary;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.summary.SummaryDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataBrandField;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.DialMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SummaryBrandingConfiguration
 */
public class SummaryBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {
    /**
     * Per-flavour defaults built from this configuration in the constructor; each getter passes
     * one of its mapper fields to setAppFlavorDefaults.
     */
    private SummaryDefaults defaults;

    public SummaryBrandingConfiguration(IBrandingConfiguration brandingConfigurationParent, JSONObject jsonConfiguration, AppContext appContext) {
        this.mJsonConfiguration = jsonConfiguration;
        this.mAppContext = appContext;
        this.mBrandingConfigurationParent = brandingConfigurationParent;

        parseCommonObjects();
        defaults = new SummaryDefaults(this);
    }

    /**
     * Returns the USER_INTERFACE_STYLE object of this node. When the key is absent or not an
     * object, it logs the JSONException and returns null.
     */
    @Override
    public JSONObject getStyleNode() {
        JSONObject value = null;

        try {
            value = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        }
        catch (JSONException jsonException) {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", jsonException);
        }

        return value;
    }


    /**
     * Relative-layout container mapper built from the login background image and colour keys; it
     * sets no flavour defaults.
     */
    public RelativeLayoutMapper getContainerMapper() {
        return RelativeLayoutMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_COLOR))
                .build();
    }

    /**
     * Uses the same background image and colour as getContainerMapper, but is built for a
     * LinearLayout container.
     */
    public LinearLayoutMapper getLinearContainerMapper() {
        return LinearLayoutMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_COLOR))
                .build();
    }

    /**
     * The main and summary dial mappers differ only in which SummaryDefaults field they take;
     * neither reads any JSON value.
     */
    public DialMapper getMainDialMapper() {
        return DialMapper.builder()
                .setAppFlavorDefaults(defaults.mainDialMapper)
                .build();
    }


    public DialMapper getSummaryDialMapper() {
        return DialMapper.builder()
                .setAppFlavorDefaults(defaults.summaryDialMapper)
                .build();
    }

    /**
     * The background comes from the primary colour looked up by name, unlike the container
     * mappers, which use getColor with a key.
     */
    public ViewMapper getTitleMapper() {
        return ViewMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(defaults.titleMapper)
                .build();
    }

    /**
     * The left and right toolbar images read the home-view left and right bar button image keys.
     */
    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_LEFT_BAR_BUTTON_IMAGE))
                .setAppFlavorDefaults(defaults.toolbarLeftImageMapper)
                .build();
    }

    public ImageViewMapper getRightToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_RIGHT_BAR_BUTTON_IMAGE))
                .setAppFlavorDefaults(defaults.toolbarRightImageMapper)
                .build();
    }

    /**
     * The text-label mappers from here to getLastUpdatedLabelMapper set only flavour defaults.
     */
    public BSKerningTextViewMapper getTitleLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getItemDescriptionLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.itemDescriptionLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getItemCapacityLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.itemCapacityLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getLastUpdatedMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.lastUpdatedMapper)
                .build();
    }

    public BSKerningTextViewMapper getLastUpdatedLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.lastUpdatedLabelMapper)
                .build();
    }

    /**
     * The text is the summary_pack_expires_text resource formatted with a fixed string argument,
     * so it does not change with container data.
     */
    public BSKerningTextViewMapper getPackExpiresTextMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.summary_pack_expires_text, "9\\15\\17"))
                .setAppFlavorDefaults(defaults.packExpiresTextMapper)
                .build();
    }

    /**
     * Combines the reorder button label, the text colour stored under the forgot-password colour
     * key, a branding layer looked up by the name summaryOrderButton, and flavour defaults.
     */
    public ButtonMapper getRestockHumidityPackButtonMapper() {
        return ButtonMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.reorder_humidity_pack_button_text))
                .setTextColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_FORGOT_PASSWORD_COLOR))
                .setBrandingLayer(getLayerByName("summaryOrderButton"))
                .setAppFlavorDefaults(defaults.restockHumidityPackButtonMapper)
                .build();
    }

    /*
       Finds the BrandingFeatureContainerMetadataBrandField whose brand name matches (ignoring case)
       and uses its logo image as background.
    */
    public ImageViewMapper getBrandImageMapper(String intentExtraBrandName) {

        // Stays null when no brand matches, in which case the builder gets no background image and
        // relies on flavour defaults alone.
        BrandingFeatureContainerMetadataBrandField metadataBrandField = null;
        for (BrandingFeatureContainerMetadataBrandField metadataBrand : getBrands()) {
            // intentExtraBrandName must be non-null, since equalsIgnoreCase is called on it. The
            // first match wins; for example, 'Oak' matches a brand named 'OAK' and stops the loop.
            if (intentExtraBrandName.equalsIgnoreCase(metadataBrand.brandName)) {
                metadataBrandField = metadataBrand;
                break;
            }
        }
        ImageViewMapper.Builder builder = ImageViewMapper.builder();
        if (metadataBrandField != null) {
            builder.setBackgroundImage(getImageResourceIdByName(metadataBrandField.logoImageName));
        }
        return builder
                .setAppFlavorDefaults(defaults.brandImageMapper)
                .build();
    }
}
