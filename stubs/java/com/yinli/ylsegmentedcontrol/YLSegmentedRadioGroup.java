/*
 * Stand-in for the YLSegmentedControl library (not served by Maven Central): a horizontal
 * RadioGroup drawn as an iOS-style segmented control. The checked segment is filled with the
 * active colour, the others with the inactive colour, all outlined in the active colour.
 */
package com.yinli.ylsegmentedcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class YLSegmentedRadioGroup extends RadioGroup {

    private int mActiveColor = Color.parseColor("#007AFF");
    private int mInactiveColor = Color.WHITE;

    public YLSegmentedRadioGroup(Context context) {
        this(context, null);
    }

    public YLSegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        updateSegments();
    }

    public void setInactiveColor(int color) {
        mInactiveColor = color;
        updateSegments();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateSegments();
    }

    private void updateSegments() {
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        int stroke = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics())));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            // Only the outer corners of the first and last segments are rounded.
            float left = i == 0 ? radius : 0;
            float right = i == count - 1 ? radius : 0;
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, mActiveColor, stroke));
            background.addState(new int[0], segment(radii, mInactiveColor, stroke));
            child.setBackground(background);
        }
    }

    private GradientDrawable segment(float[] radii, int fillColor, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        drawable.setStroke(stroke, mActiveColor);
        return drawable;
    }
}
