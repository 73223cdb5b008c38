package com.almero.humiditrak.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Resource and screen size helpers.
 */
public class DensityUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimension(Context context, int dimenRes) {
        return (int) context.getResources().getDimension(dimenRes);
    }

    /**
     * Height of the status bar in pixels, from the system's status_bar_height dimension; 0 when
     * the system does not define it.
     */
    public static int getStatusBarHeight3(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
