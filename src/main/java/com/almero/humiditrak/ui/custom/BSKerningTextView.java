package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Keeps the unspaced text in mText so the kerning can be changed or cleared without stacking
 * spaces.
 */
public class BSKerningTextView extends AppCompatTextView {
	int mKerning = 0;
	String mText;

	public BSKerningTextView(Context context) {
		super(context);
	}

	public BSKerningTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BSKerningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setKerning(int kerning) {
		this.mKerning = kerning;
		// Re-sends the stored plain text so the new kerning is applied from scratch.
		this.setText(mText);
	}

	public int getKerning() {
		return mKerning;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// A null text is ignored and the previous text stays.
		if (text != null) {
			this.mText = text.toString();
			super.setText(addKerningToText(this.mText, mKerning), type);
		}
	}

	public void setTextAndKerning(CharSequence text, int kerning) {
		this.mKerning = kerning;
		// text must not be null, since toString() is called on it directly.
		this.mText = text.toString();
		this.setText(mText);
	}

	public void clearKerning() {
		this.mKerning = 0;
		this.setText(mText);
	}

	/**
	 * Same rules as the picker: null or empty gives "", and fewer than 2 characters or
	 * letterSpaces below 2 returns the text unchanged.
	 */
	protected CharSequence addKerningToText(String text, int letterSpaces) {
		// Setup the SpannableStringBuilder that will hold our text with
		// character spaces and other additions.
		CharSequence finalString = "";
		SpannableStringBuilder builder;
		if (text != null && !text.isEmpty()) {
			// Only allow this to run on Strings with 2 or more characters and
			// if the letter spaces value is at least 2
			if (text.length() >= 2 && letterSpaces > 1) {
				// Initialize the complex string builder
				builder = new SpannableStringBuilder(text);
				// Iterate and add the spaces
				for (int index = text.length() - 1; index >= 1; index--) {
					// Add the space
					builder.insert(index, "\u00A0");
					builder.setSpan(
							new ScaleXSpan(letterSpaces),
							index,
							index + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Use the result of the String builder object
				finalString = builder;
			} else {
				finalString = text;
			}
		}
		return finalString;
	}
}
