/*
 * Styles a BSUnderline from values collected in a fluent Builder. Callers chain setters on the
 * Builder, optionally passing it to setAppFlavorDefaults, then call build and hand the view to
 * applyBranding. The mapper keeps a reference to the builder rather than a copy, so setters called
 * on that builder after build still affect later applyBranding calls. Unset options are marked by
 * null or -1 and leave the view unchanged. Visibility is the exception and is always written.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.custom.BSUnderline;

/**
 * Branding mapper for BSUnderline class
 */
public class BSUnderlineMapper extends BaseMapper {

    Builder mBuilder;

    ///////////////////////////////////////////////////////////////////////////
    // Public Constants
    ///////////////////////////////////////////////////////////////////////////
    public static String DEFAULT_TEXT_COLOR_NAME = "darkGrey";

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    public static Builder builder() {
        return new Builder();
    }

    public BSUnderlineMapper(Builder builder) {
        mBuilder = builder;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal Builder Class
    ///////////////////////////////////////////////////////////////////////////
    public static final class Builder extends  BaseBuilder{

        private BrandingColor color = null;
        private BrandingColor backgroundColor = null;
        /**
         * A fraction of the screen height, not a pixel size. -1 means unset, so -1 itself can
         * never be requested.
         */
        private float height = -1;
        private float offset = -1;
        private Boolean dashed = null;
        /**
         * Defaults to true, so applyBranding shows the underline unless setVisible(false) was
         * called.
         */
        private boolean isVisible = true;
        private float heightPercentage = -1;

        public Builder() {
        }

        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault) {
            if (appFlavorDefault != null) {
                appFlavorDefault.override(this);
            }
            return this;
        }

        public Builder setVisible(boolean visible) {
            isVisible = visible;
            return this;
        }

        public Builder setColor(BrandingColor color) {
            this.color = color;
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

        public Builder setDashed(Boolean dashed) {
            this.dashed = dashed;
            return this;
        }

        public Builder setHeightPercentage(float heightPercentage) {
            this.heightPercentage = heightPercentage;
            return this;
        }

        public BSUnderlineMapper build() {
            return new BSUnderlineMapper(this);
        }
    }

    public void applyBranding(BSUnderline underline) {

        // A null view, or a mapper built without a builder, makes the call a silent no-op.
        if (underline == null || mBuilder == null) {
            return;
        }

        if (mBuilder.color != null) {
            // Color.parseColor throws IllegalArgumentException when the string is not a form it
            // knows, such as #RRGGBB or a named color.
            underline.setColor(Color.parseColor(mBuilder.color.value));
        }
        if (mBuilder.backgroundColor != null) {
            underline.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
        }

        if (mBuilder.dashed != null) {
            underline.setDashed(mBuilder.dashed);
        }

        if (mBuilder.height != -1) {
            Resources r = underline.getResources();
            // Example: height 0.005 on a display 1920 px tall gives 9.6, which rounds to 10 px.
            // The view must already have layout params, because getLayoutParams is used without a
            // null check.
            float px = (r.getDisplayMetrics().heightPixels * mBuilder.height);
            underline.getLayoutParams().height = Math.round(px);
        }

        if (mBuilder.heightPercentage != -1) {
            underline.setHeightPercentage(mBuilder.heightPercentage);
        }

        if (mBuilder.offset != -1) {
            // The cast truncates toward zero, so an offset of 12.7 becomes 12.
            underline.setOffsetWidth((int)mBuilder.offset);
        }

        // Runs on every call, so a mapper left at its defaults makes visible an underline that was
        // hidden elsewhere.
        underline.setVisibility(mBuilder.isVisible ? View.VISIBLE : View.GONE);

        underline.invalidate();
    }
}
