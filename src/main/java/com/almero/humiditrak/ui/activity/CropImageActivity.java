/*
 * Lets the user crop an image handed in through the "data" extra and returns the result to the
 * caller. initView reads that extra as a Uri, a file path string or a Bitmap and shows it in a
 * CookieCutterImageView, loading the first two through Glide at no more than 800x800. The crop
 * button passes the view's cropped bitmap to ImageTools.createImageFromBitmap and puts what that
 * returns into the result intent under "data" with RESULT_OK. Cancel finishes without setting a
 * result here.
 */
package com.almero.humiditrak.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.RequestManager;
import com.adamstyrc.cookiecutter.CookieCutterImageView;
import com.adamstyrc.cookiecutter.ImageUtils;
import com.adamstyrc.cookiecutter.Logger;
import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.ImageOrientationUtil;
import com.almero.humiditrak.utils.ImageTools;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Locale;

public class CropImageActivity extends BaseActivity {

    @Bind(R.id.buttonCancel)
    protected Button buttonCancel;
    @Bind(R.id.buttonCrop)
    protected Button buttonCrop;


    /*
    * Crop Image button
    */
    @OnClick(R.id.buttonCrop)
    protected void DoCrop() {

        // The view is looked up again rather than kept from initView; it must be the same
        // ivCookieCutter view that holds the loaded image.
        CookieCutterImageView imageView = (CookieCutterImageView) findViewById(R.id.ivCookieCutter);

        Intent data = new Intent();
        // Whatever ImageTools.createImageFromBitmap returns becomes the "data" extra, which the
        // caller reads from the result intent.
        data.putExtra("data", ImageTools.createImageFromBitmap(this, imageView.getCroppedBitmap(), true));
        setResult(RESULT_OK, data);

        finish();
    }

    /*
    * Cancel Image Crop
    */
    @OnClick(R.id.buttonCancel)
    protected void CancelCrop() {
        // No setResult call is made on this path before finishing.
        finishActivity();
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void initContentView() {

        setContentView(R.layout.activity_crop_image);
    }

    @Override
    public void initView() {
        CookieCutterImageView cookieCutterImageView = (CookieCutterImageView) findViewById(R.id.ivCookieCutter);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            Object imageObject = bundle.get("data");

            try {

                // Handle the returned Image..
                if (imageObject instanceof Uri) {
                    loadWithPicasso((Uri) imageObject, cookieCutterImageView);
                } else if (imageObject instanceof String)
                {
                    loadWithPicasso((String) imageObject, cookieCutterImageView);
                } else
                {
                    if (imageObject instanceof Bitmap)
                    {
                        Bitmap imageReturned = (Bitmap) bundle.get("data");
                        // A Bitmap arrives already decoded, so it is scaled here to 800, the same
                        // bound setImage uses for the Uri and String cases; the cutter circle
                        // radius is then reduced by one before the image is set.
                        Bitmap bitmap = ImageUtils.scaleBitmap(imageReturned, 800);
                        cookieCutterImageView.getParams().setCircleRadius(cookieCutterImageView.getParams().getCircleRadius() - 1);
                        cookieCutterImageView.setImageBitmap(bitmap);
                    } else
                    {
                        // The extra is neither a Uri, a String nor a Bitmap: the alert names its
                        // runtime class, or reports null when the key is absent or maps to null.
                        String message = "value was NULL";
                        if (imageObject != null)
                            message = String.format(Locale.getDefault(), "Value is of %s type", imageObject.getClass());
                        Common.showAlertMessage(this, "Extras Type:", message);
                    }
                }
            } catch (Exception e)
            {
                Common.showAlertMessage(this, "Error", "Cannot read image Uri");
                // Logging is switched on before the exception message is logged, so the error is
                // recorded even if the logger was off.
                Logger.setEnabled(true);
                Logger.log(e.getMessage());
            }
        } else {
            // Without extras nothing is loaded and the cutter view stays empty.
            Common.showAlertMessage(this, "Error", "No Image To Crop");
        }
    }

    private void loadWithPicasso(String uri, CookieCutterImageView imageView)
    {
        setImage(getGlide().load("file://" + uri).asBitmap(), imageView);
    }

    private void loadWithPicasso(Uri uri, CookieCutterImageView imageView)
    {
        setImage(getGlide().load(uri).asBitmap(), imageView);
    }

    private void setImage(com.bumptech.glide.BitmapTypeRequest requestBuilder, ImageView imageView)
    {
        // Both Glide caches are skipped, so the same path or Uri is always decoded afresh; the
        // bitmap is limited to 800x800, and dontAnimate sets it at once. The SimpleTarget puts it
        // straight into the view and invalidates it so it redraws.
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).override(800, 800).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
            }
        });
    }

    private RequestManager getGlide()
    {
        return Glide.with(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * Decodes in two passes: the first reads only the image size into options, then the
     * inSampleSize from ImageUtils shrinks the real decode; for example a 4000x3000 file with an
     * inSampleSize of 4 decodes to 1000x750.
     */
    private Bitmap decodeSampledBitmapFromFile(Uri uri,
                                               int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String filePath = ImageOrientationUtil.getRealPathFromURI(this, uri);
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public String createImageFromBitmap(Bitmap bitmap)
    {

        // The name comes from a string resource, so every call writes to the same app-private file
        // and replaces the previous crop.
        String fileName = getString(R.string.cropped_image_file_name);

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG at quality 100 is built in memory first and then written in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream fo = openFileOutput(fileName, MODE_PRIVATE);
            try {
                fo.write(bytes.toByteArray());
                // The bitmap is recycled once written, so the caller must not draw or reuse it
                // afterwards; if compress or the write throws, it is not recycled.
                bitmap.recycle();
            } finally {
                fo.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            // Any failure yields null; on success the value is the bare file name in the app's
            // private files, to be opened with openFileInput rather than used as a path.
            fileName = null;
        }
        return fileName;
    }
}
