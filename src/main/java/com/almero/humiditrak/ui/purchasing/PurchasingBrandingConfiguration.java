/*
 * Builds the visual styling descriptions ("mappers") for the purchasing screens from a JSON
 * branding node, using the inherited BrandingConfiguration helpers for colors, images, fonts and
 * numbers. The constructor stores the JSON, app context and parent configuration, runs the shared
 * parsing, and then creates a PurchasingDefaults that receives this configuration. Each getter
 * builds a fresh mapper through a builder on every call, usually pairing a few JSON-driven values
 * with a preset from that defaults object. No mapper is cached, so callers get a separate instance
 * each time.
 */
package com.almero.humiditrak.ui.purchasing;

import android.graphics.drawable.Drawable;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.purchasing.PurchasingDefaults;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BSHorizontalNumberPickerMapper;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ConstraintLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.LinearLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.RelativeLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasingBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    /**
     * Per-flavor presets read by nearly every getter; it stays null until the last constructor
     * step, so no getter that reads it may run before construction finishes.
     */
    private PurchasingDefaults defaults;

    /**
     * The three inherited fields are assigned before parseCommonObjects and before
     * PurchasingDefaults is built, so anything either of them reads through this object already
     * sees the JSON, context and parent.
     */
    public PurchasingBrandingConfiguration(IBrandingConfiguration parent, JSONObject JSONConfig, AppContext appContext) {
        mJsonConfiguration = JSONConfig;
        mAppContext = appContext;
        mBrandingConfigurationParent = parent;

        parseCommonObjects();
        defaults = new PurchasingDefaults(this);
    }

    /**
     * A null or empty name short-circuits to null without a resource lookup, so getDrawable("")
     * returns null; otherwise the name is turned into an image resource id and the drawable is
     * loaded from the app context.
     */
    public Drawable getDrawable(String resource) {
        return resource != null && !resource.isEmpty() ? mAppContext.getDrawable(getImageResourceIdByName(resource)) : null;
    }

    /**
     * Returns the user-interface style object from the JSON, or null when the key is absent or not
     * an object; the JSONException is logged and swallowed, so callers must check for null.
     */
    @Override
    public JSONObject getStyleNode() {
        JSONObject configuration = null;
        try {
            configuration = getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading PurchasingBrandingConfiguration value from Json", e);
        }

        return configuration;
    }

    /**
     * Root container: the login background image id and background color both come from the JSON
     * through the inherited lookups; no flavor preset is applied here.
     */
    public LinearLayoutMapper getContainerMapper() {
        return LinearLayoutMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_IMAGE_NAME))
                .setBackgroundColor(getColor(BrandingStrings.USER_INTERFACE_LOGIN_BACKGROUND_COLOR))
                .build();
    }

    /**
     * The title bar is tinted with the primary color from the branding palette, combined with the
     * title preset from the defaults.
     */
    public ViewMapper getTitleMapper() {
        return ViewMapper.builder()
                .setBackgroundColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY))
                .setAppFlavorDefaults(defaults.titleMapper)
                .build();
    }

    /**
     * The left toolbar image takes its background from the home view's bar-button image key in the
     * JSON, and that image goes to the builder together with the left-image preset.
     */
    public ImageViewMapper getLeftToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setBackgroundImage(getImageResourceId(BrandingStrings.USER_INTERFACE_HOME_VIEW_RIGHT_BAR_BUTTON_IMAGE))
                .setAppFlavorDefaults(defaults.toolbarLeftImageMapper)
                .build();
    }

    /**
     * Unlike the left image, no JSON value is read; only the right-image preset is passed.
     */
    public ImageViewMapper getRightToolbarImageMapper() {
        return ImageViewMapper.builder()
                .setAppFlavorDefaults(defaults.toolbarRightImageMapper)
                .build();
    }

    public BSKerningTextViewMapper getNextButtonToolbarMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.nextButtonToolbarMapper)
                .build();
    }

    public BSKerningTextViewMapper getTitleLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.titleLabelMapper)
                .build();
    }

    /**
     * The text is fixed to the shipping-address fragment title string resource, and styling comes
     * from the fragment-title preset.
     */
    public BSKerningTextViewMapper getFragmentTitleMapper() {
        return BSKerningTextViewMapper.builder()
                .setText(mAppContext.getResources().getString(R.string.fragment_title_shipping_address))
                .setAppFlavorDefaults(defaults.fragmentTitleMapper)
                .build();
    }

    public ToolbarMenuMapper getToolbarMenuMapper() {
        return ToolbarMenuMapper.builder()
                .setAppFlavorDefaults(defaults.toolbarMenuMapper)
                .build();
    }

    /**
     * Both dashing and height scale are read from the details-view separator keys, so the JSON
     * controls this separator's look alongside the underline preset.
     */
    public BSUnderlineMapper getSeparatorMapper() {
        return BSUnderlineMapper.builder()
                .setDashed(getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_DASHED))
                .setHeightPercentage(getFloat(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_HEIGHT_SCALAR))
                .setAppFlavorDefaults(defaults.underlineMapper)
                .build();
    }

    /**
     * The three cell getters (linear, relative and constraint layout) differ only in container
     * type and in which preset each one takes.
     */
    public LinearLayoutMapper getCellMapper() {
        return LinearLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.cellMapper)
                .build();
    }

    public RelativeLayoutMapper getRelativeCellMapper() {
        return RelativeLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.relativeCellMapper)
                .build();
    }

    public ConstraintLayoutMapper getConstraintCellMapper() {
        return ConstraintLayoutMapper.builder()
                .setAppFlavorDefaults(defaults.constraintCellMapper)
                .build();
    }

    /**
     * Uses the cell's title font and color; it shares the cellLabelMapper preset with
     * getCellTipLabelMapper, which differs only by taking the subtitle font and color.
     */
    public BSKerningTextViewMapper getCellLabelMapper(BrandingCell brandingCell) {
        return BSKerningTextViewMapper.builder()
                .setTextFont(brandingCell.titleFont)
                .setTextColor(brandingCell.titleColor)
                .setAppFlavorDefaults(defaults.cellLabelMapper)
                .build();
    }

    /**
     * Takes the subtitle font and color from the cell, but uses the same cellLabelMapper preset as
     * the title label.
     */
    public BSKerningTextViewMapper getCellTipLabelMapper(BrandingCell brandingCell) {
        return BSKerningTextViewMapper.builder()
                .setTextFont(brandingCell.subtitleFont)
                .setTextColor(brandingCell.subtitleColor)
                .setAppFlavorDefaults(defaults.cellLabelMapper)
                .build();
    }

    public SwitchButtonMapper getSwitchButtonMapper() {
        return SwitchButtonMapper.builder()
                .setAppFlavorDefaults(defaults.switchButtonMapper)
                .build();
    }

    /**
     * Editable cell value styled only from the cell's subtitle font and color; no flavor preset is
     * applied, unlike getFieldValueMapper.
     */
    public EditTextMapper getCellValueMapper(BrandingCell brandingCell) {
        return EditTextMapper.builder()
                .setTextFont(brandingCell.subtitleFont)
                .setTextColor(brandingCell.subtitleColor)
                .build();
    }

    /**
     * Mixes sources: the font is the cell's title font, but both colors come from the shared
     * palette and not from the cell, secondary for enabled text and secondary-light for disabled
     * text.
     */
    public TextViewMapper getCellValueRightAlignedTextViewMapper(BrandingCell brandingCell) {
        return TextViewMapper.builder()
                .setTextFont(brandingCell.titleFont)
                .setTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY))
                .setDisabledTextColor(getColorByName(BrandingStrings.USER_INTERFACE_COLOR_SECONDARY_LIGHT))
                .build();
    }

    /**
     * Read-only counterpart of getCellValueMapper, built from the same subtitle font and color
     * with no preset.
     */
    public TextViewMapper getCellValueTextViewMapper(BrandingCell brandingCell) {
        return TextViewMapper.builder()
                .setTextFont(brandingCell.subtitleFont)
                .setTextColor(brandingCell.subtitleColor)
                .build();
    }

    /**
     * Store list getters (group header, item name, price, description) each pass only their own
     * preset and read nothing from the JSON.
     */
    public BSKerningTextViewMapper getStoreListGroupHeaderMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.storeListGroupHeaderMapper)
                .build();
    }

    public BSKerningTextViewMapper getStoreListItemNameMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.storeListItemNameMapper)
                .build();
    }

    public BSKerningTextViewMapper getStoreListItemPriceMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.storeListItemPriceMapper)
                .build();
    }

    public BSKerningTextViewMapper getStoreListItemDescriptionMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.storeListItemDescriptionMapper)
                .build();
    }

    /**
     * Dashing is fixed to true here, while getSeparatorMapper reads it from the JSON; height is
     * not set, so only the store-list underline preset supplies it.
     */
    public BSUnderlineMapper getStoreListSeparatorMapper() {
        return BSUnderlineMapper.builder()
                .setDashed(true)
                .setAppFlavorDefaults(defaults.storeListUnderlineMapper)
                .build();
    }

    /**
     * The quantity screen getters come in label/value pairs (description, specifications, price),
     * each pair using two separate presets so labels and values can be styled apart.
     */
    public BSKerningTextViewMapper getQuantityLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.quantityLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getQuantityDescriptionLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.quantityDescriptionLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getQuantityDescriptionMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.quantityDescriptionMapper)
                .build();
    }

    public BSKerningTextViewMapper getQuantitySpecificationsLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.quantitySpecificationsLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getQuantitySpecificationsMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.quantitySpecificationsMapper)
                .build();
    }

    public BSKerningTextViewMapper getQuantityPriceLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.quantityPriceLabelMapper)
                .build();
    }

    public BSKerningTextViewMapper getQuantityPriceMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.quantityPriceMapper)
                .build();
    }

    /**
     * Done button for the quantity screen, styled only from its preset; getBuyButtonMapper builds
     * the same mapper type from a different preset.
     */
    public ButtonMapper getQuantityDoneButtonMapper() {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(defaults.quantityDoneButtonMapper)
                .build();
    }

    public ButtonMapper getBuyButtonMapper() {
        return ButtonMapper.builder()
                .setAppFlavorDefaults(defaults.buyButtonMapper)
                .build();
    }

    /**
     * Uses the calibration button mapper type for the reorder profile's done button, with its own
     * preset.
     */
    public BSCalibrationButtonMapper getSetupReorderProfileDoneButtonMapper() {
        return BSCalibrationButtonMapper.builder()
                .setAppFlavorDefaults(defaults.setupReorderProfileDoneButtonMapper)
                .build();
    }

    public BSKerningTextViewMapper getSetupReorderProfileDescriptionMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.setupReorderProfileDescriptionMapper)
                .build();
    }

    /**
     * Editable form field value styled entirely by the fieldValueMapper preset, unlike the cell
     * value mappers, which take fonts and colors from a BrandingCell.
     */
    public EditTextMapper getFieldValueMapper() {
        return EditTextMapper.builder()
                .setAppFlavorDefaults(defaults.fieldValueMapper)
                .build();
    }

    /**
     * The state field is built as a kerning text view and not as an editable field, with its own
     * preset.
     */
    public BSKerningTextViewMapper getStateFieldValueMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.stateFieldValueMapper)
                .build();
    }

    public BSKerningTextViewMapper getFieldLabelMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.fieldLabelMapper)
                .build();
    }

    /**
     * Number picker styling comes only from its preset; nothing is read from the JSON.
     */
    public BSHorizontalNumberPickerMapper getHorizontalNumberPickerMapper() {
        return BSHorizontalNumberPickerMapper.builder()
                .setAppFlavorDefaults(defaults.horizontalNumberPickerMapper)
                .build();
    }

    public BSKerningTextViewMapper getTotalAndTaxMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.totalAndTaxMapper)
                .build();
    }

    /**
     * The reorder profile skip button is built as a kerning text view, not as a button mapper, so
     * only text styling from its preset applies.
     */
    public BSKerningTextViewMapper getSetupReorderProfileSkipButtonMapper() {
        return BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(defaults.setupReorderProfileSkipButtonMapper)
                .build();
    }
}
