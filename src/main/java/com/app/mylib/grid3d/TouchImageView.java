/*
 * An ImageView whose image fills the view and is panned by one finger and zoomed by a pinch
 * through its image matrix. After each move the listener hears onMove, so the caller can copy the
 * position to sibling panes with the setImagePosition methods, mirrored where the panes' images
 * are flipped copies of each other.
 */
package com.app.mylib.grid3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	public interface OnTouchImageViewListener {
		void onMove();
	}

	/** Pane flips per four-pane mode 13 to 16 as bit masks over pane index 0 to 3 (set = flipped). */
	private static final int[] MODE_FLIPS = {5, 6, 9, 10};
	private static final float MAX_ZOOM = 5f;

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private float minScale = 1f, lastX, lastY;
	private OnTouchImageViewListener listener;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float target = Math.max(minScale, Math.min(scale * detector.getScaleFactor(), minScale * MAX_ZOOM));
				matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Scales the image to cover the view and centres it, so mirrored panes meet at their seam. */
	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		minScale = Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(minScale, minScale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * minScale) / 2, (getHeight() - d.getIntrinsicHeight() * minScale) / 2);
		setImageMatrix(matrix);
	}

	private float getScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Continue the drag from the finger that stays down.
				int keep = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(keep);
				lastY = event.getY(keep);
				break;
		}
		keepCovered();
		setImageMatrix(matrix);
		if (listener != null) {
			listener.onMove();
		}
		return true;
	}

	/** Moves the image back so no empty edge shows inside the view. */
	private void keepCovered() {
		Drawable d = getDrawable();
		matrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		float x = Math.min(0, Math.max(getWidth() - d.getIntrinsicWidth() * scale, values[Matrix.MTRANS_X]));
		float y = Math.min(0, Math.max(getHeight() - d.getIntrinsicHeight() * scale, values[Matrix.MTRANS_Y]));
		matrix.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
	}

	/**
	 * Gives this pane src's zoom and offset; a mirrored axis takes the offset reflected inside the
	 * pane, which is where a flipped copy of the image shows the same part.
	 */
	private void copyPosition(TouchImageView src, boolean mirrorX, boolean mirrorY) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		src.matrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		float x = values[Matrix.MTRANS_X], y = values[Matrix.MTRANS_Y];
		if (mirrorX) {
			x = getWidth() - d.getIntrinsicWidth() * scale - x;
		}
		if (mirrorY) {
			y = getHeight() - d.getIntrinsicHeight() * scale - y;
		}
		matrix.setScale(scale, scale);
		matrix.postTranslate(x, y);
		setImageMatrix(matrix);
	}

	/**
	 * Two-pane mirror mode pos: 1 and 2 flip left-right, 3 and 4 top-bottom, 9 and 10 repeat the
	 * image, 11 and 12 flip both ways.
	 */
	public void setImagePosition(TouchImageView src, int pos) {
		boolean both = pos >= 11;
		copyPosition(src, pos <= 2 || both, pos == 3 || pos == 4 || both);
	}

	/**
	 * Four-pane mirror mode pos between panes numbered 3 to 6 (top-left, top-right, bottom-left,
	 * bottom-right). Modes 5 to 8 mirror across both centre lines; 13 to 16 flip some panes
	 * left-right.
	 */
	public void setImagePosition1(TouchImageView src, int pos, int from, int to) {
		int a = from - 3, b = to - 3;
		if (pos >= 13) {
			int flips = MODE_FLIPS[pos - 13];
			copyPosition(src, ((flips >> a ^ flips >> b) & 1) == 1, false);
		} else {
			copyPosition(src, ((a ^ b) & 1) == 1, ((a ^ b) & 2) == 2);
		}
	}

	/** Two 3D shape panes are left-right mirror images of each other. */
	public void setShapeImagePosition(TouchImageView src) {
		copyPosition(src, true, false);
	}

	/** Four 3D shape panes 1 to 4 alternate between the image and its left-right flip. */
	public void setShapeImagePosition1(TouchImageView src, int from, int to) {
		copyPosition(src, (from + to) % 2 == 1, false);
	}
}
