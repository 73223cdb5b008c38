/*
 * Stand-in for the KProgressHUD library (not served by Maven Central): a progress HUD shown in a
 * Dialog - a rounded dark box with a spinner and optional label and details label. Only the
 * indeterminate spinner style is offered.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context mContext;
    private Dialog mDialog;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    private int mAnimationSpeed = 1;
    private float mDimAmount = 0f;
    private String mLabel;
    private String mDetailsLabel;
    private boolean mCancellable = false;

    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        mStyle = style;
        return this;
    }

    /**
     * @param speed 1 turns the spinner one step every 83 ms, 2 twice as fast, and so on
     */
    public KProgressHUD setAnimationSpeed(int speed) {
        mAnimationSpeed = speed;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        mDetailsLabel = detailsLabel;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mCancellable = cancellable;
        return this;
    }

    /**
     * Builds the dialog from the current settings and shows it, unless it is already showing.
     */
    public KProgressHUD show() {
        if (!isShowing()) {
            mDialog = buildDialog();
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(16);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(dp(10));
        box.setBackground(background);

        box.addView(new SpinView(mContext, mAnimationSpeed), new LinearLayout.LayoutParams(dp(40), dp(40)));
        if (mLabel != null) {
            box.addView(createText(mLabel, 17));
        }
        if (mDetailsLabel != null) {
            box.addView(createText(mDetailsLabel, 14));
        }
        dialog.setContentView(box);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(mDimAmount);
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCancelable(mCancellable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private TextView createText(String text, int sizeSp) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(8), 0, 0);
        return textView;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()));
    }

    /**
     * Twelve spokes of fading white, turned by one spoke per frame while attached.
     */
    private static class SpinView extends View {

        private static final int SPOKES = 12;
        private static final int FRAME_MS = 83;

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mFrameTime;
        private int mStep;
        private boolean mRunning;

        private final Runnable mUpdater = new Runnable() {
            @Override
            public void run() {
                mStep = (mStep + 1) % SPOKES;
                invalidate();
                if (mRunning) {
                    postDelayed(this, mFrameTime);
                }
            }
        };

        SpinView(Context context, int speed) {
            super(context);
            mFrameTime = Math.max(1, FRAME_MS / Math.max(1, speed));
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mRunning = true;
            post(mUpdater);
        }

        @Override
        protected void onDetachedFromWindow() {
            mRunning = false;
            removeCallbacks(mUpdater);
            super.onDetachedFromWindow();
        }

        /**
         * The spinner is drawn as twelve spokes on the canvas in this stub, unlike the library,
         * which turns a spinner image by 30 degrees each frame.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy);
            mPaint.setStrokeWidth(radius / 6f);
            for (int i = 0; i < SPOKES; i++) {
                int age = (i - mStep + SPOKES) % SPOKES;
                mPaint.setColor(Color.argb(255 - age * 255 / SPOKES, 255, 255, 255));
                canvas.save();
                canvas.rotate(i * 360f / SPOKES, cx, cy);
                canvas.drawLine(cx, cy - radius / 2f, cx, cy - radius + mPaint.getStrokeWidth(), mPaint);
                canvas.restore();
            }
        }
    }
}
