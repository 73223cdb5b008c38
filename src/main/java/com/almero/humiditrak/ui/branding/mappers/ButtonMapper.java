/*
 * Applies branding to a FancyButton, a third-party button with icon support, from settings
 * gathered in a fluent Builder. Callers set options on the builder, call build, then call
 * applyBranding. toggleBackgroundImage can later swap between the pressed and not-pressed
 * background images. The mapper holds the builder reference, so both methods read whatever the
 * builder contains at call time. Unset options are null or -1 and are skipped, except the
 * background and disabled-background colors, which fall back to transparent. When several settings
 * write the same property, the last write inside applyBranding wins.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.BrandingLayer;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Branding mapper for FancyButton class, a third party button controll with Icon support
 */
public class ButtonMapper extends BaseMapper {

    /**
     * Holds the builder itself; applyBranding only reads from it.
     */
    Builder mBuilder;

    ///////////////////////////////////////////////////////////////////////////
    // Public Constants
    ///////////////////////////////////////////////////////////////////////////
    public static String DEFAULT_TEXT_COLOR_NAME = "darkGrey";
    public static String DEFAULT_BORDER_COLOR_NAME = "darkGrey";

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    public static Builder builder() {
        return new Builder();
    }

    public ButtonMapper(Builder builder) {
        mBuilder = builder;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal Builder Class
    ///////////////////////////////////////////////////////////////////////////
    public static final class Builder extends BaseBuilder {

        /**
         * -1 marks every unset int and float option in this builder, so -1 can never be requested
         * as a real value.
         */
        private int iconResource = -1;
        /**
         * Passed unchanged to setIconPosition, and only when an icon resource is also set.
         */
        private int iconResourcePosition = -1;
        private int iconPaddingLeft = 0;
        private int iconPaddingTop = 0;
        private int iconPaddingRight = 0;
        private int iconPaddingBottom = 0;
        private BrandingColor iconColor = null;
        private BrandingColor textColor = null;
        private BrandingColor backgroundColor = null;
        /**
         * These drawable resource IDs are used only by toggleBackgroundImage, never by
         * applyBranding.
         */
        private int backgroundImagePressed = -1;
        private int backgoundImageNotPressed = -1;
        /**
         * Applied as a minimum height in pixels, rounded to the nearest int.
         */
        private float height = -1;
        private float offset = -1;
        private int borderWidth = -1;
        /**
         * Supplies the font name, the kerning applied to the text, and the default all-caps
         * choice.
         */
        private BrandingFont textFont = null;
        private BrandingColor borderColor = null;
        private String text = null;
        private BrandingColor disabledTextColor = null;
        private BrandingColor disabledBackgroundColor = null;
        private BrandingColor disabledBorderColor = null;
        private int radius = -1;
        /**
         * A layer's colors, border width and corner radius replace the matching single-value
         * settings. The exceptions are textColor and radius, which are applied after the layer.
         */
        private BrandingLayer layer = null;
        private int fontSize = -1;
        /**
         * Boxed so that null can mean unset, which leaves the font's capitalizeText to decide.
         */
        private Boolean allCaps = null;
        /**
         * Dimension resource IDs, converted to whole pixels by setUpSize.
         */
        private int widthDimen = -1;
        private int heightDimen = -1;

        public Builder() {
        }

        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault) {
            if (appFlavorDefault != null) {
                appFlavorDefault.override(this);
            }
            return this;
        }

        public Builder setIconResource(int iconResource) {
            this.iconResource = iconResource;
            return this;
        }

        public Builder setIconResourcePosition(int iconResourcePosition) {
            this.iconResourcePosition = iconResourcePosition;
            return this;
        }

        public Builder setIconColor(BrandingColor color) {
            this.iconColor = color;
            return this;
        }

        public Builder setTextColor(BrandingColor color) {
            this.textColor = color;
            return this;
        }

        public Builder setIconPadding(int iconPaddingLeft, int iconPaddingTop, int iconPaddingRight, int iconPaddingBottom) {
            this.iconPaddingLeft = iconPaddingLeft;
            this.iconPaddingTop = iconPaddingTop;
            this.iconPaddingRight = iconPaddingRight;
            this.iconPaddingBottom = iconPaddingBottom;
            return this;
        }

        public Builder setBackgroundColor(BrandingColor backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBackgroundImagePressed(int resId) {
            this.backgroundImagePressed = resId;
            return this;
        }

        public Builder setBackgroundImageNotPressed(int resId) {
            this.backgoundImageNotPressed = resId;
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

        public Builder setWidthDimen(int widthDimen) {
            this.widthDimen = widthDimen;
            return this;
        }

        public Builder setHeightDimen(int heightDimen) {
            this.heightDimen = heightDimen;
            return this;
        }

        public Builder setTextFont(BrandingFont font) {
            this.textFont = font;
            return this;
        }

        /**
         * Requires setTextFont to be called first, because this calls setKerning on that font
         * object.
         */
        public Builder setTextFontKerning(int kerning) {
            this.textFont.setKerning(kerning);
            return this;
        }

        public Builder setBorderWidth(int width) {
            this.borderWidth = width;
            return this;
        }

        public Builder setBorderColor(BrandingColor color) {
            this.borderColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setDisabledTextColor(BrandingColor disabledTextColor) {
            this.disabledTextColor = disabledTextColor;
            return this;
        }

        public Builder setDisabledBackgroundColor(BrandingColor disabledBackgroundColor) {
            this.disabledBackgroundColor = disabledBackgroundColor;
            return this;
        }

        public Builder setDisabledBorderColor(BrandingColor disabledBorderColor) {
            this.disabledBorderColor = disabledBorderColor;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setBrandingLayer(BrandingLayer layer) {
            this.layer = layer;
            return this;
        }

        public BrandingLayer getBrandingLayer() {
            return layer;
        }

        public Builder setFontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder setAllCaps(Boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public ButtonMapper build() {
            return new ButtonMapper(this);
        }
    }

    /**
     * Does nothing when the matching image is unset, so the current background stays in place.
     */
    public void toggleBackgroundImage(FancyButton button, boolean isPressed) {
        if (isPressed) {
            if (mBuilder.backgroundImagePressed != -1) {
                button.setBackground(getColoredBackgroundDrawable(button, mBuilder.backgroundImagePressed));
            }
        } else {
            if (mBuilder.backgoundImageNotPressed != -1) {
                button.setBackground(getColoredBackgroundDrawable(button, mBuilder.backgoundImageNotPressed));
            }
        }
    }

    /**
     * Loads the image and, if a background color is set, tints it with SRC_ATOP. The color then
     * covers only the image's opaque pixels, and the image keeps its shape.
     */
    private Drawable getColoredBackgroundDrawable(FancyButton button, int backgroundImage) {
        Drawable backgroundDrawable = button.getResources().getDrawable(backgroundImage);
        if (mBuilder.backgroundColor != null) {
            backgroundDrawable.setColorFilter(Color.parseColor(mBuilder.backgroundColor.value), PorterDuff.Mode.SRC_ATOP);
        }
        return backgroundDrawable;
    }

    public void applyBranding(FancyButton button) {

        // A null button or builder makes the call a no-op.
        if (button == null || mBuilder == null) {
            return;
        }

        // Position, padding and icon color are applied only together with an icon resource, so
        // setting them without one has no effect.
        if (mBuilder.iconResource != -1) {
            button.setIconResource(mBuilder.iconResource);
            if (mBuilder.iconResourcePosition != -1) {
                button.setIconPosition(mBuilder.iconResourcePosition);
            }
            // icon padding (left, top, right, bottom)
            button.setIconPadding(mBuilder.iconPaddingLeft, mBuilder.iconPaddingTop,
                    mBuilder.iconPaddingRight, mBuilder.iconPaddingBottom);
            if (mBuilder.iconColor != null) {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
                // each BrandingColor value must be a form such as #RRGGBB or a known color name.
                button.setIconColor(Color.parseColor(mBuilder.iconColor.value));
            }
        }
        if (mBuilder.backgroundColor != null) {
            button.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
        } else {
            // Unlike other unset options, a missing background color sets the button to
            // transparent instead of keeping its current color. A layer background can still
            // replace it further down.
            button.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mBuilder.borderColor != null) {
            button.setBorderColor(Color.parseColor(mBuilder.borderColor.value));
        }
        if (mBuilder.disabledTextColor != null) {
            button.setDisableTextColor(Color.parseColor(mBuilder.disabledTextColor.value));
        }
        if (mBuilder.disabledBackgroundColor != null) {
            button.setDisableBackgroundColor(Color.parseColor(mBuilder.disabledBackgroundColor.value));
        } else {
            // The disabled background uses the same transparent fallback, and the layer block can
            // still override it.
            button.setDisableBackgroundColor(Color.TRANSPARENT);
        }
        if (mBuilder.disabledBorderColor != null) {
            button.setDisableBorderColor(Color.parseColor(mBuilder.disabledBorderColor.value));
        }

        if (mBuilder.borderWidth != -1) {
            button.setBorderWidth(mBuilder.borderWidth);
        }
        if (mBuilder.text != null) {
            button.setText(mBuilder.text);
        }

        // Runs after setText, so it spaces the new text, or the button's existing text when none
        // was given. The result goes only to the button; mBuilder.text keeps the unspaced
        // text. FancyButton takes a plain String, so the spaces keep their normal width.
        if (!button.getText().toString().isEmpty() && mBuilder.textFont != null) {
            button.setText(addKerningToText(button.getText().toString(), mBuilder.textFont.kerning).toString());
        }

        if (mBuilder.textFont != null) {
            button.setCustomTextFont(mBuilder.textFont.fontName);
            // An explicit allCaps wins; when allCaps is null, the font's capitalizeText decides.
            // Example: allCaps null with capitalizeText true gives true, while allCaps false gives
            // false whatever the font says.
            boolean shouldCapitalize = ((mBuilder.allCaps != null) && (mBuilder.allCaps == true));
            shouldCapitalize |= ((mBuilder.allCaps == null) && mBuilder.textFont.capitalizeText == true);
            button.setTextAllCaps(shouldCapitalize);
        }

        // explicit all caps override
        if (mBuilder.allCaps != null) {
            // When a font is set, this repeats the choice already made above. When no font is set,
            // it is the only place all-caps is written.
            button.setTextAllCaps(mBuilder.allCaps);
        }

        // When a layer is present, its border width and radius are always written, which replaces
        // any builder borderWidth. The builder's radius can still replace the layer radius below.
        if (mBuilder.layer != null) {
            if (mBuilder.layer.borderColor != null) {
                // Each layer color is passed with its own alpha to getColorAsIntWithAlpha and
                // replaces the builder color written earlier in this method.
                button.setBorderColor(mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.borderColor, mBuilder.layer.borderColorAlpha));
            }
            if (mBuilder.layer.backgroundColor != null) {
                button.setBackgroundColor(mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.backgroundColor, mBuilder.layer.backgroundColorAlpha));
            }
            if (mBuilder.layer.disabledBorderColor != null) {
                button.setDisableBorderColor(mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.disabledBorderColor, mBuilder.layer.disabledBorderAlpha));
            }
            if (mBuilder.layer.disabledBackgroundColor != null) {
                button.setDisableBackgroundColor(mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.disabledBackgroundColor, mBuilder.layer.disabledBackgroundAlpha));
            }
            if (mBuilder.layer.textColor != null) {
                button.setTextColor(mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.textColor, mBuilder.layer.textColorAlpha));
            }
            if (mBuilder.layer.disabledTextColor != null) {
                button.setDisableTextColor(mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.disabledTextColor, mBuilder.layer.disabledTextColorAlpha));
            }
            button.setBorderWidth(mBuilder.layer.borderWidth);
            button.setRadius(mBuilder.layer.cornerRadious);
        }

        // Placed after the layer block, so the builder's text color wins over a layer text color.
        if (mBuilder.textColor != null) {
            button.setTextColor(Color.parseColor(mBuilder.textColor.value));
        }
        // Likewise replaces the layer's corner radius when set.
        if (mBuilder.radius != -1) {
            button.setRadius(mBuilder.radius);
        }
        if (mBuilder.fontSize != -1) {
            button.setTextSize(mBuilder.fontSize);
        }
        if (mBuilder.height != -1) {
            button.setMinimumHeight(Math.round(mBuilder.height));
        }

        setUpSize(button);

        button.invalidate();
    }

    /**
     * Replaces the layout params' width and height with dimension resources converted to whole
     * pixels. The button must already have layout params, because getLayoutParams is used without
     * a null check.
     */
    private void setUpSize(FancyButton button) {
        if (mBuilder.widthDimen != -1) {
            button.getLayoutParams().width = button.getResources().getDimensionPixelSize(mBuilder.widthDimen);
        }
        if (mBuilder.heightDimen != -1) {
            button.getLayoutParams().height = button.getResources().getDimensionPixelSize(mBuilder.heightDimen);
        }
    }
}
