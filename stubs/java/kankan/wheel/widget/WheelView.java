/*
 * Stand-in for the android-wheel library (not served by Maven Central): a vertical picker that
 * shows the given number of rows with the current item in the middle one, between two lines.
 * Dragging up or down moves the current item by one for each row's height dragged.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

    private int mVisibleItems = 5;
    private int mCurrentItem = 0;
    private WheelViewAdapter mViewAdapter;

    private final Paint mCenterLinePaint = new Paint();
    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    private float mDragDistance;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCenterLinePaint.setColor(Color.parseColor("#C0C0C0"));
        mCenterLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        buildRows();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        buildRows();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * An index outside the adapter's items, or a call without items, is ignored.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= mViewAdapter.getItemsCount()) {
            return;
        }
        if (index != mCurrentItem) {
            // No listener is told of the change in this stub, unlike the library, which notifies
            // its changing listeners whenever the current item changes.
            mCurrentItem = index;
            buildRows();
        }
    }

    private void buildRows() {
        removeAllViews();
        if (mViewAdapter == null || mVisibleItems <= 0) {
            return;
        }
        int first = mCurrentItem - mVisibleItems / 2;
        for (int index = first; index < first + mVisibleItems; index++) {
            View row = null;
            if (index >= 0 && index < mViewAdapter.getItemsCount()) {
                row = mViewAdapter.getItem(index, null, this);
            }
            if (row == null) {
                row = mViewAdapter.getEmptyItem(null, this);
            }
            if (row == null) {
                row = new View(getContext());
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /**
     * Only two grey lines mark the middle row in this stub, unlike the library, which draws a
     * centre highlight and fading shadows at the top and bottom.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int center = mVisibleItems / 2;
        if (center < getChildCount()) {
            View row = getChildAt(center);
            canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), mCenterLinePaint);
            canvas.drawLine(0, row.getBottom(), getWidth(), row.getBottom(), mCenterLinePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mLastY = mDownY;
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - mDownY) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewAdapter == null || mVisibleItems <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragDistance = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragDistance += event.getY() - mLastY;
                mLastY = event.getY();
                scrollByDrag();
                return true;
            // Releasing leaves the wheel where it is in this stub, unlike the library, which keeps
            // it turning after a fling and then settles on the nearest item.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDistance = 0;
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Dragging down by a row's height shows the item before, dragging up the item after.
     */
    private void scrollByDrag() {
        float rowHeight = (float) getHeight() / mVisibleItems;
        if (rowHeight <= 0) {
            return;
        }
        int last = mViewAdapter.getItemsCount() - 1;
        int item = mCurrentItem;
        while (mDragDistance >= rowHeight && item > 0) {
            item--;
            mDragDistance -= rowHeight;
        }
        while (mDragDistance <= -rowHeight && item < last) {
            item++;
            mDragDistance += rowHeight;
        }
        if (item == 0 || item == last) {
            // At either end further dragging the same way does nothing.
            mDragDistance = Math.max(-rowHeight, Math.min(rowHeight, mDragDistance));
        }
        if (item != mCurrentItem) {
            mCurrentItem = item;
            buildRows();
        }
    }
}
