/*
 * A circular image view that can paint an "Edit" strip across the bottom of the bitmap it shows.
 * setImageBitmap keeps a copy of the raw bitmap. It then hands CircleImageView either the bitmap
 * or an overlaid copy, depending on mShowEditOverlayEnabled. The flag, colours and font are read
 * only at that moment, so they must be set before the bitmap. overlayPaint is shared by the strip
 * and the text, and each drawing step resets the paint settings it uses.
 */
package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

import com.almero.humiditrak.ui.branding.BrandingFont;

public class BSCircleImageView extends CircleImageView {
    boolean mShowEditOverlayEnabled     = false;
    int mOverlayBackgroundColor         = Color.BLACK;
    int mOverlayTextColor               = Color.WHITE;
    BrandingFont mOverlayTextFont       = null;
    Bitmap mRawBitmap                   = null;
    Paint overlayPaint                  = new Paint(Paint.ANTI_ALIAS_FLAG);
    float mDensityFactor;

    public BSCircleImageView(Context context) {
        super(context);
    }

    public BSCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BSCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensityFactor = context.getResources().getDisplayMetrics().densityDpi / 160;
    }

    public boolean isShowEditOverlayEnabled() {
        return mShowEditOverlayEnabled;
    }

    public void setShowEditOverlayEnabled(boolean showEditOverlayEnabled) {
        this.mShowEditOverlayEnabled = showEditOverlayEnabled;
    }

    public void setOverlayTextFont(BrandingFont overlayTextFont) {
        this.mOverlayTextFont = overlayTextFont;
        if (this.mOverlayTextFont != null) {
            // The font comes from assets/fonts/ plus fontName. A null font leaves the paint's
            // previous typeface.
            Typeface textTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + this.mOverlayTextFont.fontName);
            overlayPaint.setTypeface(textTypeface);
        }
    }

    public int getOverlayBackgroundColor() {
        return mOverlayBackgroundColor;
    }

    public void setOverlayBackgroundColor(int overlayBackgroundColor) {
        this.mOverlayBackgroundColor = overlayBackgroundColor;
    }

    public int getOverlayTextColor() {
        return mOverlayTextColor;
    }

    public void setOverlayTextColor(int overlayTextColor) {
        this.mOverlayTextColor = overlayTextColor;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current image stays.
        if (bitmap != null) {
            mRawBitmap = bitmap.copy(bitmap.getConfig(), false);
            if (mShowEditOverlayEnabled) {
                super.setImageBitmap(addEditOverlayToBitmap(bitmap));
            } else {
                super.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Always overlays, whatever the flag says; the bitmap must be non-null.
     */
    public void setImageBitmapWithEditOverlay(Bitmap bitmap) {
        mRawBitmap  = bitmap.copy(bitmap.getConfig(), false);
        super.setImageBitmap(addEditOverlayToBitmap(mRawBitmap));
    }

    private Bitmap addEditOverlayToBitmap(Bitmap sourceBitmap) {
        // A mutable copy is drawn on, so the source bitmap is left unchanged.
        Bitmap overlayBitmap    = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        float overlayHeightFactor = 0.225f;
        // The strip is 22.5% of the height and the text 70% of the strip. For example, a height of
        // 200 gives a 45-pixel strip and a text size of 31.5.
        int overlayHeight = Math.round(sourceBitmap.getHeight() * overlayHeightFactor);
        float textSize = overlayHeight * 0.7f;

        Canvas canvas = new Canvas(overlayBitmap);

        // Draw the overlay strip along the bottom edge.
        Path overlayPath = new Path();
        overlayPath.moveTo(0.0f, sourceBitmap.getHeight());
        overlayPath.lineTo(0.0f, sourceBitmap.getHeight()-overlayHeight);
        overlayPath.lineTo(sourceBitmap.getWidth(), sourceBitmap.getHeight()-overlayHeight);
        overlayPath.lineTo(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        overlayPath.close();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setStrokeWidth(2.5f);
        overlayPaint.setColor(mOverlayBackgroundColor);
        canvas.drawPath(overlayPath, overlayPaint);

        overlayPaint.setTextSize(textSize);
        // Center alignment makes the x position the text's midpoint, so half the width centres it.
        overlayPaint.setTextAlign(Paint.Align.CENTER);
        overlayPaint.setColor(mOverlayTextColor);
        Point textPoint = new Point();
        // The y value is the baseline, one text size below the top of the strip. At a height of
        // 200 that is round(155 + 31.5) = 187, which leaves 13 pixels for descenders.
        textPoint.set(
                Math.round(sourceBitmap.getWidth() * 0.5f),
                Math.round((sourceBitmap.getHeight()-overlayHeight) + (textSize)));
        canvas.drawText("Edit", textPoint.x, textPoint.y, overlayPaint);
        return overlayBitmap;
    }
}
