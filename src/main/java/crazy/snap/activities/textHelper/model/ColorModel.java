package crazy.snap.activities.textHelper.model;

import android.graphics.drawable.Drawable;

/** A colour swatch: shown as its drawable if it has one, else as its colour; applies textColor. */
public class ColorModel {
    private Drawable drawable;
    private int color;
    private final int textColor;

    public ColorModel(Drawable drawable, int textColor) {
        this.drawable = drawable;
        this.textColor = textColor;
    }

    public ColorModel(int color, int textColor) {
        this.color = color;
        this.textColor = textColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }
}
