/*
 * A radio button that ignores presses landing on fully transparent pixels of its background image,
 * so only the visible shape reacts. On the first press it caches the current background bitmap and
 * the view size. It needs a StateListDrawable background whose current state is a BitmapDrawable.
 * Each press maps the touch point into bitmap coordinates and reads that pixel.
 */
package com.almero.humiditrak.ui.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class TransparentRadioButton extends RadioButton {
	private Bitmap		bitmap;
	private int			width		= -1;
	private int			height		= -1;
	public TransparentRadioButton(Context context) {
		super(context);
	}

	public TransparentRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransparentRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TransparentRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		// Only the initial press is hit-tested; moves and releases go straight to the superclass.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			handled = super.onTouchEvent(event);
		}
		else {
			int x = (int)event.getX();
			int y = (int)event.getY();
			// The bitmap and size are cached once, on the first press, and reused for every later
			// press.
			if (width == -1 || height == -1) {
				bitmap = ((BitmapDrawable) ((StateListDrawable) getBackground()).getCurrent()).getBitmap();
				width = getWidth();
				height = getHeight();
			}
			// Ignore presses on transparent pixels of the background bitmap
			if (bitmap != null && x >= 0 && y >= 0 && x < width && y < height) {
				int X = x;
				int Y = y;
				// Scales the touch point when bitmap and view differ in size; x 50 in a 200-px
				// view over a 100-px bitmap reads pixel 25.
				if (width != bitmap.getWidth())
					X = (x * bitmap.getWidth()) / width;
				if (height != bitmap.getHeight())
					Y = (y * bitmap.getHeight()) / height;
				int color = bitmap.getPixel(X, Y);
				// Color.TRANSPARENT is 0, so only pixels with every channel at zero reject the
				// press.
				if (color == Color.TRANSPARENT) {
					handled = false;
				}
				else {
					handled = super.onTouchEvent(event);
				}
			}
			else {
				// Presses outside the view bounds, or with no bitmap, are not handled.
				handled = false;
			}
		}
		return handled;
	}

}
