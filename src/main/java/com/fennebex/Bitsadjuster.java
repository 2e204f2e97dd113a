/*
 * Decodes images from a content or file URI, or from a file, at reduced size and turns them
 * upright. getCorrectlyOrientedImage reads the bounds first and picks a power-of-two sample size.
 * It then decodes and hands the bitmap to transform with the rotation from getOrientation and any
 * downscale still needed. decodeFile does the same for a file without rotation, and
 * adjustImageOrientation only rotates a bitmap that is already decoded.
 */
package com.fennebex;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picked photos upright (EXIF / MediaStore orientation) and no larger than asked.
 */
public class Bitsadjuster {

    /** Decodes the image at uri, turned upright, with its longer side at most maxSide. */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(context, uri, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // Doubles the sample size while the longer side, sampled one step further, would still be
        // at least maxSide. For 4000x3000 and maxSide 1000, 2000 and 1000 pass and 500 fails, so
        // the sample size is 4 and about 1000x750 is decoded.
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= maxSide) {
            o.inSampleSize *= 2;
        }
        Bitmap b = decode(context, uri, o);
        if (b == null) {
            throw new IOException("Cannot decode " + uri);
        }
        // Sampling divides only by powers of two, so any excess left over is scaled away here;
        // scale stays 1 when the decoded image already fits within maxSide.
        float scale = Math.min(1f, (float) maxSide / Math.max(b.getWidth(), b.getHeight()));
        return transform(b, getOrientation(context, uri), scale);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options o) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            in.close();
        }
    }

    /** Degrees to turn the image upright: the gallery's orientation column, else the EXIF tag. */
    static int getOrientation(Context context, Uri uri) {
        try {
            Cursor c = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst() && !c.isNull(0)) return c.getInt(0);
                } finally {
                    c.close();
                }
            }
        } catch (Exception ignored) {
            // not a media store row
        }
        try {
            if ("file".equals(uri.getScheme())) return degrees(new ExifInterface(uri.getPath()));
            // ExifInterface reads a stream only from API 24 on, so below that a content URI with
            // no orientation column ends at 0.
            if (Build.VERSION.SDK_INT >= 24) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    return degrees(new ExifInterface(in));
                } finally {
                    in.close();
                }
            }
        } catch (Exception ignored) {
            // no readable EXIF
        }
        return 0;
    }

    private static int degrees(ExifInterface exif) {
        // Only the three pure rotations map to degrees; any other tag value, flips included, gives
        // 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: return 90;
            case ExifInterface.ORIENTATION_ROTATE_180: return 180;
            case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            default: return 0;
        }
    }

    private static Bitmap transform(Bitmap b, int degrees, float scale) {
        // Returns the same bitmap, not a new one, when there is nothing to do.
        if (degrees == 0 && scale == 1f) return b;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        // Both steps pivot on the origin; createBitmap sizes and offsets the result to the
        // transformed bounds, so no translate is needed.
        m.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /** Decodes f sampled and scaled down to fit maxHeight x maxWidth; null if it cannot be read. */
    public static Bitmap decodeFile(File f, int maxHeight, int maxWidth) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // Unlike the loop above, this stops as soon as either side would drop below its limit. For
        // 4000x3000 into 1000x1000 the sample size is 2, and the 2000x1500 bitmap is scaled by 0.5
        // below to 1000x750.
        while (o.outWidth / (o.inSampleSize * 2) >= maxWidth && o.outHeight / (o.inSampleSize * 2) >= maxHeight) {
            o.inSampleSize *= 2;
        }
        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        if (b == null) return null;
        return transform(b, 0, Math.min(1f, Math.min((float) maxWidth / b.getWidth(), (float) maxHeight / b.getHeight())));
    }

    /** Turns b upright as the EXIF orientation of f says. */
    public static Bitmap adjustImageOrientation(File f, Bitmap b) {
        try {
            return transform(b, degrees(new ExifInterface(f.getAbsolutePath())), 1f);
        } catch (IOException e) {
            return b;
        }
    }
}
