package com.almero.humiditrak.ui.instrument_details.adapter;

import android.graphics.Bitmap;

/**
 * Told the image of the instrument type just chosen in the details list (null when it has none).
 */
public interface TypeListener {
    void onImageChanged(Bitmap imageBitmap);
}
