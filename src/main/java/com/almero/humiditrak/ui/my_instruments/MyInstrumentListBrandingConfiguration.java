/*
 * Turns the instrument-list branding JSON into mapper objects that style the screen's views. The
 * constructor stores the JSON, the app context and the parent configuration, parses common
 * objects, builds the flavor defaults and extracts a sub-view. Each getter then combines values
 * found through inherited lookups (colors, fonts, images, layers) with the matching entry from
 * those defaults. Most getters build a new mapper on each call, but the two toolbar title label
 * mappers are built on first request and then reused.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.graphics.Color;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.my_instruments.MyInstrumentListDefaults;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataBrandField;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.BrandingView;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.CircleImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInstrumentListBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration
{
    /**
     * Flavor fallback mappers read by most getters; it also supplies the container image tap
     * action.
     */
    private MyInstrumentListDefaults defaults;
    /**
     * Parsed once from the same JSON during construction and returned unchanged by getSubView().
     */
    private BrandingView subView;
    /**
     * Null until its getter first runs, then holds that built mapper for every later call.
     */
    private TextViewMapper toolbarMenuTitleLabelMapper;
    private TextViewMapper toolbarBackTitleLabelMapper;

    public MyInstrumentListBrandingConfiguration(IBrandingConfiguration mBrandingConfigurationParent, JSONObject mJsonConfiguration, AppContext mAppContext)
    {
        // The inherited fields are assigned first, because parseCommonObjects and the defaults
        // object, which receives this instance, both run after them.
        this.mJsonConfiguration = mJsonConfiguration;
        this.mAppContext = mAppContext;
        this.mBrandingConfigurationParent = mBrandingConfigurationParent;

        this.parseCommonObjects();
        // Created only after the common objects are parsed, since it is handed this fully
        // populated configuration.
        this.defaults = new MyInstrumentListDefaults(this);
        // Calls the overload that takes a JSON object; the no-argument getSubView() below only
        // returns the stored result.
        this.subView = this.getSubView(mJsonConfiguration);
    }

    public BrandingView getSubView()
    {
        return this.subView;
    }

    @Override
    public JSONObject getStyleNode()
    {
        JSONObject temp = null;
        try
        {
            // A missing key or a value that is not an object makes getJSONObject throw, and the
            // exception is logged, so callers get null and must handle it.
            temp = this.getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        }
        catch (JSONException e)
        {
            Log.BSLog("Error reading LoginBrandingConfiguration value from Json", e);
        }
        return temp;
    }

    /**
     * The background color comes from JSON alone; no flavor defaults are applied.
     */
    public RelativeLayoutMapper getContainerMapper()
    {
        return RelativeLayoutMapper.builder()
                .setBackgroundColor(this.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_BACKGROUND))
                .build();
    }

    public ImageViewMapper getLeftToolbarImageMapper()
    {
        // When the color lookup gives null, no tint is set on the builder.
        BrandingColor color = this.getColor(BrandingStrings.USER_INTERFACE_HOME_VIEW_IMAGE_COLOR);
        ImageViewMapper.Builder builder = ImageViewMapper.builder()
                .setBackgroundImage(this.getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_LEFT_BAR_BUTTON_IMAGE));
        if (color != null)
        {
            builder.setImageTintColor(color);
        }
        return builder.build();
    }

    public ImageViewMapper getRightToolbarImageMapper()
    {
        // Same as the left image except for the image key; both share one tint color.
        BrandingColor color = this.getColor(BrandingStrings.USER_INTERFACE_HOME_VIEW_IMAGE_COLOR);
        ImageViewMapper.Builder builder = ImageViewMapper.builder()
                .setBackgroundImage(this.getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_RIGHT_BAR_BUTTON_IMAGE));
        if (color != null)
        {
            builder.setImageTintColor(color);
        }
        return builder.build();
    }

    public ImageViewMapper getToolbarBackImageMapper()
    {
        BrandingColor color = this.getColor(BrandingStrings.USER_INTERFACE_HOME_VIEW_IMAGE_COLOR);
        // Uses a fixed drawable selector instead of a JSON image key and, unlike the left and
        // right images, also takes flavor defaults.
        ImageViewMapper.Builder builder = ImageViewMapper.builder()
                .setBackgroundImage(R.drawable.toolbar_back_selector)
                .setAppFlavorDefaults(this.defaults.toolbarBackImageMapper);
        if (color != null)
        {
            builder.setImageTintColor(color);
        }
        return builder.build();
    }

    public BSCalibrationButtonMapper getButtonMapper()
    {
        return BSCalibrationButtonMapper.builder()
                .setAppFlavorDefaults(this.defaults.buttonMapper)
                .build();
    }

    public ButtonMapper getConnectCaseLetsGoButtonMapper()
    {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(this.defaults.connectCaseLetsGoButtonMapper)
                .build();
    }

    public ButtonMapper getConnectCaseLearnMoreButtonMapper()
    {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(this.defaults.connectCaseLearnMoreButtonMapper)
                .build();
    }

    public TextViewMapper getInstrumentNameMapper()
    {
        return TextViewMapper.builder()
                .setTextColor(this.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(this.defaults.instrumentNameMapper)
                .build();
    }

    /**
     * The font name is read from JSON, then resolved to a font. The size is fixed at 14, and the
     * humidity and temperature labels share the same defaults entry.
     */
    public TextViewMapper getHumidityLabelFieldMapper()
    {
        return TextViewMapper.builder()
                .setTextFont(
                        this.getFontByName(
                                this.getString(BrandingStrings.USER_INTERFACE_HOME_VIEW_HUMIDITY_LABEL_FONT)
                        )
                )
                .setFontSize(14)
                .setAppFlavorDefaults(this.defaults.textViewMapper)
                .build();
    }

    /**
     * Identical to the humidity label except for the JSON font key.
     */
    public TextViewMapper getTemperatureLabelFieldMapper()
    {
        return TextViewMapper.builder()
                .setTextFont(
                        this.getFontByName(
                                this.getString(BrandingStrings.USER_INTERFACE_HOME_VIEW_TEMPERATURE_LABEL_FONT)
                        )
                )
                .setFontSize(14)
                .setAppFlavorDefaults(this.defaults.textViewMapper)
                .build();
    }

    public TextViewMapper getTextMapper()
    {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.textMapper)
                .build();
    }

    public TextViewMapper getLinkSensorTipsSubTextMapper()
    {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.linkSensorTipsSubTextMapper)
                .build();
    }

    public TextViewMapper getLinkPage1TitleTextMapper()
    {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.linkPage1TitleTextMapper)
                .build();
    }

    public TextViewMapper getLinkPage1SubTextMapper()
    {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.linkPage1SubTextMapper)
                .build();
    }

    public TextViewMapper getConnectCaseIntroTextMapper()
    {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.connectCaseIntroTextMapper)
                .build();
    }

    public TextViewMapper getDoItLaterButtonMapper()
    {
        return TextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.doItLaterButtonMapper)
                .build();
    }

    public BSKerningTextViewMapper getEmptyValuableListTextMapper()
    {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.emptyValuableListTextMapper)
                .build();
    }

    public BSKerningTextViewMapper getEmptyValuableListTipTextMapper()
    {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.emptyValuableListTipTextMapper)
                .build();
    }

    public ImageViewMapper getEmptyValuableListImageMapper()
    {
        return ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.emptyValuableListImageMapper)
                .build();
    }

    /**
     * Uses the same primary color that the instrument name uses for its text.
     */
    public ViewMapper getTitleMapper()
    {
        return ViewMapper.builder()
                .setBackgroundColor(this.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(this.defaults.titleMapper)
                .build();
    }

    public BSUnderlineMapper getSeparatorMapper()
    {
        return BSUnderlineMapper.builder()
                .setDashed(true)
                .setHeightPercentage(1)
                .setAppFlavorDefaults(this.defaults.underlineMapper)
                .build();
    }

    public ImageViewMapper getBrandImageMapper(String brandName)
    {
        // A linear, case-insensitive search where the first match wins. With brands "Alpha" and
        // "alpha", asking for "ALPHA" picks whichever comes first in getBrands(). brandName must
        // not be null, or equalsIgnoreCase throws NullPointerException.
        BrandingFeatureContainerMetadataBrandField metadataBrandField = null;
        for (BrandingFeatureContainerMetadataBrandField iteratingBrandField : this.getBrands())
            if (brandName.equalsIgnoreCase(iteratingBrandField.brandName))
            {
                metadataBrandField = iteratingBrandField;
                break;
            }

        ImageViewMapper.Builder builder = ImageViewMapper.builder();
        if (metadataBrandField != null)
        {
            // The stored hex has no leading #, so one is added: "FF8800" becomes "#FF8800".
            // Color.parseColor throws IllegalArgumentException if the result is not a valid color
            // string.
            builder
                .setImageBackgroundTintColor(Color.parseColor("#" + metadataBrandField.containerIconBackgroundColorHex))
                .setBackgroundImage(this.getImageResourceIdByName(metadataBrandField.containerIconName));
        }

        // When no brand matches, the mapper carries only the flavor defaults.
        return builder.setAppFlavorDefaults(this.defaults.brandImageMapper).build();
    }

    public CircleImageViewMapper getAvatarImageMapper()
    {
        return CircleImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.avatarImageMapper)
                .build();
    }

    public TextViewMapper getToolbarMenuTitleLabelMapper()
    {
        // The first call builds and stores the mapper, and later calls return that same object, so
        // a change made to it is seen by every caller.
        if (this.toolbarMenuTitleLabelMapper == null)
        {
            this.toolbarMenuTitleLabelMapper = TextViewMapper.builder()
                    .setAppFlavorDefaults(this.defaults.toolbarMenuTitleLabelMapper)
                    .build();
        }

        return this.toolbarMenuTitleLabelMapper;
    }

    public TextViewMapper getToolbarBackTitleLabelMapper()
    {
        // Same lazy caching as the menu title label, kept in its own field.
        if (this.toolbarBackTitleLabelMapper == null)
        {
            this.toolbarBackTitleLabelMapper = TextViewMapper.builder()
                    .setAppFlavorDefaults(this.defaults.toolbarBackTitleLabelMapper)
                    .build();
        }

        return this.toolbarBackTitleLabelMapper;
    }

    public ToolbarMenuMapper getToolbarMenuMapper()
    {
        return ToolbarMenuMapper.builder()
                .setAppFlavorDefaults(this.defaults.toolbarMenuMapper)
                .build();
    }

    public ButtonMapper getLinkDialogButtonMapper()
    {
        // Styled from the JSON layer named linkDialogButton rather than from the defaults.
        return ButtonMapper.builder()
                .setBrandingLayer(this.getLayerByName("linkDialogButton"))
                .build();
    }

    public BSKerningTextViewMapper getTitleLinkDialogMapper()
    {
        // Built entirely from JSON lookups with a fixed size of 18; no flavor defaults are
        // applied.
        return BSKerningTextViewMapper.builder()
                .setTextFont(this.getFontByName(this.getString(BrandingStrings.USER_INTERFACE_FONT_BOLD)))
                .setTextColor(this.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setFontSize(18)
                .build();
    }

    public BrandingView getOnContainerImageTapAction()
    {
        // Delegated unchanged to the defaults object.
        return this.defaults.getOnContainerImageTapAction();
    }

    public String getBuySensorLink()
    {
        // The buy link is the metadata string of the new-sensor dialog layer.
        return this.getLayerByName(BrandingStrings.USER_INTERFACE_LAYER_NEW_SENSOR_DIALOG).metadata;
    }
}
