/*
 * Draws a circular progress indicator: a ring with a pie slice that grows clockwise from the top,
 * with a central hole cut out while progress is below 1. onMeasure sizes the view to the measure
 * spec sizes and rebuilds the hole path, which onDraw then clips out, so a measure pass must run
 * before drawing. setColor and setProgress only store values that the next onDraw reads.
 */
package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress indicator drawn as a growing pie inside a ring.
 */
public class CircleProgressView extends View {

	private int parentWidth, parentHeight; //Width/Height of the parent layout around the view
	private int colorCode = Color.BLUE;
	private float progress = 0F;
	private Paint arcPaint;
	private Paint outerCirclePaint;
	private Path clipPath;

	public CircleProgressView(Context context) {
		super(context);
		init();
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(parentWidth, parentHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(clipPath == null)
			clipPath = new Path();
		else
			clipPath.reset();
		// The hole radius is 15% of the width; at width 290 it is 43.5, while the ring radius in
		// onDraw is 100.
		clipPath.addCircle(parentWidth / 2f, parentHeight / 2f, parentWidth * 0.15f, Path.Direction.CCW);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.clipPath(clipPath);
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = parentWidth / 2f;
		float cy = parentHeight / 2f;
		float r = (float) (parentWidth / 2.9);

		outerCirclePaint.setColor(colorCode);
		arcPaint.setColor(colorCode);


		if(progress < 1F) {
			outerCirclePaint.setStyle(Paint.Style.STROKE);
			// Clipping out the hole keeps the center empty, so the pie shows only as a band
			// between the hole and the ring.
			canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

			canvas.drawCircle(cx,
					cy,
					r,
					outerCirclePaint);
			final RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
			// The sweep starts at 270 degrees, the top, and runs clockwise; progress 0.25 gives 90
			// degrees, ending at the right.
			canvas.drawArc(oval, 270F, (float) (360F * progress), true, arcPaint);
		}else{
			// At 1 or more no hole is clipped, so the whole circle is filled solid.
			outerCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(cx,
					cy,
					r,
					outerCirclePaint);
		}
	}

	/**
	 * Sets color.
	 *
	 * @param colorCode the color code
	 */
	public void setColor(int colorCode){
		this.colorCode = colorCode;
	}

	private void init(){
		arcPaint = new Paint();
		outerCirclePaint = new Paint();
		outerCirclePaint.setStrokeWidth(30);
	}

	/**
	 * Sets the progress; values lower than the current progress are ignored.
	 *
	 * @param prog the progress, 1 or more means complete
	 */
	public void setProgress(float prog) {
		if (prog >= this.progress) {
			this.progress = prog;
		}
	}
}
