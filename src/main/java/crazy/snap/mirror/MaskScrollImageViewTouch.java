/*
 * Image viewer that builds its display from two matrices: mBase scales the bitmap to cover the
 * view and is rebuilt on each new bitmap or size change, and mSupp holds the user's zoom and pan.
 * Gestures change only mSupp. update then applies base followed by supp, shifts the image so no
 * gap shows at any edge, and sets the result as the image matrix. Zoom is kept between 1x and
 * MAX_ZOOM of the base fit. Leaving the window disposes the view, dropping the bitmap and any
 * running zoom animation.
 */
package crazy.snap.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fills itself with its bitmap (centre crop); drag pans, pinch zooms (1x to 5x),
 * double tap (when enabled) zooms in or back out with an eased animation.
 */
public class MaskScrollImageViewTouch extends ImageView implements IBitmapDrawable, IDisposable {
    private static final float MAX_ZOOM = 5f;
    /**
     * mDisplay is scratch space that update refills on each call.
     */
    private final Matrix mBase = new Matrix(), mSupp = new Matrix(), mDisplay = new Matrix();
    /**
     * Scratch array for reading mSupp's values in getZoom.
     */
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private final Easing mEasing = new Cubic();
    private final GestureDetector mGesture;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mDoubleTapEnabled = true;
    private Bitmap mBitmap;
    private Runnable mZoomAnim;

    public MaskScrollImageViewTouch(Context context) {
        this(context, null);
    }

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX scale type the view draws through the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // While a pinch is in progress the fingers only zoom; zoomBy already scales around
                // the pinch focus.
                if (!mScaleDetector.isInProgress()) {
                    // dx/dy are distances since the last scroll event, positive when the finger
                    // moves left or up, so they are negated to make the image follow the finger.
                    mSupp.postTranslate(-dx, -dy);
                    update();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles around a 1.5 threshold: at zoom 1 it animates to 3, and at 3 it animates
                // back to 1, centred on the tap point.
                if (mDoubleTapEnabled) zoomTo(getZoom() > 1.5f ? 1f : 3f, e.getX(), e.getY(), 300);
                return mDoubleTapEnabled;
            }
        });
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapEnabled = enabled;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        // A new bitmap starts unzoomed and unpanned; fit runs after super.setImageBitmap so
        // getDrawable already returns the new image.
        mSupp.reset();
        fit();
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void dispose() {
        // Stops a zoom animation that would otherwise keep posting frames after disposal.
        removeCallbacks(mZoomAnim);
        mBitmap = null;
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        dispose();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the base fit is rebuilt for the new size; the user's zoom and pan in mSupp are
        // kept.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGesture.onTouchEvent(event);
        return true;
    }

    /** Base matrix: the image scaled to cover the view, centred; the user's zoom and pan stay. */
    private void fit() {
        Drawable d = getDrawable();
        // Returns early until there is both a bitmap and a non-zero size; onSizeChanged calls it
        // again once the view is laid out.
        if (getBitmap() == null || d == null || getWidth() == 0 || getHeight() == 0) return;
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Example: view 1000x1000, image 2000x1000 gives s = max(0.5, 1.0) = 1 and a shift of
        // (-500, 0), cropping equal amounts from left and right.
        float s = Math.max(getWidth() / dw, getHeight() / dh);
        mBase.setScale(s, s);
        mBase.postTranslate((getWidth() - dw * s) / 2, (getHeight() - dh * s) / 2);
        update();
    }

    private float getZoom() {
        mSupp.getValues(mValues);
        // The x scale of mSupp is the zoom, since zoomBy always scales both axes alike and no
        // rotation is ever applied.
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float zoom = getZoom();
        // Turns the requested factor into one that lands within 1..MAX_ZOOM: at zoom 4 a pinch
        // factor of 2 targets 8, which is clamped to 5, so the factor becomes 1.25.
        factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor)) / zoom;
        mSupp.postScale(factor, factor, x, y);
        update();
    }

    private void zoomTo(final float to, final float x, final float y, final long duration) {
        final float from = getZoom();
        final long start = System.currentTimeMillis();
        // A new animation replaces any running one, so two animations never change mSupp at once.
        removeCallbacks(mZoomAnim);
        mZoomAnim = new Runnable() {
            @Override
            public void run() {
                // Elapsed time is capped at duration, so the last frame lands exactly on the
                // target and the loop then stops posting.
                long t = Math.min(duration, System.currentTimeMillis() - start);
                // The eased value is used as the absolute zoom for this frame; dividing it by the
                // current zoom gives the relative factor that zoomBy expects.
                zoomBy((float) mEasing.easeInOut(t, from, to - from, duration) / getZoom(), x, y);
                if (t < duration) postOnAnimation(this);
            }
        };
        post(mZoomAnim);
    }

    /** Keeps the image covering the view, then shows base followed by the user's matrix. */
    private void update() {
        Drawable d = getDrawable();
        if (d == null) return;
        mDisplay.set(mBase);
        mDisplay.postConcat(mSupp);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDisplay.mapRect(mRect);
        // If the image's left edge has come in past 0 it is pulled back; else if its right edge
        // falls short of the width it is pushed out. Example: view 1000 wide, image spanning
        // 100..2100 gives dx = -100.
        float dx = mRect.left > 0 ? -mRect.left : mRect.right < getWidth() ? getWidth() - mRect.right : 0;
        float dy = mRect.top > 0 ? -mRect.top : mRect.bottom < getHeight() ? getHeight() - mRect.bottom : 0;
        // The correction also goes into mSupp, so the next gesture starts from the corrected
        // position rather than the gap.
        mSupp.postTranslate(dx, dy);
        mDisplay.postTranslate(dx, dy);
        setImageMatrix(mDisplay);
    }
}
