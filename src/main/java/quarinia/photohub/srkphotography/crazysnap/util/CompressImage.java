package quarinia.photohub.srkphotography.crazysnap.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {
    /** Longest side, in pixels, of the images the editors work on. */
    static final int MAX_SIZE = 1024;

    /** Decodes the file subsampled, then scales it down to at most MAX_SIZE on its longer side. */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return originalBitmap(BitmapFactory.decodeFile(path, options));
    }

    /** The bitmap with its aspect ratio kept and its longer side at most MAX_SIZE. */
    public static Bitmap originalBitmap(Bitmap bitmap) {
        return resize(bitmap, Math.min(bitmap.getWidth(), MAX_SIZE), Math.min(bitmap.getHeight(), MAX_SIZE));
    }

    /** Scales the bitmap, keeping its aspect ratio, to the largest size that fits width x height. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale == 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Softens the edges: within blur pixels of a side the alpha fades linearly to 0 at the border.
     * The source is left unchanged.
     */
    public static Bitmap sideBlur(Bitmap bitmap, int blur) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int d = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y));
                if (d < blur) {
                    int i = y * w + x;
                    pixels[i] = ((pixels[i] >>> 24) * d / blur) << 24 | (pixels[i] & 0xFFFFFF);
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** File path of a picked image: the media store's DATA column, or the URI's own path. */
    public static String getPath(Uri uri, Context context) {
        String path = uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** Writes the bitmap to a new PNG in the app's cache folder; null if it cannot be written. */
    public static File tempImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "temp_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Draws the view at its current size and writes it as tempImage(Context, Bitmap) does. */
    public static File tempImage(Context context, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return tempImage(context, bitmap);
    }
}
