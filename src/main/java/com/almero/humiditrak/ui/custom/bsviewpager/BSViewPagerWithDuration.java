/*
 * A ViewPager whose swiping can be switched off and whose page scroll runs for a set duration. At
 * construction, init swaps the superclass's scroller for one that ignores the duration each scroll
 * requests and uses its own. That duration is 250 ms unless setDurationOfScroll changes it. With
 * swiping off, touches are neither intercepted nor handled, so dragging does not move the pager.
 */
package com.almero.humiditrak.ui.custom.bsviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BSViewPagerWithDuration extends ViewPager {

    private boolean swipeEnabled;

    private BSVariableSpeedScroller mScroller = null;
    public BSViewPagerWithDuration(Context context) {
        super(context);
        init();
    }

    public BSViewPagerWithDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The superclass's private mScroller field is replaced through reflection. If that fails, the
     * exception is logged, mScroller stays null, and setDurationOfScroll does nothing.
     */
    private void init() {
        // Swiping is on by default.
        swipeEnabled = true;
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            mScroller = new BSVariableSpeedScroller(getContext(), new DecelerateInterpolator());
            // The scroller is set on this instance, so the pager's smooth scrolls run through
            // BSVariableSpeedScroller.
            scroller.set(this, mScroller);
        } catch (Exception e) {
            Log.w("BSViewPagerWithDuration", "Could not replace the pager scroller", e);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed while swiping is disabled.
        return swipeEnabled ? super.onTouchEvent(event) : false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
    }


    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }


    /**
     * Set custom duration for scrolling
     */
    public void setDurationOfScroll(int millis) {
        if (mScroller != null) {
            mScroller.setDurationOfScroll(millis);
        }
    }


    private class BSVariableSpeedScroller extends Scroller {

        /**
         * Scroll duration in milliseconds, used for every scroll this scroller starts.
         */
        private int mDuration = 250;

        public BSVariableSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded in favour of mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Without this override, the four-argument form would use the Scroller default
            // duration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        /**
         * Set custom duration for scrolling
         */
        public void setDurationOfScroll(int millis) {
            // The value is taken as given, with no check for zero or negative.
            mDuration = millis;
        }
    }
}
