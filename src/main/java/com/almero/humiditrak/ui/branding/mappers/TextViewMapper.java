/*
 * Applies text styling to a TextView from a Builder, covering color, text and font, capitalization
 * with kerning, and layout values such as size, visibility and height. It can also color a
 * required-field asterisk. applyBranding runs every step inside one try block, so a failure such
 * as an unparseable color is logged and skips the remaining steps. applyTextBranding rewrites the
 * current text with caps and kerning. It runs once during applyBranding and, if text tracking is
 * on, again after every edit. The applyingBranding flag stops the watcher from reacting to the
 * mapper's own text changes, which would otherwise call back into it over and over.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import ralrovo.Log;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;
import com.almero.humiditrak.ui.branding.BrandingLayer;

public class TextViewMapper extends BaseMapper
{
    /**
     * Stops the TextWatcher from being added twice when applyBranding runs again. The flag belongs
     * to the mapper, not the control, so a second control passed to the same mapper gets no
     * watcher.
     */
    private boolean textChangeListenerSet = false;
    /**
     * True while the mapper itself is changing the text. The watcher checks it so it skips those
     * edits.
     */
    private boolean applyingBranding = false;

    Builder mBuilder;

    public static Builder builder()
    {
        return new Builder();
    }

    public TextViewMapper(final Builder builder)
    {
        mBuilder = builder;
    }

    public void applyBranding(final TextView control)
    {
        if (control != null && mBuilder != null)
        {
            try
            {
                // Set before any setText, so a watcher attached by an earlier call ignores the
                // changes made below. The finally block clears it.
                applyingBranding = true;

                // Colors
                if (mBuilder.disabledTextColor != null && mBuilder.textColor != null)
                {
                    // ColorStateList takes the first matching state, so disabled maps to colors[0]
                    // and enabled to colors[1].
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{android.R.attr.state_enabled}  // enabled
                    };

                    int disabledTextColor;
                    final int enabledTextColor = Color.parseColor(mBuilder.textColor.value);

                    // An alpha other than 1.0 replaces the parsed color's own alpha. For example,
                    // alpha 0.5 gives round(127.5) = 128, so #FF0000 becomes argb(128, 255, 0, 0).
                    // At exactly 1.0 the parsed value, including any alpha in the string, is used
                    // unchanged.
                    if (mBuilder.disabledTextColor.alpha != 1.0f)
                    {
                        int r = Color.red(Color.parseColor(mBuilder.disabledTextColor.value));
                        int g = Color.green(Color.parseColor(mBuilder.disabledTextColor.value));
                        int b = Color.blue(Color.parseColor(mBuilder.disabledTextColor.value));

                        int alpha = Math.round(255 * mBuilder.disabledTextColor.alpha);

                        disabledTextColor = Color.argb(alpha, r, g, b);
                    }
                    else
                    {
                        disabledTextColor = Color.parseColor(mBuilder.disabledTextColor.value);
                    }

                    int[] colors = new int[]
                    {
                        disabledTextColor,
                        enabledTextColor
                    };

                    ColorStateList colorStateList = new ColorStateList(states, colors);

                    control.setTextColor(colorStateList);
                }
                else if (mBuilder.textColor != null)
                {
                    // Without a disabled color, one color is used for every state. A
                    // disabledTextColor set without textColor is ignored.
                    control.setTextColor(Color.parseColor(mBuilder.textColor.value));
                }

                // The layer background further down runs later, so it overrides this one when both
                // are set.
                if (mBuilder.backgroundColor != null)
                    control.setBackgroundColor(Color.parseColor(mBuilder.backgroundColor.value));

                // Text
                if (mBuilder.text != null)
                    control.setText(mBuilder.text);

                // Font
                if (mBuilder.textFont != null)
                {
                    // The typeface is loaded from assets/fonts/ plus fontName. setAllCaps follows
                    // the font's flag, while applyTextBranding may also uppercase the text itself.
                    Typeface tf = Typeface.createFromAsset(control.getResources().getAssets(), "fonts/" + mBuilder.textFont.fontName);
                    control.setTypeface(tf);
                    control.setAllCaps(mBuilder.textFont.capitalizeText);
                }

                // Runs after setText, so caps and kerning apply to the new text.
                applyTextBranding(control);

                // Replaces all four compound drawables, so any top, right or bottom ones are
                // cleared. The font size set next is in sp, because setTextSize(float) takes
                // scaled pixels.
                if (mBuilder.leftIcon != null)
                    control.setCompoundDrawablesWithIntrinsicBounds(mBuilder.leftIcon, null, null, null);

                // Font Size
                if (mBuilder.fontSize != -1)
                    control.setTextSize(mBuilder.fontSize);

                // Underline
                if (mBuilder.undeline != null && mBuilder.undeline)
                    control.setPaintFlags(control.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                // Layer Background
                if (mBuilder.layer != null && mBuilder.layer.backgroundColor != null)
                    control.setBackgroundColor(Color.parseColor(mBuilder.layer.backgroundColor));

                // Visibility
                if (mBuilder.visible != null)
                {
                    // visible is a Boolean: null leaves visibility alone, and false hides the view
                    // with GONE.
                    if (mBuilder.visible)
                        control.setVisibility(View.VISIBLE);
                    else
                        control.setVisibility(View.GONE);
                }

                // Sizes
                if (mBuilder.height != -1)
                    control.setHeight((int)mBuilder.height);

                if (mBuilder.offset != -1) {}

                // The watcher reapplies caps and kerning after each edit, whether it comes from
                // the user or from code, so typed text stays uppercased. It keeps references to
                // both the control and this mapper.
                if (mBuilder.trackTextChanges && !textChangeListenerSet)
                {
                    textChangeListenerSet = true;
                    // Captured so the anonymous watcher calls applyTextBranding on this same
                    // mapper.
                    final TextViewMapper mapper = this;

                    control.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            // applyTextBranding calls setText, which fires this watcher again.
                            // During that call applyingBranding is true, so the nested callback
                            // returns without going deeper.
                            if (!applyingBranding)
                                mapper.applyTextBranding(control);
                        }
                    });
                }

                // Required
                if (mBuilder.requiredColor != null)
                {
                    // Rebuilds the text from its plain string, which drops spans such as kerning
                    // added earlier, then colors only the first asterisk. For "Name*" the index is
                    // 4, so only that character is colored. The text is set again even when there
                    // is no asterisk.
                    SpannableString text = new SpannableString(control.getText().toString());

                    int index = control.getText().toString().indexOf("*");

                    if (index >= 0)
                    {
                        text.setSpan(
                            new ForegroundColorSpan(Color.parseColor(mBuilder.requiredColor.value)),
                            index,
                            index + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }

                    control.setText(text, TextView.BufferType.SPANNABLE);
                }

                control.invalidate();
            }
            catch (Exception ex)
            {
                // Changes already made to the control before the exception stay in place.
                Log.BSLog("Error applying branding", ex);
            }
            finally
            {
                applyingBranding = false;
            }
        }
    }

    /**
     * Does nothing on null or empty text. Caps come from the font flag or from allCaps. Kerning is
     * added only when a font is set. The result is set on the control.
     */
    private void applyTextBranding(TextView control)
    {
        // Saves and restores the flag instead of clearing it, so during applyBranding it stays
        // true until applyBranding's own finally block clears it.
        final boolean wasApplying = applyingBranding;
        try
        {
            applyingBranding = true;

            // Null or empty text is left alone.
            if (control.getText() != null && !control.getText().toString().isEmpty())
            {
                if (mBuilder.textFont != null)
                {
                    // All Caps
                    String text;
                    // With a font set, caps come from either the font flag or allCaps, and the
                    // text always goes through kerning in this branch even when it is not
                    // uppercased.
                    if (mBuilder.textFont.capitalizeText || (mBuilder.allCaps != null && mBuilder.allCaps))
                        text = control.getText().toString().toUpperCase();
                    else
                        text = control.getText().toString();

                    // Kerning
                    CharSequence spannedText = addKerningToText(text, mBuilder.textFont.kerning);

                    // Set the spanned text
                    control.setText(spannedText);
                }
                else if (mBuilder.allCaps != null && mBuilder.allCaps)
                {
                    // Without a font only allCaps can uppercase, and no kerning is added.
                    String text = control.getText().toString().toUpperCase();
                    control.setText(text);
                }
            }
        }
        catch (Exception ex)
        {
            Log.BSLog("Error applying branding", ex);
        }
        finally
        {
            applyingBranding = wasApplying;
        }
    }

    public final static class Builder extends BaseBuilder
    {
        // Colors
        private BrandingColor textColor = null;
        /**
         * Has an effect only when textColor is set too.
         */
        private BrandingColor disabledTextColor = null;
        private BrandingColor backgroundColor = null;
        private BrandingColor requiredColor = null;

        // Sizes
        private float height = -1;
        private float offset = -1;

        private BrandingFont textFont = null;
        /**
         * Null leaves the control's current text.
         */
        private String text = null;
        private float fontSize = -1;
        private int radius = -1;
        /**
         * null and false behave the same here, while visible uses null to mean leave visibility
         * unchanged.
         */
        private Boolean allCaps = null;
        private BrandingLayer layer = null;
        private Boolean undeline = null;
        private Boolean visible = null;
        private Drawable leftIcon = null;
        private boolean trackTextChanges = false;

        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault)
        {
            if (appFlavorDefault != null)
                appFlavorDefault.override(this);

            return this;
        }

        public Builder setTextColor(BrandingColor textColor)
        {
            this.textColor = textColor;

            return this;
        }

        public Builder setDisabledTextColor(BrandingColor disabledTextColor)
        {
            this.disabledTextColor = disabledTextColor;

            return this;
        }

        public Builder setBackgroundColor(BrandingColor backgroundColor)
        {
            this.backgroundColor = backgroundColor;

            return this;
        }

        public Builder setRequiredColor(BrandingColor requiredColor)
        {
            this.requiredColor = requiredColor;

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

        public Builder setTextFont(BrandingFont textFont)
        {
            this.textFont = textFont;

            return this;
        }

        public Builder setText(String text)
        {
            this.text = text;

            return this;
        }

        /**
         * Writes into the textFont set earlier, so setTextFont has to be called before this.
         */
        public Builder setKerning(int kerning)
        {
            this.textFont.setKerning(kerning);

            return this;
        }

        public Builder setRadius(int radius)
        {
            this.radius = radius;

            return this;
        }

        public Builder setFontSize(float fontSize)
        {
            this.fontSize = fontSize;

            return this;
        }

        public Builder setAllCaps(Boolean allCaps)
        {
            this.allCaps = allCaps;

            return this;
        }

        public Builder setBrandingLayer(BrandingLayer layer)
        {
            this.layer = layer;

            return this;
        }

        public Builder setSetUndeline(Boolean undeline)
        {
            this.undeline = undeline;

            return this;
        }

        public Builder setLeftIcon(Drawable leftIcon)
        {
            this.leftIcon = leftIcon;

            return this;
        }

        public TextViewMapper build()
        {
            return new TextViewMapper(this);
        }

        public Builder setVisible(boolean isVisible)
        {
            this.visible = isVisible;
            return this;
        }

        /**
         * Returns void, so unlike the other setters it cannot be chained. Since the mapper reads
         * the builder live, calling it any time before applyBranding is enough.
         */
        public void setTrackTextChanges(boolean trackTextChanges)
        {
            this.trackTextChanges = trackTextChanges;
        }
    }

}
