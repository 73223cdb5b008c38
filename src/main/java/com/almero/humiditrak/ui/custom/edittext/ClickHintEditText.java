/*
 * An EditText that hides its hint while focused and brings it back when focus leaves, using the
 * view's tag to hold the hint text in between.
 */
package com.almero.humiditrak.ui.custom.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class ClickHintEditText extends EditText implements View.OnFocusChangeListener {

    public ClickHintEditText(Context context) {
        this(context, null);
    }

    public ClickHintEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClickHintEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v instanceof EditText) {
            EditText tempEd = (EditText) v;
            if(hasFocus){
                if(tempEd.getHint() != null){
                    // The tag is overwritten here, so any other tag on this view is lost; with no
                    // hint the tag is left alone.
                    tempEd.setTag(tempEd.getHint().toString());
                    tempEd.setHint("");
                }
            }else{
                if(tempEd.getTag() != null)
                    tempEd.setHint(tempEd.getTag().toString());
            }
        }
    }
}
