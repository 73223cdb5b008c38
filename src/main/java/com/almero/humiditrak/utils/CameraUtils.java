package com.almero.humiditrak.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for photos taken with the camera app, shared with it through BSFileProvider.
 */
public class CameraUtils {

    /**
     * A new, empty JPEG file in the app's external pictures folder, named by the current time.
     */
    public static File createFileForAvatarPhoto(Activity activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("AVATAR_" + timeStamp + "_", ".jpg", storageDir);
    }
}
