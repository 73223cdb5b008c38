package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.almero.humiditrak.R;

/**
 * Draws a horizontal line along the top edge (y = 0) of the view, either solid or dashed.
 */
public class BSUnderline extends View {

	private int mLinkedControl;
	private float mHeightPercentageRaw = -1;
	private float mHeightAdjusted;
	private float mHeightRaw = 6.0f;
	private boolean mDashed;
	private int mColor;
	private Paint mPaint;
	private DashPathEffect mDashEffect;
	private Path mDashedLinePath;
	private int offsetWidth = 0;
	private float mDensityFactor;
	private float mGapWidth = 3;
	private float mDashWidth = 3;

	public BSUnderline(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		setLayerType(LAYER_TYPE_SOFTWARE, null);

		// Test for and get the density multiplier in order to handle screen density issues
		mDensityFactor = getResources().getDisplayMetrics().densityDpi / 160f;
		// densityDpi / 160, e.g. 480 gives 3.0. A zero result falls back to 1.
		mDensityFactor = (mDensityFactor == 0) ? 1 : mDensityFactor;


		// Process the attributes
		TypedArray typedArray =
				context.obtainStyledAttributes(
						attrs, R.styleable.BSUnderline);

		// The height must be known before the paint is set up below
		mDashed = typedArray.getBoolean(2, false);
		mColor = typedArray.getColor(1, Color.WHITE);
		// A percentage of 0 or less falls back to mHeightRaw. Example: 6 * 2.0 = 12px.
		setHeightPercentage(typedArray.getFloat(0, 0.0f));

		// Scale the default dash and gap widths by the density
		setDashWidth(mDashWidth);
		// The defaults of 3 become 9px at 3.0. mDashEffect below is built once from these values.
		setGapWidth(mGapWidth);

		// Control whose measured width this underline follows
		mLinkedControl = typedArray.getResourceId(3, -1);


		// Setup the paint
		mPaint = new Paint();

		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(mColor);
		// Only the dashed branch of onDraw re-reads mHeightAdjusted, so a solid line keeps this
		// width.
		mPaint.setStrokeWidth(mHeightAdjusted);
		mDashEffect = new DashPathEffect(new float[]{mDashWidth, mGapWidth}, 0);

		// Define the path for the dashed line
		mDashedLinePath = new Path();

		typedArray.recycle();
	}

	public void setOffsetWidth(int offsetWidth) {
		// dp to px, e.g. 20 at 3.0 gives 60. onMeasure subtracts the full amount, and the dashed
		// line is inset by half on each side.
		this.offsetWidth = Math.round(offsetWidth * mDensityFactor);
	}


	public void setColor(int color) {
		this.mColor = color;
		this.mPaint.setColor(this.mColor);
		invalidate();
	}

	/**
	 * Set whether or not the line is dashed
	 *
	 * @param dashed true if dashed, false if not
	 */
	public void setDashed(boolean dashed) {
		mDashed = dashed;
		invalidate();
	}

	/**
	 * Set the dash width, scaled by the screen density
	 *
	 * @param dashWidth width before density scaling
	 */
	public void setDashWidth(float dashWidth) {
		// Zero or negative widths are ignored.
		if (dashWidth <= 0) {
			/** do nothing */
		} else {
			mDashWidth = dashWidth * mDensityFactor;
		}
	}

	/**
	 * Set the gap width, scaled by the screen density
	 *
	 * @param gapWidth width before density scaling
	 */
	public void setGapWidth(float gapWidth) {
		if (gapWidth <= 0) {
			/** do nothing */
		} else {
			mGapWidth = gapWidth * mDensityFactor;
		}
	}

	/**
	 * Set the height for the view in code. Ignored while a height percentage is set.
	 **/
	public void setHeight(float height) {
		mHeightRaw = height;
		// recalculate the new height
		if (mHeightPercentageRaw <= 0) {
			// Recalculated only while no height percentage is set.
			mHeightAdjusted =
					mHeightRaw * mDensityFactor;
		}
	}

	/**
	 * Set the height percentage for the view in code.
	 **/
	public void setHeightPercentage(float heightPercentage) {
		mHeightPercentageRaw = heightPercentage;
		// Check if we have a height percentage.  If we do, this
		// will override and ignore the height setting.
		if (mHeightPercentageRaw <= 0) {
			setHeight(mHeightRaw);
		} else {
			// make sure the screendensity is calculated the same way
			DisplayMetrics metrix = getResources().getDisplayMetrics();
			// heightPixels times the fraction times density, e.g. 1920 * 0.01 * 3.0 = 57.6px.
			mHeightAdjusted = metrix.heightPixels * mHeightPercentageRaw * mDensityFactor;
			invalidate();
		}
	}

	public void setLinkedControl(int id) {
		// Set the linked control
		mLinkedControl = id;
	}

	public int getLinkedControl() {
		return mLinkedControl;
	}


	public BSUnderline(Context context) {
		this(context, null);
	}

	public BSUnderline(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mDashed) {
			mPaint.setPathEffect(mDashEffect);
			// Since it's a drawn line
			mPaint.setStyle(Paint.Style.STROKE);

			// Start from an empty path on every draw
			mDashedLinePath.reset();

			// Draw the path
			if (offsetWidth == 0) {
				mDashedLinePath.moveTo(0, 0);
				// The stroke is centred on y = 0, so only its lower half falls inside the view.
				mDashedLinePath.lineTo(canvas.getWidth(), 0);
			} else {
				// Integer division: an offset of 61 gives an inset of 30 on each side.
				mDashedLinePath.moveTo(offsetWidth / 2, 0);
				mDashedLinePath.lineTo(canvas.getWidth() - (offsetWidth / 2), 0);
			}


			mPaint.setStrokeWidth(mHeightAdjusted);
			// Draw the path
			canvas.drawPath(mDashedLinePath, mPaint);

		} else {
			// The line is not dashed
			mPaint.setPathEffect(null);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawLine(0, 0, canvas.getWidth(), 0, mPaint);
		}


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a linked control or a size constraint, the view measures 1px.
		int parentWidth = 1;
		int parentHeight = 1;
		if (mLinkedControl != -1) {
			// The id must resolve within the parent. Its last measured width is used, which is 0
			// if it has not been measured yet.
			parentWidth = ((View) getParent()).findViewById(mLinkedControl).getMeasuredWidth();
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width;
		int height;

		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			//Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			//Can't be bigger than...
			width = Math.min(parentWidth, widthSize);
		} else {
			//Be whatever you want
			width = parentWidth;
		}

		// Subtracted in every mode, even EXACTLY. Example: 300 - 60 = 240.
		width -= offsetWidth;

		//Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			//Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			//Can't be bigger than...
			height = Math.min(parentHeight, heightSize);
		} else {
			//Be whatever you want
			height = parentHeight;
		}

		//MUST CALL THIS
		setMeasuredDimension(width, height);
	}


}
