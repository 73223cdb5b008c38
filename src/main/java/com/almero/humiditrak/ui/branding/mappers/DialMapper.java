/*
 * Collects optional dial styling in a chained builder and later pushes it onto a DialView in one
 * applyBranding pass. Each builder field starts at a sentinel: null for colors and fonts, 0 for
 * image resource ids and -1 for alignment. applyBranding copies only the fields that have moved
 * off their sentinel, so the view keeps its own look for anything left unset. The mapper keeps a
 * reference to the builder rather than a snapshot, so setters called on that builder after build()
 * still affect later applyBranding calls.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.dialview.DialView;

public class DialMapper extends BaseMapper {

    public static String DEFAULT_TEXT_COLOR_NAME = "darkGrey";

    /**
     * This is the Builder that built this mapper; applyBranding reads its private fields directly,
     * which Java allows because Builder is nested in this class.
     */
    Builder mBuilder;

    public static DialMapper.Builder builder() {
        return new DialMapper.Builder();
    }

    /**
     * Every setter returns the same builder so calls chain. A later call to the same setter
     * replaces the earlier value, and setters only store values: nothing is checked until
     * applyBranding converts or forwards them.
     */
    public static final class Builder extends BaseBuilder {
        private BrandingColor color = null;
        private BrandingColor backgroundColor = null;
        private BrandingFont unitLableFont = null;
        private BrandingColor unitLabelTextColor = null;
        private BrandingColor unitTextColor = null;
        private BrandingFont unitFont = null;
        /**
         * Resource-id fields use 0 as "not set" because Android never assigns 0 as a valid
         * resource id.
         */
        private int dialTemperatureMaskImageId = 0;
        private int dialHumidityMaskImageId = 0;
        private int summaryTemperatureMaskImageId = 0;
        private int summaryHumidityMaskImageId = 0;
        private int needleImageId = 0;
        private float height = -1;
        private float offset = -1;
        private Boolean dashed = null;
        private boolean showDescriptionLabel = true;
        private BrandingColor alertRangeBaseColor = null;
        private BrandingColor alertRangeIdealColor = null;
        private BrandingColor unitsRingArcColor = null;
        private BrandingColor unitsRingNumberColor = null;
        private BrandingColor dialFaceColor = null;
        private BrandingColor dialBezelColor = null;
        private BrandingColor currentValueLabelColor = null;
        /**
         * dialIsDynamic and showDescriptionLabel default to true and have no sentinel, so
         * applyBranding writes them on every call; a mapper built without touching them sets both
         * back to true on the view.
         */
        private boolean dialIsDynamic = true;
        /**
         * -1 is the unset marker, so an alignment value of -1 can never be forwarded to the view.
         */
        private int summaryTextAlignment = -1;
        private float heightPercentage = -1;

        /**
         * A null afd leaves the builder as it is; otherwise the builder is handed to afd.override.
         * Setters called afterwards overwrite whatever their field holds at that point, including
         * any value written during override.
         */
        public DialMapper.Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }
            return this;
        }

        public DialMapper.Builder setDialIsDynamic(boolean yesNo) {
            dialIsDynamic = yesNo;
            return this;
        }

        public DialMapper.Builder setAlertRangeBaseColor(BrandingColor color) {
            alertRangeBaseColor = color;
            return this;
        }

        public DialMapper.Builder setAlertRangeIdealColor(BrandingColor color) {
            alertRangeIdealColor = color;
            return this;
        }

        public DialMapper.Builder setUnitsRingArcColor(BrandingColor color) {
            unitsRingArcColor = color;
            return this;
        }

        public DialMapper.Builder setUnitsRingNumberColor(BrandingColor color) {
            unitsRingNumberColor = color;
            return this;
        }

        public DialMapper.Builder setDialFaceColor(BrandingColor color) {
            dialFaceColor = color;
            return this;
        }

        public DialMapper.Builder setCurrentValueLabelColor(BrandingColor color) {
            currentValueLabelColor = color;
            return this;
        }

        public DialMapper.Builder setDialBezelColor(BrandingColor color) {
            dialBezelColor = color;
            return this;
        }

        public DialMapper.Builder setColor(BrandingColor color) {
            this.color = color;
            return this;
        }

        public DialMapper.Builder setBackgroundColor(BrandingColor backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public DialMapper.Builder setTemperatureDialMaskImageId(int resId) {
            dialTemperatureMaskImageId = resId;
            return this;
        }

        public DialMapper.Builder setHumidityDialMaskImageId(int resId) {
            dialHumidityMaskImageId = resId;
            return this;
        }

        public DialMapper.Builder setTemperatureSummaryMaskImageId(int resId) {
            summaryTemperatureMaskImageId = resId;
            return this;
        }

        public DialMapper.Builder setHumiditySummaryMaskImageId(int resId) {
            summaryHumidityMaskImageId = resId;
            return this;
        }

        public DialMapper.Builder setSummaryTextAlignment(int textAlignment) {
            summaryTextAlignment = textAlignment;
            return this;
        }

        public DialMapper.Builder setNeedleImageId(int resId) {
            needleImageId = resId;
            return this;
        }

        public DialMapper.Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public DialMapper.Builder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public DialMapper.Builder setDashed(Boolean isDashed) {
            dashed = isDashed;
            return this;
        }

        public DialMapper.Builder setHeightPercentage(float heightFraction) {
            heightPercentage = heightFraction;
            return this;
        }


        public DialMapper.Builder setUnitFont(BrandingFont unitFont) {
            this.unitFont = unitFont;
            return this;
        }

        public DialMapper.Builder setUnitTextColor(BrandingColor unitTextColor) {
            this.unitTextColor = unitTextColor;
            return this;
        }

        public DialMapper.Builder setUnitLabelTextColor(BrandingColor unitLabelTextColor) {
            this.unitLabelTextColor = unitLabelTextColor;
            return this;
        }

        public DialMapper.Builder setUnitLabelFont(BrandingFont unitLabelFont) {
            this.unitLableFont = unitLabelFont;
            return this;
        }

        public DialMapper.Builder setShowDescriptionLabel(boolean showDescriptionLabel) {
            this.showDescriptionLabel = showDescriptionLabel;
            return this;
        }

        public DialMapper build() {
            return new DialMapper(this);
        }
    }

    /**
     * Stores the builder itself, not a copy; a null builder makes applyBranding do nothing.
     */
    public DialMapper(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Does nothing when either the view or the builder is null. The alert range, units ring, face,
     * current value label and bezel colors are passed to DialView as BrandingColor objects. The
     * background, text, unit and unit label colors are parsed here into ints first.
     */
    public void applyBranding(DialView dialView) {
        if (dialView != null && mBuilder != null) {
            if (mBuilder.alertRangeBaseColor != null) {
                dialView.setAlertRangeBaseColor(mBuilder.alertRangeBaseColor);
            }

            if (mBuilder.alertRangeIdealColor != null) {
                dialView.setAlertRangeIdealColor(mBuilder.alertRangeIdealColor);
            }

            if (mBuilder.unitsRingArcColor != null) {
                dialView.setUnitsRingArcColor(mBuilder.unitsRingArcColor);
            }

            if (mBuilder.unitsRingNumberColor != null) {
                dialView.setUnitsRingNumberColor(mBuilder.unitsRingNumberColor);
            }

            if (mBuilder.dialFaceColor != null) {
                dialView.setDialFaceColor(mBuilder.dialFaceColor);
            }

            if (mBuilder.currentValueLabelColor != null) {
                dialView.setCurrentValueLabelColor(mBuilder.currentValueLabelColor);
            }

            if (mBuilder.dialBezelColor != null) {
                dialView.setDialBezelColor(mBuilder.dialBezelColor);
            }

            // Temperature and humidity each have their own dial mask and summary mask id, and each
            // of the four is checked on its own, so a flavor can set any subset.
            if (mBuilder.dialTemperatureMaskImageId != 0) {
                dialView.setTemperatureDialMaskImage(mBuilder.dialTemperatureMaskImageId);
            }

            if (mBuilder.dialHumidityMaskImageId != 0) {
                dialView.setHumidityDialMaskImage(mBuilder.dialHumidityMaskImageId);
            }

            if (mBuilder.summaryHumidityMaskImageId != 0) {
                dialView.setHumiditySummaryMaskResourceId(mBuilder.summaryHumidityMaskImageId);
            }

            if (mBuilder.summaryTemperatureMaskImageId != 0) {
                dialView.setTemperatureSummaryMaskResourceId(mBuilder.summaryTemperatureMaskImageId);
            }

            if (mBuilder.summaryTextAlignment != -1) {
                dialView.setSummaryDialTextAlignment(mBuilder.summaryTextAlignment);
            }

            if (mBuilder.needleImageId != 0) {
                dialView.setNeedleImage(mBuilder.needleImageId);
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot read. The
            // setters already called stay applied, and the rest, including invalidate, are
            // skipped.
            if (mBuilder.backgroundColor != null) {
                dialView.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
            }

            if (mBuilder.color != null) {
                dialView.setTextColor(Color.parseColor(mBuilder.color.value));
            }

            if (mBuilder.unitFont != null) {
                dialView.setUnitsTextFont(mBuilder.unitFont);
            }

            if (mBuilder.unitTextColor != null) {
                dialView.setUnitTextColor(Color.parseColor(mBuilder.unitTextColor.value));
            }

            if (mBuilder.unitLabelTextColor != null) {
                dialView.setUnitLabelTextColor(Color.parseColor(mBuilder.unitLabelTextColor.value));
            }

            dialView.setDialIsDynamic(mBuilder.dialIsDynamic);
            dialView.setShowDescriptionLabel(mBuilder.showDescriptionLabel);

            // Requests a redraw so the new colors and images show without waiting for another draw
            // trigger.
            dialView.invalidate();
        }
    }
}
