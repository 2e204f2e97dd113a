/*
 * Text sticker built on StickerView2: a TextView made here becomes the frame's main view. The
 * setters pass styling straight to that TextView, which starts with white text.
 */
package crazy.snap.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** A text sticker: the text fills the sticker frame. */
public class StickerTextView extends StickerView2 {
    private final TextView mText;

    public StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        this(context, onTouchSticker, new TextView(context));
    }

    /**
     * Java allows nothing to run before super, so the TextView comes in as an argument; the same
     * instance can then go to super as the main view and also be kept in mText.
     */
    private StickerTextView(Context context, OnTouchSticker onTouchSticker, TextView text) {
        super(context, onTouchSticker, text);
        mText = text;
        mText.setTextColor(Color.WHITE);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setTextSize(int size) {
        // The size is in scaled pixels, so it follows the user's system font size setting as well
        // as screen density.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTypeface(Typeface typeface) {
        mText.setTypeface(typeface);
    }

    public void setGravity(int gravity) {
        mText.setGravity(gravity);
    }

    /** The colour goes behind the text only, not behind the border and handle. */
    @Override
    public void setBackgroundColor(int color) {
        mText.setBackgroundColor(color);
    }
}
