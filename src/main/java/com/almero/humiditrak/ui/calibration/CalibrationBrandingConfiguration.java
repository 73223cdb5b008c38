/*
 * Builds the branding mappers for the calibration screens. The constructor stores the calibration
 * JSON, app context and parent configuration in inherited fields, parses shared objects, then
 * creates CalibrationDefaults from this configuration. Each getter builds a new mapper from a
 * builder fed with one field of those defaults, so nothing is cached. Callers such as
 * CalibrationActivity just call applyBranding on the result. Style settings come from the
 * USER_INTERFACE_STYLE node, and images are looked up by resource name.
 */
package com.almero.humiditrak.ui.calibration;

import android.graphics.drawable.Drawable;

import ralrovo.Log;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.app.ui.calibration.CalibrationDefaults;
import com.almero.humiditrak.ui.branding.BrandingConfiguration;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.IBrandingConfiguration;
import com.almero.humiditrak.ui.branding.mappers.BSCalibrationButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.BSUnderlineMapper;
import com.almero.humiditrak.ui.branding.mappers.ConstraintLayoutMapper;
import com.almero.humiditrak.ui.branding.mappers.EditTextMapper;
import com.almero.humiditrak.ui.branding.mappers.ImageViewMapper;
import com.almero.humiditrak.ui.branding.mappers.SwitchButtonMapper;
import com.almero.humiditrak.ui.branding.mappers.ToolbarMenuMapper;
import com.almero.humiditrak.ui.branding.mappers.ViewMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class CalibrationBrandingConfiguration extends BrandingConfiguration implements IBrandingConfiguration {

    /**
     * Holds the per-flavor default settings; each mapper getter reads one of its fields.
     */
    private CalibrationDefaults defaults;
    /**
     * Order matters here: the JSON, context and parent are set before parseCommonObjects runs, and
     * defaults is created last, from a configuration that already has them.
     */
    public CalibrationBrandingConfiguration(IBrandingConfiguration parent, JSONObject jsonConfiguration, AppContext appContext) {

        this.mJsonConfiguration = jsonConfiguration;
        this.mAppContext = appContext;
        this.mBrandingConfigurationParent = parent;

        this.parseCommonObjects();

        // Until this assignment defaults is null, and every getter dereferences it, so no getter
        // may run before this line.
        defaults = new CalibrationDefaults(this);
    }

    /**
     * Returns null after logging when USER_INTERFACE_STYLE is missing or is not an object, since
     * getJSONObject throws JSONException in both cases.
     */
    @Override
    public JSONObject getStyleNode() {

        JSONObject node = null;

        try {
            node = this.getJsonConfiguration().getJSONObject(BrandingStrings.USER_INTERFACE_STYLE);
        } catch (JSONException e) {
            Log.BSLog("Error reading CalibrationBrandingConfiguration value from Json", e);
        }

        return node;
    }

    /**
     * A null or empty name returns null with no lookup. Otherwise the name is resolved to a
     * resource id with getImageResourceIdByName and loaded through the app context.
     */
    public Drawable getDrawable(String attributeName) {

        Drawable drawable = null;
        if(attributeName != null && !attributeName.isEmpty()) {

            int id = this.getImageResourceIdByName(attributeName);
            drawable = mAppContext.getDrawable(id);
        }
        return drawable;
    }

    /**
     * Only the flavor defaults shape this layout mapper; no JSON keys are read here.
     */
    public ConstraintLayoutMapper getContainerMapper()
    {
        ConstraintLayoutMapper mapper = ConstraintLayoutMapper.builder()
                .setAppFlavorDefaults(this.defaults.containerMapper)
                .build();

        return mapper;
    }

    /**
     * CalibrationActivity applies this to menu_include after the title mapper.
     */
    public ToolbarMenuMapper getToolbarMenuMapper() {

        ToolbarMenuMapper mapper = ToolbarMenuMapper.builder()
                .setAppFlavorDefaults(this.defaults.toolbarMenuMapper)
                .build();

        return mapper;
    }

    /**
     * Also applied to menu_include; a ViewMapper sets only a background image or color.
     */
    public ViewMapper getTitleMapper() {


        ViewMapper viewMapper = ViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.titleMapper)
                .build();

        return viewMapper;
    }

    /**
     * CalibrationActivity uses this for tv_toolbar_title.
     */
    public BSKerningTextViewMapper getTitleLabelMapper() {

        BSKerningTextViewMapper textViewMapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.titleLabelMapper)
                .build();

        return textViewMapper;
    }

    /**
     * CalibrationActivity uses this for the back button iv_toolbar_back.
     */
    public ImageViewMapper getLeftToolbarImageMapper() {

        ImageViewMapper imageViewMapper = ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.toolbarLeftImageMapper)
                .build();

        return imageViewMapper;
    }

    /**
     * Built like the left toolbar image mapper, but from its own defaults field.
     */
    public ImageViewMapper getRightToolbarImageMapper() {

        ImageViewMapper imageViewMapper = ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.toolbarRightImageMapper)
                .build();

        return imageViewMapper;
    }

    /**
     * Unlike the other getters, this one first reads JSON values for dashing and height; setDashed
     * is given two keys in turn. The flavor defaults are applied last, after all of these values
     * are in the builder.
     */
    public BSUnderlineMapper getSeparatorMapper() {

        BSUnderlineMapper separatorMapper = BSUnderlineMapper.builder()
                .setDashed(this.getBoolean(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_DASHED))
                .setHeightPercentage(this.getFloat(BrandingStrings.USER_INTERFACE_DETAILS_VIEW_SEPARATOR_HEIGHT_SCALAR))
                .setDashed(this.getBoolean(BrandingStrings.USER_INTERFACE_CALIBRATION_DASHED_SEPERATOR))
                .setAppFlavorDefaults(this.defaults.underlineMapper)
                .build();

        return separatorMapper;
    }

    /**
     * Each call returns a separate instance, so two calls never share builder state.
     */
    public BSKerningTextViewMapper getLearnMoreMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.learnMoreMapper)
                .build();

        return mapper;
    }

    /**
     * The button mapper comes only from defaults.calibrationButtonMapper, with no JSON lookup.
     */
    public BSCalibrationButtonMapper getCalibrationButtonMapper() {

        BSCalibrationButtonMapper mapper = BSCalibrationButtonMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationButtonMapper)
                .build();

        return mapper;
    }

    /**
     * Text mapper built purely from its defaults field, like the other BSKerningTextViewMapper
     * getters.
     */
    public BSKerningTextViewMapper getCancelCalibrationMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.cancelCalibrationMapper)
                .build();

        return mapper;
    }

    /**
     * A null defaults field would leave the builder at its own initial values, since the defaults
     * are the only input.
     */
    public BSKerningTextViewMapper getCalibrationStartHeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationStartHeaderMapper)
                .build();

        return mapper;
    }

    /**
     * Same pattern: one defaults field, built into a new text mapper.
     */
    public BSKerningTextViewMapper getCustomizeTextMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.customizeTextMapper)
                .build();

        return mapper;
    }

    /**
     * Pairs with getLastCalibratedDataMapper, and each reads its own defaults field.
     */
    public BSKerningTextViewMapper getLastCalibratedLabelMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.lastCalibratedLabelMapper)
                .build();

        return mapper;
    }

    /**
     * A data counterpart to the label mapper, configured independently.
     */
    public BSKerningTextViewMapper getLastCalibratedDataMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.lastCalibratedDataMapper)
                .build();

        return mapper;
    }

    /**
     * A header text mapper built from defaults.calibrationManualHeaderMapper.
     */
    public BSKerningTextViewMapper getCalibrationManualHeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationManualHeaderMapper)
                .build();

        return mapper;
    }

    /**
     * Along with getHighOffsetLabelMapper, styles text from a separate defaults entry.
     */
    public BSKerningTextViewMapper getLowOffsetLabelMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.lowOffsetLabelMapper)
                .build();

        return mapper;
    }

    /**
     * Reads defaults.highOffsetLabelMapper, which is distinct from the low-offset entry.
     */
    public BSKerningTextViewMapper getHighOffsetLabelMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.highOffsetLabelMapper)
                .build();

        return mapper;
    }

    /**
     * The only EditTextMapper here, built from defaults.offsetDataMapper alone.
     */
    public EditTextMapper getOffsetDataMapper() {

        EditTextMapper mapper = EditTextMapper.builder()
                .setAppFlavorDefaults(this.defaults.offsetDataMapper)
                .build();

        return mapper;
    }

    /**
     * A text mapper whose label styling is separate from that of getSwitchButtonMapper.
     */
    public BSKerningTextViewMapper getPointSwitchLabelMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.pointSwitchLabelMapper)
                .build();

        return mapper;
    }

    /**
     * The switch itself is branded by a SwitchButtonMapper fed from its own defaults field.
     */
    public SwitchButtonMapper getSwitchButtonMapper() {

        SwitchButtonMapper mapper = SwitchButtonMapper.builder()
                .setAppFlavorDefaults(this.defaults.switchButtonMapper)
                .build();

        return mapper;
    }

    /**
     * A header text mapper built from defaults.haveKitHeaderMapper.
     */
    public BSKerningTextViewMapper getHaveKitHeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.haveKitHeaderMapper)
                .build();

        return mapper;
    }

    /**
     * Along with getCalibration75KitImageMapper, each reads its own defaults field.
     */
    public BSKerningTextViewMapper getStart75HeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.start75HeaderMapper)
                .build();

        return mapper;
    }

    /**
     * An image mapper with no JSON input; only the flavor defaults configure it.
     */
    public ImageViewMapper getCalibration75KitImageMapper() {

        ImageViewMapper mapper = ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibration75KitImageMapper)
                .build();

        return mapper;
    }

    /**
     * A text mapper built from defaults.multipleSensorCalibrationTipMapper.
     */
    public BSKerningTextViewMapper getMultipleSensorCalibrationTipMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.multipleSensorCalibrationTipMapper)
                .build();

        return mapper;
    }

    /**
     * Mirrors getStart75HeaderMapper but reads defaults.start32HeaderMapper.
     */
    public BSKerningTextViewMapper getStart32HeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.start32HeaderMapper)
                .build();

        return mapper;
    }

    /**
     * Mirrors the 75 kit image mapper but reads its own defaults field.
     */
    public ImageViewMapper getCalibration32KitImageMapper() {

        ImageViewMapper mapper = ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibration32KitImageMapper)
                .build();

        return mapper;
    }

    /**
     * A header text mapper built from defaults.inProgressHeaderMapper.
     */
    public BSKerningTextViewMapper getInProgressHeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.inProgressHeaderMapper)
                .build();

        return mapper;
    }

    /**
     * A text mapper built from defaults.timeRemainingMapper.
     */
    public BSKerningTextViewMapper getTimeRemainingMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.timeRemainingMapper)
                .build();

        return mapper;
    }

    /**
     * An image mapper built from defaults.stopwatchStaticImageMapper.
     */
    public ImageViewMapper getStopwatchStaticImageMapper() {

        ImageViewMapper mapper = ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.stopwatchStaticImageMapper)
                .build();

        return mapper;
    }

    /**
     * One of three complete-screen mappers (header, image, result), each with its own defaults
     * field.
     */
    public BSKerningTextViewMapper getCalibrationCompleteHeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationCompleteHeaderMapper)
                .build();

        return mapper;
    }

    /**
     * The image mapper of the complete trio.
     */
    public ImageViewMapper getCalibrationCompleteImageMapper() {

        ImageViewMapper mapper = ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationCompleteImageMapper)
                .build();

        return mapper;
    }

    /**
     * The result text mapper of the complete trio.
     */
    public BSKerningTextViewMapper getCalibrationCompleteResultMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationCompleteResultMapper)
                .build();

        return mapper;
    }

    /**
     * One of two error-screen mappers, with header and image kept apart.
     */
    public BSKerningTextViewMapper getCalibrationErrorHeaderMapper() {

        BSKerningTextViewMapper mapper = BSKerningTextViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationErrorHeaderMapper)
                .build();

        return mapper;
    }

    /**
     * The image mapper of the error pair, built from defaults.calibrationErrorImageMapper.
     */
    public ImageViewMapper getCalibrationErrorImageMapper() {

        ImageViewMapper mapper = ImageViewMapper.builder()
                .setAppFlavorDefaults(this.defaults.calibrationErrorImageMapper)
                .build();

        return mapper;
    }
}
