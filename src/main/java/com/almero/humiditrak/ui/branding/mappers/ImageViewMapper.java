/*
 * Holds optional ImageView styling in a chained builder and applies it in one pass. applyBranding
 * sets visibility first, then the image or background color, the tints, a height taken from the
 * screen size and, if asked, centering within a FrameLayout parent. Fields left unset keep the
 * view's own values.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;

public class ImageViewMapper {

    Builder mBuilder;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends BaseBuilder {
        private BrandingColor backgroundColor = null;
        private BrandingColor imageTintColor = null;
        /**
         * Boxed so that null can mean unset. The setter ignores 0, so a set id cannot be cleared
         * back through the builder, and getBackgroundImage reports unset as 0.
         */
        private Integer backgroundImage = null;
        private float height = -1;
        private float offset = -1;
        private boolean isCenteredVertically = false;
        private boolean isVisible = true;
        /**
         * 0 means no tint, which also rules out fully transparent black as a tint value.
         */
        private int imageBackgroundTintColor = 0;

        public Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }
            return this;
        }

        public Builder setCenteredVertically(boolean yesNo) {
            this.isCenteredVertically = yesNo;
            return this;
        }

        public Builder setVisible(boolean yesNo) {
            this.isVisible = yesNo;
            return this;
        }

        public Builder setImageBackgroundTintColor(int imageBackgroundTintColor) {
            this.imageBackgroundTintColor = imageBackgroundTintColor;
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
            if (resId != 0) {
                backgroundImage = resId;
            }
            return this;
        }

        public int getBackgroundImage() {
            return backgroundImage == null ? 0 : backgroundImage;
        }

        public int getImageBackgroundTintColor() {
            return imageBackgroundTintColor;
        }

        public Builder setImageTintColor(BrandingColor imageTintColor) {
            this.imageTintColor = imageTintColor;
            return this;
        }

        public ImageViewMapper build() {
            return new ImageViewMapper(this);
        }
    }

    public ImageViewMapper(Builder builder) {
        mBuilder = builder;
    }

    public void applyBranding(ImageView view) {
        if (view != null && mBuilder != null) {

            int visibility = View.VISIBLE;
            if (!mBuilder.isVisible) {
                visibility = View.GONE;
            }
            view.setVisibility(visibility);

            // The resource becomes the image content through setImageResource, while the color
            // goes to the view background; the color is used only when no image id was given.
            if (mBuilder.backgroundImage != null) {
                view.setImageResource(mBuilder.backgroundImage);
            } else if (mBuilder.backgroundColor != null) {
                view.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
            }

            if (mBuilder.imageTintColor != null) {
                view.setColorFilter(Color.parseColor(mBuilder.imageTintColor.value));
            }

            if (mBuilder.imageBackgroundTintColor != 0) {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views sharing that background. The view must already have a background,
                // because getBackground returns null otherwise.
                view.getBackground().mutate().setTint(mBuilder.imageBackgroundTintColor);
            }

            // For example, a value of 0.25 on a screen 1920 pixels tall gives 480 pixels; the
            // layout params are edited in place.
            if (mBuilder.height != -1) {
                // Height is taken as a fraction of the screen height
                float percentage = view.getResources().getDisplayMetrics().heightPixels * mBuilder.height;
                view.getLayoutParams().height = Math.round(percentage);
            }

            if (mBuilder.offset != -1) {
            }

            if (mBuilder.isCenteredVertically) {
                // The cast requires a FrameLayout parent; params of any other type throw
                // ClassCastException. The top margin is zeroed so it cannot push the view off
                // center, and setLayoutParams applies the change.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.topMargin = 0;
                view.setLayoutParams(params);
            }


            view.invalidate();
        }
    }
}
