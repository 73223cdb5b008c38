/*
 * A compound button for the calibration screens that inflates layout_calibration_button into
 * itself. A type code selects which icons are shown and the default label. refreshButton works out
 * icon visibility, images and label text from buttonType, the stored image ids, buttonText and the
 * gone flag. Each image setter calls it again. Colours and corner radii are written into the
 * border_fill_area layer of the border view's background. Clicks are taken by the border view and
 * forwarded to the listener that setOnClickListener stores, rather than being registered on the
 * outer layout.
 */
package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almero.humiditrak.R;

public class BSCalibrationButton extends LinearLayout {

    private LinearLayout ll_button_contents;
    private Button button;
    private LinearLayout layoutBackground;
    private LinearLayout layoutBorder;
    private View.OnClickListener mClickListener;
    private int backgroundColor;
    private int textColor;
    /**
     * White counts as "no tint" in setBorderColor.
     */
    private int borderColor = Color.WHITE;
    private String buttonText = null;
    private int shoppingCartImageId;
    private int calibrationToolsImgageId;
    private int kit75ImageId;
    private int kit32ImageId;
    private int arrowImageId;
    private  int calibrationResetImageId;
    private int stopWatchImageId;
    private  int buttonType;
    private  TextView tv_button_label;
    private ImageView iv_button_arrow;

    /**
     * Values of 0 or 1 leave the label unspaced; see addKerningToText.
     */
    private int textKerning = 0;

    /**
     * Multiplied by the display density when applied, e.g. 5 at density 2 gives a radius of 10.
     */
    private float topLeftRadius     = 5;
    private float topRightRadius    = 5;
    private float bottomLeftRadius  = 5;
    private float bottomRightRadius = 5;
    /**
     * When true, all icons and the arrow are hidden after every refresh, whatever the type.
     */
    private boolean gone;

    private int borderWidth     = 4;

    /**
     * Matched by refreshButton and read from attribute index 5 in init. A value outside 1 to 10
     * matches no case and leaves the icons and label as they were.
     */
    public static final int BUTTON_TYPE_CALIBRATE                   = 1;
    public static final int BUTTON_TYPE_ONE_POINT                   = 2;
    public static final int BUTTON_TYPE_TWO_POINT                   = 3;
    public static final int BUTTON_TYPE_BUY_ONE                     = 4;
    public static final int BUTTON_TYPE_START                       = 5;
    public static final int BUTTON_TYPE_RETRY                       = 6;
    public static final int BUTTON_TYPE_RESET                       = 7;
    public static final int BUTTON_TYPE_COMPLETE                    = 8;
    public static final int BUTTON_TYPE_EMPTY_BUTTON                = 9;
    public static final int BUTTON_TYPE_EMPTY_BUTTON_WITH_ARROW     = 10;

