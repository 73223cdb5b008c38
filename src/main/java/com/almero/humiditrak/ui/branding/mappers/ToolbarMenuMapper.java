/*
 * Styles a toolbar view and its underline. The Builder holds a background image or color plus the
 * underline's color and visibility. applyBranding sets the background on the given view, then
 * looks up a descendant with id toolbar_underline and styles it. If no such child exists, only the
 * background changes.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.view.View;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class ToolbarMenuMapper
{
    Builder mBuilder;

    public static Builder builder()
    {
        return new Builder();
    }

    public ToolbarMenuMapper(final Builder builder)
    {
        mBuilder = builder;
    }

    public void applyBranding(final View resource)
    {
        // Does nothing when the view or the builder is null.
        if (resource != null && mBuilder != null)
        {
            // Colors
            if (mBuilder.backgroundImage != -1)
            {
                // An image wins over a color. Unlike the LinearLayout mapper, when neither is set
                // the existing background is kept.
                resource.setBackgroundResource(mBuilder.backgroundImage);
            }
            else if (mBuilder.backgroundColor != null)
            {
                // An unparseable color string makes Color.parseColor throw, and the exception
                // leaves this method, so the underline is not styled.
                resource.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
            }

            // findViewById checks the view itself and its descendants, so the view passed in can
            // be the underline's parent or any ancestor.
            View underline = resource.findViewById(R.id.toolbar_underline);

            if (underline != null)
            {
                // A null underline color keeps the underline's current background.
                if (mBuilder.underlineColor != null)
                    underline.setBackgroundColor(Color.parseColor(mBuilder.underlineColor.value));

                // underlineVisible defaults to true, so the underline shows unless
                // setUnderlineVisible(false) was called. GONE also frees its space.
                underline.setVisibility(mBuilder.underlineVisible ? View.VISIBLE : View.GONE);
            }

            // Sizes
            if (mBuilder.height != -1)
            {

            }

            if (mBuilder.offset != -1)
            {

            }

            resource.invalidate();
        }
    }

    public final static class Builder extends BaseBuilder
    {
        private BrandingColor backgroundColor = null;
        private BrandingColor underlineColor = null;
        private boolean underlineVisible = true;
        private int backgroundImage = -1;
        private float height = -1;
        private float offset = -1;

        /**
         * Ignores null. Setters called later overwrite fields after this runs.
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

        public Builder setUnderlineVisible(boolean underlineVisible)
        {
            this.underlineVisible = underlineVisible;

            return this;
        }

        public Builder setUnderlineColor(BrandingColor color)
        {
            underlineColor = color;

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

        public ToolbarMenuMapper build()
        {
            return new ToolbarMenuMapper(this);
        }
    }
}
