/*
 * Immutable record that ties a text sticker view to an integer id and the text it was made with.
 * getText returns that stored text, not whatever the view shows now.
 */
package crazy.snap.activities.textHelper.model;

import crazy.snap.activities.textHelper.stickerViewText.StickerTextView;

/** A text sticker, its view id and its text. */
public class TextModel {
    private final int id;
    private final StickerTextView stickerTextView;
    private final CharSequence text;

    public TextModel(int id, StickerTextView stickerTextView, CharSequence text) {
        this.id = id;
        this.stickerTextView = stickerTextView;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public StickerTextView getStickerTextView() {
        return stickerTextView;
    }

    public CharSequence getText() {
        return text;
    }
}
