/*
 * Moves, scales and rotates the touched view: one finger drags it, two fingers also pinch and turn
 * it. Points are taken in the parent's frame, so the view's own transform does not feed back.
 * Touching a Blend layer (a group of the hidden source copy and the visible blurred copy) makes it
 * the target of BlendActivity's seekbars.
 */
package com.zalmeto;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MultiTouchListener1 implements View.OnTouchListener {
    private Vector2DBlend prevMid, prevSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && view instanceof ViewGroup) {
            ViewGroup layer = (ViewGroup) view;
            BlendActivity.selectedImageView = (ImageView) layer.getChildAt(1);
            BlendActivity.effectBitmap = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
            BlendActivity.opacitySeekbar.setEnabled(true);
        }
        // A finger going up changes the set of points: start measuring again at the next down or move.
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN) {
            prevMid = null;
            return true;
        }
        int n = Math.min(event.getPointerCount(), 2);
        float[] p = new float[4];
        for (int i = 0; i < n; i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);
        Vector2DBlend mid = new Vector2DBlend((p[0] + p[2 * n - 2]) / 2, (p[1] + p[2 * n - 1]) / 2);
        Vector2DBlend span = new Vector2DBlend(p[2] - p[0], p[3] - p[1]);
        if (prevMid != null && action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + mid.x - prevMid.x);
            view.setTranslationY(view.getTranslationY() + mid.y - prevMid.y);
            if (n == 2 && prevSpan.length() > 0 && span.length() > 0) {
                float scale = view.getScaleX() * span.length() / prevSpan.length();
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + Vector2DBlend.getAngle(prevSpan, new Vector2DBlend(span.x, span.y)));
            }
        }
        prevMid = mid;
        prevSpan = span;
        return true;
    }
}
