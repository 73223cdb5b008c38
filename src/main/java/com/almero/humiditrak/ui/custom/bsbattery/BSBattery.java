/*
 * Draws a battery icon: an outline image chosen by the alert state, plus a bar whose length
 * follows the remaining percentage. Colors, images, percent and alert threshold come from styled
 * attributes at construction, and setters change them later. setPercentRemainaing and
 * setAlertPercent recompute the alert flag as percent below threshold. setAlert sets it directly
 * until the next such call. The view measures itself square, with its height following the
 * resolved width.
 */
package com.almero.humiditrak.ui.custom.bsbattery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.almero.humiditrak.R;

public class BSBattery extends AppCompatImageView {

    private float mPercentRemainaing = 0;
    private float mAlertPercent = 0;
    private int offsetWidth = 0;
    private boolean isAlert = false;

    private int mNormalFillColor;
    private int mAlertFillColor;
    private int mNormalOutlineImage;
    private int mAlertOutlineImage;

    private Paint mNormalFillPaint;
    private Paint mAlertFillPaint;

    public BSBattery(Context context){
        this(context, null);
    }

    public BSBattery(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BSBattery(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Attributes are read by index: 0 and 1 are the outline images, 2 and 3 the fill colors, 4
        // the percent and 5 the alert threshold.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BSUnderline);
        mNormalFillColor = a.getColor(2, ContextCompat.getColor(getContext(), R.color.text_black));
        mAlertFillColor = a.getColor(3, ContextCompat.getColor(getContext(), R.color.alert_red));
        // The outline image ids are read as plain integers, defaulting to the mipmap resources.
        mNormalOutlineImage = a.getInt(0, R.mipmap.battery_normal);
        mAlertOutlineImage = a.getInt(1, R.mipmap.battery_alert);
        mNormalFillPaint = new Paint();
        mNormalFillPaint.setAntiAlias(true);
        mNormalFillPaint.setDither(true);
        mNormalFillPaint.setColor(mNormalFillColor);
        mNormalFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mAlertFillPaint = new Paint();
        mAlertFillPaint.setAntiAlias(true);
        mAlertFillPaint.setDither(true);
        mAlertFillPaint.setColor(mAlertFillColor);
        mAlertFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mPercentRemainaing = a.getFloat(4, 0);
        mAlertPercent = a.getFloat(5, 0);
        a.recycle();
    }

    public void setOffsetWidth(int offsetWidth){
        this.offsetWidth = offsetWidth;
    }

    public void setAlert(boolean isAlert){
        this.isAlert = isAlert;
    }

    /**
     * Also recomputes the alert flag, replacing any value set through setAlert; percent 15 with
     * threshold 20 gives alert.
     */
    public void setPercentRemainaing(float percentRemaining){
        this.mPercentRemainaing = percentRemaining;
        this.isAlert = mPercentRemainaing < mAlertPercent ? true : false;
    }

    public void setAlertPercent(float alertPercent){
        this.mAlertPercent = alertPercent;
        this.isAlert = mPercentRemainaing < mAlertPercent ? true : false;
    }

    /**
     * invalidate makes the new color show on the next draw.
     */
    public void setNormalFillColor(int color){
        mNormalFillColor = color;
        mNormalFillPaint.setColor(mNormalFillColor);
        invalidate();
    }

    public void setAlertFillColor(int color){
        mAlertFillColor = color;
        mAlertFillPaint.setColor(mAlertFillColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inDither = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Paint p = new Paint();

        // Clamps the stored percent to 0–100, so out-of-range values are saved back already
        // corrected.
        if ( mPercentRemainaing < 0 ) mPercentRemainaing = 0;
        if ( mPercentRemainaing > 100 ) mPercentRemainaing = 100;

        if(isAlert){
            // The outline is drawn from the top-left corner at the bitmap's own size, unscaled.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mAlertOutlineImage), 0f, 0f, null);

            p.setAntiAlias(true);
            p.setColor(mAlertFillColor);
        }
        else{
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mNormalOutlineImage), 0f, 0f, null);

            p.setAntiAlias(true);
            p.setColor(mNormalFillColor);
        }

        // The bar area is 40% of the canvas width and 13% of its height, centered.
        final float width = 0.4f * canvas.getWidth();
        final float height = 0.13f * canvas.getHeight();

        final float dx = 0f;
        final float dy = 0f;


        // Fill bar inside the battery outline, scaled by the remaining percentage
        float left   = canvas.getWidth() / 2 - width / 2 - dx + 0.5f;
        float top    = canvas.getHeight() / 2 - height / 2 - dy - 0.1f;
        // With dx 0 the right edge is left plus width times the fraction. On a 100-px canvas,
        // width is 40 and left is 30.5, so 25% ends at 40.5.
        float right  = (float) width * ((float) mPercentRemainaing / 100.0f) - 2f * (float) dx * ((float) mPercentRemainaing / 100.0f) + left;
        // The bottom edge sits the bar height below top, less 0.1.
        float bottom = (float) height - (float) dy * 2f - 0.1f + top;

        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRect(rect, p);
    }

    @Override
    protected void onMeasure(int aInNewWidthMeasureSpec, int aInNewHeightMeasureSpec){
        int suggestedMinimumWidth = getSuggestedMinimumWidth();

        int sizeX = getPaddingLeft() + getPaddingRight() + suggestedMinimumWidth;
        // The desired width is the padding plus the suggested minimum, resolved against the
        // parent's width spec.
        int measuredWidth = resolveSizeAndState(sizeX, aInNewWidthMeasureSpec, 1);

        int state = 0;

        int sizeY1 = MeasureSpec.getSize(measuredWidth) - getPaddingBottom();
        int sizeY2 = sizeY1 + getPaddingTop();
        // Height follows the resolved width
        int measuredHeight = resolveSizeAndState(MeasureSpec.getSize(measuredWidth), aInNewHeightMeasureSpec, state);
        // getSize strips the state bits from measuredWidth, and that width is used as the wanted
        // height. The view is square unless the height spec limits it.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
