/*
 * Stand-in for the FancyButtons library (not served by Maven Central): a LinearLayout button with
 * a text and an optional icon, drawn on a rounded, bordered background. Background, border and
 * text take their "disable" colours while the button is disabled. From XML it reads the plain
 * android:text, android:textColor and android:textSize attributes.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private static final int POSITION_LEFT = 1;
    private static final int POSITION_RIGHT = 2;
    private static final int POSITION_TOP = 3;
    private static final int POSITION_BOTTOM = 4;

    private final TextView mTextView;
    private final ImageView mIconView;

    private int mBackgroundColor = Color.BLACK;
    private int mTextColor = Color.WHITE;
    private int mBorderColor = Color.TRANSPARENT;
    private int mBorderWidth = 0;
    private int mRadius = 0;
    private int mDisabledBackgroundColor = Color.parseColor("#f6f7f9");
    private int mDisabledTextColor = Color.parseColor("#bec2c9");
    private int mDisabledBorderColor = Color.parseColor("#dddfe2");
    private int mIconPosition = POSITION_LEFT;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);

        // Only these three android: attributes are read in this stub, unlike the library, which
        // reads its own fb_ attributes for text, colours, border, radius and icon.
        if (attrs != null) {
            // obtainStyledAttributes needs the attribute ids in ascending order.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
            if (a.hasValue(0)) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
            }
            mTextColor = a.getColor(1, mTextColor);
            CharSequence text = a.getText(2);
            if (text != null) {
                mTextView.setText(text);
            }
            a.recycle();
        }

        // A plain colour given as android:background becomes the button colour; any other
        // drawable given there is kept until a colour setter is called.
        Drawable xmlBackground = getBackground();
        if (xmlBackground instanceof ColorDrawable) {
            mBackgroundColor = ((ColorDrawable) xmlBackground).getColor();
        }
        arrangeChildren();
        if (xmlBackground == null || xmlBackground instanceof ColorDrawable) {
            updateBackground();
        }
        updateTextColor();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTextColor();
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(int textSize) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextAllCaps(boolean textAllCaps) {
        mTextView.setAllCaps(textAllCaps);
    }

    /**
     * Uses the font file assets/fonts/[fontName]; the current font stays when there is none.
     */
    public void setCustomTextFont(String fontName) {
        try {
            mTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        } catch (RuntimeException e) {
            // no such font file
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        updateBackground();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        updateBackground();
    }

    /**
     * @param borderWidth in px
     */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        updateBackground();
    }

    /**
     * @param radius corner radius in px
     */
    public void setRadius(int radius) {
        mRadius = radius;
        updateBackground();
    }

    public void setDisableBackgroundColor(int color) {
        mDisabledBackgroundColor = color;
        updateBackground();
    }

    public void setDisableBorderColor(int color) {
        mDisabledBorderColor = color;
        updateBackground();
    }

    public void setDisableTextColor(int color) {
        mDisabledTextColor = color;
        updateTextColor();
    }

    public void setIconResource(int drawableRes) {
        mIconView.setImageResource(drawableRes);
        mIconView.setVisibility(VISIBLE);
    }

    /**
     * @param position 1 left of the text, 2 right, 3 above, 4 below
     */
    public void setIconPosition(int position) {
        mIconPosition = position;
        arrangeChildren();
    }

    public void setIconColor(int color) {
        mIconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setIconPadding(int left, int top, int right, int bottom) {
        mIconView.setPadding(left, top, right, bottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBackground();
        updateTextColor();
    }

    private void arrangeChildren() {
        removeAllViews();
        boolean vertical = mIconPosition == POSITION_TOP || mIconPosition == POSITION_BOTTOM;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (mIconPosition == POSITION_RIGHT || mIconPosition == POSITION_BOTTOM) {
            addView(mTextView, params);
            addView(mIconView, new LayoutParams(params));
        } else {
            addView(mIconView, params);
            addView(mTextView, new LayoutParams(params));
        }
    }

    /**
     * The background has no pressed or focus state in this stub, unlike the library, which shows a
     * focus colour or a ripple while the button is pressed.
     */
    private void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mRadius);
        boolean enabled = isEnabled();
        drawable.setColor(enabled ? mBackgroundColor : mDisabledBackgroundColor);
        if (mBorderWidth > 0) {
            drawable.setStroke(mBorderWidth, enabled ? mBorderColor : mDisabledBorderColor);
        }
        setBackground(drawable);
    }

    private void updateTextColor() {
        mTextView.setTextColor(isEnabled() ? mTextColor : mDisabledTextColor);
    }
}
