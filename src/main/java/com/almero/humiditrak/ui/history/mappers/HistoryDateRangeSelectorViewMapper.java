/*
 * Maps branding settings for the segmented date-range control onto an
 * IHistoryDateRangeSelectorView. A Builder gathers optional colors, a title font and int
 * resources, and build() wraps it in a mapper. applyBranding forwards only the values that are
 * set: colors go through Color.parseColor, and the title font is loaded as a Typeface from the app
 * assets using the target's resources. The view is invalidated at the end.
 */
package com.almero.humiditrak.ui.history.mappers;

import android.graphics.Color;
import android.graphics.Typeface;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.BaseMapper;
import com.almero.humiditrak.ui.history.IHistoryDateRangeSelectorView;

public class HistoryDateRangeSelectorViewMapper extends BaseMapper {
    /**
     * Shares the Builder by reference with whoever built it. A null builder makes applyBranding a
     * no-op.
     */
    Builder mBuilder = null;

    /**
     * The constructor stores the builder as given.
     */
    public HistoryDateRangeSelectorViewMapper(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unset colors and the font are null, and the int resources are -1. applyBranding tests
     * against exactly these values.
     */
    public static final class Builder extends BaseBuilder {
        private int segmentedControlHeight = -1;
        /**
         * Holds a resource value. The -1 default means applyBranding leaves the view's margin
         * alone.
         */
        private int segmentedControlSideMargin = -1;
        private BrandingColor segmentedControlSelectedTintColor = null;
        private BrandingColor segmentedControlNormalTintColor = null;
        private BrandingColor segmentedControlBackgroundColor = null;
        private BrandingFont segmentedControlTitleFont = null;
        private BrandingColor segmentedControlTitleNormalHumidityColor = null;
        private BrandingColor segmentedControlTitleNormalTemperatureColor = null;
        private BrandingColor segmentedControlTitleSelectedColor = null;

        /**
         * A null afd is ignored. Otherwise afd.override receives this builder, which is then
         * returned for chaining.
         */
        public HistoryDateRangeSelectorViewMapper.Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }

            return this;
        }

        /**
         * Passes this builder itself rather than a snapshot.
         */
        public HistoryDateRangeSelectorViewMapper build() {
            return new HistoryDateRangeSelectorViewMapper(this);
        }

        public Builder setSegmentedControlHeight(int heightResourceId) {
            this.segmentedControlHeight = heightResourceId;
            return this;
        }

        /**
         * Passing -1 makes applyBranding skip the margin.
         */
        public Builder setSegmentedControlSideMargin(int marginResourceId) {
            this.segmentedControlSideMargin = marginResourceId;
            return this;
        }

        public Builder setSegmentedControlSelectedTintColor(BrandingColor color) {
            this.segmentedControlSelectedTintColor = color;
            return this;
        }

        public Builder setSegmentedControlNormalTintColor(BrandingColor color) {
            this.segmentedControlNormalTintColor = color;
            return this;
        }

        public Builder setSegmentedControlBackgroundColor(BrandingColor color) {
            this.segmentedControlBackgroundColor = color;
            return this;
        }

        public Builder setSegmentedControlTitleFont(BrandingFont font) {
            this.segmentedControlTitleFont = font;
            return this;
        }

        public Builder setSegmentedControlTitleNormalHumidityColor(BrandingColor color) {
            this.segmentedControlTitleNormalHumidityColor = color;
            return this;
        }

        public Builder setSegmentedControlTitleNormalTemperatureColor(BrandingColor color) {
            this.segmentedControlTitleNormalTemperatureColor = color;
            return this;
        }

        public Builder setSegmentedControlTitleSelectedColor(BrandingColor color) {
            this.segmentedControlTitleSelectedColor = color;
            return this;
        }
    }

    // BRANDING
    public void applyBranding(IHistoryDateRangeSelectorView target) {
        // When target or builder is null, nothing is changed and the view is not invalidated.
        if (target != null && mBuilder != null) {
            if (mBuilder.segmentedControlSelectedTintColor != null) {
                // Color.parseColor throws IllegalArgumentException on an unparseable value,
                // stopping every later step including invalidateView.
                target.setSelectedTintColor(Color.parseColor(mBuilder.segmentedControlSelectedTintColor.value));
            }

            if (mBuilder.segmentedControlNormalTintColor != null) {
                target.setNormalTintColor(Color.parseColor(mBuilder.segmentedControlNormalTintColor.value));
            }

            if (mBuilder.segmentedControlBackgroundColor != null) {
                target.setBackgroundColor(Color.parseColor(mBuilder.segmentedControlBackgroundColor.value));
            }

            // The view takes separate normal title colors for humidity and temperature, each set
            // only when its field is non-null.
            if (mBuilder.segmentedControlTitleNormalHumidityColor != null) {
                target.setTitleNormalHumidityColor(Color.parseColor(mBuilder.segmentedControlTitleNormalHumidityColor.value));
            }

            if (mBuilder.segmentedControlTitleNormalTemperatureColor != null) {
                target.setTitleNormalTemperatureColor(Color.parseColor(mBuilder.segmentedControlTitleNormalTemperatureColor.value));
            }

            if (mBuilder.segmentedControlSelectedTintColor != null) {
                target.setSelectedTintColor(Color.parseColor(mBuilder.segmentedControlSelectedTintColor.value));
            }

            // Applied only when set. Otherwise the view keeps its current selected title color.
            if (mBuilder.segmentedControlTitleSelectedColor != null) {
                target.setTitleSelectedColor(Color.parseColor(mBuilder.segmentedControlTitleSelectedColor.value));
            }

            if (mBuilder.segmentedControlTitleFont != null) {
                // Builds the asset path by prefixing the font name. For example, fontName "X.ttf"
                // loads "fonts/X.ttf" from the assets of target.getResources().
                // Typeface.createFromAsset throws a RuntimeException if no such asset exists.
                Typeface tf = Typeface.createFromAsset(target.getResources().getAssets(), "fonts/" + mBuilder.segmentedControlTitleFont.fontName);
                target.setTitleFont(tf);
                // The all-caps flag is read from the same BrandingFont, so it is applied only when
                // a title font is set.
                target.setTitleFontAllCaps(mBuilder.segmentedControlTitleFont.capitalizeText);
            }

            if (mBuilder.segmentedControlSideMargin != -1) {
                target.setSegmentedControlSideMargin(mBuilder.segmentedControlSideMargin);
            }


            // Invalidates once, after all branding values have been pushed.
            target.invalidateView();
        }
    }
}
