/*
 * Collects optional branding values for the history chart in a Builder and pushes them onto an
 * IHistoryChartView. Callers obtain a Builder from builder(), chain setters (optionally after
 * setAppFlavorDefaults), then call build(), which wraps that same Builder in a mapper.
 * applyBranding reads the Builder's fields directly and forwards only those that were set. Color
 * fields are converted from their string value with Color.parseColor, while fonts and int
 * resources are passed through unchanged. The view is invalidated once at the end.
 */
package com.almero.humiditrak.ui.history.mappers;

import android.graphics.Color;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.BaseMapper;
import com.almero.humiditrak.ui.history.IHistoryChartView;

public class HistoryChartViewMapper extends BaseMapper {
    /**
     * Holds the Builder by reference, not a copy. If the mapper was constructed with null,
     * applyBranding does nothing.
     */
    Builder mBuilder = null;

    /**
     * Returns a fresh Builder with every value unset: null for colors and fonts, -1 for int
     * resources, false for the full-date flag.
     */
    public static Builder builder() {
        return new Builder();
    }

    public HistoryChartViewMapper(Builder builder) {
        mBuilder = builder;
    }


    /**
     * Uses null for unset object fields and -1 for unset int fields. applyBranding relies on these
     * sentinels to decide what to skip.
     */
    public static final class Builder extends BaseBuilder {
        private BrandingColor chartViewTemperatureLineColor = null;
        private BrandingColor chartViewHumidityLineColor = null;
        /**
         * These int fields hold resource values. Because -1 means unset, a real value of -1 can
         * never reach the view.
         */
        private int chartViewAverageTemperatureNormalIndicator = -1;
        private int chartViewAverageTemperatureAlertIndicator = -1;
        private int chartViewAverageHumidityNormalIndicator = -1;
        private int chartViewAverageHumidityAlertIndicator = -1;
        private int chartViewAverageNumberPositionTop = -1;
        private BrandingFont chartViewAverageNumberLabelFont = null;
        private BrandingColor chartViewAverageTemperatureLabelColor = null;
        private BrandingColor chartViewAveragehumididtyLabelColor = null;
        private BrandingColor chartViewItemPrimaryBackgroundColor = null;
        private BrandingColor chartViewItemSecondaryBackgroundColor = null;
        private BrandingColor chartViewItemSelectedBackgroundColor = null;
        /**
         * Has no unset state and defaults to false, so it is always pushed to the view, even when
         * it was never set.
         */
        private boolean chartViewFullDateInfoVisible;
        private BrandingColor chartViewDateInfoLabelNormalColor = null;
        private BrandingColor chartViewDateInfoLabelSelectedHumidityColor = null;
        private BrandingColor chartViewDateInfoLabelSelectedTemperatureColor = null;
        private BrandingFont chartViewDateInfoLabelFont = null;
        private int chartViewSideMargin = -1;
        private int chartViewItemWidth = -1;

        /**
         * A null afd leaves the builder untouched. Otherwise afd.override receives this builder.
         * Either way the same builder is returned, so the call can sit anywhere in a chain.
         */
        public HistoryChartViewMapper.Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }

