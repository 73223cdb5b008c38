/*
 * A compound LinearLayout with a label, a value button and an optional image. Clicking it toggles
 * a selected flag. Text colors, image, background and a left drawable are restyled from styled
 * attributes, and an optional listener is told the new state. init inflates the layout, reads the
 * attributes and applies the unselected look. Clicks reach changeState through two listeners: one
 * on the inner click area and one on the root view.
 */
package com.almero.humiditrak.ui.history;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almero.humiditrak.R;

public class BSIosStyleButton extends LinearLayout implements View.OnClickListener {
    private boolean mSelected = false;

    private TextView buttonLabel;
    private Button button;
    private ImageView image;
    private Drawable selectedImage;
    private Drawable notSelectedImage;
    private LinearLayout layoutBackground;
    private LinearLayout layout;
    private LinearLayout layoutBorder;

    private String buttonLabelText;
    private String buttonText;

    private int backgroundSelectedColor;
    private int backgroundNotSelectedColor;
    private int textColorSelected;
    private int textColorNotSelected;
    private int imageTintColorSelected;
    private int imageTintColorNotSelected;
    private Drawable buttonBorderDrawable;
    /**
     * A value of 0 means no image resource. setImageSelection then hides the ImageView.
     */
    private int imageRes = 0;
    private int imageResSelected = 0;
    private float labelFontSize;
    private float valueFontSize;

    private OnStateChangedListener mListener;

    /**
     * This suffix is appended to the value text. When attributes are present, init overwrites it
     * with attribute 17, or with an empty string if that attribute is absent.
     */
    private String units = "\\u00B0";

    public BSIosStyleButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BSIosStyleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BSIosStyleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(final Context context, AttributeSet attrs, int defStyle) {
        setOnClickListener(this);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_bs_ios_style_button, this, true);
        buttonLabel = (TextView) findViewById(R.id.buttonLabel);
        image = (ImageView) findViewById(R.id.image);
        // These two values are only stored in fields. When attributes are supplied, both are
        // overwritten by the attribute values, which may be null.
        buttonLabelText = "Humidity";
        buttonText = "100%";
        button = (Button) findViewById(R.id.buttonValue);
        layout = (LinearLayout) findViewById(R.id.buttonClickArea);
        // layout and layoutBorder look up the same id, and layoutBackground is then aliased to
        // layout. All three fields therefore refer to one LinearLayout.
        layoutBorder = (LinearLayout) findViewById(R.id.buttonClickArea);
        layoutBackground = layout;
        hookupLayout();

        // Without attributes, as with the one-argument constructor, no styling is applied. Colors
        // stay 0, no images are set, and the inflated layout's defaults show.
        if (attrs != null) {
            // Indices are positions within R.styleable.BSIosStyleButton
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.BSIosStyleButton, defStyle, 0);

            buttonLabelText = a.getString(5);
            imageRes = a.getResourceId(6, 0);
            imageResSelected = a.getResourceId(7,
                    0);
            imageTintColorSelected = a.getResourceId(8, 0);
            imageTintColorNotSelected = a.getResourceId(9, 0);


            if (buttonLabelText != null) {
                setLabelText(buttonLabelText);
            }

            buttonText = a.getString(10);
            // Example: a value "100" with units "%" displays "100%". With no units attribute it
            // displays "100".
            units = a.getString(17);
            if (units == null) {
                units = "";
            }
            if (buttonText != null) {
                setValueText(buttonText + units);
            }

            selectedImage = a.getDrawable(1);
            notSelectedImage = a.getDrawable(2);

            // getColor throws UnsupportedOperationException when the attribute cannot be resolved
            // to a color. The fallback 0 means "leave the text color alone", because setTextColor
            // skips 0.
            try {
                textColorNotSelected = a.getColor(12, 0);
            } catch (UnsupportedOperationException e) {
                textColorNotSelected = 0;
                e.printStackTrace();
            }
            try {
                textColorSelected = a.getColor(13, 0);
            } catch (UnsupportedOperationException e) {
                textColorSelected = 0;
                e.printStackTrace();
            }

            buttonBorderDrawable = a.getDrawable(18);
            // The border drawable replaces the click area's background. A LayerDrawable here lets
            // setBackgroundColor recolor only its fill layer.
            layoutBorder.setBackground(buttonBorderDrawable);

            try {
                backgroundNotSelectedColor = a.getColor(15, 0);
            } catch (UnsupportedOperationException e) {
                backgroundNotSelectedColor = 0;
                e.printStackTrace();
            }
            try {
                backgroundSelectedColor = a.getColor(14, 0);
            } catch (UnsupportedOperationException e) {
                backgroundSelectedColor = 0;
                e.printStackTrace();
            }

