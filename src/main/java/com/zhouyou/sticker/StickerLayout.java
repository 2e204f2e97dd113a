package com.zhouyou.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds image stickers over the photo. generateCombinedBitmap draws them, without handles, into
 * one bitmap layer that this layout draws from then on, so its drawing cache includes them.
 */
public class StickerLayout extends FrameLayout {
    private int mZoomRes, mRemoveRes, mRotateRes;
    private Bitmap mCombined;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setZoomRes(int res) {
        mZoomRes = res;
    }

    public void setRemoveRes(int res) {
        mRemoveRes = res;
    }

    public void setRotateRes(int res) {
        mRotateRes = res;
    }

    public void addSticker(int resId) {
        final StickerView sticker = new StickerView(getContext());
        sticker.setHandles(mRemoveRes, mRotateRes, mZoomRes, false);
        sticker.setImageResource(resId);
        sticker.setOnStickerActionListener(new OnStickerActionListener() {
            @Override
            public void onEdit(StickerView stickerView) {
                setEdit(stickerView);
            }

            @Override
            public void onDelete() {
                removeView(sticker);
            }
        });
        addView(sticker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setEdit(sticker);
    }

    /** Only the given sticker (or none) shows its border and handles. */
    private void setEdit(StickerView current) {
        for (int i = 0; i < getChildCount(); i++) {
            StickerView sticker = (StickerView) getChildAt(i);
            sticker.setInEdit(sticker == current);
        }
    }

    public Bitmap generateCombinedBitmap() {
        if (getChildCount() == 0 || getWidth() == 0) return mCombined;
        Bitmap combined = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        if (mCombined != null) canvas.drawBitmap(mCombined, 0, 0, null);
        for (int i = 0; i < getChildCount(); i++) ((StickerView) getChildAt(i)).drawSticker(canvas);
        removeAllViews();
        mCombined = combined;
        invalidate();
        return combined;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCombined != null) canvas.drawBitmap(mCombined, 0, 0, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // A touch that starts on no sticker ends editing and goes on to the photo below.
        if (!handled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) setEdit(null);
        return handled;
    }
}
