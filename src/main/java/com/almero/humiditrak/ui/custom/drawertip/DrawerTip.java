/*
 * Shows a layout as a popup tip above an anchor view, with the down arrow shown and the up arrow
 * hidden. The constructor inflates the arrow frame and then the caller's body into it.
 * show(anchor) measures the frame once, places the popup so its bottom edge meets the anchor's
 * top, sizes the body area and moves the arrow toward the anchor's center. The popup's dismissal
 * is forwarded to an optional DismissListener.
 */
package com.almero.humiditrak.ui.custom.drawertip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.almero.humiditrak.R;

public class DrawerTip extends DrawerTipContainer implements PopupWindow.OnDismissListener {
    private int width;
    private int height;

    private ImageView down;
    private ImageView up;

    private ViewGroup group;
    private Context context;

    /**
     * Tip size from the first measure only; every later show reuses it, even if the body has
     * changed since.
     */
    private int actualWidth;
    private int actualHeight;
    private boolean once;

    private CreateListener onCreateListener;
    private DismissListener dismissListener;

    /**
     * @param act context
     * @param id  body layout id
     */
    public DrawerTip(Activity act, int id, CreateListener listener) {
        super(act);
        this.context = act;
        // setRoot must come before setBody, which adds into the group found there; the listener is
        // stored first so it receives the body before it is attached.
        setRoot(R.layout.arrow_layout);

        this.onCreateListener = listener;

        Rect rect = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Visible frame width, used by findPos for the anchor's distance to the right edge.
        width = rect.width();
        height = rect.height();

        setBody(id);
    }

    private void setRoot(int id) {
        container = View.inflate(context, id, null);

        down = (ImageView) container.findViewById(R.id.arrow_down);
        up = (ImageView) container.findViewById(R.id.arrow_up);

        group = (ViewGroup) container.findViewById(R.id.arrow_body);

        container.setLayoutParams(new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        setContainer(container);
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    /**
     * @param id body layout xml
     */
    public void setBody(int id) {
        ViewGroup body = (ViewGroup) ViewGroup.inflate(context, id, null);
        body.setLayoutParams(new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        if (onCreateListener != null)
            onCreateListener.onViewCreate(body);

        group.addView(body);
    }

    private void show(View arrow, View back, int x) {
        arrow.setVisibility(View.VISIBLE);
        back.setVisibility(View.INVISIBLE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        params.leftMargin = x;
    }

    private void computeSize() {
        // This also fills the arrows' measured sizes, which show() reads right after this call.
        container.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!once) {
            actualWidth = container.getMeasuredWidth();
            actualHeight = container.getMeasuredHeight();
            once = true;
        }
    }

    public void show(View anchor) {
        View arrow = hide();
        before();

        Rect rect = findRect(anchor);
        computeSize();

        int arrowHeight = arrow.getMeasuredHeight();
        int width = arrow.getMeasuredWidth();

        int tipWidth  = actualWidth;
        int centerX   = (rect.centerX() - actualWidth / 2);

        int centerY;
        // A tip that fits above the anchor keeps its height; otherwise the height is cut to the
        // space above the anchor less two arrow heights. endY puts the popup's top that far above
        // the anchor: anchor top 500 and tip height 300 give centerY 300 and endY 200.
        if (actualHeight < rect.top)
            centerY = actualHeight;
        else centerY = (rect.top - arrowHeight * 2);

        int endY = rect.top - centerY;

        ImageView up = this.up;
        ImageView down = this.down;

        before(tipWidth, centerY);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) group.getLayoutParams();

        params.height = centerY - arrowHeight * 2;
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        group.setLayoutParams(params);

        setOnDismissListener(this);

        show(down, up, findPos(rect, width));
        setAnim();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, centerX, endY);
    }

    private View hide() {
        return down;
    }

    /**
     * @param anchor anchor view
     * @return screen bounds of anchor
     */
    private Rect findRect(View anchor) {
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        return new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
    }

    /**
     * Finds the arrow's left margin in the tip. Near the left edge it is the anchor's center
     * measured from screen x 0. Near the right edge it is measured with the tip's right side lined
     * up with the screen's. Otherwise the arrow is centered. With tip 400, screen 1080 and arrow
     * 20, anchor centers 100, 1000 and 540 give 90, 310 and 190.
     */
    private int findPos(Rect rect, int width) {
        int centerX = rect.centerX();

        if (actualWidth / 2 > centerX) {
            return centerX - width / 2;
        } else if (actualWidth / 2 > this.width - centerX) {
            int sX = actualWidth - (this.width - centerX);
            return sX - width / 2;
        } else {
            int surplus = (actualWidth - width) / 2;
            return surplus;
        }
    }

    private void setAnim() {
        popup.setAnimationStyle(R.style.DrawerTip);
    }

    public static interface DismissListener {
        public void onDismiss();
    }

    public static interface CreateListener {
        public void onViewCreate(ViewGroup view);
    }

    public void setListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnViewCreateListener(CreateListener listener) {
        this.onCreateListener = listener;
    }

}