            // Default 0 keeps the layout's text sizes, because both size setters ignore values
            // that are not positive.
            labelFontSize = a.getDimension(3, 0);
            valueFontSize = a.getDimension(4, 0);
            setValueFontSize(valueFontSize);
            setLabelFontSize(labelFontSize);
            // The initial look is applied only after every attribute is read. setDrawableLeft is
            // not called here, so the left drawable first appears on the first toggle.
            setTextColor();
            setImageSelection();
            setBackgroundColor();

            // The TypedArray is recycled after the last read. It must not be used afterwards.
            a.recycle();
        }
    }

    /**
     * Picks the selected or unselected drawable for the value button's left side. A null drawable
     * leaves whatever drawable is already there.
     */
    private void setDrawableLeft() {
        if (mSelected) {
            if (selectedImage != null) {
                selectedImage.setBounds(0, 0, 60, 60);
                button.setCompoundDrawablesWithIntrinsicBounds(
                        selectedImage, null, null, null);
            }
        } else {
            if (notSelectedImage != null) {
                notSelectedImage.setBounds(0, 0, 60, 60);
                button.setCompoundDrawablesWithIntrinsicBounds(
                        notSelectedImage, null, null, null);
            }
        }
    }

    /**
     * With a layered border, only the layer with id border_fill_area is recolored, which keeps the
     * border. Otherwise the whole view's background color is replaced.
     */
    private void setBackgroundColor() {
        Drawable background = layoutBorder.getBackground();
        if (background instanceof LayerDrawable) {
            LayerDrawable drawable = (LayerDrawable) background;
            GradientDrawable layer = (GradientDrawable) drawable.findDrawableByLayerId(R.id.border_fill_area);
            if (isSelected()) {
                layer.setColor(backgroundSelectedColor);
            } else {
                layer.setColor(backgroundNotSelectedColor);
            }
        } else {
            if (isSelected()) {
                layoutBackground.setBackgroundColor(backgroundSelectedColor);
            } else {
                layoutBackground.setBackgroundColor(backgroundNotSelectedColor);
            }
        }
    }

    /**
     * A color of 0 counts as unset, and the current text colors are kept.
     */
    private void setTextColor() {
        if (isSelected()) {
            if (textColorSelected != 0) {
                button.setTextColor(textColorSelected);
                buttonLabel.setTextColor(textColorSelected);
            }
        } else {
            if (textColorNotSelected != 0) {
                button.setTextColor(textColorNotSelected);
                buttonLabel.setTextColor(textColorNotSelected);
            }
        }
    }

    /**
     * When selected with no selected image, the unselected image is used. With no images at all,
     * the ImageView is hidden.
     */
    private void setImageSelection() {
        if (isSelected() && imageResSelected != 0) {
            image.setImageResource(imageResSelected);
        } else {
            if (imageRes != 0) {
                image.setImageResource(imageRes);
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }

    private void hookupLayout() {
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicks on the inner click area are handled here and also invalidate the view.
                // Clicks elsewhere on the root go to onClick below.
                changeState();
                invalidate();
            }


        });
    }

    @Override
    public void onClick(View view) {
        changeState();
    }

    /**
     * Toggles the state, restyles every part including the left drawable, and only then notifies
     * the listener with the new value.
     */
    public void changeState() {
        mSelected = !mSelected;
        setTextColor();
        setImageSelection();
        setBackgroundColor();
        setDrawableLeft();

        if (mListener != null) {
            mListener.onStateChanged(isSelected());
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        mListener = l;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Both overrides use mSelected instead of View's own selected state. setSelected restyles
     * without touching the left drawable and without calling the listener.
     */
    @Override
    public void setSelected(boolean sel) {
        mSelected = sel;
        setTextColor();
        setImageSelection();
        setBackgroundColor();
    }

    /**
     * Sizes of 0 or below are ignored, so an unset dimension attribute changes nothing.
     */
    public void setLabelFontSize(float size) {
        if (size > 0) {
            buttonLabel.setTextSize(size);
        }
    }

    public void setValueFontSize(float size) {
        if (size > 0) {
            button.setTextSize(size);
        }
    }

    public void setLabelText(String value) {
        if (value != null) {
            buttonLabel.setText(value);
        }
    }

    public void setValueText(String value) {
        if (value != null) {
            button.setText(value);
        }
    }
}
