/*
 * Applies branding to an IHistoryInfoTextView from values gathered in a Builder: whether the
 * last-calibrated date is visible, its label font, and a calibration color. build() wraps the
 * Builder, and applyBranding forwards the visibility flag unconditionally and the font and color
 * only when set, then invalidates the view.
 */
package com.almero.humiditrak.ui.history.mappers;

import android.graphics.Color;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.BaseMapper;
import com.almero.humiditrak.ui.history.IHistoryInfoTextView;

public class HistoryInfoTextViewMapper extends BaseMapper {
    /**
     * The same Builder build() passed in. A null value turns applyBranding into a no-op.
     */
    Builder mBuilder = null;

    public static Builder builder() {
        return new Builder();
    }

    public HistoryInfoTextViewMapper(Builder builder) {
        mBuilder = builder;
    }


    public static final class Builder extends BaseBuilder {
        /**
         * Defaults to false and has no unset state, so an untouched builder pushes false.
         */
        private boolean lastCalibratedDateVisible;
        private BrandingFont lastCalibratedDateLabelFont = null;
        /**
         * Holds a resource value, with -1 as unset.
         */
        private int buttonsHeight = -1;
        private BrandingColor lastCalibrationColor = null;

        /**
         * Ignores a null afd. Otherwise afd.override receives this builder, and the builder is
         * returned for chaining.
         */
        public Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }

            return this;
        }

        /**
         * Hands over this builder itself, so later setter calls still affect applyBranding.
         */
        public HistoryInfoTextViewMapper build() {
            return new HistoryInfoTextViewMapper(this);
        }

        public Builder setLastCalibratedDateVisible(boolean visible) {
            this.lastCalibratedDateVisible = visible;
            return this;
        }

        public Builder setLastCalibratedDateLabelFont(BrandingFont font) {
            this.lastCalibratedDateLabelFont = font;
            return this;
        }

        public Builder setButtonsHeight(int resourceId) {
            this.buttonsHeight = resourceId;
            return this;
        }

        /**
         * Stores the value in lastCalibrationColor, which applyBranding parses with
         * Color.parseColor.
         */
        public Builder setLastCalibrationDateColor(BrandingColor color) {
            this.lastCalibrationColor = color;
            return this;
        }


    }

    // BRANDING
    public void applyBranding(IHistoryInfoTextView target) {
        // Both target and builder must be non-null, or nothing is set and the view is not
        // invalidated.
        if (target != null && mBuilder != null) {
            // Always forwarded, so it replaces whatever visibility the view had.
            target.setLastCalibratedDateVisible(mBuilder.lastCalibratedDateVisible);

            if (mBuilder.lastCalibratedDateLabelFont != null) {
                target.setLastCalibratedDateLabelFont(mBuilder.lastCalibratedDateLabelFont);
            }

            if (mBuilder.lastCalibrationColor != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which skips invalidateView.
                target.setLastCalibrationColor(Color.parseColor(mBuilder.lastCalibrationColor.value));
            }

            // Invalidates once, after all values are in place.
            target.invalidateView();
        }
    }
}
