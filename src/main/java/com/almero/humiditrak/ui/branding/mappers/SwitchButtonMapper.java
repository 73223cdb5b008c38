/*
 * Styles a SwitchButton from the switchbutton library. The Builder collects a track drawable, a
 * thumb drawable and a pair of track colors, and applyBranding sets whichever of them are present
 * on the control.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.kyleduo.switchbutton.SwitchButton;

public class SwitchButtonMapper
{
    Builder mBuilder;

    public static Builder builder()
    {
        return new Builder();
    }

    public SwitchButtonMapper(final Builder builder)
    {
        mBuilder = builder;
    }

    public void applyBranding(SwitchButton control)
    {
        if (control != null && mBuilder != null)
        {
            // Each of the three settings is optional, and a null value leaves the control's
            // current one in place.
            if (mBuilder.backDrawable != null)
                control.setBackDrawable(mBuilder.backDrawable);

            // Track colors: checked first, then unchecked
            int states[][] = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{-android.R.attr.state_checked}
            };

            // ColorStateList pairs states[i] with colors[i], and setColor stores the selected
            // color first. So setColor(green, gray) shows green when on and gray when off.
            if (mBuilder.colors != null)
                control.setBackColor(new ColorStateList(
                        states, mBuilder.colors
                ));

            if (mBuilder.thumbDrawable != null)
                control.setThumbDrawable(mBuilder.thumbDrawable);

            control.invalidate();
        }
    }

    public final static class Builder extends BaseBuilder
    {
        private Drawable backDrawable = null;
        private Drawable thumbDrawable = null;
        /**
         * Holds exactly two ARGB ints once setColor is called, and stays null until then.
         */
        private int[] colors;

        public Builder setAppFlavorDefaults(AppFlavorDefault appFlavorDefault)
        {
            if (appFlavorDefault != null)
                appFlavorDefault.override(this);

            return this;
        }

        public Builder setBackDrawable(Drawable b)
        {
            backDrawable = b;

            return this;
        }

        /**
         * Takes ready ARGB ints, not BrandingColor strings, so no color parsing happens for this
         * mapper.
         */
        public Builder setColor(int selectedTrackColor, int normalTrackColor)
        {
            colors = new int[]{selectedTrackColor, normalTrackColor};

            return this;
        }

        public Builder setThumbDrawable(Drawable t)
        {
            thumbDrawable = t;

            return this;
        }

        public SwitchButtonMapper build()
        {
            return new SwitchButtonMapper(this);
        }
    }
}
