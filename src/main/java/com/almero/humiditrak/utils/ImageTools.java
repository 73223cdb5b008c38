package com.almero.humiditrak.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import ralrovo.Log;

import com.almero.humiditrak.R;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bitmap helpers for avatars, and dimming of a screen behind a popup.
 */
public class ImageTools {

    /**
     * Longest side, in pixels, of an avatar after compress.
     */
    private static final int MAX_AVATAR_SIZE = 512;

    /**
     * The dim layer added to each dimmed view, so clearDim can fade it out.
     */
    private static final Map<ViewGroup, Drawable> sDimLayers = new WeakHashMap<>();

    /**
     * Scales the bitmap down, keeping its proportions, so that its longest side is at most
     * MAX_AVATAR_SIZE. A bitmap that is already small enough is returned as it is.
     */
    public static Bitmap compress(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_AVATAR_SIZE) {
            return bitmap;
        }
        float scale = (float) MAX_AVATAR_SIZE / longest;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the app's private file named by
     * cropped_image_file_name and returns that name, or null when writing fails. The bitmap is
     * recycled after a successful write when recycle is true.
     */
    public static String createImageFromBitmap(Context context, Bitmap bitmap, boolean recycle) {
        String fileName = context.getString(R.string.cropped_image_file_name);
        try {
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            if (recycle) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            Log.BSLog("Error writing image file", e);
            fileName = null;
        }
        return fileName;
    }

    /**
     * Lays a black layer of the given opacity (0 to 1) over the view.
     */
    public static void applyDim(ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        parent.getOverlay().add(dim);
        sDimLayers.put(parent, dim);
    }

    /**
     * Fades out the layer added by applyDim over duration milliseconds, then removes it.
     */
    public static void clearDim(final ViewGroup parent, int duration) {
        final Drawable dim = sDimLayers.remove(parent);
        if (dim == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(dim.getAlpha(), 0);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                dim.setAlpha(alpha);
                parent.invalidate();
                if (alpha == 0) {
                    parent.getOverlay().remove(dim);
                }
            }
        });
        animator.start();
    }
}
