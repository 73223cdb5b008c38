/*
 * Stand-in for the cookie-cutter library (not served by Maven Central): an ImageView that shows a
 * crop circle over a darkened image. The image can be dragged and pinch-zoomed under the circle
 * but always covers it; {@link #getCroppedBitmap()} returns the square around the circle.
 */
package com.adamstyrc.cookiecutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CookieCutterImageView extends ImageView {

    private static final float DEFAULT_RADIUS_PART = 0.4f;

    private final CookieCutterParams mParams = new CookieCutterParams();
    private final Matrix mMatrix = new Matrix();
    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOverlayPath = new Path();
    private final ScaleGestureDetector mScaleDetector;
    private float mMinScale = 1f;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public CookieCutterImageView(Context context) {
        this(context, null);
    }

    public CookieCutterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mOverlayPaint.setColor(Color.argb(160, 0, 0, 0));
        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(detector.getScaleFactor(), mMinScale / getCurrentScale());
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCircleCovered();
                return true;
            }
        });
    }

    public CookieCutterParams getParams() {
        return mParams;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImage();
    }

    /**
     * The part of the image under the circle's bounding square, at the image's shown scale; null
     * when no image is set or the view is not laid out yet.
     */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        int radius = mParams.getCircleRadius();
        if (drawable == null || radius <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.translate(radius - getWidth() / 2f, radius - getHeight() / 2f);
        canvas.concat(mMatrix);
        drawable.draw(canvas);
        return cropped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mParams.getCircleRadius() <= 0) {
            mParams.setCircleRadius(Math.round(Math.min(w, h) * DEFAULT_RADIUS_PART));
        }
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        int action = event.getActionMasked();
        // A change in the number of fingers restarts the drag from the new centre point.
        if (action == MotionEvent.ACTION_MOVE && count == mLastPointerCount) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            keepCircleCovered();
        }
        mLastX = x;
        mLastY = y;
        mLastPointerCount = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0
                : action == MotionEvent.ACTION_POINTER_UP ? count - 1 : count;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int radius = mParams.getCircleRadius();
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOverlayPath.reset();
        mOverlayPath.setFillType(Path.FillType.EVEN_ODD);
        mOverlayPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mOverlayPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(mOverlayPath, mOverlayPaint);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
    }

    /**
     * Scales the image to the smallest size that covers the circle and centres it on the circle.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int radius = mParams.getCircleRadius();
        if (drawable == null || radius <= 0 || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        mMinScale = Math.max(2f * radius / dw, 2f * radius / dh);
        mMatrix.setScale(mMinScale, mMinScale);
        mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2f, (getHeight() - dh * mMinScale) / 2f);
        setImageMatrix(mMatrix);
        invalidate();
    }

    /**
     * Moves the image back so that no part of the circle lies outside it.
     */
    private void keepCircleCovered() {
        Drawable drawable = getDrawable();
        int radius = mParams.getCircleRadius();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dx = 0;
        float dy = 0;
        if (bounds.left > cx - radius) {
            dx = cx - radius - bounds.left;
        } else if (bounds.right < cx + radius) {
            dx = cx + radius - bounds.right;
        }
        if (bounds.top > cy - radius) {
            dy = cy - radius - bounds.top;
        } else if (bounds.bottom < cy + radius) {
            dy = cy + radius - bounds.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
        invalidate();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
