/*
 * Wraps a PopupWindow holding a content view, with setup steps that subclasses run before showing
 * it. A touch interceptor closes the popup on any touch outside it. The two before methods reset
 * touch, focus, size and background each time, so a background set through setBack only applies
 * from the next before call.
 */
package com.almero.humiditrak.ui.custom.drawertip;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DrawerTipContainer {
    protected Context context;

    protected Drawable back = null;

    protected PopupWindow popup;
    protected WindowManager manager;
    protected View container;

    public DrawerTipContainer(Context context) {
        this.context = context;

        popup = new PopupWindow(context);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches arrive here because the before methods make the popup
                // outside-touchable; consuming the event after dismissing keeps it from being
                // handled further.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public void setBack(Drawable back) {
        this.back = back;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        popup.setOnDismissListener(l);
    }

    public void dismiss() {
        popup.dismiss();
    }

    protected void before() {
        popup.setTouchable(true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);

        // Without a custom background a translucent black fill is used.
        if (back == null) {
            ColorDrawable color = new ColorDrawable(0xB0000000);
            popup.setBackgroundDrawable(color);
        } else {
            popup.setBackgroundDrawable(back);
        }

        popup.setContentView(container);
    }

    /**
     * Sets an explicit popup size, and a height of 0 falls back to wrap content; an empty
     * BitmapDrawable is the background when none was set.
     */
    protected void before(int x, int y) {
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setWidth(x);

        if (y == 0)
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            popup.setHeight(y);

        if (back == null)
            popup.setBackgroundDrawable(new BitmapDrawable());
        else
            popup.setBackgroundDrawable(back);

        popup.setContentView(container);
    }

    /**
     * @param view custom layout view
     */
    public void setContainer(View view) {
        // Kept in the field so the before methods can set the same view again as content.
        this.container = view;
        popup.setContentView(view);
    }

    /**
     * @param id layout id
     */
    public void setContainer(int id) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(id, null);
        setContainer(view);
    }
}
