/*
 * Draws a circular gauge whose scale runs clockwise over a fixed 299-degree arc. It has two modes:
 * a full dial (bezel, colored alert ring, segmented or gradient measurement ring, numbered labels,
 * value text, needle and alert pips), or a summary mode that shows a masked or outlined circle
 * with the reading as text. Setters store bounds, colors, fonts and resource ids in fields, and
 * most of them leave the redraw to invalidate() or refresh(); onDraw then calls the draw helpers
 * in a fixed order so each later center fill trims the ring drawn before it. Negative scale
 * minimums are shifted by celsiusMinOffset so stored bounds start at zero, while the reading and
 * the printed labels stay in caller units. init() builds the paints and decodes the mask and
 * needle bitmaps, and runs again on every size change using the size onMeasure recorded; all
 * geometry derives from getOval, a square centered in the padded content area.
 */
package com.almero.humiditrak.ui.custom.dialview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import ralrovo.Log;

import com.adamstyrc.cookiecutter.ImageUtils;
import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.branding.BrandingColor;
import com.almero.humiditrak.ui.branding.BrandingFont;

import java.util.Locale;

public class DialView extends View {
    /**
     * Selects which mask resource init decodes, which summary mask onDraw uses, and whether
     * drawCurrentValueLabel appends unitsText after the unit.
     */
    public enum UIDialViewState {
        UIDialViewStateTemp,
        UIDialViewStateHumidity
    }

    /**
     * Bit-style values for setSummaryDialTextAlignment; onDraw matches them in a switch, so only a
     * single value selects a case and an OR-ed combination such as LEFT | TOP (5) falls to the
     * default placement.
     */
    public class TextAlignment {
        public static final int LEFT = 0x01;
        public static final int RIGHT = 0x02;
        public static final int TOP = 0x04;
        public static final int BOTTOM = 0x08;
        public static final int CENTER = 0x10;
    }

    /**
     * Angles in degrees as Android canvas arcs measure them, clockwise from the 3 o'clock
     * direction; 119 starts the scale below and left of center and 418 (58 degrees past a full
     * turn) ends it below and right, a 299-degree sweep with the opening at the bottom.
     */
    private final static float DEFAULT_FACE_START_POSITION = 119.0f;
    private final static float DEFAULT_FACE_STOP_POSITION = 418.0f;
    /**
     * Sizes in dp; the constructors multiply by display density, so at density 2.0 these become 24
     * px and 48 px.
     */
    private static final int DEFAULT_LABEL_TEXT_SIZE_DP = 12;
    private static final int DEFAULT_UNITS_TEXT_SIZE_DP = 24;
    /**
     * One Point shared by every DialView instance and returned by every getReadingCoordinates
     * call, so each call overwrites the previous result; callers read x and y before making the
     * next call.
     */
    private static Point readingCoordinates = new Point();

    /**
     * Stored bounds include celsiusMinOffset, so min is 0 whenever a negative minimum was set;
     * getMin and getMax subtract the offset to return caller units.
     */
    private float min;
    private float max = 100.0f;
    private float minIdeal = 40.0f;
    private float maxIdeal = 60.0f;
    /**
     * Held in caller units without the offset; drawing code adds celsiusMinOffset before turning
     * it into an angle.
     */
    private float currentReading;
    /**
     * Amount added to the bounds and ideal limits when a negative minimum is set; a minimum of -20
     * gives 20, and a minimum of zero or more resets it to 0.
     */
    private float celsiusMinOffset;
    private int color1;
    private int color2;
    private String desc = "Preview!";
    private int textColor;
    private int unitTextColor = Color.WHITE;
    private int unitLabelTextColor = Color.WHITE;
    private int dialColor;
    private int dialBezelColor = Color.LTGRAY;
    private int dialFaceColor = Color.WHITE;
    private int labelTextSize;
    private int unitsTextSize;
    private Paint backgroundPaint;
    private Paint backgroundInnerPaint;
    private Paint txtPaint;
    private Paint unitsPaint;
    private Bitmap mMask;
    private Bitmap mNeedle;
    private Paint maskPaint;
    private Paint ticksPaint;
    private Paint needlePaint;
    private Paint outlinePaint;
    private Paint pipPaint;
    private Paint rangePaint;
    private UIDialViewState state = UIDialViewState.UIDialViewStateTemp;
    private String unit = "%";

    /** This is the color used by the area under the ring. */
    private int defaultColor = Color.WHITE;

    /**
     * Tip distance of the triangle needle; onDraw and drawNeedle set it to 45% of the full oval
     * width plus 10 px before it is used.
     */
    private float mRadius;
    /**
     * Size chosen in onMeasure and passed to ImageUtils.calculateInSampleSize in init; both are 0
     * until the first measure.
     */
    private int mWidth;
    private int mHeight;

    private float arcStart = DEFAULT_FACE_START_POSITION;
    private float arcEnd = DEFAULT_FACE_STOP_POSITION;
    /**
     * Kept equal to arcEnd - arcStart (299); getAngleForReading scales by it, so these three
     * values change together.
     */
    private float arcSweep = DEFAULT_FACE_STOP_POSITION - DEFAULT_FACE_START_POSITION;

    private boolean isSummaryDial;
    private boolean showDescriptionLabel = true;
    private boolean showPip;
    /**
     * When true the full dial draws the alert ring, the pips and a segmented measurement ring;
     * when false the alert ring and pips are skipped and the measurement ring becomes one gradient
     * arc with notch ticks.
     */
    private boolean isDynamicDial = true;
    private int mSummaryDialTextAlignment = TextAlignment.BOTTOM;
    /**
     * In reading units; init sets it to 3, and it widens the ideal band of the static dial's
     * gradient by this much on each side of minIdeal and maxIdeal.
     */
    private float rangePadding;
    private int alertRangeBaseColor = Color.RED;
    private int alertRangeIdealColor = Color.GREEN;
    private int unitsRingArcColor = Color.GREEN;
    private int unitsRingNumberColor = Color.BLACK;
    private int currentValueLabelColor = Color.BLACK;
    /**
     * Decoded in init according to state; the summary ids below default to -1, which onDraw treats
     * as no mask and answers with an outline ring.
     */
    private int mTemperatureDialMaskResourceId = R.mipmap.dial_mask;
    private int mHumidityDialMaskResourceId = R.mipmap.dial_mask;
    private int mHumiditySummaryMaskResourceId = -1;
    private int mTemperatureSummaryMaskResourceId = -1;
    /**
     * -1 means no needle bitmap, and drawNeedle then draws a filled triangle with a round hub.
     */
    private int mNeedleImageResourceId = -1;
    private int measurementInterval = 5;
    private int rangeBaseColor;
    private int rangeIdealColor;
    /**
     * Width in degrees of the gap between ring segments and of the static dial's tick notches;
     * code splits it in half on each side of a boundary.
     */
    private float tickWidth = 1.0f;

    private Context mContext;
    private BrandingFont labelFont;
    private BrandingFont unitsFont;

    private Paint summaryTextPaint;
    private Paint summaryOutlinePaint;
    private String unitsText;
    private Rect mTextBounds;
    private Point mTextAlign;

    /**
     * Ring sizes as fractions of the full dial diameter passed to getOval: the alert ring spans
     * 0.92 to 0.99 and the measurement ring 0.75 to 0.85, so they do not overlap and drawing the
     * outer ring first lets the later center fills trim it.
     */
    float alertRingOuterRadii = 0.99f;
    float alertRingInnerRadii = 0.92f;
    float measurementRingOuterRadii = 0.85f;
    float measurementRingInnerRadii = 0.75f;

