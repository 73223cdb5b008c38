/*
 * Sets the background of a ConstraintLayout from a small fluent Builder. Callers configure the
 * builder, call build, then pass the layout to applyBranding.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

/**
 * Every applyBranding call writes a background, so a mapper left at its defaults clears any
 * background the layout already had.
 */
public class ConstraintLayoutMapper {

    Builder mBuilder;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    public static Builder builder() {
        return new Builder();
    }

    public ConstraintLayoutMapper(Builder builder) {
        mBuilder = builder;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal Builder Class
    ///////////////////////////////////////////////////////////////////////////
    public static final class Builder extends BaseBuilder {

        private BrandingColor backgroundColor = null;

        private float height = -1;
        private float offset = -1;
        /**
         * When set, takes precedence over backgroundColor.
         */
        private int backgroundImage = -1;

        public Builder() {
        }

        /**
         * A null value leaves the builder unchanged and still returns it for chaining.
         */
        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault) {
            if (appFlavorDefault != null) {
                appFlavorDefault.override(this);
            }
            return this;
        }

        public Builder setBackgroundColor(BrandingColor backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public Builder setBackgroundImage(int resId) {
            this.backgroundImage = resId;
            return this;
        }

        public ConstraintLayoutMapper build() {
            return new ConstraintLayoutMapper(this);
        }
    }

    public void applyBranding(ConstraintLayout layout) {

        // A null layout or builder returns early without touching the layout.
        if (layout == null || mBuilder == null) {
            return;
        }

        // Precedence is the drawable resource first, then the parsed color, otherwise color 0,
        // which is fully transparent. Color.parseColor throws IllegalArgumentException for strings
        // it cannot parse.
        if (mBuilder.backgroundImage != -1) {
            layout.setBackgroundResource(mBuilder.backgroundImage);
        } else if (mBuilder.backgroundColor != null) {
            layout.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
        } else {
            layout.setBackgroundColor(0);
        }

        if (mBuilder.height != -1) {
        }

        if (mBuilder.offset != -1) {
        }

        layout.invalidate();
    }
}
