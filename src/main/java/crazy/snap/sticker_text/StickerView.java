/*
 * Bitmap sticker built on a library sticker view, with the handle icons set in the constructor. It
 * passes the base class's remove and select callbacks to an OperationListener that the host sets.
 */
package crazy.snap.sticker_text;

import android.content.Context;

import quarinia.photohub.R;

/** A bitmap sticker with a delete handle and a resize handle that also rotates. */
public class StickerView extends com.zhouyou.sticker.StickerView {
    private OperationListener mOperationListener;

    public StickerView(Context context) {
        super(context);
        setHandles(R.mipmap.ic_remove, 0, R.mipmap.ic_resize, true);
    }

    public void setOperationListener(OperationListener listener) {
        mOperationListener = listener;
    }

    @Override
    protected void onRemove() {
        // Removal is left wholly to the listener; with none set, removing does nothing here.
        if (mOperationListener != null) mOperationListener.onDeleteClick();
    }

    @Override
    protected void onSelected() {
        // With no listener set, selection triggers nothing.
        if (mOperationListener == null) return;
        mOperationListener.onTop(this);
        // onTop runs on every selection, but onEdit runs only when isInEdit() is false.
        if (!isInEdit()) mOperationListener.onEdit(this);
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
