package crazy.snap.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class Effects {
    /** Sepia tone as a colour filter on the view, so it stays when the view's image changes. */
    public static void applyEffect12(ImageView view) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0);
        ColorMatrix tone = new ColorMatrix();
        tone.setScale(1f, 0.9f, 0.7f, 1f);
        m.postConcat(tone);
        view.setColorFilter(new ColorMatrixColorFilter(m));
    }
}
