/*
 * Brands a ViewGroup from settings collected in a builder. The builder holds a background image,
 * background color, start padding and visibility, where -1 or null means unset. Flavor defaults
 * can fill the builder before build hands it to the mapper, and applyBranding then reads it once.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class ViewGroupMapper {

    Builder mBuilder;

    static public Builder builder() {

        return new Builder();
    }

    public ViewGroupMapper(Builder mBuilder) {

        this.mBuilder = mBuilder;
    }

    /**
     * Does nothing if the view group or builder is null. Otherwise it always sets a background and
     * a visibility, even when nothing was configured.
     */
    public void applyBranding(ViewGroup viewGroup) {

        if (viewGroup != null && mBuilder != null) {

            // An image resource wins over a color, so when both are set only the image is used.
            if(mBuilder.backgroundImage != -1)
            {
                viewGroup.setBackgroundResource(mBuilder.backgroundImage);
            }
            else if(mBuilder.backgroundColor != null) {

                // Color.parseColor throws IllegalArgumentException when the string is not a color
                // it recognizes.
                int color = Color.parseColor(mBuilder.backgroundColor.value);

                viewGroup.setBackgroundColor(color);

            } else {
                // Zero is fully transparent, so an unconfigured mapper clears any earlier
                // background.
                viewGroup.setBackgroundColor(0);
            }

            setUpPadding(viewGroup);

            int visibility = View.VISIBLE;

            // Visibility defaults to visible; false gives GONE, which also frees the view's layout
            // space.
            if(!mBuilder.isVisible)
            {
                visibility = View.GONE;
            }

            viewGroup.setVisibility(visibility);

            viewGroup.invalidate();
        }
    }

    private void setUpPadding(ViewGroup viewGroup) {

        int startPadding = mBuilder.paddingStart;

        // -1 leaves padding alone; any other value goes in as the left padding while the current
        // top, right and bottom are kept.
        if(startPadding != -1)
        {
            viewGroup.setPadding(startPadding, viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
        }
    }

    public static final class Builder extends BaseBuilder{

        private BrandingColor backgroundColor = null;
        /**
         * -1 means no image; any other value is passed to setBackgroundResource as a resource id.
         */
        private int backgroundImage = -1;
        private float height = -1;
        private float offset = -1;
        private boolean isVisible = true;
        private int paddingStart = -1;

        public Builder setAppFlavorDefaults(AppFlavorDefault config) {

            if (config != null) {
                // A null config leaves the builder unchanged.
                config.override(this);
            }

            return this;
        }

        public Builder setBackgroundColor(BrandingColor background) {

            this.backgroundColor = background;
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

        public Builder setBackgroundImage(int backgroundImage) {

            this.backgroundImage = backgroundImage;
            return this;
        }

        public Builder setVisible(boolean visible) {
            isVisible = visible;
            return this;
        }

        public Builder setPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public ViewGroupMapper build() {

            return new ViewGroupMapper(this);
        }
    }

}
