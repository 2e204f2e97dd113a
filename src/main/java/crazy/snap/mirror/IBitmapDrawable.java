package crazy.snap.mirror;

import android.graphics.Bitmap;

/**
 * The IBitmapDrawable interface allows an object to return a Bitmap.
 */
public interface IBitmapDrawable {
    /**
     * Return the bitmap to be drawn on canvas
     * @return Bitmap
     */
    Bitmap getBitmap();
}
