/*
 * Applies appearance options to a LinearLayout. A Builder collects a background image or color,
 * start padding and visibility, and build() wraps it in a mapper. applyBranding then pushes those
 * values onto a given layout. The mapper keeps a reference to the same Builder object, so setters
 * called on that builder after build() still affect later applyBranding calls. Fields left at
 * their -1 or null defaults are treated as unset.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class LinearLayoutMapper
{
    Builder mBuilder;

    public static Builder builder()
    {
        return new Builder();
    }

    public LinearLayoutMapper(final Builder builder)
    {
        mBuilder = builder;
    }

    public void applyBranding(LinearLayout layoutControl)
    {
        // A null layout or a null builder makes the whole call do nothing.
        if (layoutControl != null && mBuilder != null)
        {
            // Colors
            if (mBuilder.backgroundImage != -1)
            {
                // An image resource id other than -1 takes priority, and backgroundColor is then
                // ignored.
                layoutControl.setBackgroundResource(mBuilder.backgroundImage);
            }
            else
            {
                if (mBuilder.backgroundColor != null)
                {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, and nothing here catches it, so padding and visibility are then not
                    // applied.
                    layoutControl.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
                }
                else
                {
                    // With neither an image nor a color set, any background from the layout XML is
                    // replaced by transparent instead of being kept.
                    layoutControl.setBackgroundColor(Color.TRANSPARENT);
                }

            }

            // Padding
            setUpPadding(layoutControl);

            // Visibility
            layoutControl.setVisibility(mBuilder.isVisible ? View.VISIBLE : View.GONE);
            layoutControl.invalidate();
        }
    }

    private void setUpPadding(LinearLayout layout) {
        // Only the left padding is replaced, and the top, right and bottom values are read back
        // from the layout so they survive. The value goes to setPadding as raw pixels, so
        // setPaddingStart(16) gives 16px, not 16dp.
        if (mBuilder.paddingStart != -1)
            layout.setPadding(mBuilder.paddingStart, layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());
    }

    public final static class Builder extends BaseBuilder
    {
        private BrandingColor backgroundColor = null;
        private int backgroundImage = -1;
        private float height = -1;
        private float offset = -1;
        /**
         * Defaults to true, so a builder that never calls setVisible shows the layout. False maps
         * to GONE, which also removes the layout from measurement.
         */
        private boolean isVisible = true;
        private int paddingStart = -1;

        /**
         * Hands this builder to the flavor default object and ignores a null argument. Setters
         * called afterward assign their fields later, so their values stand.
         */
        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault)
        {
            if (appFlavorDefault != null)
                appFlavorDefault.override(this);

            return this;
        }

        public Builder setBackgroundColor(BrandingColor color)
        {
            backgroundColor = color;

            return this;
        }

        public Builder setHeight(float height)
        {
            this.height = height;

            return this;
        }


        public Builder setOffset(float offset)
        {
            this.offset = offset;

            return this;
        }

        public Builder setBackgroundImage(int img)
        {
            this.backgroundImage = img;

            return this;
        }

        public Builder setVisible(boolean visible)
        {
            this.isVisible = visible;

            return this;
        }

        public Builder setPaddingStart(int padding)
        {
            this.paddingStart = padding;

            return this;
        }

        public LinearLayoutMapper build()
        {
            return new LinearLayoutMapper(this);
        }
    }
}
