/*
 * Rotates a bitmap upright using the EXIF orientation of the image behind a Uri.
 * autoCorrectImageOrientation calls getOrientation, which resolves the Uri to a file path with
 * getRealPathFromURI and reads the tag with getExifRotation. getOrientation returns -1 if path
 * lookup or reading throws, and getExifRotation returns 0 for a null file, an I/O failure or an
 * unhandled tag. Either way no rotation is applied.
 */
package com.almero.humiditrak.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class ImageOrientationUtil {


    /**
     * Flip and transpose orientations fall to the default case, so mirrored images are reported as
     * unrotated.
     */
    public static int getExifRotation(File imageFile) {
        if (imageFile == null) return 0;
        try {

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // We only recognize a subset of orientation tag values.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                default:
                    return 0;
            }

        } catch (IOException e) {
            return 0;

        }
    }

    /**
     * Function will try to auto-correct image orientation return bitmap with correct orientation
     *
     * @param activity activity
     * @param bitmap   bitmap which orientation need to be corrected
     * @param imageUri image uri used to read the orientation
     * @return bitmap with correct orientation
     */

    public static Bitmap autoCorrectImageOrientation(Activity activity, Bitmap bitmap,
                                                     Uri imageUri) {
        // Only a positive angle is applied, so both -1 (failure) and 0 leave the matrix as
        // identity.
        int rotation;
        rotation = getOrientation(activity, imageUri);
        Matrix matrix = new Matrix();
        if (rotation > 0) {
            matrix.postRotate(rotation);
        }
        // Filtering is on so rotated pixels are smoothed, and the full source size is always used.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Any exception along the path lookup is printed and turned into -1.
     */
    public static int getOrientation(Activity activity, Uri uri) {
        int photo_rotation = -1;
        try {
            String path = getRealPathFromURI(activity, uri);
            photo_rotation = getExifRotation(new File(path));
        } catch (Exception e) {
            e.printStackTrace();

        }
        return photo_rotation;
    }

    /**
     * Returns "" when a document query finds no row; the path comes from the MediaStore DATA
     * column.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String path = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            String wholeID = DocumentsContract.getDocumentId(contentUri);

            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];
            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            proj, sel, new String[]{id}, null);

            try {
                // Each cursor is closed in a finally block, so it is released even when reading a
                // column throws.
                int column_index = cursor.getColumnIndex(proj[0]);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        } else {
            // A non-document Uri is queried directly, and its first row is read without checking
            // moveToFirst.
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
        return path;
    }


}
