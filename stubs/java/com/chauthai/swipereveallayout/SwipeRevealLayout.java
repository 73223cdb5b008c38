/*
 * Stand-in for the SwipeRevealLayout library (not served by Maven Central): a row with two
 * children, the secondary view (first child) under the main view (second child). Dragging the
 * main view to the right reveals the secondary view at the left edge (the library's default drag
 * edge); released past half way it opens, otherwise it closes.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {

    private static final int ANIMATION_MS = 200;

    private final int mTouchSlop;
    private boolean mOpened;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes are passed only to the superclass, so the library's drag-edge and mode
     * attributes have no effect in this stub; a right drag edge set in XML still drags from the
     * left.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isClosed() {
        return !mOpened;
    }

    public void open(boolean animation) {
        mOpened = true;
        moveMainTo(getOpenOffset(), animation);
    }

    public void close(boolean animation) {
        mOpened = false;
        moveMainTo(0, animation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getLayoutParams().width == LayoutParams.MATCH_PARENT
                    ? r - l : child.getMeasuredWidth();
            child.layout(0, 0, childWidth, b - t);
        }
        View main = getMainView();
        if (main != null) {
            main.setTranslationX(mOpened ? getOpenOffset() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getMainView() == null || getSecondaryView() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mStartOffset = getMainView().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = getMainView();
        if (main == null || getSecondaryView() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mStartOffset = main.getTranslationX();
                mDragging = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    // From here on it is a drag, not a press.
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // The main view moves by translationX, not by relayout as in the library, so
                    // its getLeft() stays 0 while the row is open.
                    main.setTranslationX(Math.max(0, Math.min(getOpenOffset(), mStartOffset + dx)));
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return super.onTouchEvent(event);
                }
                mDragging = false;
                // Only the distance decides here, with half the secondary width as the threshold;
                // the library also opens or closes on a fast fling whatever the distance.
                if (main.getTranslationX() > getOpenOffset() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveMainTo(int offset, boolean animation) {
        View main = getMainView();
        if (main == null) {
            return;
        }
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(offset).setDuration(ANIMATION_MS).start();
        } else {
            main.setTranslationX(offset);
        }
    }

    private int getOpenOffset() {
        View secondary = getSecondaryView();
        return secondary == null ? 0 : secondary.getWidth();
    }

    /**
     * With a single child the library takes it as the main view; here both views are then null, so
     * such a row cannot be swiped.
     */
    private View getSecondaryView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    private View getMainView() {
        return getChildCount() >= 2 ? getChildAt(1) : null;
    }
}
