package com.almero.humiditrak.ui.my_instruments;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.almero.humiditrak.R;

/**
 * Adds item click and long-click callbacks to a RecyclerView. There is at most one instance per
 * RecyclerView, kept in its item_click_support tag.
 */
public class ItemClickSupport {
    private boolean mIsSwipeTouch = false;
    private boolean mLongClickConsumed = false;
    public interface OnItemClickListener {
        /**
         * Callback invoked when an item in the RecyclerView has been clicked.
         *
         * @param parent The RecyclerView where the click happened
         * @param position The position of the view in the adapter
         * @param v The view that was clicked
         */
        void onItemClicked(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {
        /**
         * Callback invoked when an item in the RecyclerView has been clicked and held
         *
         * @param parent The RecyclerView where the click happened
         * @param position The position of the view in the list
         * @param v The view that was clicked and held
         *
         * @return true if the callback consumed the long click, false otherwise
         */
        boolean onItemLongClicked(RecyclerView parent, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Listeners are attached to each child view when it attaches, not here, so children that
     * attached before this point get none.
     */
    private ItemClickSupport(RecyclerView recyclerView, boolean isSwiperTouch) {
        mRecyclerView = recyclerView;
        mIsSwipeTouch = isSwiperTouch;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Reuses the instance stored in the tag if there is one, and then the isSwipeTouch passed in
     * is ignored.
     */
    public static ItemClickSupport addTo(RecyclerView view , boolean isSwipeTouch) {
        // deliver touch events to a single child only
        view.setMotionEventSplittingEnabled(false);
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view,isSwipeTouch);
        }
        return support;
    }

    /**
     * Returns null when nothing was attached. Listeners already set on child views stay on them.
     */
    public static ItemClickSupport removeFrom(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    /**
     * Takes effect only for children that attach after this call, so set it before the list is
     * populated.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The adapter position may be RecyclerView.NO_POSITION while the adapter has
                // changes pending.
                final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                //noinspection ConstantConditions
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                //noinspection ConstantConditions
                mLongClickConsumed = mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
                return mLongClickConsumed;
            }
            return false;
        }
    };

    /**
     * Shared by all children, so they hold the start point of the most recent touch down on any
     * item.
     */
    float positionY;
    float positionX;
    /**
     * Reports a click only when the touch ends at the same raw position where it started.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventPadAction = MotionEventCompat.getActionMasked(event);
            switch (eventPadAction) {
                case MotionEvent.ACTION_DOWN://按下
                    positionY = event.getRawY();
                    positionX = event.getRawX();
                    mLongClickConsumed = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP://抬起
                    float upY = event.getRawY();
                    float upX = event.getRawX();
                    // This uses exact float equality, so any movement at all, even one pixel,
                    // means no click is reported.
                    if (eventPadAction == MotionEvent.ACTION_UP && !mLongClickConsumed
                            && positionY == upY && positionX == upX && mOnItemClickListener != null) {
                        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                        mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                    }
                    break;
            }
            // Returning false lets the touch carry on to the view, so scrolling and swiping still
            // work.
            return false;
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // In swipe mode the touch listener is used instead of the click listener, so an item
            // never gets both.
            if (mOnItemClickListener != null && mIsSwipeTouch) {
                view.setOnTouchListener(onTouchListener);
            } else if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * Only stops further attachment and clears the tag. It does not remove the listeners.
     */
    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.setTag(R.id.item_click_support, null);
    }


}