            return this;
        }

        /**
         * Passes this builder itself, so setter calls made on it after build() still change what a
         * later applyBranding applies.
         */
        public HistoryChartViewMapper build() {
            return new HistoryChartViewMapper(this);
        }

        /**
         * Each setter stores its argument as given and returns the builder for chaining. Passing
         * null returns a color or font to unset.
         */
        public Builder setChartViewTemperatureLineColor(BrandingColor color) {
            this.chartViewTemperatureLineColor = color;
            return this;
        }

        public Builder setChartViewHumidityLineColor(BrandingColor color) {
            this.chartViewHumidityLineColor = color;
            return this;
        }

        public Builder setChartViewAverageTemperatureLabelColor(BrandingColor color) {
            this.chartViewAverageTemperatureLabelColor = color;
            return this;
        }

        public Builder setChartViewAverageHumididtyLabelColor(BrandingColor color) {
            this.chartViewAveragehumididtyLabelColor = color;
            return this;
        }

        public Builder setChartViewItemPrimaryBackgroundColor(BrandingColor color) {
            this.chartViewItemPrimaryBackgroundColor = color;
            return this;
        }

        public Builder setChartViewItemSecondaryBackgroundColor(BrandingColor color) {
            this.chartViewItemSecondaryBackgroundColor = color;
            return this;
        }

        public Builder setChartViewItemSelectedBackgroundColor(BrandingColor color) {
            this.chartViewItemSelectedBackgroundColor = color;
            return this;
        }

        public Builder setChartViewDateInfoLabelNormalColor(BrandingColor color) {
            this.chartViewDateInfoLabelNormalColor = color;
            return this;
        }


        public Builder setChartViewDateInfoLabelSelectedHumidityColor(BrandingColor color) {
            this.chartViewDateInfoLabelSelectedHumidityColor = color;
            return this;
        }

        public Builder setChartViewDateInfoLabelSelectedTemperatureColor(BrandingColor color) {
            this.chartViewDateInfoLabelSelectedTemperatureColor = color;
            return this;
        }

        /**
         * Passing -1 here is the same as never calling the setter: applyBranding skips it.
         */
        public Builder setChartViewAverageTemperatureNormalIndicator(int resource) {
            this.chartViewAverageTemperatureNormalIndicator = resource;
            return this;
        }

        public Builder setChartViewAverageTemperatureAlertIndicator(int resource) {
            this.chartViewAverageTemperatureAlertIndicator = resource;
            return this;
        }

        public Builder setChartViewAverageHumidityNormalIndicator(int resource) {
            this.chartViewAverageHumidityNormalIndicator = resource;
            return this;
        }

        public Builder setChartViewAverageHumidityAlertIndicator(int resource) {
            this.chartViewAverageHumidityAlertIndicator = resource;
            return this;
        }

        public Builder setChartViewAverageNumberPositionTop(int resource) {
            this.chartViewAverageNumberPositionTop = resource;
            return this;
        }

        public Builder setChartViewAverageNumberLabelFont(BrandingFont font) {
            this.chartViewAverageNumberLabelFont = font;
            return this;
        }

        /**
         * Only setter without a skip case. Both true and false are forwarded.
         */
        public Builder setChartViewFullDateInfoVisible(boolean visible) {
            this.chartViewFullDateInfoVisible = visible;
            return this;
        }

        public Builder setChartViewDateInfoLabelFont(BrandingFont font) {
            this.chartViewDateInfoLabelFont = font;
            return this;
        }

        public Builder setChartViewSideMargin(int resource) {
            this.chartViewSideMargin = resource;
            return this;
        }

        public Builder setChartViewItemWidth(int resource) {
            this.chartViewItemWidth = resource;
            return this;
        }

    }

    // BRANDING
    public void applyBranding(IHistoryChartView target) {
        // When either target or the builder is missing, nothing is set and invalidateView is not
        // called.
        if (target != null && mBuilder != null) {
            // CHART VIEW
            if (mBuilder.chartViewTemperatureLineColor != null) {
                // Color.parseColor turns the branding string, for example a "#RRGGBB" form, into
                // an ARGB int. It throws IllegalArgumentException for a string it cannot parse,
                // which aborts the remaining setters and the final invalidateView.
                target.setChartViewTemperatureLineColor(Color.parseColor(mBuilder.chartViewTemperatureLineColor.value));
            }

            if (mBuilder.chartViewHumidityLineColor != null) {
                target.setChartViewHumidityLineColor(Color.parseColor(mBuilder.chartViewHumidityLineColor.value));
            }

            // The -1 check matches the builder default. For example,
            // setChartViewAverageTemperatureNormalIndicator(5) forwards 5, while an untouched
            // builder forwards nothing.
            if (mBuilder.chartViewAverageTemperatureNormalIndicator != -1) {
                target.setChartViewAverageTemperatureNormalIndicator(mBuilder.chartViewAverageTemperatureNormalIndicator);
            }

            if (mBuilder.chartViewAverageTemperatureAlertIndicator != -1) {
                target.setChartViewAverageTemperatureAlertIndicator(mBuilder.chartViewAverageTemperatureAlertIndicator);
            }

            if (mBuilder.chartViewAverageHumidityNormalIndicator != -1) {
                target.setChartViewAverageHumidityNormalIndicator(mBuilder.chartViewAverageHumidityNormalIndicator);
            }

            if (mBuilder.chartViewAverageHumidityAlertIndicator != -1) {
                target.setChartViewAverageHumidityAlertIndicator(mBuilder.chartViewAverageHumidityAlertIndicator);
            }

            if (mBuilder.chartViewAverageNumberPositionTop != -1) {
                target.setChartViewAverageNumberPositionTop(mBuilder.chartViewAverageNumberPositionTop);
            }

            // Fonts go to the view as BrandingFont objects. Unlike colors, no conversion happens
            // here.
            if (mBuilder.chartViewAverageNumberLabelFont != null) {
                target.setChartViewAverageNumberLabelFont(mBuilder.chartViewAverageNumberLabelFont);
            }

            if (mBuilder.chartViewAverageTemperatureLabelColor != null) {
                target.setChartViewAverageTemperatureLabelColor(Color.parseColor(mBuilder.chartViewAverageTemperatureLabelColor.value));
            }

            if (mBuilder.chartViewAveragehumididtyLabelColor != null) {
                target.setChartViewAveragehumididtyLabelColor(Color.parseColor(mBuilder.chartViewAveragehumididtyLabelColor.value));
            }

            if (mBuilder.chartViewItemPrimaryBackgroundColor != null) {
                target.setChartViewItemPrimaryBackgroundColor(Color.parseColor(mBuilder.chartViewItemPrimaryBackgroundColor.value));
            }

            if (mBuilder.chartViewItemSecondaryBackgroundColor != null) {
                target.setChartViewItemSecondaryBackgroundColor(Color.parseColor(mBuilder.chartViewItemSecondaryBackgroundColor.value));
            }

            if (mBuilder.chartViewItemSelectedBackgroundColor != null) {
                target.setChartViewItemSelectedBackgroundColor(Color.parseColor(mBuilder.chartViewItemSelectedBackgroundColor.value));
            }

            // Applied unconditionally, so an unset flag pushes false and replaces whatever the
            // view held before.
            target.setChartViewFullDateInfoVisible(mBuilder.chartViewFullDateInfoVisible);

            if (mBuilder.chartViewDateInfoLabelNormalColor != null) {
                target.setChartViewDateInfoLabelNormalColor(Color.parseColor(mBuilder.chartViewDateInfoLabelNormalColor.value));
            }

            if (mBuilder.chartViewDateInfoLabelSelectedHumidityColor != null) {
                target.setChartViewDateInfoLabelSelectedHumidityColor(Color.parseColor(mBuilder.chartViewDateInfoLabelSelectedHumidityColor.value));
            }

            if (mBuilder.chartViewDateInfoLabelSelectedTemperatureColor != null) {
                target.setChartViewDateInfoLabelSelectedTemperatureColor(Color.parseColor(mBuilder.chartViewDateInfoLabelSelectedTemperatureColor.value));
            }

            if (mBuilder.chartViewDateInfoLabelFont != null) {
                target.setChartViewDateInfoLabelFont(mBuilder.chartViewDateInfoLabelFont);
            }

            if (mBuilder.chartViewSideMargin != -1) {
                target.setChartViewSideMargin(mBuilder.chartViewSideMargin);
            }

            if (mBuilder.chartViewItemWidth != -1) {
                target.setChartViewItemWidth(mBuilder.chartViewItemWidth);
            }

            // Runs after every setter, so the view redraws once with all branding values in place
            // rather than once per property.
            target.invalidateView();
        }
    }
}
