/*
 * Reports taps that land on empty space between children. dispatchTouchEvent records the screen
 * position at ACTION_DOWN. At ACTION_UP it calls the listener if the finger moved under 10 px on
 * both axes and no child lies under the lift point. Each event still goes to super, so scrolling
 * and child clicks work as usual.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchyRecyclerView extends RecyclerView
{

    public TouchyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    float positionX;
    float positionY;
    private OnNoChildClickListener listener;

    public void setOnNoChildClickListener(OnNoChildClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnNoChildClickListener
    {
        void onNoChildClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        int action = e.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                positionY = e.getRawY();
                positionX = e.getRawX();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = Math.abs(positionX - e.getRawX());
                float offsetY = Math.abs(positionY - e.getRawY());
                // Raw screen coordinates measure movement, and view-local ones find the child. For
                // example, down at (100,200) and up at (105,208) gives offsets of 5 and 8, which
                // counts as a tap.
                if (offsetX < 10 && offsetY < 10 && findChildViewUnder(e.getX(), e.getY()) == null)
                {
                    if (listener != null)
                    {
                        listener.onNoChildClick();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

}
