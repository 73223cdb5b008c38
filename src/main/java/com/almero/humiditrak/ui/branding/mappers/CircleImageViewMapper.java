/*
 * Brands a BSCircleImageView from a fluent Builder: fill or image, border, edit overlay, tint and
 * color filter. Callers configure the builder, call build, then pass the view to applyBranding,
 * which reads the stored builder at call time. Null or -1 builder fields are skipped. Two steps
 * always run: the background falls back to transparent, and the edit-overlay flag is always
 * written, so defaults can change a view that was set up elsewhere. The tint step redraws whatever
 * image the view holds after the background step into a new bitmap.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.custom.BSCircleImageView;

/**
 * Branding mapper for BSCircleImageView class
 */
public class CircleImageViewMapper {

    Builder mBuilder;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    public static Builder builder() {
        return new Builder();
    }

    public CircleImageViewMapper(Builder builder) {
        mBuilder = builder;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal Builder Class
    ///////////////////////////////////////////////////////////////////////////
    public static final class Builder extends BaseBuilder {

        private BrandingColor backgroundColor;
        private BrandingColor imageTintColor;
        private BrandingColor colorFilter;
        /**
         * Defaults to MULTIPLY, which multiplies the image colors by the filter color and so
         * darkens them.
         */
        private PorterDuff.Mode colorFilterMode = PorterDuff.Mode.MULTIPLY;

        private float height = -1;
        private float offset = -1;

        /**
         * When set, takes precedence over backgroundColor in applyBranding.
         */
        private int backgroundImage = -1;

        private int borderWidth = -1;
        private BrandingColor borderColor;

        private BrandingColor editOverlayBackgroundColor;
        private BrandingFont editOverlayFont;
        private BrandingColor editOverlayTextColor;
        /**
         * A plain boolean, so an unset value is false and applyBranding turns the overlay off.
         */
        private boolean mShowEditOverlayEnabled;

        public Builder() {
        }

        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault) {
            if (appFlavorDefault != null) {
                appFlavorDefault.override(this);
            }
            return this;
        }

        public Builder setEditOverlayFont(BrandingFont editOverlayFont) {
            this.editOverlayFont = editOverlayFont;
            return this;
        }

        public Builder setEditOverlayBackgroundColor(BrandingColor editOverlayBackgroundColor) {
            this.editOverlayBackgroundColor = editOverlayBackgroundColor;
            return this;
        }

        public Builder setEditOverlayTextColor(BrandingColor editOverlayTextColor) {
            this.editOverlayTextColor = editOverlayTextColor;
            return this;
        }

        public Builder setShowEditOverlayEnabled(boolean value) {
            mShowEditOverlayEnabled = value;
            return this;
        }


        public Builder setBackgroundColor(BrandingColor backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setImageTintColor(BrandingColor imageTintColor) {
            this.imageTintColor = imageTintColor;
            return this;
        }

        public Builder setColorFilter(BrandingColor colorFilter) {
            this.colorFilter = colorFilter;
            return this;
        }

        public Builder setColorFilterMode(PorterDuff.Mode mode) {
            this.colorFilterMode = mode;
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

        public Builder setBorderColor(BrandingColor color) {
            this.borderColor = color;
            return this;
        }

        public Builder setBorderWidth(int width) {
            this.borderWidth = width;
            return this;
        }

        public CircleImageViewMapper build() {
            return new CircleImageViewMapper(this);
        }
    }

    public void applyBranding(final BSCircleImageView imageView) {

        if (imageView == null || mBuilder == null) {
            return;
        }

        // Precedence is the image resource first, then the fill color, then clearing the view
        // background to 0, which is fully transparent. Only one of the three is applied.
        if (mBuilder.backgroundImage != -1) {
            imageView.setImageResource(mBuilder.backgroundImage);
        } else if (mBuilder.backgroundColor != null) {
            imageView.setFillColor(Color.parseColor(mBuilder.backgroundColor.value));
        } else {
            imageView.setBackgroundColor(0);
        }

        if (mBuilder.borderColor != null) {
            imageView.setBorderColor(Color.parseColor(mBuilder.borderColor.value));
        }

        if (mBuilder.borderWidth != -1) {
            imageView.setBorderWidth(mBuilder.borderWidth);
        }

        if(mBuilder.editOverlayBackgroundColor != null){
            // Each overlay color goes through Color.parseColor, which throws
            // IllegalArgumentException on a string it cannot parse.
            imageView.setOverlayBackgroundColor(Color.parseColor(mBuilder.editOverlayBackgroundColor.value));
        }

        if(mBuilder.editOverlayTextColor != null){
            imageView.setOverlayTextColor(Color.parseColor(mBuilder.editOverlayTextColor.value));
        }

        if(mBuilder.editOverlayFont != null){
            imageView.setOverlayTextFont(mBuilder.editOverlayFont);
        }

        // Always written, so the overlay is hidden unless setShowEditOverlayEnabled(true) was
        // called.
        imageView.setShowEditOverlayEnabled(mBuilder.mShowEditOverlayEnabled);

        if (mBuilder.height != -1) {
        }

        if (mBuilder.offset != -1) {
        }

        // Requires the view to hold a drawable with a positive intrinsic size. A null drawable
        // fails at getIntrinsicWidth, and Bitmap.createBitmap rejects a width or height of 0 or
        // less, which some drawables report as -1.
        if (mBuilder.imageTintColor != null) {
            Drawable icon = imageView.getDrawable();
            // Example: a 48 x 48 icon gives a 48 x 48 ARGB_8888 bitmap, at 4 bytes per pixel.
            Bitmap b = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // The tint is set on the drawable object itself. It is then drawn once into the
            // bitmap, which replaces the view's image.
            icon.setTint(Color.parseColor(mBuilder.imageTintColor.value));
            icon.draw(canvas);
            imageView.setImageBitmap(b);
        }
        if (mBuilder.colorFilter != null) {
            // Applied after the tint, so when both are set it acts on the tinted bitmap.
            imageView.setColorFilter(Color.parseColor(mBuilder.colorFilter.value), mBuilder.colorFilterMode);
        }

        imageView.invalidate();
    }
}
