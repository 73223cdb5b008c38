/*
 * Draws a filled circle whose color stays solid from the center out to a chosen fraction of the
 * radius, then fades to full transparency at the edge. It can also blink by fading the whole view
 * in and out. Color and solid fraction are stored by setters and turned into a radial gradient on
 * every draw, while onMeasure fixes the radius from the measured size.
 */
package com.almero.humiditrak.ui.custom.glowview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class GlowView extends View {
    Paint glowPaint;
    RadialGradient glowGradient;
    Point center;
    float radius;

    private int       color = Color.WHITE;
    private float     percentSolid = 0.3f;
    /**
     * Gradient colors paired with location: two copies of the color, then the same color with
     * alpha 0, so the circle fades out rather than to another color.
     */
    int[]             colors       = new int[3];
    float[]           location     = new float[3];
    private Animation blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
    private long      blinkDuration = 1000;

    public GlowView(Context context) {
        super(context);
        init();
    }

    public GlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getColor() {
        return color;
    }

    public long getBlinkDuration() {
        return blinkDuration;
    }

    public void setBlinkDuration(long duration) {
        this.blinkDuration = duration;
    }

    public void setColor(int color) {
        this.color = color;
        colors[0] = color;
        colors[1] = color;
        colors[2] = ColorUtils.setAlphaComponent(color, 0);
    }

    public float getPercentSolid() {
        return percentSolid;
    }

    /**
     * Clamps to 0..1 because the value becomes the middle gradient stop; 1.5 is stored as 1 and
     * -0.2 as 0.
     */
    public void setPercentSolid(float percent) {
        if(percent < 0)
            percent = 0;
        else if(percent > 1)
            percent = 1;

        percentSolid = percent;
    }

    private void init() {
        center = new Point();

        location[0] = 0.0f; //Solid center
        location[1] = 0.1f; //Solid
        location[2] = 1.0f; //Fade to 0 alpha

        setBackgroundColor(Color.TRANSPARENT);
        glowPaint = new Paint();
        glowPaint.setDither(true);
        glowPaint.setAntiAlias(true);
        glowPaint.setShader(glowGradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chosenWidth;
        int chosenHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact size the view asks for 100 px, capped by an AT_MOST limit.
        if(widthMode == MeasureSpec.EXACTLY)
            chosenWidth = widthSize;
        else if(widthMode == MeasureSpec.AT_MOST)
            chosenWidth = Math.min(100, widthSize);
        else chosenWidth = 100;

        if(heightMode == MeasureSpec.EXACTLY)
            chosenHeight = heightSize;
        else if(heightMode == MeasureSpec.AT_MOST)
            chosenHeight = Math.min(100, heightSize);
        else chosenHeight = 100;

        setMeasuredDimension(chosenWidth, chosenHeight);
        center.x = chosenWidth / 2;
        center.y = chosenHeight / 2;
        // Radius is half the smaller side, so the circle fits the view: 300 by 200 gives center
        // (150, 100) and radius 100.
        radius = Math.min(chosenHeight, chosenWidth) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        glowGradient = null;
        center.x = canvas.getWidth() / 2;
        center.y = canvas.getHeight() / 2;

        // The gradient is rebuilt on every draw, so changes to color or solid fraction show on the
        // next redraw.
        location[1] = getPercentSolid();
        glowGradient = new RadialGradient(center.x, center.y, radius, colors, location, Shader.TileMode.CLAMP);
        glowPaint.setShader(glowGradient);
        canvas.drawCircle(center.x, center.y, radius, glowPaint);
    }

    public void startAnimation() {
        // Alpha runs from 1 to 0 over the blink duration, then back, without end; a duration set
        // later only takes effect on the next startAnimation call.
        blinkAnimation.setDuration(getBlinkDuration());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        setAnimation(blinkAnimation);
        animate();
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
