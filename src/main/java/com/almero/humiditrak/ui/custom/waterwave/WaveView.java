/*
 * Draws an expanding circular ripple around a fixed center point. On each redraw it grows a ring,
 * plus a filled disc of the same radius unless the wave is set empty, until the ring reaches the
 * largest radius that fits, then restarts it from zero. startWave schedules a self-reposting
 * runnable that invalidates the view every 25 milliseconds, and onDraw advances the radius and the
 * fade on each pass. onLayout has to run before drawing makes sense, since it sets the center, the
 * maximum radius and the per-frame alpha step.
 */
package com.almero.humiditrak.ui.custom.waterwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    /**
     * Used as the repost delay in milliseconds, not as a frame count, so redraws come about every
     * 25 ms, roughly 40 per second.
     */
    private static final int FPS = 25;
    private static final int ALPHA_MAX = 255;
    /**
     * The ripple stays fully opaque until its radius reaches this fraction of the maximum, then
     * fades.
     */
    private static final double SIZE_FOR_FADE_PERCENT = 0.5;

    private float mFillWaveSourceShapeRadius;
    private float mWaveRadius;
    private float mMaxWaveAreaRadius;
    private float mStireStep;
    public float mWaveWidth;
    private int mWaveColor;
    private int mCenterColor;

    private float mViewCenterX;
    private float mViewCenterY;

    private Paint mWavePaint;
    private Paint mWaveFillPaint;
    private Paint mWaveCenterShapePaint;
    private double mAlphaStep;
    private int mCurrentAlpha = ALPHA_MAX;
    private int mFillColor;
    /**
     * When true, only the ring outline and the center shape are drawn, with no filled disc.
     */
    private boolean mEmptyWave;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    private void init() {
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.STROKE);

        mWaveFillPaint = new Paint();
        mWaveFillPaint.setAntiAlias(true);
        mWaveFillPaint.setStyle(Paint.Style.FILL);

        mWaveCenterShapePaint = new Paint();
        mWaveCenterShapePaint.setAntiAlias(true);
        mWaveCenterShapePaint.setStyle(Paint.Style.FILL);

        setWaveInfo(60, 5, 10, Color.BLUE, Color.BLUE, Color.BLUE);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mViewCenterX = getWidth() / 2;
        // The center sits a third of the way down, and the maximum radius is the smaller of half
        // the width and a third of the height, so the ripple fits on both axes.
        mViewCenterY = getHeight() / 3;
        mMaxWaveAreaRadius = Math.min(mViewCenterX, mViewCenterY);

        calculateAlphaStep();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean reset = false;

        // The last frame is drawn at exactly the maximum radius; the reset flag holds back the
        // jump to zero until after drawing, so that frame is still shown.
        mWaveRadius += mStireStep;

        if (mWaveRadius > mMaxWaveAreaRadius){
            reset = true;
            mWaveRadius = mMaxWaveAreaRadius;
        }

        calculateCurrentAlpha();
        drawWave(canvas);
        drawFillCircle(canvas);
        drawWaveCenter(canvas);

        if (reset){
            mWaveRadius = 0;
        }
    }

    private void drawWave(Canvas canvas) {
        mWavePaint.setColor(mWaveColor);
        mWavePaint.setAlpha(mCurrentAlpha);
        mWavePaint.setStrokeWidth(mWaveWidth);
        canvas.drawCircle(mViewCenterX, mViewCenterY, mWaveRadius, mWavePaint);
    }

    private void drawFillCircle(Canvas canvas) {
        if (!mEmptyWave){
            mWaveFillPaint.setColor(mFillColor);
            mWaveFillPaint.setAlpha(mCurrentAlpha);
            canvas.drawCircle(mViewCenterX, mViewCenterY, mWaveRadius, mWaveFillPaint);
        }
    }

    private void drawWaveCenter(Canvas canvas) {
        if (mFillWaveSourceShapeRadius > 0) {
            mWaveCenterShapePaint.setColor(mCenterColor);
            mWaveCenterShapePaint.setAlpha(mCurrentAlpha);
            canvas.drawCircle(mViewCenterX, mViewCenterY, mFillWaveSourceShapeRadius, mWaveCenterShapePaint);
        }
    }

    private void calculateCurrentAlpha() {
        // Below half the maximum radius, alpha snaps back to 255; beyond it, each frame subtracts
        // mAlphaStep, floored and clamped at 0. With a maximum of 300, a step of 60 and a start of
        // 10, the frames at 130, 190, 250 and 300 get alpha 255, 153, 51 and 0.
        boolean close = mWaveRadius >= mMaxWaveAreaRadius * SIZE_FOR_FADE_PERCENT;
        int nextAlpha = ALPHA_MAX;
        double temp = Math.floor(mCurrentAlpha - mAlphaStep);
        if (close){
            nextAlpha = (int) Math.max(0, temp);
        }
        mCurrentAlpha = nextAlpha;
    }

    public void setWaveInfo(float stepValue, float waveWidth, float waveSourceShapeRadius,
                            int waveColor, int centerColor, int fillColor) {
        mStireStep = stepValue;
        mWaveWidth = waveWidth;
        mFillWaveSourceShapeRadius = waveSourceShapeRadius;
        mWaveColor = waveColor;
        mCenterColor = centerColor;
        mFillColor = fillColor;
        // The ripple starts from the edge of the center shape rather than from zero; the alpha
        // step is not recomputed here, only in onLayout.
        mWaveRadius = waveSourceShapeRadius;
    }

    private void calculateAlphaStep() {
        float stepsCount = mMaxWaveAreaRadius / mStireStep;
        // Spreading twice the full alpha over all the steps to the edge spends the full 255 over
        // the half of those steps that fall in the fade zone. For radius 300 and step 60, that
        // gives 5 steps and an alpha step of 102.
        mAlphaStep = (ALPHA_MAX * 2.0) / stepsCount;
    }

    public void setEmptyWave(boolean empty){
        mEmptyWave = empty;
    }

    Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            postInvalidate();
            postDelayed(this, FPS);
        }
    };

    public void startWave() {
        post(invalidateRunnable);
    }

    public void stopWave() {
        mWaveRadius = 0;
        mCurrentAlpha = ALPHA_MAX;
        // Radius and alpha are reset so that the next startWave begins a fresh, opaque ripple.
        removeCallbacks(invalidateRunnable);
    }
}