    public BSCalibrationButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BSCalibrationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BSCalibrationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * When the bounds change, the contents get top and bottom margins of a quarter of the height
     * each. For example, a height of 80 gives 20 and 20, leaving the middle 40 for icons and
     * label. The layout pass that setLayoutParams triggers sees unchanged bounds, so it does not
     * run this again.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ll_button_contents.getLayoutParams();
            p.topMargin = Math.round(this.getHeight()*.25f);
            p.bottomMargin =  Math.round(this.getHeight()*.25f);
            ll_button_contents.setLayoutParams(p);
        }
    }

    /**
     * Views must be inflated and looked up before hookupLayout and refreshButton use them.
     * Attributes are read by position: 0 text, 1 text colour, 2 background colour, 4 border
     * drawable, 5 type. Without attrs, buttonType stays 0 and no refresh or colour step runs.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {

        calibrationToolsImgageId    = R.mipmap.cal_tools;
        stopWatchImageId            = R.mipmap.stopwatch_button_drawable;
        calibrationResetImageId     = R.mipmap.reset;
        kit32ImageId                = R.mipmap.icon_32_percent;
        kit75ImageId                = R.mipmap.icon_75_percent;
        arrowImageId                = R.mipmap.calibration_button_arrow;
        shoppingCartImageId         = R.mipmap.cart;

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        li.inflate(R.layout.layout_calibration_button, this, true);
        button = (Button) findViewById(R.id.buttonValue);
        layoutBackground = (LinearLayout) findViewById(R.id.buttonLayout);
        layoutBorder = (LinearLayout) findViewById(R.id.buttonClickArea);
        ll_button_contents = (LinearLayout) findViewById(R.id.ll_button_contents);
        iv_button_arrow = (ImageView) findViewById(R.id.iv_arrow);
        // The layout must supply a BSKerningTextView here, or the cast throws.
        tv_button_label = (BSKerningTextView) findViewById(R.id.tv_button_label);

        hookupLayout();
        // Read the styled attributes and apply them to the child views
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BSCalibrationButton, defStyle, 0);

            // refreshButton runs while buttonText is still null, so the type's default label is
            // shown first. A text attribute read just after then replaces it.
            buttonType = a.getInt(5, BUTTON_TYPE_CALIBRATE);
            refreshButton();

            buttonText = a.getString(0);
            if (buttonText != null) {
                setButtonText(buttonText);
            }

            // getColor can throw for an attribute it cannot resolve to a colour. The fallback of
            // transparent (0) is then skipped by setTextColor, so the label keeps its layout
            // colour.
            try {
                textColor = a.getColor(1, Color.TRANSPARENT);
            } catch (UnsupportedOperationException e) {
                textColor = Color.TRANSPARENT;
                e.printStackTrace();
            }

            // The border drawable is set before setBackgroundColor so that the fill layer receives
            // the colour. If the attribute is absent, the background becomes null and the colour
            // goes to layoutBackground instead.
            Drawable drawable = a.getDrawable(4);
            layoutBorder.setBackground(drawable);

            try {
                backgroundColor = a.getColor(2, Color.TRANSPARENT);
            } catch (UnsupportedOperationException e) {
                backgroundColor = Color.TRANSPARENT;
                e.printStackTrace();
            }
            setTextColor();
            setBackgroundColor();

            a.recycle();

        }
    }

    /**
     * Re-runs refreshButton, so the current type's icons return when this is set back to false.
     */
    public void setAllImageGone (boolean isGone) {
        gone = isGone;
        refreshButton();
    }


    /**
     * Each case sets the two kit icons, the tool icon and the arrow, then the label. A non-empty
     * buttonText wins over the type's default string. setText(int) stores the resolved default in
     * buttonText, so later refreshes keep that label.
     */
    private void refreshButton() {

        ImageView iv_tool 	= (ImageView) findViewById(R.id.iv_cal_tools);
        ImageView iv_kit_32 = (ImageView) findViewById(R.id.iv_32);
        ImageView iv_kit_75 = (ImageView) findViewById(R.id.iv_75);

        switch (buttonType) {
            case BUTTON_TYPE_CALIBRATE:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(VISIBLE);
                iv_tool.setImageResource(calibrationToolsImgageId);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_calibrate_button_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
            case BUTTON_TYPE_ONE_POINT:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(VISIBLE);
                iv_kit_75.setImageResource(kit75ImageId);
                iv_tool.setVisibility(GONE);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_button_one_point_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
            case BUTTON_TYPE_TWO_POINT:
                iv_kit_32.setVisibility(View.VISIBLE);
                iv_kit_32.setImageResource(kit32ImageId);
                iv_kit_75.setVisibility(VISIBLE);
                iv_kit_75.setImageResource(kit75ImageId);
                iv_tool.setVisibility(GONE);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_button_two_point_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
            case BUTTON_TYPE_BUY_ONE:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(VISIBLE);
                iv_tool.setImageResource(shoppingCartImageId);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_button_buy_one_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
            case BUTTON_TYPE_START:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(VISIBLE);
                iv_tool.setImageResource(stopWatchImageId);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_button_start_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
            case BUTTON_TYPE_RETRY:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(VISIBLE);
                iv_tool.setImageResource(stopWatchImageId);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_button_retry_now_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
            case BUTTON_TYPE_RESET:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(VISIBLE);
                iv_tool.setImageResource(calibrationResetImageId);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_reset_button_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
            case BUTTON_TYPE_COMPLETE:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(GONE);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_button_complete_text);
                }
                iv_button_arrow.setVisibility(GONE);
                break;
            case BUTTON_TYPE_EMPTY_BUTTON:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(GONE);
                iv_tool.setImageResource(calibrationToolsImgageId);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_calibrate_sensor_button_text);
                }
                iv_button_arrow.setVisibility(GONE);
                break;
            case BUTTON_TYPE_EMPTY_BUTTON_WITH_ARROW:
                iv_kit_32.setVisibility(GONE);
                iv_kit_75.setVisibility(GONE);
                iv_tool.setVisibility(GONE);
                iv_tool.setImageResource(calibrationToolsImgageId);
                if(buttonText != null && !buttonText.isEmpty()) {
                    setText(buttonText);
                }
                else {
                    setText(R.string.calibration_calibrate_sensor_button_text);
                }
                iv_button_arrow.setVisibility(VISIBLE);
                iv_button_arrow.setImageResource(arrowImageId);
                break;
        }

        // This runs after the switch so it overrides whatever the type made visible.
        if (gone) {
            iv_kit_32.setVisibility(GONE);
            iv_kit_75.setVisibility(GONE);
            iv_tool.setVisibility(GONE);
            iv_button_arrow.setVisibility(GONE);
        }
    }

    /**
     * If the border background is non-null, it must be a LayerDrawable with a border_fill_area
     * layer that is a GradientDrawable, or the casts throw. mutate gives this view its own copy of
     * the shape's state, so other views using the same drawable resource keep their colour.
     */
    private void setBackgroundColor() {
        LayerDrawable ld = (LayerDrawable)layoutBorder.getBackground();
        if (ld != null) {
            GradientDrawable shape = (GradientDrawable) ld.findDrawableByLayerId(R.id.border_fill_area).mutate();
            shape.setColor(backgroundColor);
        } else {
            layoutBackground.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * GradientDrawable takes eight values, as x/y pairs clockwise from top-left. For example, a
     * radius of 5 at density 3 gives 15 pixels for each. Nothing happens when the border has no
     * background.
     */
    private void setCornerRadius() {
        LayerDrawable ld = (LayerDrawable)layoutBorder.getBackground();
        if (ld != null) {
            GradientDrawable shape = (GradientDrawable) ld.findDrawableByLayerId(R.id.border_fill_area).mutate();
            float density = getResources().getDisplayMetrics().density;
            shape.setCornerRadii(new float[] {
                    topLeftRadius*density, topLeftRadius*density,
                    topRightRadius*density, topRightRadius*density,
                    bottomRightRadius*density, bottomRightRadius*density,
                    bottomLeftRadius*density, bottomLeftRadius*density});
        }
    }

    /**
     * The value is scaled by density in setCornerRadius(), so 4 at density 2 becomes 8 pixels.
     */
    public void setCornerRadius (float px) {
        bottomRightRadius   = px;
        bottomLeftRadius    = px;
        topRightRadius      = px;
        topLeftRadius       = px;
        setCornerRadius();
    }

    public void setCornerRadius (float topLeft, float topRight, float bottomRight, float bottomLeft) {
        topLeftRadius       = topLeft;
        topRightRadius      = topRight;
        bottomRightRadius   = bottomRight;
        bottomLeftRadius    = bottomLeft;
        setCornerRadius();
    }

    /**
     * Setting white after another colour leaves the earlier tint in place, because white skips the
     * tint call.
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
        Drawable border = layoutBorder.getBackground();
        if (this.borderColor != Color.WHITE && border != null) {
            layoutBorder.getBackground().setTint(this.borderColor);
        }
    }

    public void setBorderWidth(int px) {
        this.borderWidth = px;
    }

    /**
     * 0 means "not set", so the label keeps its current colour.
     */
    private void setTextColor() {
        if (textColor != 0) {
            tv_button_label.setTextColor(textColor);
            invalidate();
        }
    }

    /**
     * The listener is looked up at click time, so it can be set after construction. A null
     * listener makes the click a no-op.
     */
    private void hookupLayout() {
        layoutBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * super is not called, so the outer layout itself gets no listener and only the border area
     * responds.
     */
    @Override
    public void setOnClickListener(android.view.View.OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * A null text is ignored and the previous label stays. Kerning is applied again on every
     * change.
     */
    private void setButtonText(String text) {
        if (text != null) {
            buttonText = text;
            tv_button_label.setText(addKerningToText(buttonText, textKerning));
            invalidate();
        }
    }

    public void setText(int id) {
        setButtonText(getResources().getString(id));
    }

    public void setText(String text) {
        setButtonText(text);
    }

    /**
     * 0 is ignored, so transparent cannot be set through this method.
     */
    public void setTextColor (int color) {
        if (color != 0) {
            textColor = color;
            setTextColor();
        }
    }

    public void setTextSize(float pixels) {
        tv_button_label.setTextSize(pixels);
    }

    /**
     * Like setTextColor, 0 is ignored.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (color != 0) {
            backgroundColor = color;
            setBackgroundColor();
            invalidate();
        }
    }

    /**
     * Only the border view's enabled state changes, since super is not called; the outer layout
     * stays in its current state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        layoutBorder.setEnabled(enabled);
        invalidate();
    }

    /**
     * Later colour and radius calls act on the new drawable. Colours already written into the old
     * one are not carried over.
     */
    public void setBorder(int id) {
        layoutBorder.setBackground(ContextCompat.getDrawable(getContext(), id));
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        tv_button_label.setTypeface(typeface);
    }

    public void setAllCaps(boolean allCaps) {
        tv_button_label.setAllCaps(allCaps);
    }

    /**
     * Redraws the stored text with the new spacing.
     */
    public void setKerning (int kerning) {
        textKerning = kerning;
        setButtonText(buttonText);
    }

    /**
     * This and the other image setters store the id, then refresh so the new image shows if the
     * current type uses it.
     */
    public void set75PercentKitImage(int resId) {
        kit75ImageId = resId;
        refreshButton();
    }

    public void set32PercentKitImage(int resId) {
        kit32ImageId = resId;
        refreshButton();
    }

    public void setArrowImage(int resId) {
        arrowImageId = resId;
        refreshButton();
    }

    public void setShoppingCartImage(int resId) {
        shoppingCartImageId = resId;
        refreshButton();
    }

    public void setStopWatchImage(int resId) {
        stopWatchImageId = resId;
        refreshButton();
    }

    public void setCalibrationResetImage(int resId) {
        calibrationResetImageId = resId;
        refreshButton();
    }

    public void setCalibrationToolsImage(int resId) {
        calibrationToolsImgageId = resId;
        refreshButton();
    }



    /**
     * Returns "" for null or empty text, and the plain text when it has fewer than 2 characters or
     * px is 1 or less.
     */
    private CharSequence addKerningToText (String tempText, int px) {

        // Insert a non-breaking space between letters, widened by the kerning value
        CharSequence finalText = "";
        if(tempText != null && !tempText.isEmpty()) {

            if (tempText.length() >= 2 && px > 1) {
                SpannableStringBuilder spanned = new SpannableStringBuilder(tempText);
                // Walks backwards so that each insertion lands before letters not yet visited. For
                // "ABC" with px 3: a space goes in at 2 ("AB C", span 2..3), then at 1 ("A B C",
                // span 1..2). The first span shifts to 3..4 with the text, leaving each space
                // scaled threefold.
                for (int i = tempText.length() - 1; i >= 1; i--) {
                    spanned.insert(i, "\u00A0");
                    spanned.setSpan(new ScaleXSpan(px), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                finalText = spanned;
            } else {
                finalText = tempText;
            }
        }
        else {
            finalText = "";
        }
        return finalText;
    }
}
