/*
 * Applies a background image or color to any View from settings collected in a Builder, where -1
 * and null mark unset values. Flavor defaults can be pushed into the builder before build.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.view.View;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class ViewMapper {
    Builder mBuilder;

    static public Builder builder() {

        return new Builder();
    }

    public ViewMapper(Builder mBuilder) {

        this.mBuilder = mBuilder;
    }

    /**
     * Skips everything when the view or the builder is null.
     */
    public void applyBranding(View view) {

        if (view != null && mBuilder != null) {

            // The image resource takes precedence over the color. With neither set, the view keeps
            // its existing background, whereas ViewGroupMapper clears it to transparent.
            if (mBuilder.backgroundImage != -1) {
                view.setBackgroundResource(mBuilder.backgroundImage);
            } else if (mBuilder.backgroundColor != null) {

                // Throws IllegalArgumentException if the stored string is not a color that
                // Color.parseColor understands.
                int color = Color.parseColor(mBuilder.backgroundColor.value);

                view.setBackgroundColor(color);
            }


            if (mBuilder.height != -1) {

            }

            if (mBuilder.offset != -1) {

            }

            // Asks for a redraw so the new background appears.
            view.invalidate();
        }
    }

    public static final class Builder extends BaseBuilder {

        private BrandingColor backgroundColor = null;
        /**
         * -1 means no drawable resource has been chosen.
         */
        private int backgroundImage = -1;
        private float height = -1;
        private float offset = -1;

        public Builder setAppFlavorDefaults(AppFlavorDefault config) {

            if (config != null) {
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

        public ViewMapper build() {

            return new ViewMapper(this);
        }
    }
}
