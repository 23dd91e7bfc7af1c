package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.model.Version;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding helpers: down-sampled decodes for lists and caches, and the receipt photo
 * resize/rotation used by the earn-point screens.
 */
public class ImageTool {

    /**
     * Receipt target size when the version data gives none (the same defaults as
     * SelfEarnCameraActivity).
     */
    private static final int DEFAULT_TARGET_WIDTH = 600;
    private static final int DEFAULT_TARGET_HEIGHT = 800;

    private ImageTool() {
    }

    /**
     * The largest power of two that keeps both decoded sides at least the requested size, e.g.
     * 4000x3000 for 480x800 gives 2. 1 when the image is already within the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads only the bounds of the image file and returns the sample size for the requested size.
     */
    public static int getSampleSize(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return calculateInSampleSize(options, reqWidth, reqHeight);
    }

    /**
     * Decodes the image file down-sampled toward the requested size; null when the file cannot be
     * decoded.
     */
    public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Receipt photo picked from the gallery (a content Uri).
     */
    public static Bitmap getResizedTargetWHBitmap(final Context context, final Uri uri) {
        return getResizedTargetWHBitmap(context, new BitmapSource() {
            @Override
            public Bitmap decode(BitmapFactory.Options options) throws IOException {
                InputStream input = context.getContentResolver().openInputStream(uri);
                try {
                    return BitmapFactory.decodeStream(input, null, options);
                } finally {
                    input.close();
                }
            }
        });
    }

    /**
     * Receipt photo stored in a file.
     */
    public static Bitmap getResizedTargetWHBitmap(Context context, final String path) {
        return getResizedTargetWHBitmap(context, new BitmapSource() {
            @Override
            public Bitmap decode(BitmapFactory.Options options) {
                return BitmapFactory.decodeFile(path, options);
            }
        });
    }

    /**
     * Receipt photo as JPEG bytes from the camera.
     */
    public static Bitmap getResizedTargetWHBitmap(Context context, final byte[] data) {
        return getResizedTargetWHBitmap(context, new BitmapSource() {
            @Override
            public Bitmap decode(BitmapFactory.Options options) {
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
        });
    }

    /**
     * Turns the photo upright by the EXIF orientation of the file at path (90, 180 or 270
     * degrees). The bitmap is returned unchanged when the orientation is normal, flipped or
     * transposed, or when the file's EXIF cannot be read.
     */
    public static Bitmap rotateToPortrait(Context context, Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException e) {
            Logger.Rlog().e(e);
        }

        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes so the photo fits within the receipt target size with its aspect ratio kept: a photo
     * already within it is decoded as is; a larger one is first down-sampled by the whole ratio
     * (BitmapFactory rounds it down to a power of two) and then scaled to fit. Returns null if
     * decoding fails.
     */
    private static Bitmap getResizedTargetWHBitmap(Context context, BitmapSource source) {
        int[] targetWH = getTargetWH(context);
        int targetWidth = targetWH[0];
        int targetHeight = targetWH[1];
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            source.decode(options);

            int photoWidth = options.outWidth;
            int photoHeight = options.outHeight;

            options.inSampleSize = Math.max(photoWidth / targetWidth, photoHeight / targetHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = source.decode(options);

            if (photoWidth <= targetWidth && photoHeight <= targetHeight) {
                Logger.Rlog().d("getResizedTargetWHBitmap: original size within " + targetWidth + " x " + targetHeight);
                return bitmap;
            }

            Logger.Rlog().d("getResizedTargetWHBitmap: resize to " + targetWidth + " x " + targetHeight + " - original size: w" + photoWidth + " h" + photoHeight);
            Matrix matrix = new Matrix();
            RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF canvasRect = new RectF(0, 0, targetWidth, targetHeight);
            // CENTER scales uniformly, so values[0] and values[4] (x and y scale) are equal.
            matrix.setRectToRect(bitmapRect, canvasRect, Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            matrix.getValues(values);
            return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * values[0]),
                    (int) (bitmap.getHeight() * values[4]), true);
        } catch (Exception ex) {
            Logger.Rlog().e("getResizedTargetWHBitmap ex");
            Logger.Rlog().e(ex);
            return null;
        }
    }

    /**
     * Target size as {width, height}: receipt_image_width / receipt_image_height of the version
     * data when present, otherwise 600 x 800. A value that is not an integer throws
     * NumberFormatException out of the caller.
     */
    private static int[] getTargetWH(Context context) {
        int width = DEFAULT_TARGET_WIDTH;
        int height = DEFAULT_TARGET_HEIGHT;
        Version version = (context == null) ? null : ((ElementsApplication) context.getApplicationContext()).getVersion();
        if (version != null) {
            if (!TextUtils.isEmpty(version.getReceiptImageWidth())) {
                width = Integer.parseInt(version.getReceiptImageWidth());
            }
            if (!TextUtils.isEmpty(version.getReceiptImageHeight())) {
                height = Integer.parseInt(version.getReceiptImageHeight());
            }
        }
        return new int[]{width, height};
    }

    /**
     * One image source, decoded once for the bounds and once for the pixels.
     */
    private interface BitmapSource {
        Bitmap decode(BitmapFactory.Options options) throws IOException;
    }
}
