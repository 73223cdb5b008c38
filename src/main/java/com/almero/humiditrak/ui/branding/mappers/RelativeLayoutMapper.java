/*
 * Sets the background of a RelativeLayout from a Builder. build() wraps the builder, and each
 * applyBranding call reads it and picks a background image resource, a parsed color, or
 * transparent, in that order of priority.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.widget.RelativeLayout;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class RelativeLayoutMapper
{
    Builder mBuilder;

    public static Builder builder()
    {
        return new Builder();
    }

    public RelativeLayoutMapper(final Builder builder)
    {
        mBuilder = builder;
    }

    public void applyBranding(RelativeLayout layoutControl)
    {
        // Does nothing when either the layout or the builder is null.
        if (layoutControl != null && mBuilder != null)
        {
            // Colors
            if (mBuilder.backgroundImage != -1)
            {
                // A drawable resource id other than -1 wins over any color.
                layoutControl.setBackgroundResource(mBuilder.backgroundImage);
            }
            else
            {
                // With no color set either, the background is cleared to transparent, overriding
                // what the XML gave. An unparseable value makes Color.parseColor throw
                // IllegalArgumentException to the caller.
                if (mBuilder.backgroundColor != null)
                    layoutControl.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
                else
                    layoutControl.setBackgroundColor(Color.TRANSPARENT);
            }

            layoutControl.invalidate();
        }
    }

    public final static class Builder extends BaseBuilder
    {
        private BrandingColor backgroundColor = null;
        /**
         * -1 marks that no image is set.
         */
        private int backgroundImage = -1;
        private float height = -1;
        private float offset = -1;

        /**
         * A null argument is ignored. Setters called after this assign their fields later and so
         * take precedence.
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

        public RelativeLayoutMapper build()
        {
            return new RelativeLayoutMapper(this);
        }
    }
}
