/*
 * Stand-in for the cookie-cutter library (not served by Maven Central): the crop circle of a
 * {@link CookieCutterImageView}. A radius of zero or less means "size it to the view".
 */
package com.adamstyrc.cookiecutter;

public class CookieCutterParams {

    private int mCircleRadius;

    public int getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        mCircleRadius = circleRadius;
    }
}
