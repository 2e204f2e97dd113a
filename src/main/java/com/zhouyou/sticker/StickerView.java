/*
 * Draws one bitmap through a matrix that maps bitmap coordinates to view coordinates, and changes
 * that matrix from touches. Drawing in edit and every touch recompute the four corners and the
 * centre through points(). A down picks a mode by handle or by body; each move then translates, or
 * scales and rotates about the centre, by comparing the current distance and angle with the last
 * ones. The owner learns of selection and removal through the listener, and a bitmap set before
 * the view has a size is placed on the first size change.
 */
package com.zhouyou.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap sticker drawn through a matrix over the whole view. While in edit it shows a border
 * and its handles: remove (top left), rotate (top right) and zoom (bottom right). Drag moves it,
 * two fingers zoom and rotate it. Touches outside the sticker are passed on.
 */
public class StickerView extends View {
    private Bitmap mBitmap, mRemove, mRotate, mZoom;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused output of points(): four corners, then the centre, so each call overwrites the array
     * the previous call returned.
     */
    private final float[] mPts = new float[10];
    /**
     * mPlaced keeps the first placement to a single run; mZoomRotates lets the zoom handle turn
     * the sticker as well.
     */
    private boolean mInEdit = true, mPlaced, mZoomRotates;
    private int mMode = ActionMode.NONE;
    /**
     * The finger position for a drag, and the distance and angle from the centre, or between two
     * fingers, at the last step of a zoom or turn.
     */
    private float mLastX, mLastY, mLastDist, mLastAngle;
    private OnStickerActionListener mListener;

    public StickerView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Handle drawables; 0 leaves a handle out. A zoom handle that rotates too serves for both. */
    public void setHandles(int removeRes, int rotateRes, int zoomRes, boolean zoomRotates) {
        mRemove = decode(removeRes);
        mRotate = decode(rotateRes);
        mZoom = decode(zoomRes);
        mZoomRotates = zoomRotates;
        invalidate();
    }

    private Bitmap decode(int res) {
        return res == 0 ? null : BitmapFactory.decodeResource(getResources(), res);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public boolean isInEdit() {
        return mInEdit;
    }

    public void setOnStickerActionListener(OnStickerActionListener listener) {
        mListener = listener;
    }

    /** First placement: centred, shrunk to fit within 80% of the view if larger. */
    private void place() {
        if (mPlaced || mBitmap == null || getWidth() == 0) return;
        mPlaced = true;
        // A 1000x500 bitmap in a 600x800 view gives s = 0.8*600/1000 = 0.48; a bitmap already
        // within 80% keeps s = 1.
        float s = Math.min(1f, 0.8f * Math.min(getWidth(), getHeight()) / Math.max(mBitmap.getWidth(), mBitmap.getHeight()));
        mMatrix.setScale(s, s);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * s) / 2, (getHeight() - mBitmap.getHeight() * s) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Corners (top left, top right, bottom right, bottom left) and centre in view coordinates. */
    private float[] points() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        mMatrix.mapPoints(mPts, src);
        return mPts;
    }

    /** Draws the sticker alone, without border or handles. */
    public void drawSticker(Canvas canvas) {
        if (mBitmap != null) canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        drawSticker(canvas);
        if (!mInEdit) return;
        float[] p = points();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], mPaint);
        }
        drawHandle(canvas, mRemove, p[0], p[1]);
        drawHandle(canvas, mRotate, p[2], p[3]);
        drawHandle(canvas, mZoom, p[4], p[5]);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        if (handle != null) canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
    }

    private boolean hit(Bitmap handle, float hx, float hy, float x, float y) {
        // The hit radius is three quarters of the handle width, 30 px for a 40 px handle, and
        // handles respond only while in edit.
        return mInEdit && handle != null && Math.hypot(x - hx, y - hy) <= handle.getWidth() * 0.75f;
    }

    private boolean inside(float x, float y) {
        // Maps the touch back into bitmap space, so the test follows rotation and scale rather
        // than the axis-aligned bounds.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    protected void onRemove() {
        if (mListener != null) mListener.onDelete();
    }

    protected void onSelected() {
        if (mListener != null) mListener.onEdit(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mBitmap == null) return false;
        float x = e.getX(), y = e.getY();
        float[] p = points();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remove is tested first, so it wins where handles overlap.
                if (hit(mRemove, p[0], p[1], x, y)) {
                    onRemove();
                    return true;
                }
                if (hit(mRotate, p[2], p[3], x, y)) mMode = ActionMode.ROTATE;
                else if (hit(mZoom, p[4], p[5], x, y)) mMode = ActionMode.ZOOM_SINGLE;
                else if (inside(x, y)) mMode = ActionMode.TRANS;
                else return false;
                // A down that hits nothing has already returned false, so the touch goes on to
                // views beneath; a hit selects this sticker and records the starting point for the
                // chosen mode.
                onSelected();
                mLastX = x;
                mLastY = y;
                // The distance and angle from the centre seed the single-handle zoom and rotate,
                // so the first move applies only the difference.
                mLastDist = (float) Math.hypot(x - p[8], y - p[9]);
                mLastAngle = angle(p[8], p[9], x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored; pointers 0 and 1 define the two-finger zoom and turn.
                if (e.getPointerCount() == 2) {
                    mMode = ActionMode.ZOOM_MULTI;
                    mLastDist = (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
                    mLastAngle = angle(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == ActionMode.TRANS) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                } else if (mMode == ActionMode.ZOOM_MULTI && e.getPointerCount() > 1) {
                    transform((float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0)),
                            angle(e.getX(0), e.getY(0), e.getX(1), e.getY(1)), true, true, p);
                } else if (mMode != ActionMode.NONE && mMode != ActionMode.ZOOM_MULTI) {
                    // The rotate handle only turns; the zoom handle only scales, unless
                    // mZoomRotates is set.
                    transform((float) Math.hypot(x - p[8], y - p[9]), angle(p[8], p[9], x, y),
                            mMode == ActionMode.ZOOM_SINGLE, mMode == ActionMode.ROTATE || mZoomRotates, p);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; the finger that stays down moves nothing
                // until a new down.
                mMode = ActionMode.NONE;
                break;
        }
        return true;
    }

    /** Scales and/or rotates about the sticker's centre; the sticker is kept at least 24 px wide. */
    private void transform(float dist, float angle, boolean zoom, boolean rotate, float[] p) {
        // mLastDist is 0 when the down landed exactly on the centre, and the check skips the
        // division in that case.
        if (zoom && mLastDist > 0) {
            float s = dist / mLastDist;
            // Growth always applies; shrinking is refused when the top edge would fall below 24
            // px, for example a 30 px edge with s = 0.7 gives 21. The last distance still updates,
            // so the next step is measured from here.
            if (s >= 1 || Math.hypot(p[2] - p[0], p[3] - p[1]) * s >= 24) mMatrix.postScale(s, s, p[8], p[9]);
        }
        // Rotates by the change in angle; when the angle wraps past 180 degrees the step is about
        // 360 degrees, which draws the same result.
        if (rotate) mMatrix.postRotate(angle - mLastAngle, p[8], p[9]);
        mLastDist = dist;
        mLastAngle = angle;
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
