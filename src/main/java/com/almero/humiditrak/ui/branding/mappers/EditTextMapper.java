/*
 * Stores optional EditText styling in a chained builder and applies it to a view in one ordered
 * pass. applyBranding writes colors, background, text, hint, font, sizes, icon, a layered border
 * or fill, height and visibility in a fixed order. Several later steps overwrite earlier ones: the
 * placeholder color replaces the hint color, and the layer's background replaces the plain one.
 * The border drawable needs a Context, so the one-argument overload, which passes null, never
 * draws it.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.BrandingLayer;

public class EditTextMapper extends BaseMapper {

    Builder mBuilder;

    public static EditTextMapper.Builder builder() {
        return new EditTextMapper.Builder();
    }

    public static final class Builder extends BaseBuilder {
        private BrandingColor textColor = null;
        private BrandingColor hintTextColor = null;
        private BrandingColor backgroundColor = null;
        private float height = -1;
        private float offset = -1;
        private BrandingFont textFont = null;
        private String text = null;
        private BrandingColor placeholderColor = null;
        private String hintText = null;
        private float fontSize = -1;
        private int radius = -1;
        private Boolean allCaps = null;
        private Drawable leftIcon = null;
        private int compoundDrawablePadding = -1;
        private BrandingLayer layer = null;
        /**
         * When true, the background color step and the whole layer step are both skipped, leaving
         * whatever background the view already had.
         */
        private Boolean skipBackground = false;


        private boolean isVisible = true;

        public EditTextMapper.Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }
            return this;
        }

        public EditTextMapper.Builder setTextColor(BrandingColor textColor) {
            this.textColor = textColor;
            return this;
        }

        public EditTextMapper.Builder setHintTextColor(BrandingColor hintTextColor) {
            this.hintTextColor = hintTextColor;
            return this;
        }

        public EditTextMapper.Builder skipBackground(Boolean skipBackground) {
            this.skipBackground = skipBackground;
            return this;
        }

        public EditTextMapper.Builder setBackgroundColor(BrandingColor backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public EditTextMapper.Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public EditTextMapper.Builder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public EditTextMapper.Builder setTextFont(BrandingFont textFont) {
            this.textFont = textFont;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setPlaceholderColor(BrandingColor placeholderColor) {
            this.placeholderColor = placeholderColor;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setFontSize(float fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder setAllCaps(Boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public EditTextMapper.Builder setLeftIcon(Drawable drawable) {
            this.leftIcon = drawable;
            return this;
        }

        public EditTextMapper.Builder setCompoundDrawablePadding(int pad) {
            this.compoundDrawablePadding = pad;
            return this;
        }

        public EditTextMapper.Builder setBrandingLayer(BrandingLayer layer) {
            this.layer = layer;
            return this;
        }

        public EditTextMapper.Builder setVisible(boolean yesNo) {
            this.isVisible = yesNo;
            return this;
        }

        public EditTextMapper build() {
            return new EditTextMapper(this);
        }
    }

    public EditTextMapper(EditTextMapper.Builder builder) {
        mBuilder = builder;
    }

    /**
     * Passes a null Context, which skips only the border drawable; the layer's plain background
     * color still applies.
     */
    public void applyBranding(EditText editText) {
        applyBranding(editText, null);
    }

    public void applyBranding(EditText editText, Context context) {

        if (editText != null && mBuilder != null) {

            if (mBuilder.textColor != null) {
                editText.setTextColor(Color.parseColor(mBuilder.textColor.value));
            }

            // With skipBackground false and no background color set, the field is made transparent
            // rather than left as is, so a background from the layout is removed.
            if (mBuilder.skipBackground == false) {
                if (mBuilder.backgroundColor != null) {
                    editText.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));
                } else {
                    editText.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            if (mBuilder.text != null) {
                editText.setText(mBuilder.text);
            }

            if (mBuilder.hintText != null) {
                editText.setHint(mBuilder.hintText);
            }

            if (mBuilder.textFont != null) {
                // Loads the typeface from assets under "fonts/"; Typeface.createFromAsset throws a
                // RuntimeException when the file is missing.
                Typeface tf = Typeface.createFromAsset(editText.getResources().getAssets(), "fonts/" + mBuilder.textFont.fontName);
                editText.setTypeface(tf);
            }

            if (mBuilder.hintTextColor != null) {
                editText.setHintTextColor(Color.parseColor(mBuilder.hintTextColor.value));
            }

            // Reads the hint back from the view, so it restyles either the hint set just above or
            // one that came from the layout. It runs only when a text font is set, uppercases when
            // that font asks for capitals, and passes the result with the font's kerning to
            // addKerningToText.
            if (editText.getHint() != null && editText.getHint().toString() != null && mBuilder.textFont != null) {
                String styledHint;
                if (mBuilder.textFont.capitalizeText) {
                    styledHint = editText.getHint().toString().toUpperCase();
                } else {
                    styledHint = editText.getHint().toString();
                }

                editText.setHint(addKerningToText(styledHint, mBuilder.textFont.kerning));
            }

            // Runs after the hint text color step, so when both are set the placeholder color is
            // the one that sticks.
            if (mBuilder.placeholderColor != null) {
                editText.setHintTextColor(Color.parseColor(mBuilder.placeholderColor.value));
            }

            // setTextSize with a single float argument reads the value as scaled pixels (sp).
            if (mBuilder.fontSize != -1f) {
                editText.setTextSize(mBuilder.fontSize);
            }

            if (mBuilder.compoundDrawablePadding != -1) {
                editText.setCompoundDrawablePadding(mBuilder.compoundDrawablePadding);
            }

            if (mBuilder.leftIcon != null) {
                editText.setCompoundDrawablesWithIntrinsicBounds(mBuilder.leftIcon, null, null, null);
            }

            // With a Context and a layer border color, the field border drawable is loaded, set as
            // the background and tinted with the border color at the layer's alpha. A layer
            // background color is applied afterwards and, being a plain color, takes the place of
            // the border drawable as the background.
            if (mBuilder.layer != null && mBuilder.skipBackground == false) {

                if (context != null && mBuilder.layer.borderColor != null) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.signup_value_field_border);
                    editText.setBackground(drawable);
                    editText.getBackground().setTint(mBuilder.layer.getColorAsIntWithAlpha(mBuilder.layer.borderColor, mBuilder.layer.borderColorAlpha));
                }

                if (mBuilder.layer.backgroundColor != null) {
                    editText.setBackgroundColor(Color.parseColor(mBuilder.layer.backgroundColor));
                }
            }


            // Height is given in dp and converted with the display density, then truncated by the
            // int cast; for example 45 dp at density 2.625 is 118.125, stored as 118 px.
            if (mBuilder.height != -1) {
                editText.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBuilder.height, editText.getResources().getDisplayMetrics()));
            }

            // GONE rather than INVISIBLE, so a hidden field also gives up its space in the layout.
            int visibility = View.VISIBLE;
            if (!mBuilder.isVisible) {
                visibility = View.GONE;
            }

            editText.setVisibility(visibility);

            editText.invalidate();
        }
    }
}