    /**
     * init must run before the text size setters, because those setters only update txtPaint and
     * unitsPaint once the paints exist; init creates them with the still-zero sizes and the
     * setters then apply the density-scaled ones.
     */
    public DialView(Context context) {
        super(context);
        mContext = context;
        init();

        float density = getResources().getDisplayMetrics().density;
        setLabelTextSize(Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * density));
        setUnitsTextSize(Math.round(DEFAULT_UNITS_TEXT_SIZE_DP * density));
    }

    /**
     * attrs go only to the View superclass, so no custom attributes are read here; the same
     * init-then-size order applies.
     */
    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        mContext = context;

        final float density = getResources().getDisplayMetrics().density;
        setLabelTextSize(Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * density));
        setUnitsTextSize(Math.round(DEFAULT_UNITS_TEXT_SIZE_DP * density));
    }

    /**
     * Get the lower bound of the graph
     * @return The lower bound
     */
    public float getMin() {
        // Removes the offset, so the stored 0 after setMin(-20) reads back as -20.
        return min - celsiusMinOffset;
    }

    /**
     * Shifts a negative minimum to zero by recording its magnitude in celsiusMinOffset, then, if
     * the stored minimum changes, moves currentReading to the same fraction of the new range. With
     * min 0, max 100 and reading 50, setMin(50) gives (50 - 0) / 100 * (100 - 50) + 50 = 75. The
     * max field is not shifted here; setScaleMinMax shifts both bounds together.
     */
    public void setMin(float min) {
        celsiusMinOffset = 0;
        if (min < 0) {
            celsiusMinOffset = Math.abs(min);
        }
        min += celsiusMinOffset;
        if (this.min != min) {
            float oldReading = getCurrentReading();
            // The unqualified max here is the field, since only min is a parameter.
            currentReading = (((oldReading - this.min) / (this.max - this.min)) * (max - min)) + min;
            this.min = min;
        }
    }

    /**
     * Get the upper bound of the graph
     * @return The upper bound
     */
    public float getMax() {
        // Removes celsiusMinOffset, matching getMin.
        return max - celsiusMinOffset;
    }

    /**
     * Set the lower and upper bounds of the graph.
     * @param min
     * @param max
     */
    public void setScaleMinMax(float min, float max) {

        // The old offset is kept so the current reading can be placed in the old shifted range
        // before the new offset replaces it.
        float previousCelsiusMinOffset = celsiusMinOffset;
        celsiusMinOffset = 0;
        if (min < 0) {
            celsiusMinOffset = Math.abs(min);
        }
        min += celsiusMinOffset;
        max += celsiusMinOffset;
        // Fraction of the old range at which the reading sat; the old offset is added because
        // currentReading is stored without it.
        float reading = (getCurrentReading() + previousCelsiusMinOffset - this.min) / (this.max - this.min);
        // Maps that fraction into the new shifted range and removes the new offset to return to
        // caller units. Example: old range 0..100 with reading 50, then setScaleMinMax(-20, 40):
        // offset 20, range 0..60, fraction 0.5, reading 0.5 * 60 + 0 - 20 = 10.
        reading = (reading * (max - min)) + min - celsiusMinOffset;

        this.min = min;
        this.max = max;

        // Goes through setCurrentReading, so a result below zero is stored as 0 and the view is
        // invalidated.
        setCurrentReading(reading);
    }

    /**
     * Set the upper bound of the graph
     * @param max
     */
    public void setMax(float max) {
        // Adds the current offset, so a negative minimum set beforehand also shifts this bound;
        // celsiusMinOffset itself is not changed here.
        max += celsiusMinOffset;
        if (this.max != max) {
            float oldReading = getCurrentReading();
            currentReading = (((oldReading - this.min) * (max - this.min)) / (this.max - this.min)) + this.min;
            this.max = max;
        }
    }

    /**
     * Set the interval between the Units labels.
     * @param increments
     */
    public void setIncrements(int increments) {
        // Label step and segment width in reading units. drawUnitLabels and drawMeasurementArcs
        // divide the range by it with integer division, so 0 throws ArithmeticException while
        // drawing, and a range that is not a multiple leaves the remainder unlabeled: range 0..100
        // with step 30 gives labels 0, 30, 60 and 90.
        measurementInterval = increments;
    }

    /**
     * Get the interval between the Units labels
     * @return The interval
     */
    public int getIncrements() {
        return measurementInterval;
    }

    /**
     * Get the minimum value of the Ideal Alert range
     * @return The minimum value of the Ideal Alert range
     */
    public float getMinIdeal() {
        // Returns the stored value, which includes any celsiusMinOffset that setMinIdeal added.
        return minIdeal;
    }

    /**
     * Set the minimum value of the Ideal Alert range
     * @param minIdeal
     */
    public void setMinIdeal(float minIdeal) {
        // Shifts by the current offset and raises the result to the stored minimum, so the bounds
        // are set first; with an offset of 20, setMinIdeal(-30) becomes -10 and is raised to 0.
        minIdeal += celsiusMinOffset;
        this.minIdeal = minIdeal < min ? min : minIdeal;
    }

    /**
     * Get the maximum value of the Ideal Alert range
     * @return The maximum value of the Ideal Alert range
     */
    public float getMaxIdeal() {
        return maxIdeal;
    }

    /**
     * Set the maximum value of the Ideal Alert range
     * @param maxIdeal
     */
    public void setMaxIdeal(float maxIdeal) {
        maxIdeal += celsiusMinOffset;
        // Lowers the result to the stored maximum; with max 100 and no offset, setMaxIdeal(120)
        // stores 100.
        this.maxIdeal = maxIdeal > max ? max : maxIdeal;
    }

    /**
     * Get the starting Ideal Alert range color
     * @return The starting Ideal Alert range color
     */
    public int getColor1() {
        return color1;
    }

    /**
     * Set the starting Ideal Alert range color
     * @param color1 Color to use
     */
    public void setColor1(int color1) {
        this.color1 = color1;
    }

    /**
     * Get the ending alert range color
     * @return The ending alert range color
     */
    public int getColor2() {
        return color2;
    }

    /**
     * Set the ending alert range color
     * @param color2 Color to use
     */
    public void setColor2(int color2) {
        this.color2 = color2;
    }

    /**
     * Set the ending alert range (low/high) color
     * @param alertRangeBaseColor Color to use. See {@link BrandingColor}
     */
    public void setAlertRangeBaseColor(BrandingColor alertRangeBaseColor) {
        // Color.parseColor throws IllegalArgumentException when the branding value is not a color
        // string it recognizes; this holds for each BrandingColor setter below. None of them
        // invalidate, so the new color appears on the next draw.
        this.alertRangeBaseColor = Color.parseColor(alertRangeBaseColor.value);
    }

    /**
     * Set the ideal alert range color
     * @param alertRangeIdealColor Color to use. See {@link BrandingColor}
     */
    public void setAlertRangeIdealColor(BrandingColor alertRangeIdealColor) {
        this.alertRangeIdealColor = Color.parseColor(alertRangeIdealColor.value);
    }

    /**
     * Set the unit ring color
     * @param unitsRingArcColor Color to use. See {@link BrandingColor}
     */
    public void setUnitsRingArcColor(BrandingColor unitsRingArcColor) {
        this.unitsRingArcColor = Color.parseColor(unitsRingArcColor.value);
    }

    /**
     * Set the unit ring number color
     * @param unitsRingNumberColor Color to use. See {@link BrandingColor}
     */
    public void setUnitsRingNumberColor(BrandingColor unitsRingNumberColor) {
        this.unitsRingNumberColor = Color.parseColor(unitsRingNumberColor.value);
    }

    /**
     * Set the dial face color
     * @param dialFaceColor Color to use. See {@link BrandingColor}
     */
    public void setDialFaceColor(BrandingColor dialFaceColor) {
        this.dialFaceColor = Color.parseColor(dialFaceColor.value);
    }

    /**
     * Set the main label color
     * @param currentValueLabelColor Color to use. See {@link BrandingColor}
     */
    public void setCurrentValueLabelColor(BrandingColor currentValueLabelColor) {
        this.currentValueLabelColor = Color.parseColor(currentValueLabelColor.value);
    }

    /**
     * Set the dial bezel color
     * @param tempUIDialViewBezelColor Color to use. See {@link BrandingColor}
     */
    public void setDialBezelColor(BrandingColor tempUIDialViewBezelColor) {
        this.dialBezelColor = Color.parseColor(tempUIDialViewBezelColor.value);
    }

    /**
     * Get the current value
     * @return The dial's current value
     */
    public float getCurrentReading() {
        // In caller units; add celsiusMinOffset to compare it with the stored bounds.
        return currentReading;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        // Drawn right after the reading in drawCurrentValueLabel and in the summary text.
        this.unit = unit;
    }

    /**
     * Get the label color
     * @return The label color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Set the label color
     * @param color The color to use
     */
    public void setTextColor(int color) {
        textColor = color;

    }

    /**
     * Get the main label color
     * @return The main label color
     */
    public int getUnitTextColor() {
        return unitTextColor;
    }

    /**
     * Set the main label color, also used for the summary reading
     * @param color The color to use
     */
    public void setUnitTextColor(int color) {
        // Read by the summary text in onDraw on each draw, and by init when it next builds
        // txtPaint.
        unitTextColor = color;

    }

    /**
     * Get the units label color
     * @return The units label color
     */
    public int getUnitLabelTextColor() {
        return unitLabelTextColor;
    }

    /**
     * Set the units label color
     * @param color The color to use
     */
    public void setUnitLabelTextColor(int color) {
        unitLabelTextColor = color;

    }

    /**
     * Get the dial color
     * @return The dial color
     */
    public int getDialColor() {
        return dialColor;
    }

    /**
     * Set the dial color
     * @param dialColor The color to use
     */
    public void setDialColor(int dialColor) {
        // Fill color of the triangle needle and its hub; the bitmap needle does not use it.
        this.dialColor = dialColor;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Set the description
     * @param desc The text to use
     */
    public void setDesc(String desc) {
        // Drawn below center by drawDescriptionLabel while showDescriptionLabel is true.
        this.desc = desc;
    }

    /**
     * Should the description label show
     * @return true/false
     */
    public boolean getShowDescriptionLabel() {
        return showDescriptionLabel;
    }

    /**
     * A flag to show the description label
     * @param showDescriptionLabel
     */
    public void setShowDescriptionLabel(boolean showDescriptionLabel) {
        this.showDescriptionLabel = showDescriptionLabel;
    }

    /**
     * The dial state for background selection
     * @return The dial state
     */
    public UIDialViewState getState() {
        return state;
    }

    public void setState(UIDialViewState state) {
        // The full-dial mask is not reloaded here; init reads state on the next size change, while
        // the summary branch of onDraw reads it on every draw.
        this.state = state;
    }

    /**
     * A flag indicating that the dial displays a summary reading
     * @return true/false
     */
    public boolean isSummaryDial() {
        return isSummaryDial;
    }

    /**
     * A flag indicating that the dial will display a summary reading.
     * When this flag is set the dial draws the summary mask for the {@link #state}
     * and the reading as text.
     * @param isSummaryDial
     */
    public void setSummaryDial(boolean isSummaryDial) {
        // Only stores the flag and does not invalidate; refresh() makes the change show.
        if (isSummaryDial != this.isSummaryDial) {
            this.isSummaryDial = isSummaryDial;
        }
    }

    /**
     * Set the text alignment of the summary dial text
     *
     * @param alignment The desired {@link TextAlignment} position
     */
    public void setSummaryDialTextAlignment(int alignment) {
        mSummaryDialTextAlignment = alignment;
    }

    /**
     * The padding to use for the range between ideal and max/min if this is a static dial.
     * Simply put, this is the amount of temperature to have below and above the minIdeal
     * and maxIdeal that the gradient will take place
     */
    public float getRangePadding() {
        return rangePadding;
    }

    public void setRangePadding(float rangePadding) {
        // Read only by the static measurement ring's gradient.
        this.rangePadding = rangePadding;
    }

    /**
     * Set the dial to use a dynamic dial
     * @param isDynamicDial
     */
    public void setDialIsDynamic(boolean isDynamicDial) {
        // Does not invalidate either; the next draw picks it up.
        this.isDynamicDial = isDynamicDial;
    }

    /**
     * Set the mask image for the temperature dial
     * @param resourceId Id for the temperature resource mask image
     */
    public void setTemperatureDialMaskImage(int resourceId) {
        // Replaces the decoded mask at once and redraws. Any exception from decoding is logged
        // rather than thrown; because the old bitmap is recycled and cleared first, mMask is then
        // left null.
        mTemperatureDialMaskResourceId = resourceId;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        if (mMask != null) {
            mMask.recycle();
            mMask = null;
        }

        try {
            // The sample size is judged against the last measured mWidth and mHeight.
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, mWidth, mHeight);
            options.inJustDecodeBounds = false;
            mMask = BitmapFactory.decodeResource(getResources(), mTemperatureDialMaskResourceId, options);
            mMask = Bitmap.createBitmap(mMask, 0, 0, mMask.getWidth(), mMask.getHeight());
            invalidate();
        } catch (Exception e) {
            Log.BSLog("Error setting temperature dial mask.", e);
        }
    }

    /**
     * Set the mask image for the humidity dial
     * @param resourceId Id for the humidity resource mask image
     */
    public void setHumidityDialMaskImage(int resourceId) {
        // Only records the id; init decodes it on the next size change when state is humidity.
        mHumidityDialMaskResourceId = resourceId;
        invalidate();
    }

    /**
     * Set the mask image for the summary humidity dial
     * @param resourceId Id for the humidity resource mask image
     */
    public void setHumiditySummaryMaskResourceId(int resourceId) {
        // onDraw decodes this resource on every summary draw; -1 selects the outline ring.
        mHumiditySummaryMaskResourceId = resourceId;
        invalidate();
    }

    /**
     * Set the mask image for the summary temperature dial
     * @param resourceId Id for the temperature resource mask image
     */
    public void setTemperatureSummaryMaskResourceId(int resourceId) {
        mTemperatureSummaryMaskResourceId = resourceId;
        invalidate();
    }

    /**
     * Set the image for the needle
     * @param resourceId Id for the needle image resource
     */
    public void setNeedleImage(int resourceId) {
        // Loaded by init, so it takes effect at the next size change; init sizes the needle from
        // mMask, so a mask has to be decoded by then.
        mNeedleImageResourceId = resourceId;
    }

    /**
     * A flag to draw the pip on the needle.
     * @return true/false
     */
    public boolean isShowPip() {
        return showPip;
    }

    /**
     * Show the end of the needle on the drawn needle
     * @param showPip
     */
    public void setShowPip(boolean showPip) {
        // drawNeedle passes this to getReadingCoordinates for the triangle tip, which then draws a
        // 5 px circle there in pipPaint; the bitmap needle ignores it.
        this.showPip = showPip;
    }

    /**
     * Current value on the dial
     * @param reading The dial's new value
     */
    public void setCurrentReading(float reading) {
        // Negative values are stored as 0; there is no upper clamp in this setter.
        currentReading = reading < 0 ? 0 : reading;
        invalidate();
    }

    public String getUnitsText() {
        return unitsText;
    }

    /**
     * Set the units for the reading
     * @param unitsText The units
     */
    public void setUnitsText(String unitsText) {
        // Appended after unit in the temperature value label and in the summary text.
        this.unitsText = unitsText;
        invalidate();
    }

    /**
     * Animate the current reading change
     * @param reading The target value
     * @param duration The animation duration
     * @param startDelay The delay before the animation starts
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator setCurrentReading(double reading, long duration, long startDelay) {
        // Clamps the target to the stored max field, which includes celsiusMinOffset.
        if (reading > max) {
            reading = max;
        }
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<Double>() {

            @Override
            public Double evaluate(float fraction, Double startValue, Double endValue) {
                // Linear interpolation; at fraction 0.25 from 20 to 60 it returns 20 + 0.25 * 40 =
                // 30.
                return startValue + (fraction * (endValue - startValue));
            }
        }, (double) getCurrentReading(), reading);

        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setCurrentReading(float), which clamps below zero and
                // invalidates, so the needle redraws as the value moves; the Double reaches float
                // through its string form.
                Double v = (Double) animation.getAnimatedValue();
                if (v != null) {
                    setCurrentReading(Float.parseFloat(v.toString()));
                }
            }
        });
        animator.start();
        // Returned already started so callers can cancel it or add listeners.
        return animator;
    }

    /**
     * The default color to use when calculating drawing arcs.
     * @return The color to use when calculating drawing arcs
     */
    private int getDefaultColor() {
        // drawDialArc paints the inner wedge of each arc with this color.
        return defaultColor;
    }

    /**
     * Set the color to use when drawing arcs
     * @param color The color to use when calculating drawing arcs
     */
    private void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    /**
     * The text size of dial labels
     * @return The text size of dial labels
     */
    private int getLabelTextSize() {
        return labelTextSize;
    }

    /**
     * The text size of numerical dial labels
     * @param textSize Text size
     */
    private void setLabelTextSize(int textSize) {
        // Until init creates txtPaint only the field is stored; init applies it when it builds the
        // paint.
        labelTextSize = textSize;
        if (txtPaint != null) {
            txtPaint.setTextSize(textSize);
            invalidate();
        }
    }

    /**
     * The text size of dial labels
     * @return The text size of dial labels
     */
    public int getUnitsTextSize() {
        return unitsTextSize;
    }

    /**
     * The text size of dial labels
     * @param textSize The size of text
     */
    private void setUnitsTextSize(int textSize) {
        unitsTextSize = textSize;
        if (unitsPaint != null) {
            unitsPaint.setTextSize(textSize);
            invalidate();
        }
    }

    /**
     * Set the font for the units label
     * @param font BrandingFont font enum
     */
    public void setUnitsTextFont(BrandingFont font) {
        unitsFont = font;
    }

    /**
     * Set the font for the description label
     * @param font BrandingFont font enum
     */
    public void setLabelTextFont(BrandingFont font) {
        labelFont = font;
    }

    private Point getReadingCoordinates(float reading, final Canvas canvas) {
        return getReadingCoordinates(reading, mRadius, canvas, false, Color.GREEN);
    }

    private Point getReadingCoordinates(float reading, final Canvas canvas, boolean drawPip) {
        return getReadingCoordinates(reading, mRadius, canvas, drawPip, Color.GREEN);
    }

    private Point getReadingCoordinates(float reading, float radius, final Canvas canvas) {
        return getReadingCoordinates(reading, radius, canvas, false, Color.GREEN);
    }

    /**
     * Maps a reading to a point on a circle of the given radius around the dial center, using the
     * same angle as getAngleForReading. With max 100 and arcStart 119, reading 50 gives 50 / 100 *
     * 299 + 119 = 268.5 degrees, almost straight up, since canvas y grows downward and sin(268.5)
     * is about -1. The result is written, rounded to whole pixels, into the shared static Point;
     * when drawPip is set a 5 px circle is also drawn there.
     */
    private Point getReadingCoordinates(float reading, float radius, final Canvas canvas, boolean drawPip, int pipColor) {
        final RectF oval = getOval(canvas, 1.0f);
        final float angle = (reading / max) * arcSweep + arcStart;
        final float x = (float) (oval.centerX() + radius * Math.cos(Math.toRadians(angle)));
        final float y = (float) (oval.centerY() + radius * Math.sin(Math.toRadians(angle)));

        readingCoordinates.set(Math.round(x), Math.round(y));

        if (drawPip) {
            pipPaint.setColor(pipColor);
            canvas.drawCircle(x, y, 5, pipPaint);
        }

        return readingCoordinates;
    }

    private float getAngleForReading(float reading) {
        // The angle scales reading / max, so callers pass readings in the shifted range (caller
        // value plus celsiusMinOffset); reading 0 lands on arcStart, and with max 100 reading 40
        // gives 238.6 degrees and reading 60 gives 298.4.
        float angle = (reading / max) * arcSweep + arcStart;
        return angle;
    }

    public void drawUnitLabels(final Canvas canvas) {
        // The cast applies to the range before the integer division, so -20..40 with step 10 gives
        // 60 / 10 = 6 and the loop below draws 7 labels.
        int labelCount = (int)(getMax() - getMin()) / measurementInterval;
        float labelValue;

        // Text height follows the canvas (a fifteenth of its height, 20 px on a 300 px canvas),
        // replacing the size set through setLabelTextSize.
        txtPaint.setTextSize(canvas.getHeight() / 15);
        txtPaint.setColor(unitsRingNumberColor);

        if (mContext != null && unitsFont != null) {
            // The typeface is loaded from assets on each draw; the color and typeface stay on the
            // shared txtPaint for the label helpers that follow.
            Typeface unitsTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + unitsFont.fontName);
            txtPaint.setTypeface(unitsTypeface);
        }

        // Labels sit on a circle at 57% of half the canvas width, inside the measurement ring.
        float radius = (canvas.getWidth() / 2) * 0.57f;
        for (float i = 0; i <= labelCount; ++i) {
            // The text shows caller units while the position uses the shifted reading; for min -20
            // and step 10, i = 0 prints -20 at the arcStart angle.
            labelValue = (measurementInterval * i) - this.celsiusMinOffset;
            String l = String.format(Locale.getDefault(), "%d", (int) labelValue);
            Point p = getReadingCoordinates(measurementInterval * i, radius, canvas);

            // With center alignment x is already centered; moving the baseline down by 0.425 of
            // the text size roughly centers the digits on the point, 8.5 px at size 20.
            canvas.drawText(l, p.x, p.y + (txtPaint.getTextSize() * 0.425f), txtPaint);
        }
    }

    /**
     * Sets no color, so the text uses whatever color txtPaint holds, which after drawUnitLabels in
     * onDraw is unitsRingNumberColor.
     */
    public void drawDescriptionLabel(final Canvas canvas) {
        if (showDescriptionLabel) {
            RectF oval = getOval(canvas, 1.0f);
            txtPaint.setTextSize(canvas.getHeight() / 12);

            if (mContext != null && labelFont != null) {
                Typeface unitsTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + labelFont.fontName);
                txtPaint.setTypeface(unitsTypeface);
            }

            // The baseline sits 1.5 text sizes below center: on a 300 px canvas the size is 25 and
            // the baseline 37.5 px below center.
            canvas.drawText(desc, oval.centerX(), oval.centerY() + (txtPaint.getTextSize() / 2) + (txtPaint.getTextSize()), txtPaint);
        }
    }

    public void drawCurrentValueLabel(final Canvas canvas) {
        RectF oval = getOval(canvas, 1.0f);
        txtPaint.setTextSize(canvas.getHeight() / 7);
        // Saved and restored at the end because txtPaint is shared with the other label helpers.
        int color = txtPaint.getColor();

        txtPaint.setColor(currentValueLabelColor);
        if (mContext != null && unitsFont != null) {
            Typeface unitsTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + unitsFont.fontName);
            txtPaint.setTypeface(unitsTypeface);
        }

        // The cast truncates toward zero, so 23.9 shows as 23.
        String r = String.format(Locale.getDefault(), "%d", (int) currentReading);
        // The number's width places the unit text, which starts 0.7 of that width right of center,
        // beside the centered number.
        float readingLength = txtPaint.measureText(r);
        float radius = oval.height() * 0.45f;
        // Baseline at 45% of the oval height below center, in the opening at the bottom of the
        // arc.
        canvas.drawText(r, oval.centerX(), oval.centerY() + (radius), txtPaint);
        txtPaint.setTextSize(canvas.getHeight() / 12);

        // Temperature appends unitsText after unit; humidity shows only unit.
        switch (state) {
            case UIDialViewStateTemp:
                radius = oval.height() * 0.40f;
                String s = this.unit + unitsText;

                canvas.drawText(s, oval.centerX() +  (readingLength * 0.7f), oval.centerY() + radius, txtPaint);
                break;

            case UIDialViewStateHumidity:
                radius = oval.height() * 0.4f;

                String s1 = this.unit;
                canvas.drawText(s1, oval.centerX() +  (readingLength * 0.7f), oval.centerY() + radius, txtPaint);
                break;

            default:
                break;
        }

        txtPaint.setColor(color);
    }

    /**
     * Paints the outer alert ring as up to three wedges: base color from arcStart to the minIdeal
     * angle, ideal color between minIdeal and maxIdeal, and base color from maxIdeal to arcEnd.
     * Each is trimmed by half a tickWidth at shared boundaries, leaving a 1-degree gap, and a base
     * wedge is skipped when its ideal limit equals the bound. With 0..100 and ideal 40..60 the
     * ideal wedge runs from 239.1 to 297.9 degrees. The face-colored center fill then covers the
     * inside of every wedge, and rangePaint's color is restored.
     */
    public void drawAlertArcs(final Canvas canvas) {
        // Only dynamic dials display the alert ranges
        if (!isDynamicDial) {
            return;
        }

        //Draw the alert arcs
        float alertRangeStart = getAngleForReading(minIdeal);
        float alertRangeEnd = getAngleForReading(maxIdeal);
        float alertRangeSweep = alertRangeEnd - alertRangeStart;

        int color = rangePaint.getColor();
        if (minIdeal > min) {
            rangePaint.setColor(alertRangeBaseColor);
            drawDialArc(rangePaint,
                    canvas,
                    arcStart,
                    (alertRangeStart - (this.tickWidth / 2)),
                    alertRingOuterRadii,
                    alertRingInnerRadii);
        }

        // Draw the actual range for the " Ideal Alert Range "
        rangePaint.setColor(alertRangeIdealColor);
        drawDialArc(rangePaint,
                canvas,
                alertRangeStart + (this.tickWidth / 2),
                alertRangeEnd - (this.tickWidth / 2),
                alertRingOuterRadii,
                alertRingInnerRadii);

        if (maxIdeal < max) {
            rangePaint.setColor(alertRangeBaseColor);
            drawDialArc(rangePaint,
                    canvas,
                    alertRangeEnd + (this.tickWidth / 2),
                    arcEnd,
                    alertRingOuterRadii,
                    alertRingInnerRadii);
        }

        rangePaint.setColor(dialFaceColor);
        fillCenter(canvas, rangePaint, alertRingInnerRadii);

        rangePaint.setColor(color);
    }

    /**
     * Dynamic dials get one wedge per interval in unitsRingArcColor, with half-tickWidth gaps at
     * interior boundaries; 0..100 with step 5 gives 20 wedges. Static dials get one arc over the
     * whole range shaded by a sweep gradient, then face-colored notches at each interior multiple
     * of the step. In both cases the center is then filled with the face color up to the inner
     * radius, leaving only the ring band, and rangePaint's color is restored.
     */
    public void drawMeasurementArcs(final Canvas canvas) {
        float sectionStart;
        float sectionStop;
        float drawingGape = this.tickWidth / 2;
        int eTickCount;
        int color = rangePaint.getColor();

        if (isDynamicDial) {
        /** Draw the " Measurement Range "/ " Unit ring lines " */
            eTickCount = (int)(getMax() - getMin()) / measurementInterval;
            rangePaint.setColor(unitsRingArcColor);

            sectionStart = 0;
            sectionStop = 0;
            for (int i = 0; i < eTickCount; ++i) {
                float baseTick = measurementInterval * i;

                // The first wedge keeps its start at the angle for 0 and the last keeps its far
                // end, so gaps appear only between wedges; with a single interval only the first
                // branch runs.
                if (i == 0 || i == eTickCount - 1) {
                    if (i == 0) {
                        sectionStart = getAngleForReading(baseTick);
                        sectionStop = getAngleForReading(baseTick + measurementInterval);
                        sectionStop = sectionStop - drawingGape;
                    }
                    else if (i == eTickCount - 1) {
                        sectionStart = getAngleForReading(baseTick);
                        sectionStart = sectionStart + drawingGape;

                        sectionStop = getAngleForReading(baseTick + measurementInterval);
                    }
                }
                else {
                    sectionStart = getAngleForReading(baseTick) + drawingGape;
                    sectionStop = getAngleForReading(baseTick + measurementInterval) - drawingGape;
                }

                drawDialArc(rangePaint,
                        canvas,
                        sectionStart,
                        sectionStop,
                        measurementRingOuterRadii,
                        measurementRingInnerRadii);
            }
        }
        else {
        /** Draw the " Measurement Range" for a static dial */
            // Calculate the PADDING for the ideal range
            float alertRangeStart = getAngleForReading(minIdeal - rangePadding);
            float alertRangeEnd = getAngleForReading(maxIdeal + rangePadding);
            float alertRangeSweep = alertRangeEnd - alertRangeStart;

            // Create the gradient for the ideal range
            rangeBaseColor = alertRangeBaseColor;
            rangeIdealColor = alertRangeIdealColor;
                final int[] gradientColors = new int[] {rangeBaseColor,
                    rangeBaseColor,
                    rangeIdealColor,
                    rangeIdealColor,
                    rangeBaseColor,
                    rangeBaseColor};
                // Gradient stops are fractions of a full turn from the 3 o'clock direction, the
                // arc angles divided by 360. With 0..100, ideal 40..60 and padding 3, the padded
                // angles are 229.6 and 307.4 (sweep 77.7), giving stops 0.638, 0.692, 0.800 and
                // 0.854: base color up to the first, blending to ideal by the second, ideal until
                // the third and back to base by the fourth.
                final float[] gradientStops = new float[] {0.0f,
                    alertRangeStart / 360,
                    (alertRangeStart + alertRangeSweep / 4) / 360,
                    (alertRangeEnd - alertRangeSweep / 4) / 360,
                    (alertRangeEnd) / 360,
                    1.0f};
            // The gradient is centered on the canvas center, which is also the oval center when
            // padding is equal on opposite sides.
            SweepGradient gradient = new SweepGradient(canvas.getWidth() / 2, canvas.getHeight() / 2, gradientColors, gradientStops);

            //Draw the measurement arcs
            rangePaint.setShader(gradient);
            drawDialArc(rangePaint,
                    canvas,
                    getAngleForReading(min),
                    getAngleForReading(max),
                    measurementRingOuterRadii,
                    measurementRingInnerRadii);
            // The shader is cleared so the tick notches and the center fill draw in plain colors.
            rangePaint.setShader(null);

            // Draw the tick marks
            eTickCount = (int)((getMax() - getMin()) / measurementInterval) + 1;
            rangePaint.setColor(dialFaceColor);

            for (int i = 0; i < eTickCount; ++i) {
                float baseTick = measurementInterval * i;
                if (i == 0 || i == eTickCount - 1) {
                    continue;
                } else {
                    sectionStart = getAngleForReading(baseTick) - drawingGape;
                    sectionStop = getAngleForReading(baseTick) + drawingGape;
                }

                drawDialArc(rangePaint,
                        canvas,
                        sectionStart,
                        sectionStop,
                        measurementRingOuterRadii,
                        measurementRingInnerRadii);
            }
        }

        rangePaint.setColor(dialFaceColor);
        fillCenter(canvas, rangePaint, measurementRingInnerRadii);

        rangePaint.setColor(color);
    }

    /**
     * Draws a filled pie wedge from startAngle to stopAngle at the outer ratio, then repaints the
     * same wedge at the inner ratio in the default color, leaving a ring segment between the two
     * radii. The sweep passed to the canvas is stop minus start, in canvas degrees, and arcPaint's
     * color is restored afterwards.
     */
    public void drawDialArc(Paint arcPaint, Canvas canvas, float startAngle, float stopAngle, float radiiRatio, float defaultColorRadiiRatio) {
        RectF oval = getOval(canvas, radiiRatio);
        RectF defaultColorOval = getOval(canvas, defaultColorRadiiRatio);

        canvas.drawArc(oval, startAngle, stopAngle - startAngle, true, arcPaint);

        //Now reset the area in the center using the default color.
        int savedColor = arcPaint.getColor();
        arcPaint.setColor(DialView.this.getDefaultColor());
        canvas.drawArc(defaultColorOval, startAngle, stopAngle - startAngle, true, arcPaint);
        arcPaint.setColor(savedColor);
    }

    /**
     * Draws small triangles straddling the start of the ideal range on the inner edge of the alert
     * ring: a base-colored one on the low side, only when the limit is above min, and an
     * ideal-colored one on the high side. readingDegrees is passed to getReadingCoordinates as a
     * reading, and onDraw supplies minIdeal. (max - min) / arcSweep turns degree offsets into
     * reading units, about 0.334 for 0..100, so 4.5 degrees is about 1.5 readings.
     */
    public void drawLowAlertPip(final Canvas canvas, float readingDegrees, float radiiRatio) {
        // Only dynamic dials display the alert ranges
        if (!isDynamicDial) {
            return;
        }

        float numberOfDegreesPerReading = (max - min) / arcSweep;

        RectF oval = getOval(canvas, radiiRatio);
        // The radius is 50.5% of the given oval's height, just outside the inner edge of the alert
        // ring; on a 300 px dial with ratio 0.92 the oval is 276 px and the radius 139.4 px.
        float radius = oval.height() * 0.505f;

        Point p;
        Path path;
        if (readingDegrees > min) {
            // Outer corner, 4.5 degrees before the limit on the circle.
            p = getReadingCoordinates(readingDegrees - (numberOfDegreesPerReading * 4.5f), radius, canvas);
            path = new Path();
            path.moveTo(p.x, p.y);

            // Inner corner, half a tickWidth before the limit and 7% closer to center; the third
            // corner is at the same angle on the circle, so the triangle narrows toward the gap.
            p = getReadingCoordinates(readingDegrees - (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius * 0.93f, canvas);
            path.lineTo(p.x, p.y);

            p = getReadingCoordinates(readingDegrees - (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius, canvas);
            path.lineTo(p.x, p.y);

            path.close();

            pipPaint.setColor(alertRangeBaseColor);
            pipPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, pipPaint);
        }

        //Ideal color
        p = getReadingCoordinates(readingDegrees + (numberOfDegreesPerReading * 4.5f), radius, canvas);
        path = new Path();
        path.moveTo(p.x, p.y);

        p = getReadingCoordinates(readingDegrees + (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius * 0.93f, canvas);
        path.lineTo(p.x, p.y);

        p = getReadingCoordinates(readingDegrees + (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius, canvas);
        path.lineTo(p.x, p.y);

        path.close();

        pipPaint.setColor(alertRangeIdealColor);
        pipPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, pipPaint);
    }

    /**
     * Mirrors drawLowAlertPip at the end of the ideal range: an ideal-colored triangle on the low
     * side always, and a base-colored one on the high side only when the limit is below max.
     */
    public void drawHighAlertPip(final Canvas canvas, float readingDegrees, float radiiRatio) {
        // Only dynamic dials display the alert ranges
        if (!isDynamicDial) {
            return;
        }

        float numberOfDegreesPerReading = (max - min) / arcSweep;

        RectF oval = getOval(canvas, radiiRatio);
        float radius = oval.height() * 0.505f;

        Point p = getReadingCoordinates(readingDegrees - (numberOfDegreesPerReading * 4.5f), radius, canvas);
        Path path = new Path();
        path.moveTo(p.x, p.y);

        p = getReadingCoordinates(readingDegrees - (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius * 0.93f, canvas);
        path.lineTo(p.x, p.y);

        p = getReadingCoordinates(readingDegrees - (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius, canvas);
        path.lineTo(p.x, p.y);

        path.close();

        pipPaint.setColor(alertRangeIdealColor);
        pipPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, pipPaint);

        if (readingDegrees < max) {
            //Base color
            p = getReadingCoordinates(readingDegrees + (numberOfDegreesPerReading * 4.5f), radius, canvas);
            path = new Path();
            path.moveTo(p.x, p.y);

            p = getReadingCoordinates(readingDegrees + (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius * 0.93f, canvas);
            path.lineTo(p.x, p.y);

            p = getReadingCoordinates(readingDegrees + (this.tickWidth * numberOfDegreesPerReading) * 0.5f, radius, canvas);
            path.lineTo(p.x, p.y);

            path.close();

            pipPaint.setColor(alertRangeBaseColor);
            pipPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, pipPaint);
        }
    }

    /**
     * The ring helpers call this after drawing their wedges so the face color covers everything
     * inside the ring.
     */
    public void fillCenter(final Canvas canvas, Paint paint, float radiusRatio) {
        // Fill a full circle of the given radius ratio around the center of the dial.
        canvas.drawArc(getOval(canvas, radiusRatio), 0, 360, true, paint);
    }

    public void drawRangeGradient(final Canvas canvas) {
        // Only static dials display the alert range gradient
        if (isDynamicDial) {
            return;
        }

        RectF oval = getOval(canvas, 1.0f);

        rangeBaseColor = alertRangeBaseColor;
        rangeIdealColor = alertRangeIdealColor;

        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.rotate(90, oval.centerX(), oval.centerY());

        //Create the arc band for the outline of the range's gradient
        canvas.drawArc(oval, 0f, 20f, true, rangePaint);
        int color = rangePaint.getColor();
        rangePaint.setColor(Color.WHITE);

        //Draw another arc band for the inline of the range
        oval = getOval(canvas, 0.75f);
        canvas.drawArc(oval,
                0,
                20,
                true,
                rangePaint);

        rangePaint.setColor(color);
        canvas.restore();
    }

    public void drawMask(final Canvas canvas) {
        // Only static dials utilize the mask image resource
        if (isDynamicDial) {
            return;
        }

        RectF oval = getOval(canvas, 1.0f);
        Bitmap b = getCircleBitmap(Bitmap.createScaledBitmap(mMask, (int)oval.width(), (int)oval.height(), true));

        canvas.drawBitmap(b,
                ((canvas.getWidth() - b.getWidth()) >> 2) + getPaddingLeft() / 2,
                ((canvas.getHeight() - b.getHeight()) >> 2) + getPaddingTop() / 2,
                maskPaint);

        int color = backgroundPaint.getColor();
        backgroundPaint.setColor(dialFaceColor);
        canvas.drawArc(oval, arcEnd, 360 - arcSweep, true, backgroundPaint);

        backgroundPaint.setColor(color);
    }

    /**
     * Paints the bezel as a radial gradient: solid dialBezelColor out to 90% of the radius, fading
     * to transparent at the edge. The radius is 1.01 times the smaller half-dimension of the
     * canvas, so on 300 x 300 it is 151.5 px and solid to 136.4 px. A face disk in dialFaceColor
     * at 1.05 of the dial oval follows, and backgroundPaint keeps that color afterwards.
     */
    private void drawBackground(Canvas canvas) {
        RectF oval = getOval(canvas, 1.05f);
        Point p = new Point();
        p.y = Math.round(canvas.getHeight() * 0.50f);

        p.x = Math.round(canvas.getWidth() * 0.50f);

        float radius = Math.min(p.x, p.y) * 1.01f;

        RadialGradient gradient = new RadialGradient(p.x, p.y, radius,
                new int[] {dialBezelColor, dialBezelColor, ColorUtils.setAlphaComponent(dialBezelColor, 0)},
                new float[] {0.0f, 0.9f, 1.0f},
                Shader.TileMode.CLAMP);

        // A new Paint is built on each draw because the gradient depends on the current canvas
        // size and bezel color.
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setShader(gradient);

        canvas.drawCircle(p.x, p.y, radius, paint);

        backgroundPaint.setColor(dialFaceColor);
        canvas.drawArc(oval, 0, 360, true, backgroundPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor only a preview drawable is set as background and nothing is drawn
        // on the canvas.
        if (isInEditMode()) {
            setBackground(new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.dial_preview)));
        } else {
            super.onDraw(canvas);

            if (isSummaryDial) {
                // 0 means no summary mask; a -1 id or any other state leaves 0, and the branch
                // below draws an outline ring instead.
                int maskId = 0;
                RectF oval = getOval(canvas, 1.0f);

                switch (state) {
                    case UIDialViewStateTemp:
                        if (mTemperatureSummaryMaskResourceId == -1) {
                            maskId = 0;
                        } else {
                            maskId = mTemperatureSummaryMaskResourceId;
                        }

                        break;

                    case UIDialViewStateHumidity:
                        if (mHumiditySummaryMaskResourceId == -1) {
                            maskId = 0;
                        } else {
                            maskId = mHumiditySummaryMaskResourceId;
                        }

                        break;

                    default:
                        maskId = 0;
                        break;
                }

                if (maskId != 0) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    // The first pass reads only the bounds; the same options then serve the full
                    // decode with the default sample size, so the whole resource is decoded on
                    // every summary draw.
                    BitmapFactory.decodeResource(this.getResources(), maskId, options);
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), maskId, options);
                    oval = getOval(canvas, 1.0f);
                    // Scaled to the oval and clipped to a circle; getCircleBitmap recycles the
                    // scaled bitmap it receives.
                    Bitmap circleBitmap = getCircleBitmap(Bitmap.createScaledBitmap(bitmap,
                            (int)oval.width(), (int)oval.height(), true));

                    // (canvas - bitmap) >> 2 is a quarter of the spare space, plus half the left
                    // or top padding; on a 300 px canvas with 20 px padding all round the bitmap
                    // is 260 px, so x = 10 + 10 = 20, the oval's left edge.
                    canvas.drawBitmap(circleBitmap.copy(circleBitmap.getConfig(), false),
                            ((canvas.getWidth() - circleBitmap.getWidth()) >> 2) + this.getPaddingLeft() / 2,
                            ((canvas.getHeight()- circleBitmap.getHeight()) >> 2) + this.getPaddingTop() / 2, maskPaint);

                    // Both bitmaps are recycled here because they are rebuilt on every draw.
                    circleBitmap.recycle();
                    bitmap.recycle();
                } else {
                    // The stroke is centered on the oval edge, so half its width falls outside the
                    // oval.
                    canvas.drawArc(oval, 0, 360, false, summaryOutlinePaint);
                }

                //Draw the summary reading
                String summaryText = String.format(Locale.getDefault(),"%d%s%s", (int) currentReading, unit, unitsText);
                // The text size is a quarter of the canvas width, 75 px on a 300 px canvas.
                summaryTextPaint.setColor(unitTextColor);
                summaryTextPaint.setTextSize(canvas.getWidth() / 4);
                summaryTextPaint.getTextBounds(summaryText, 0, summaryText.length(), mTextBounds);

                if (mContext != null && unitsFont != null){
                    Typeface unitsTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + unitsFont.fontName);
                    summaryTextPaint.setTypeface(unitsTypeface);
                }

                // Only single TextAlignment values match a case. BOTTOM puts the baseline
                // oval.height() below the canvas top, 300 on a 300 px square without padding;
                // CENTER uses centerY plus half the text size, 150 + 37.5 rounded to 188. The
                // paint centers the text horizontally on x.
                switch (mSummaryDialTextAlignment) {
                    case TextAlignment.BOTTOM:
                        mTextAlign.set((int)oval.centerX(),
                                canvas.getHeight() - (int)(canvas.getHeight() - oval.height()));
                        break;

                    case  TextAlignment.LEFT:
                        mTextAlign.set((int)(canvas.getWidth() - oval.width()),
                                (int)oval.centerY());
                        break;

                    case TextAlignment.RIGHT:
                        mTextAlign.set((int)(canvas.getWidth() - oval.width() -
                                summaryTextPaint.measureText(summaryText, 0, summaryText.length()) / 2),
                                (int)oval.centerY());
                        break;

                    case TextAlignment.CENTER:
                        mTextAlign.set((int)oval.centerX(),
                                Math.round(oval.centerY() + (summaryTextPaint.getTextSize() / 2)));
                        break;

                    case TextAlignment.TOP:
                        mTextAlign.set(0, (int)oval.centerY());
                        break;

                    default:
                        mTextAlign.set((int)(canvas.getHeight() - summaryTextPaint.getTextSize()),
                                (int)oval.centerY());
                        break;
                }

                canvas.drawText(summaryText,
                        mTextAlign.x,
                        mTextAlign.y,
                        summaryTextPaint);

            } else {
                // Set before drawNeedle so the triangle needle's tip reaches 45% of the oval width
                // plus 10 px from center, 145 px on a 300 px dial.
                mRadius = getOval(canvas, 1.0f).width() * 0.45f + 10;
                // Each fillCenter inside the ring helpers covers everything inside its ring, so
                // the background goes first, the alert ring before the measurement ring, and the
                // labels, needle and pips last so nothing paints over them.
                drawBackground(canvas);

                drawAlertArcs(canvas);
                drawMeasurementArcs(canvas);

                drawUnitLabels(canvas);
                drawDescriptionLabel(canvas);
                drawCurrentValueLabel(canvas);

                // Controls the needle movement
                drawNeedle(canvas);

                // minIdeal and maxIdeal are stored shifted, matching the scale
                // getReadingCoordinates uses.
                drawLowAlertPip(canvas, minIdeal, alertRingInnerRadii);
                drawHighAlertPip(canvas, maxIdeal, alertRingInnerRadii);
            }
        }
    }

    /**
     * Measures a square when both dimensions are bounded, using the smaller: EXACTLY 400 wide and
     * AT_MOST 300 high gives 300 x 300. With only the width bounded the height becomes half the
     * width, with only the height bounded the width becomes twice the height, and with neither
     * both are 0. Under AT_MOST the full allowed size is taken, and the result is kept in mWidth
     * and mHeight for bitmap sampling in init.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth = widthSize;
        int chosenHeight = heightSize;

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = chosenWidth;
        } else {
            mWidth = -1;
        }

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            mHeight = chosenHeight;
        } else {
            mHeight = -1;
        }

        if (mHeight >= 0 && mWidth >= 0) {
            mWidth = Math.min(mHeight, mWidth);
            mHeight = mWidth;
        } else if (mWidth >= 0) {
            mHeight = mWidth / 2;
        } else if (mHeight >= 0) {
            mWidth = 2 * mHeight;
        } else {
            mHeight = mWidth = 0;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * With a needle bitmap it scales the bitmap to a share of the dial and rotates the canvas to
     * the reading; otherwise it builds a filled triangle from the hub out to mRadius, with a round
     * hub, in dialColor. Both paths add celsiusMinOffset to currentReading to get the shifted
     * reading that getAngleForReading expects.
     */
    private void drawNeedle(final Canvas canvas) {
        if (mNeedle != null) {
            RectF oval = getOval(canvas, 1.0f);
            // The height targets the measurement ring's mid-radius divided by 0.905: 300 * 1.6 / 4
            // / 0.905 = 132.6, rounded to 133 px on a 300 px dial.
            int size = Math.round(oval.height() * (measurementRingOuterRadii + measurementRingInnerRadii) / 2 / 2 / 0.905f);
            float ratio = mNeedle.getWidth() / (float)mNeedle.getHeight();

            // Rescaling replaces the cached bitmap, so later draws at the same size skip it; the
            // aspect ratio is kept.
            if (mNeedle.getHeight() != size) {
                mNeedle = Bitmap.createScaledBitmap(mNeedle,
                        Math.round(ratio * size),
                        size,
                        true);
            }

            // save and restore keep the rotation from reaching the pips drawn afterwards.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            // The bitmap is drawn with 90.5% of its height above center, pointing up (-90 degrees
            // on the canvas); adding 90 to the reading's angle turns that upward direction toward
            // the reading.
            canvas.rotate(getAngleForReading(currentReading + celsiusMinOffset) + 90, oval.centerX(), oval.centerY());
            canvas.drawBitmap(mNeedle, (canvas.getWidth() / 2) - (mNeedle.getWidth() / 2), (canvas.getHeight() / 2) - (0.905f * mNeedle.getHeight()), maskPaint);
            canvas.restore();
        }
        else {
            Path path;
            mRadius = getOval(canvas, 1.0f).width() * 0.45f + 10;

            // Determines the width of the needle base
            RectF oval = getOval(canvas, 0.05f);

            path = new Path();
            // The base corners use readings 90 above and below the value, on a circle of half the
            // hub oval's width, 7.5 px on a 300 px dial; the tip uses mRadius and may draw the
            // pip.
            Point p = getReadingCoordinates(currentReading + celsiusMinOffset + 90.0f, oval.width() / 2.0f, canvas);
            path.moveTo(p.x, p.y);

            p = getReadingCoordinates(currentReading + celsiusMinOffset, canvas, showPip);
            path.lineTo(p.x, p.y);

            p = getReadingCoordinates(currentReading + celsiusMinOffset - 90.0f, oval.width() / 2.0f, canvas);
            path.lineTo(p.x, p.y);
            path.close();

            needlePaint.setColor(dialColor);
            needlePaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, needlePaint);

            // The hub is the full 5% oval, filled with the needle paint.
            canvas.drawArc(oval, 0, 360, true, needlePaint);
            path.reset();
        }
    }

    /**
     * Returns a new square, centered in the padded content, whose side is the content width times
     * adminScale, or twice the content height times adminScale when the content is more than twice
     * as wide as tall. On 300 x 300 without padding a scale of 0.75 gives a 225 px square offset
     * by 37.5 px; on 800 x 200 the side is 400 and the square reaches 100 px above and below the
     * content, keeping its center on the content's center.
     */
    private RectF getOval(final Canvas canvas, float adminScale) {
        int contentWidth = canvas.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int contentHeight = canvas.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        RectF oval;

        if (contentHeight * 2 >= contentWidth) {
            oval = new RectF(0.0f, 0.0f, contentWidth * adminScale, contentWidth * adminScale);
        }
        else {
            oval = new RectF(0.0f, 0.0f, contentHeight * 2 * adminScale, contentHeight * 2 * adminScale);
        }

        oval.offset((contentWidth - oval.width()) / 2 + this.getPaddingLeft(),
                (contentHeight - oval.height()) / 2 + this.getPaddingTop());
        return oval;
    }

    /**
     * Produces a new ARGB_8888 bitmap holding only the pixels of inBitmap inside the inscribed
     * oval: it clears to transparent, draws an opaque oval, then draws the input with SRC_IN so
     * its pixels survive only where the oval is. The input is recycled, so callers must not use it
     * afterwards.
     */
    private Bitmap getCircleBitmap(Bitmap inBitmap) {
        Bitmap output = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, inBitmap.getWidth(), inBitmap.getHeight());
        RectF rectf = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectf, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inBitmap, rect, rect, paint);

        inBitmap.recycle();

        return output;
    }

    /**
     * Forces a redraw after setters that only store values.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Runs from each constructor and again on every size change, rebuilding the paints, the mask
     * for the current state and the needle each time. Fields set through setters survive, but
     * per-draw changes made to the old paints are lost. mWidth and mHeight are 0 during
     * construction and hold the measured size afterwards.
     */
    private void init() {
        if (!isInEditMode()) {
            // A hardware layer is used except in the layout editor.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        rangePadding = 3;//Let's default the padding at 3 degrees F

        color1 = Color.parseColor("#751244");
        color2 = Color.parseColor("#124475");

        summaryOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        summaryOutlinePaint.setStyle(Paint.Style.STROKE);
        // Stroke width and color come from app resources.
        summaryOutlinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.d6));
        summaryOutlinePaint.setColor(ContextCompat.getColor(getContext(), R.color.bs_menu_bg));

        textColor = Color.GRAY;
        dialColor = Color.DKGRAY;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.rgb(127, 127, 127));

        backgroundInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundInnerPaint.setStyle(Paint.Style.FILL);
        backgroundInnerPaint.setColor(Color.parseColor("#751244"));

        summaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        summaryTextPaint.setColor(dialColor);
        summaryTextPaint.setTextSize(labelTextSize);
        summaryTextPaint.setTextAlign(Paint.Align.CENTER);
        summaryTextPaint.setLinearText(true);

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setTextSize(labelTextSize);
        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setLinearText(true);
        // As an int, -1 is Color.WHITE (0xFFFFFFFF), so a white unitTextColor skips this branch
        // and keeps the white set just above; any other color is applied.
        if (unitTextColor != -1) {
            txtPaint.setColor(unitTextColor);
        }

        unitsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitsPaint.setColor(Color.GRAY);
        unitsPaint.setTextSize(unitsTextSize);
        unitsPaint.setTextAlign(Paint.Align.CENTER);
        unitsPaint.setLinearText(true);
        if (unitLabelTextColor != -1) {
            unitsPaint.setColor(unitLabelTextColor);
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        if (mMask != null) {
            mMask.recycle();
            mMask = null;
        }

        // A bounds-only decode first, then a sample size from ImageUtils against the measured
        // size, then the full decode; a zero-sized result leaves mMask null.
        switch (state) {
            case UIDialViewStateTemp:
                BitmapFactory.decodeResource(getResources(), mTemperatureDialMaskResourceId, options);
                options.inSampleSize = ImageUtils.calculateInSampleSize(options, mWidth, mHeight);
                options.inJustDecodeBounds = false;
                mMask = BitmapFactory.decodeResource(getResources(), mTemperatureDialMaskResourceId, options);

                if (mMask.getHeight() > 0 && mMask.getWidth() > 0) {
                    mMask = Bitmap.createBitmap(mMask, 0, 0, mMask.getWidth(), mMask.getHeight());
                }
                else {
                    mMask = null;
                }
                break;

            case UIDialViewStateHumidity:
                BitmapFactory.decodeResource(getResources(), mHumidityDialMaskResourceId, options);
                options.inSampleSize = ImageUtils.calculateInSampleSize(options, mWidth, mHeight);
                options.inJustDecodeBounds = false;
                mMask = BitmapFactory.decodeResource(getResources(), mHumidityDialMaskResourceId, options);

                if (mMask.getHeight() > 0 && mMask.getWidth() > 0) {
                    mMask = Bitmap.createBitmap(mMask, 0, 0, mMask.getWidth(), mMask.getHeight());
                }
                else {
                    mMask = null;
                }
                break;

            default:
                break;
        }

        if (mNeedle != null) {
            mNeedle.recycle();
            mNeedle = null;
        }

        if (mNeedleImageResourceId != -1) {
            // Decoded with the same options, so it shares the mask's sample size.
            mNeedle = BitmapFactory.decodeResource(getResources(), mNeedleImageResourceId, options);

            // Once the mask is wider than 12 px the needle is scaled to half the mask's height
            // with its aspect ratio kept; drawNeedle rescales it again to the dial size.
            if (mMask.getWidth() > 12) {
                //Determine a good needle ratio
                int size = mMask.getHeight() / 2;
                float ratio = mNeedle.getWidth() / (float)mNeedle.getHeight();

                mNeedle = Bitmap.createScaledBitmap(mNeedle,
                        (int)(ratio * size),
                        size,
                        true);
            }
        }

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setDither(true);

        ticksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ticksPaint.setStrokeWidth(3f);
        ticksPaint.setStyle(Paint.Style.STROKE);
        ticksPaint.setColor(defaultColor);

        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setStrokeWidth(5f);
        rangePaint.setColor(Color.parseColor("#124475"));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.5f);

        // Starts as a stroke for the needle-tip pip; the alert pip helpers switch it to FILL and
        // leave it that way.
        pipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pipPaint.setStyle(Paint.Style.STROKE);
        pipPaint.setStrokeWidth(2.5f);
        pipPaint.setColor(Color.GREEN);

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStrokeWidth(5f);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(Color.argb(200, 255, 0, 0));

        // instantiate the Point for text alignment in Summary Mode
        mTextAlign = new Point();
        mTextBounds = new Rect();
    }

    /**
     * Re-running init decodes the mask and needle against the new measured size; this also
     * rebuilds every paint.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init();
    }
}
