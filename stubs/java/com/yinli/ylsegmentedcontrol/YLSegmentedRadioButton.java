/*
 * Stand-in for the YLSegmentedControl library (not served by Maven Central): one segment of a
 * {@link YLSegmentedRadioGroup}, a RadioButton without the radio circle and with centred text.
 */
package com.yinli.ylsegmentedcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class YLSegmentedRadioButton extends RadioButton {

    public YLSegmentedRadioButton(Context context) {
        this(context, null);
    }

    public YLSegmentedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
