package com.fennebex;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images handed between screens: the picked image's URI, the cropped bitmap for the Pixel editor
 * and the last rendered text sticker.
 */
public class Utils {
    public static Uri selectedImageUri;
    public static Bitmap cropBitmap;
    public static Bitmap txtBitmap2;

    /** Saves the bitmap as temp.jpg on external storage, where CroperActivity reads it back. */
    public static void saveBitmapImage(Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
