/*
 * Holds a helper, shared by the branding mappers, that spreads letters apart with stretched
 * spaces.
 */
package com.almero.humiditrak.ui.branding.mappers;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;

/**
 * Branding base mapper class
 */
public class BaseMapper {

    protected CharSequence addKerningToText(String text, int kerning) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        if (text.length() < 2 || kerning <= 1) {
            return text;
        }

        final String THIN_SPACE = "\u00A0";
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        int index = ss.length() - 1;
        // Works from the end backwards so each insert lands before an original character that has
        // not shifted yet. For example, "abc" at kerning 2 becomes a, space, b, space, c, with
        // each space scaled to 2x width.
        while (index >= 1) {
            ss.insert(index, THIN_SPACE);
            ss.setSpan(new ScaleXSpan(kerning), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index--;
        }
        return ss;
    }
}
