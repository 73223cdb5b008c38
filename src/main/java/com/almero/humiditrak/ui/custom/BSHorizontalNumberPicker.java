package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almero.humiditrak.R;

import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * A horizontal number picker with a decrease button, a value label and an increase button.
 */
public class BSHorizontalNumberPicker extends LinearLayout {
	private FancyButton btnIncrease;
	private FancyButton btnDecrease;
	private TextView tv_value;

	private LinearLayout ll_control_contents;
	/**
	 * Inclusive bounds for setCurrentValue and the +/- buttons. Changing them later does not move
	 * currentValue back into range.
	 */
	private int minValue = 1;
	private int maxValue = 99;
	private int currentValue;
	/**
	 * Holds the plain digits. The kerned form exists only in tv_value, so Integer.parseInt and
	 * setKerning always work from this field.
	 */
	String currentValueText;
	private float borderWidthRaw;
	private int borderColor;
	float mDensityFactor;
	private float borderWidthAdjusted;
	private int textColor;
	private int backgroundColor;
	/**
	 * Values below 2 leave the text unspaced; see addKerningToText.
	 */
	int textKerning = 0;


	public BSHorizontalNumberPicker(Context context) {
		super(context);
		init(context, null, 0);
	}

	public BSHorizontalNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public BSHorizontalNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	OnValueChangedListener mValueChangedListener = null;
	public interface OnValueChangedListener {
		void onValueChanged(int value);
	}

	/**
	 * Sets on value changed listener. A null listener is ignored.
	 *
	 * @param v the listener
	 */
	public void setOnValueChangedListener(OnValueChangedListener v) {
		// Once set, the listener can be replaced but not removed through this method.
		if (v != null) mValueChangedListener = v;
	}

	/**
	 * A public API method that can be used to set the current value
	 *
	 * @param value value
	 */
	public void setCurrentValue(int value) {
		// Out-of-range values are dropped with no callback. An in-range value notifies the
		// listener even if it equals the current value.
		if (value >= minValue && value <= maxValue) {
			currentValue = value;
			setCurrentValueText(String.format(Locale.getDefault(), "%d", currentValue));
		}
	}

	/**
	 * A public API method that can be used to get the current value
	 * @return value
	 */
	public int getCurrentValue() {
		return currentValue;
	}

	/**
	 * A public API method that can be used to get the minimum value
	 * @return minimum value
	 */
	public int getMinValue() {
		return minValue;
	}

	/**
	 * A public API method that can be used to set the minimum value
	 */
	public void setMinValue(int min) {
		minValue = min;
	}

	/**
	 * A public API method that can be used to get the maximum value
	 * @return maximum value
	 */
	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * A public API method that can be used to set the maximum value
	 */
	public void setMaxValue(int max) {
		maxValue = max;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Runs only when this view's own bounds change, not on every layout pass.
		if (changed) {
			// This was added to move the top and bottom borders of the control closer together
			// since the height of the control is controlled by the parent (e.g. set to "Match_Parent")
			// and we are working by percentage of the height, we just add top and bottom margins in
			// order to move the control closer together without changing the padding which would
			// affect the control padding value in XML. We set them here because this will run
			// dynamically even when the control does not get completely re-laid out, so even though
			// the container changes size we can still redraw our top and bottom borders
			LayoutParams controlLayout = (LayoutParams) ll_control_contents.getLayoutParams();
			// Example: a height of 100px gives 25px top and bottom margins, so the contents fill
			// the middle 50px.
			controlLayout.topMargin = Math.round(getHeight() * 0.25f);
			controlLayout.bottomMargin = Math.round(getHeight() * 0.25f);
			ll_control_contents.setLayoutParams(controlLayout);
			invalidate();

			// Redraw the borders when the textview changes height
			setBorders();
		}
	}

