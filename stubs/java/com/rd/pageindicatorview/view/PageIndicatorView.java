/*
 * Stand-in for the PageIndicatorView library (not served by Maven Central): a row of dots, one per
 * page, with the selected page's dot in the selected colour.
 */
package com.rd.pageindicatorview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rd.pageindicatorview.view.animation.AnimationType;

public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimationType mAnimationType = AnimationType.NONE;
    private int mCount = 3;
    private int mSelection = 0;
    private int mRadiusPx;
    private int mPaddingPx;
    private int mSelectedColor = Color.parseColor("#ffffff");
    private int mUnselectedColor = Color.parseColor("#33ffffff");

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Only the View's own XML attributes are read in this stub, unlike the library, which also
     * reads its piv_ attributes such as count, radius and colours.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadiusPx = dp(6);
        mPaddingPx = dp(8);
    }

    public void setAnimationType(AnimationType type) {
        mAnimationType = type;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        mUnselectedColor = color;
        invalidate();
    }

    /**
     * @param radiusDp dot radius in dp
     */
    public void setRadius(int radiusDp) {
        mRadiusPx = dp(radiusDp);
        requestLayout();
        invalidate();
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        if (mSelection >= mCount) {
            mSelection = Math.max(0, mCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        if (position >= 0 && position < mCount) {
            mSelection = position;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCount == 0 ? 0 : mCount * 2 * mRadiusPx + (mCount - 1) * mPaddingPx;
        int height = 2 * mRadiusPx;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = mCount == 0 ? 0 : mCount * 2 * mRadiusPx + (mCount - 1) * mPaddingPx;
        float x = (getWidth() - contentWidth) / 2f + mRadiusPx;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelection ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(x, y, mRadiusPx, mPaint);
            x += 2 * mRadiusPx + mPaddingPx;
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
