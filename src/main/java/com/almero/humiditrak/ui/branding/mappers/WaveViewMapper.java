/*
 * Styles a WaveView from builder settings: three colors, step, wave width, center radius, an
 * empty-wave flag and an optional BrandingLayer. applyBranding turns the colors into ARGB ints and
 * lets the layer replace the wave and fill colors with alpha-adjusted ones. The view is updated
 * only when all three colors come out non-zero.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingLayer;
import com.almero.humiditrak.ui.custom.waterwave.WaveView;

public class WaveViewMapper {

    Builder mBuilder;

    static public Builder builder() {

        return new Builder();
    }

    public WaveViewMapper(Builder mBuilder) {

        this.mBuilder = mBuilder;
    }

    public void applyBranding(WaveView view) {

        if (view != null && mBuilder != null) {

            // 0 doubles as "unset", so a color that parses to fully transparent black also counts
            // as missing.
            int waveColor = 0;
            int centerColor = 0;
            int fillColor = 0;

            // The three plain colors are parsed only as a set. If any one of them is null, all
            // three stay 0.
            if(mBuilder.waveColor != null && mBuilder.centerColor != null && mBuilder.fillColor != null) {

                waveColor = Color.parseColor(mBuilder.waveColor.value);
                centerColor = Color.parseColor(mBuilder.centerColor.value);
                fillColor = Color.parseColor(mBuilder.fillColor.value);
            }

            // Layer colors override only the wave and fill colors; the center color must still
            // come from setCenterColor.
            if(mBuilder.layer != null) {

                if(mBuilder.layer.borderColor != null) {

                    waveColor = mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.borderColor, mBuilder.layer.borderColorAlpha);
                }

                if(mBuilder.layer.backgroundColor != null) {

                    fillColor = mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.backgroundColor, mBuilder.layer.backgroundColorAlpha);
                }
            }

            // Example: a layer with a border and background color but no centerColor leaves
            // centerColor at 0, so the view is left unchanged.
            if(waveColor != 0 && centerColor != 0 && fillColor != 0) {

                view.setEmptyWave(mBuilder.emptyWave);
                // Unset stireStep, waveWidth and centerRadius reach the view as -1.
                view.setWaveInfo(mBuilder.stireStep, mBuilder.waveWidth, mBuilder.centerRadius, waveColor, centerColor, fillColor);
                view.invalidate();
            }
        }
    }

    public static final class Builder extends BaseBuilder{

        /**
         * The float settings default to -1 and are passed on unchanged.
         */
        private float stireStep = -1;
        private float waveWidth = -1;
        private float centerRadius = -1;
        private BrandingColor waveColor = null;
        private BrandingColor centerColor = null;
        private BrandingColor fillColor = null;
        /**
         * Reaches the view only when the color check passes.
         */
        private boolean emptyWave = false;
        private BrandingLayer layer = null;

        public Builder setAppFlavorDefaults(AppFlavorDefault config) {

            if (config != null) {
                config.override(this);
            }

            return this;
        }

        public WaveViewMapper build() {

            return new WaveViewMapper(this);
        }

        public Builder setBrandingLayer(BrandingLayer layer) {
            this.layer = layer;
            return this;
        }

        /**
         * Lets code holding the builder read back the layer set by setBrandingLayer.
         */
        public BrandingLayer getBrandingLayer() {
            return this.layer;
        }

        public Builder setStireStep(float stireStep) {
            this.stireStep = stireStep;
            return this;
        }

        public Builder setWaveWidth(float waveWidth) {
            this.waveWidth = waveWidth;
            return this;
        }

        public Builder setCenterRadius(float centerRadius) {
            this.centerRadius = centerRadius;
            return this;
        }

        public Builder setWaveColor(BrandingColor waveColor) {
            this.waveColor = waveColor;
            return this;
        }

        public Builder setCenterColor(BrandingColor centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setFillColor(BrandingColor fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setEmptyWave(boolean emptyWave) {
            this.emptyWave = emptyWave;
            return this;
        }
    }
}
