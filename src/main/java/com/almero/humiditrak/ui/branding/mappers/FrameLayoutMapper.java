/*
 * Holds optional FrameLayout styling in a chained builder and applies it to a view on demand. The
 * mapper keeps a reference to the builder, so later setter calls on it show up in the next
 * applyBranding. Only the background is changed, and the view is then invalidated so it redraws.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class FrameLayoutMapper {

    Builder mBuilder;

    public static FrameLayoutMapper.Builder builder() {
        return new FrameLayoutMapper.Builder();
    }

    public static final class Builder extends BaseBuilder {
        private BrandingColor backgroundColor = null;
        /**
         * -1 marks "no image", so any other value is treated as a drawable resource id.
         */
        private int backgroundImage = -1;
        private float height = -1;
        private float offset = -1;

        public FrameLayoutMapper.Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }
            return this;
        }

        public FrameLayoutMapper.Builder setBackgroundColor(BrandingColor backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public FrameLayoutMapper.Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public FrameLayoutMapper.Builder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public FrameLayoutMapper.Builder setBackgroundImage(int imageResource) {
            this.backgroundImage = imageResource;
            return this;
        }

        public FrameLayoutMapper build() {
            return new FrameLayoutMapper(this);
        }
    }

    public FrameLayoutMapper(FrameLayoutMapper.Builder builder) {
        mBuilder = builder;
    }

    public void applyBranding(FrameLayout view) {
        if (view != null && mBuilder != null) {

            // An image resource takes priority over a color, so when both are set the color is
            // ignored. A color string that Color.parseColor cannot read throws
            // IllegalArgumentException.
            if (mBuilder.backgroundImage != -1) {
                view.setBackgroundResource(mBuilder.backgroundImage);
            } else if (mBuilder.backgroundColor != null) {
                view.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
            }

            if (mBuilder.height != -1) {
            }

            if (mBuilder.offset != -1) {
            }


            view.invalidate();
        }
    }
}
