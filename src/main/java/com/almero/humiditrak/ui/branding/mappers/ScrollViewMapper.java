/*
 * Sets the background of a ScrollView from values collected on a Builder. build() wraps the
 * builder, and applyBranding reads it each time it is called, with an image resource taking
 * priority over a color.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.widget.ScrollView;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class ScrollViewMapper
{
    Builder mBuilder;

    public static Builder builder()
    {
        return new Builder();
    }

    public ScrollViewMapper(final Builder builder)
    {
        mBuilder = builder;
    }

    public void applyBranding(ScrollView layoutControl)
    {
        // Does nothing when either the view or the builder is null.
        if (layoutControl != null && mBuilder != null)
        {
            // Colors
            if (mBuilder.backgroundImage != -1)
            {
                // An image id other than -1 wins, and the color is then not looked at.
                layoutControl.setBackgroundResource(mBuilder.backgroundImage);
            }
            else
            {
                // Unlike the layout mappers, an unset color leaves the existing background
                // untouched instead of making it transparent.
                if (mBuilder.backgroundColor != null)
                {
                    layoutControl.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
                    // fitsSystemWindows is turned on only in this color branch, so an image
                    // background or no background leaves that flag as it was.
                    layoutControl.setFitsSystemWindows(true);
                }
            }

            // Sizes
            if (mBuilder.height != -1)
            {

            }

            if (mBuilder.offset != -1)
            {

            }

            layoutControl.invalidate();
        }
    }

    public final static class Builder extends BaseBuilder
    {
        private BrandingColor backgroundColor = null;
        private int backgroundImage = -1;
        private float height = -1;
        private float offset = -1;

        /**
         * Ignores null. Later setter calls overwrite whatever fields exist when they run.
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

        public ScrollViewMapper build()
        {
            return new ScrollViewMapper(this);
        }
    }
}
