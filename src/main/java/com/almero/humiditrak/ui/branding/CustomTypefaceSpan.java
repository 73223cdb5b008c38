package com.almero.humiditrak.ui.branding;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with a loaded Typeface at a given text size in pixels, for fonts
 * that come from the app's assets rather than a family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;
    private final float mSize;

    public CustomTypefaceSpan(String family, Typeface typeface, float size) {
        super(family);
        mTypeface = typeface;
        mSize = size;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(mTypeface);
        paint.setTextSize(mSize);
    }
}
