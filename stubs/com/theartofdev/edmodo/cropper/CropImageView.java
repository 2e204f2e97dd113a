// Stand-in for the image cropper's CropImageView: shows an image with a crop window to move and resize, rotates and crops it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {
    /**
     * Only ON_TOUCH is declared here; the library's Guidelines also has OFF and ON.
     */
    public enum Guidelines { ON_TOUCH }

    /**
     * Only RECTANGLE is declared here; the library's CropShape also has OVAL.
     */
    public enum CropShape { RECTANGLE }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2, MAX_SIDE = 2048;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private final RectF crop = new RectF(); // in image pixels
    private final float dp;
    private Bitmap bitmap;
    private float ratio = 1, scale = 1, lastX, lastY, anchorX, anchorY, dirX, dirY;
    private boolean fixedRatio;
    private int mode = NONE;
    private Guidelines guidelines;
    private OnSetImageUriCompleteListener uriListener;
    private OnCropImageCompleteListener cropListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener l) {
        uriListener = l;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener l) {
        cropListener = l;
    }

    public void setGuidelines(Guidelines g) {
        guidelines = g;
        invalidate();
    }

    public void setCropShape(CropShape shape) {
        // the window is always a rectangle
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedRatio = fixed;
        resetCrop();
    }

    public void setAspectRatio(int x, int y) {
        ratio = (float) x / y;
        fixedRatio = true;
        resetCrop();
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        resetCrop();
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        bitmap = rotate(bitmap, degrees);
        resetCrop();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int l = Math.max(0, Math.round(crop.left)), t = Math.max(0, Math.round(crop.top));
        int r = Math.min(bitmap.getWidth(), Math.round(crop.right)), b = Math.min(bitmap.getHeight(), Math.round(crop.bottom));
        return Bitmap.createBitmap(bitmap, l, t, Math.max(1, r - l), Math.max(1, b - t));
    }

    public void getCroppedImageAsync() {
        new AsyncTask<Void, Void, CropResult>() {
            protected CropResult doInBackground(Void... v) {
                try {
                    Bitmap b = getCroppedImage();
                    return new CropResult(b, b == null ? new IllegalStateException("No image") : null);
                } catch (Exception e) {
                    return new CropResult(null, e);
                }
            }

            protected void onPostExecute(CropResult r) {
                if (cropListener != null) cropListener.onCropImageComplete(CropImageView.this, r);
            }
        }.execute();
    }

    public void setImageUriAsync(final Uri uri) {
        new AsyncTask<Void, Void, Object>() {
            protected Object doInBackground(Void... v) {
                try {
                    return decode(uri);
                } catch (Exception e) {
                    return e;
                }
            }

            protected void onPostExecute(Object o) {
                Exception error = o instanceof Exception ? (Exception) o : null;
                if (error == null) setImageBitmap((Bitmap) o);
                if (uriListener != null) uriListener.onSetImageUriComplete(CropImageView.this, uri, error);
            }
        }.execute();
    }

    private Bitmap decode(Uri uri) throws IOException {
        ContentResolver cr = getContext().getContentResolver();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream in = cr.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, o);
        in.close();
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        in = cr.openInputStream(uri);
        Bitmap b = BitmapFactory.decodeStream(in, null, o);
        in.close();
        if (b == null) throw new IOException("Cannot decode " + uri);
        int deg = 0;
        if ("file".equals(uri.getScheme())) {
            try {
                int e = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                deg = e == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : e == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : e == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException ignored) {
            }
        }
        return deg == 0 ? b : rotate(b, deg);
    }

    private static Bitmap rotate(Bitmap b, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    // Centres a window over 90% of the image, of the fixed ratio when one is set.
    private void resetCrop() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
            if (fixedRatio) {
                if (w / h > ratio) cw = h * ratio;
                else ch = w / ratio;
            }
            cw *= 0.9f;
            ch *= 0.9f;
            crop.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        }
        invalidate();
    }

    // Fits the image into the view, centred, keeping its proportions.
    private boolean fit() {
        float aw = getWidth() - getPaddingLeft() - getPaddingRight(), ah = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || aw <= 0 || ah <= 0) return false;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        scale = Math.min(aw / bw, ah / bh);
        matrix.setScale(scale, scale);
        matrix.postTranslate(getPaddingLeft() + (aw - bw * scale) / 2, getPaddingTop() + (ah - bh * scale) / 2);
        return matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (!fit()) return;
        c.drawBitmap(bitmap, matrix, paint);
        RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r = new RectF();
        matrix.mapRect(img);
        matrix.mapRect(r, crop);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        c.drawRect(img.left, img.top, img.right, r.top, paint);
        c.drawRect(img.left, r.bottom, img.right, img.bottom, paint);
        c.drawRect(img.left, r.top, r.left, r.bottom, paint);
        c.drawRect(r.right, r.top, img.right, r.bottom, paint);
        paint.setColor(Color.WHITE);
        c.drawCircle(r.left, r.top, 5 * dp, paint);
        c.drawCircle(r.right, r.top, 5 * dp, paint);
        c.drawCircle(r.left, r.bottom, 5 * dp, paint);
        c.drawCircle(r.right, r.bottom, 5 * dp, paint);
        paint.setStyle(Paint.Style.STROKE);
        if (guidelines == Guidelines.ON_TOUCH && mode != NONE) {
            paint.setStrokeWidth(dp / 2);
            for (int i = 1; i < 3; i++) {
                c.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, paint);
                c.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, paint);
            }
        }
        paint.setStrokeWidth(2 * dp);
        c.drawRect(r, paint);
    }

    // Dragging near a corner resizes the window against the opposite corner; dragging inside moves it.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!fit()) return false;
        float[] p = {e.getX(), e.getY()};
        inverse.mapPoints(p);
        float x = p[0], y = p[1], rad = 24 * dp / scale;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                for (int i = 0; i < 4 && mode == NONE; i++) {
                    dirX = i % 2 == 0 ? -1 : 1;
                    dirY = i < 2 ? -1 : 1;
                    anchorX = dirX < 0 ? crop.right : crop.left;
                    anchorY = dirY < 0 ? crop.bottom : crop.top;
                    float cx = dirX < 0 ? crop.left : crop.right, cy = dirY < 0 ? crop.top : crop.bottom;
                    if (Math.abs(x - cx) < rad && Math.abs(y - cy) < rad) mode = RESIZE;
                }
                if (mode == NONE && crop.contains(x, y)) mode = MOVE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                } else if (mode == RESIZE) {
                    resize(x, y, rad);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return mode != NONE || e.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    private void resize(float x, float y, float min) {
        float maxW = dirX > 0 ? bitmap.getWidth() - anchorX : anchorX, maxH = dirY > 0 ? bitmap.getHeight() - anchorY : anchorY;
        float w = Math.min(Math.max((x - anchorX) * dirX, min), maxW);
        float h = Math.min(Math.max((y - anchorY) * dirY, min), maxH);
        if (fixedRatio) {
            w = Math.min(Math.max(w, h * ratio), Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        float ex = anchorX + dirX * w, ey = anchorY + dirY * h;
        crop.set(Math.min(anchorX, ex), Math.min(anchorY, ey), Math.max(anchorX, ex), Math.max(anchorY, ey));
    }
}