	/**
	 * Initializations to make the control work
	 *
	 * @param context  the context
	 * @param attrs    the attrs
	 * @param defStyle the def style
	 */
	public void init(Context context, AttributeSet attrs, int defStyle) {
		// Since we are using a drawable, we need to track our density
		// factor so we can change the border widths dynamically so
		// they will scale across densities the way views do
		mDensityFactor = getResources().getDisplayMetrics().densityDpi / 160f;
		// densityDpi 160 gives 1.0 and 480 gives 3.0. A zero result falls back to 1 so border
		// widths are never scaled to nothing.
		mDensityFactor = (mDensityFactor == 0) ? 1 : mDensityFactor;

		// Setup our XML View Layout for this control
		LayoutInflater layoutInflater
				= (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById calls below can reach them.
		layoutInflater.inflate(R.layout.layout_bs_horizontal_number_picker, this, true);

		// Get references to our View elements
		btnDecrease = (FancyButton) findViewById(R.id.fb_btn_decrease);
		btnIncrease = (FancyButton) findViewById(R.id.fb_btn_increase);
		ll_control_contents = (LinearLayout) findViewById(R.id.ll_control_contents);
		tv_value = (TextView) findViewById(R.id.tv_value);

		// Hook the layout events to make them work
		hookupLayout();
		// min value will be the default
		setCurrentValue(minValue);
		btnDecrease.setText("-");
		btnIncrease.setText("+");
		// Disable the button borders
		btnDecrease.setBorderColor(0);
		btnIncrease.setBorderColor(0);

		// Without attrs, every color and the border width stay 0, and the border bitmap is first
		// built in onLayout.
		if (attrs != null) {
			TypedArray typedArray =
					context.obtainStyledAttributes(
							attrs, R.styleable.BSHorizontalNumberPicker, defStyle, 0);

			// These are positional indices into R.styleable.BSHorizontalNumberPicker and must
			// follow that array's order: 0 text color, 1 background, 3 border color, 4 border
			// width, 5 text size.
			borderColor = typedArray.getColor(3, Color.BLACK);
			// Default 5 is scaled by density, e.g. 5 * 3.0 = 15px of stroke.
			setBorderWidth(typedArray.getFloat(4, 5f));

			setTextSize(typedArray.getFloat(5, 12));

			// Attempt to get the text color from the attributes, if not
			// then fall back to black
			try {
				// getColor throws UnsupportedOperationException when the attribute value cannot be
				// turned into a color.
				textColor =
						typedArray.getColor(0, Color.BLACK);
			} catch (UnsupportedOperationException ex) {
				textColor = Color.BLACK;
				ex.printStackTrace();
			}

			try {
				backgroundColor =
						typedArray.getColor(1, Color.TRANSPARENT);
			} catch (UnsupportedOperationException ex) {
				backgroundColor = Color.TRANSPARENT;
				ex.printStackTrace();
			}

			// Colors are stored before setBorders runs because the bitmap is painted with
			// backgroundColor and borderColor. setBackgroundColor() already calls setBorders
			// itself.
			setTextColor();
			setBackgroundColor();
			// The children are usually unmeasured at this point, so this normally only updates the
			// button text colors.
			setBorders();

			// Recycle
			typedArray.recycle();
		}
	}

	/**
	 * Method to set the background color on the control
	 */
	public void setBackgroundColor() {
		// Colors the three children, not this layout, then rebuilds the border bitmap over the
		// contents container.
		btnIncrease.setBackgroundColor(backgroundColor);
		btnDecrease.setBackgroundColor(backgroundColor);
		tv_value.setBackgroundColor(backgroundColor);
		setBorders();
		invalidate();
	}

	/**
	 * Method to programatically set the border color of the control.
	 *
	 * @param color the color
	 */
	public void setBorderColor(int color) {
		// -1 is the int value of opaque white (0xFFFFFFFF), so white cannot be set here. The new
		// color shows only on the next setBorders.
		if (color != -1) {
			borderColor = color;
		}
	}

	/**
	 * Method to programatically set the border width of the control.
	 *
	 * @param width the width
	 */
	public void setBorderWidth(float width) {
		borderWidthRaw = width;
		// Example: 2 at density 2.0 gives 4px. The bitmap is not rebuilt here.
		borderWidthAdjusted = borderWidthRaw * mDensityFactor;
		invalidate();    // Redraw the view
	}

	/**
	 * Method to set the text color of the control
	 */
	private void setTextColor() {
		// 0 means "not set", so fully transparent black is never applied.
		if (textColor != 0) {
			tv_value.setTextColor(textColor);
			invalidate();
		}
	}

	private void hookupLayout() {
		btnIncrease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the bound before incrementing. The ++ writes the field before the text is
				// formatted.
				if (currentValue < maxValue) {
					setCurrentValueText(String.format(Locale.getDefault(), "%d", ++currentValue));
				}
			}
		});

		btnDecrease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentValue > minValue) {
					setCurrentValueText(String.format(Locale.getDefault(), "%d", --currentValue));
				}
			}
		});
	}

	/**
	 * Method to update the TextView to a string value
	 *
	 * @param s the value to set the textview ot
	 */
	private void setCurrentValueText(String s) {
		if (s != null) {
			currentValueText = s;
			// The spaced text is for display only, while currentValueText keeps the digits that
			// get parsed below.
			tv_value.setText(addKerningToText(currentValueText, textKerning));
			invalidate();
			// Fires on every text refresh, including setCurrentValue and setKerning re-renders.
			if (mValueChangedListener != null) mValueChangedListener.onValueChanged(Integer.parseInt(currentValueText));
		}
	}

	/**
	 * Method to set the text color programatically
	 *
	 * @param colorVal the color val
	 */
	public void setTextColor(int colorVal) {
		// 0 is ignored, as in setTextColor().
		if (colorVal != 0) {
			textColor = colorVal;
			setTextColor();
		}
	}

	/**
	 * Method to set the text size programatically
	 *
	 * @param textSize the text size
	 */
	public void setTextSize(float textSize) {
		tv_value.setTextSize(textSize);
		// make the buttons a little bigger than the text itself
		btnIncrease.setTextSize(Math.round(textSize * 1.25f));
		btnDecrease.setTextSize(Math.round(textSize * 1.25f));
	}

	/**
	 * Method to set the background color of the Control
	 *
	 * @param colorVal the color val
	 */
	@Override
	public void setBackgroundColor(int colorVal) {
		// 0 is ignored, so Color.TRANSPARENT (0) cannot be set through this overload.
		if (colorVal != 0) {
			backgroundColor = colorVal;
			setBackgroundColor();
			invalidate();
		}
	}

	/**
	 * Override the setEnable method from the LinearLayout
	 *
	 * @param enabled if enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Apply the state to the contents container and its buttons
		ll_control_contents.setEnabled(enabled);
		btnIncrease.setEnabled(enabled);
		btnDecrease.setEnabled(enabled);
		// let's redraw
		this.invalidate();
	}

	/**
	 * Programmatically creates a bitmap for the control contents with the lines
	 * we need on the border.
	 */
	private void setBorders() {
		// Size of the contents after the margins set in onLayout. Both are 0 before the first
		// layout.
		float width = ll_control_contents.getWidth();
		float height = ll_control_contents.getHeight();

		// Make sure we know the height and width of the parent
		// before we start manipulating everything
		if (width > 0 && height > 0) {
			// First let's create a new empty bitmap with the same size
			Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math
					.round(height), Bitmap.Config.ARGB_8888);

			// Create a new canvas as well with the bitmap we just created
			Canvas canvas = new Canvas(bitmap);
			// Create some floats with values we can move around
			float currentHeight = 0;
			float currentWidth = 0;

			// getWidth() is an int, so this is integer division. Example: 301 gives dividers at
			// 100 and 200, leaving the last cell 101px wide.
			float line1X = ll_control_contents.getWidth() / 3;
			float line2X = line1X + line1X;

			// Create a paint object, and set the parameters for the paint
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidthAdjusted);
			paint.setColor(borderColor);

			// Fills the whole bitmap because it replaces the container background. Each border is
			// inset by half the stroke so the full stroke lands inside the bitmap, e.g. a 15px
			// stroke centred at 7.5 covers 0 to 15.
			canvas.drawColor(backgroundColor);

			// top line
			canvas.drawLine(
					currentWidth,
					currentHeight + borderWidthAdjusted * 0.5f,
					currentWidth + width,
					currentHeight + borderWidthAdjusted * 0.5f,
					paint);

			// bottom line
			canvas.drawLine(
					currentWidth,
					currentHeight + height - borderWidthAdjusted * 0.5f,
					currentWidth + width,
					currentHeight + height - borderWidthAdjusted * 0.5f,
					paint);

			// left line
			canvas.drawLine(
					currentWidth + borderWidthAdjusted * 0.5f,
					currentHeight,
					currentWidth + borderWidthAdjusted * 0.5f,
					currentHeight + height,
					paint);

			// right line
			canvas.drawLine(
					currentWidth + width - borderWidthAdjusted * 0.5f,
					currentHeight,
					currentWidth + width - borderWidthAdjusted * 0.5f,
					currentHeight + height,
					paint);

			// first vertical divider, at one third of the width
			canvas.drawLine(
					line1X,
					currentHeight + borderWidthAdjusted * 0.5f,
					line1X,
					currentHeight + height - borderWidthAdjusted * 0.5f,
					paint);

			// second vertical divider, at two thirds of the width
			canvas.drawLine(
					line2X,
					currentHeight + borderWidthAdjusted * 0.5f,
					line2X,
					currentHeight + height - borderWidthAdjusted * 0.5f,
					paint);


			ll_control_contents.setBackground(
					new BitmapDrawable(getResources(),
							// A copy is used because the original bitmap is recycled below
							bitmap.copy(bitmap.getConfig(), false)));
			// Recycle the bitmap to avoid memory leaks
			bitmap.recycle();
		}

		// Update the buttun text colors to update with the border color
		btnIncrease.setTextColor(borderColor);
		// The "+" and "-" glyphs follow the border color, not textColor.
		btnDecrease.setTextColor(borderColor);
		// Invalidate again
		this.invalidate();
	}

	/**
	 * Method to set the typeface on the TextView
	 *
	 * @param type the type
	 */
	public void setTypeface(Typeface type) {
		tv_value.setTypeface(type);
	}

	/**
	 * Method to set the text to all caps
	 *
	 * @param b true for all caps
	 */
	public void setAllCaps(boolean b) {
		tv_value.setAllCaps(b);
	}

	/**
	 * Set the kerning style on the text
	 *
	 * @param kerning the kerning
	 */
	public void setKerning(int kerning) {
		textKerning = kerning;
		// Re-renders from the stored plain digits, so earlier spacing is never stacked.
		setCurrentValueText(currentValueText);
	}

	/**
	 * Method to apply letter spacing (kerning) by inserting non-breaking spaces between
	 * the characters with SpannableStringBuilder.
	 *
	 * @param text         The content to apply the letter spacing to
	 * @param letterSpaces Number of times to apply a letter space
	 * @return string with character spaces
	 */
	private String addKerningToText(String text, int letterSpaces) {
		// Setup the SpannableStringBuilder that will hold our text with
		// character spaces and other additions.
		String finalString = "";
		SpannableStringBuilder builder;
		// Null or empty input returns "". A single character or letterSpaces below 2 returns the
		// text unchanged.
		if (text != null && !text.isEmpty()) {
			// Only allow this to run on Strings with 2 or more characters and
			// if the letter spaces value is at least 2
			if (text.length() >= 2 && letterSpaces > 1) {
				// Initialize the complex string builder
				builder = new SpannableStringBuilder(text);
				// Iterate and add the spaces
				for (int index = text.length() - 1; index >= 1; index--) {
					// Add the spaces, one per letter space, since spans do not survive toString
					for (int s = 0; s < letterSpaces; s++) {
						builder.insert(index, "\u00A0");
					}
					// Walking backwards keeps lower indices valid after each insert. Example:
					// "123" gets spaces at 2, then at 1, giving "1 2 3" with letterSpaces spaces
					// in each gap. The span covers just the first inserted space.
					builder.setSpan(
							new ScaleXSpan(letterSpaces),
							index,
							index + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Use the result of the String builder object
				finalString = builder.toString();
			} else {
				finalString = text;
			}
		}
		return finalString;
	}
}
