// Stand-in for the colour picker library's ColorPickerView: a grid of swatches, hues across and lightness down.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * Only FLOWER exists here, while the library's WHEEL_TYPE also has CIRCLE; in the library both
     * draw a round colour wheel, but this view always draws the swatch grid.
     */
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cols, rows;
    private final int[] colors;
    private int selected = -1, color;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        cols = Math.max(2, density);
        rows = cols / 2 + 1;
        colors = new int[cols * rows];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorUtils.HSLToColor(new float[]{360f * (i % cols) / cols, 1f, 1f - (i / cols + 1f) / (rows + 1)});
            if (colors[i] == initialColor) selected = i;
        }
        color = initialColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener l) {
        listener = l;
    }

    public int getSelectedColor() {
        return color;
    }

    private float cell() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / cols;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(w, (w - getPaddingLeft() - getPaddingRight()) * rows / cols + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas c) {
        float s = cell(), r = s * 0.4f;
        for (int i = 0; i < colors.length; i++) {
            float x = getPaddingLeft() + (i % cols + 0.5f) * s, y = getPaddingTop() + (i / cols + 0.5f) * s;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            c.drawCircle(x, y, i == selected ? r * 0.7f : r, paint);
            if (i == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(s * 0.08f);
                paint.setColor(Color.DKGRAY);
                c.drawCircle(x, y, r, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float s = cell();
            int col = (int) ((e.getX() - getPaddingLeft()) / s), row = (int) ((e.getY() - getPaddingTop()) / s);
            if (col >= 0 && col < cols && row >= 0 && row < rows) {
                selected = row * cols + col;
                color = colors[selected];
                invalidate();
                if (listener != null) listener.onColorSelected(color);
            }
            performClick();
        }
        return true;
    }
}
