/*
 * Stand-in for the cookie-cutter library (not served by Maven Central): bitmap sizing helpers.
 * scaleBitmap serves a call the app makes that no published release of the library offers.
 */
package com.adamstyrc.cookiecutter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * The largest power of two that, used as BitmapFactory.Options.inSampleSize, keeps both sides
     * of the decoded image at least as large as requested. Example: 4000x3000 for 800x600 gives 4.
     * A requested side of 0 (a view not measured yet, as DialView asks while it is built) gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that its longer side is at most maxSize
     * pixels. A bitmap that already fits is returned as it is. Example: 1600x1200 with 800 gives
     * 800x600.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        int scaledWidth = Math.max(1, Math.round(width * scale));
        int scaledHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
