/*
 * Callbacks for editing a given StickerView and for a delete action.
 */
package com.zhouyou.sticker;

public interface OnStickerActionListener {
    void onEdit(StickerView stickerView);

    void onDelete();
}
