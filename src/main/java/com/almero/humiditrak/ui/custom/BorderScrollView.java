package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports when it reaches its left or right border.
 */
public class BorderScrollView extends HorizontalScrollView {

	/**
	 * Latch so onStart fires once per touch gesture. ACTION_UP or ACTION_CANCEL clears it.
	 */
	private boolean onMove = false;
	private View contentView;

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private OnBorderListener onBorderListener;

	/**
	 * Listener for reaching the start or the end of the scroll range.
	 */
	public interface OnBorderListener {
		/**
		 * Called when the view is scrolled to the start.
		 */
		void onStart();

		/**
		 * Called when the view is scrolled to the end.
		 */
		void onEnd();
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		System.out.println("onOverScrolled" + scrollX + clampedX + clampedY);
		// 第一个参数代表当前滚动到的x位置，结合后面几个参数的解释，这里就很好理解了。
		// 如何判断右边呢，scrollX + 这个view的宽度等于总宽度值时候就代表滚到最右边了
		// clampedX准确来说是否滚动到最左或者最右边，超过scrollX，clampedY是针对垂直滚动的
		if (scrollX == 0) {
			// At scrollX 0, onStart fires once and then stays silent until the finger lifts.
			if (!onMove) {
				if (onBorderListener != null) {
					onBorderListener.onStart();
				}
				onMove = true;
			}
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
	                               int scrollRangeX, int scrollRangeY, int maxOverScrollX,
	                               int maxOverScrollY, boolean isTouchEvent) {
		System.out.println("overScrollBy" + deltaX + "," + scrollX + "," + scrollRangeX + "," + maxOverScrollX + isTouchEvent);
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				System.out.println("down");
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				System.out.println("up");
				onMove = false;
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 设置滚动到最外部监听器
	 */
	public void setOnBorderListener(OnBorderListener onBorderListener) {
		this.onBorderListener = onBorderListener;
		// The first child is captured only once. If there is no child yet, it is null and the next
		// non-null listener call tries again.
		if (onBorderListener != null && null == contentView) {
			contentView = getChildAt(0);
		}
	}

	private void doOnBorderListener() {
		System.out.println(getScrollX());
		// The end is checked first. Example: child 1000, view 400, scrollX 600 counts as the end.
		// Content narrower than the view reports the end even at scrollX 0.
		if (contentView != null && contentView.getMeasuredWidth() <= getScrollX()
				+ getWidth()) {
			if (onBorderListener != null) {
				onBorderListener.onEnd();
			}
		} else if (getScrollX() == 0) {
			if (onBorderListener != null) {
				onBorderListener.onStart();
			}
		}
	}
}
