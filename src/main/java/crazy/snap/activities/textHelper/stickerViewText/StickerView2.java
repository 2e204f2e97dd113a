/*
 * A frame that lets the user move, scale and rotate any main view. It does this only through its
 * translation, scale and rotation properties, never through layout params. All touches are taken
 * from the children: a touch down notifies the listener, shows the controls and picks either
 * handle scaling or dragging from where the finger landed. A move applies that choice, and a touch
 * up clicks if the finger stayed within touch slop. The main view is inset by mPad on each side,
 * leaving room for the border and the corner handle.
 */
package crazy.snap.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import quarinia.photohub.R;

/**
 * A sticker frame around a main view: drag moves it, the handle at the bottom right scales and
 * rotates it, a tap clicks it. While selected it shows a border and the handle.
 */
public class StickerView2 extends FrameLayout {
    private final OnTouchSticker mOnTouchSticker;
    private final ImageView mHandle;
    private final Paint mBorder = new Paint();
    /**
     * 12dp in pixels: the main view's margin, half the handle's side and six times the border
     * width.
     */
    private final int mPad;
    /**
     * mPlaced makes centring happen once, mScaling is chosen anew at each touch down, and mMoved
     * records whether the gesture ever left the touch slop.
     */
    private boolean mControlsHidden, mPlaced, mScaling, mMoved;
    /**
     * Finger position, distance and angle from the centre, scale and rotation, all captured at
     * touch down; mLastX/mLastY advance with each move for drag deltas.
     */
    private float mDownX, mDownY, mLastX, mLastY, mStartDist, mStartAngle, mStartScale, mStartRotation;

    public StickerView2(Context context, OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        mOnTouchSticker = onTouchSticker;
        mPad = (int) (12 * getResources().getDisplayMetrics().density);
        LayoutParams main = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        main.setMargins(mPad, mPad, mPad, mPad);
        addView(mainView, main);
        mHandle = new ImageView(context);
        mHandle.setImageResource(R.mipmap.ic_resize);
        addView(mHandle, new LayoutParams(2 * mPad, 2 * mPad, Gravity.BOTTOM | Gravity.END));
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setColor(Color.WHITE);
        mBorder.setStrokeWidth(mPad / 6f);
        setWillNotDraw(false);
    }

    public void setControlItemsHidden(boolean hidden) {
        mControlsHidden = hidden;
        // INVISIBLE, unlike GONE, keeps the handle laid out, so its bounds still mark the scaling
        // corner while it is hidden.
        mHandle.setVisibility(hidden ? INVISIBLE : VISIBLE);
        // The border is drawn in dispatchDraw from mControlsHidden, so a redraw is needed for it
        // to appear or go.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Starts centred in its parent, whatever kind of layout that is.
        View parent = (View) getParent();
        // Waits until the parent has a width; after the first centring, later layouts keep the
        // user's position.
        if (!mPlaced && parent != null && parent.getWidth() > 0) {
            mPlaced = true;
            // Example: parent 1000 wide, sticker 400 wide laid out at left 0 gives translationX
            // (1000 - 400) / 2 - 0 = 300, which puts the sticker at 300..700.
            setTranslationX((parent.getWidth() - getWidth()) / 2f - left);
            setTranslationY((parent.getHeight() - getHeight()) / 2f - top);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the border lies over the main view, on the same mPad inset
        // as its margins.
        if (!mControlsHidden) canvas.drawRect(mPad, mPad, getWidth() - mPad, getHeight() - mPad, mBorder);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches; the whole sticker, main view included, is handled by
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touch point in the parent's coordinates, which do not change as this view moves.
        float[] p = {e.getX(), e.getY()};
        getMatrix().mapPoints(p);
        // The view's matrix leaves out the layout position, so left and top are added to reach the
        // parent's coordinates.
        p[0] += getLeft();
        p[1] += getTop();
        // The sticker's centre in parent coordinates; no pivot is set here, so with the default
        // centre pivot this point stays put while scaling and rotating.
        float cx = getLeft() + getTranslationX() + getWidth() / 2f, cy = getTop() + getTranslationY() + getHeight() / 2f;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Fires on every touch down, before this sticker shows its own controls.
                if (mOnTouchSticker != null) mOnTouchSticker.onTouchedSticker();
                setControlItemsHidden(false);
                // getX/getY are in the view's own untransformed coordinates, the same space as the
                // handle's layout bounds, so the corner test holds at any scale or rotation.
                mScaling = e.getX() >= mHandle.getLeft() && e.getY() >= mHandle.getTop();
                mMoved = false;
                mDownX = mLastX = p[0];
                mDownY = mLastY = p[1];
                mStartDist = (float) Math.hypot(p[0] - cx, p[1] - cy);
                mStartAngle = (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx));
                mStartScale = getScaleX();
                mStartRotation = getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(p[0] - mDownX, p[1] - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) mMoved = true;
                if (mScaling) {
                    // Scale follows the finger's distance from the centre: start scale 1, 100px at
                    // touch down, 150px now gives 1.5. The floor is 0.3, with no upper limit.
                    float s = Math.max(0.3f, mStartScale * (float) Math.hypot(p[0] - cx, p[1] - cy) / mStartDist);
                    setScaleX(s);
                    setScaleY(s);
                    // Counter-scaling keeps the handle the same size on screen however large or
                    // small the sticker becomes.
                    mHandle.setScaleX(1 / s);
                    mHandle.setScaleY(1 / s);
                    // Rotation follows the change in the finger's angle around the centre: a
                    // finger that swings from 0° to 30° adds 30° to the starting rotation.
                    setRotation(mStartRotation + (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx)) - mStartAngle);
                } else {
                    // Deltas are in parent coordinates, which this view's own translation does not
                    // shift, so moving the view does not feed back into the next delta.
                    setTranslationX(getTranslationX() + p[0] - mLastX);
                    setTranslationY(getTranslationY() + p[1] - mLastY);
                }
                mLastX = p[0];
                mLastY = p[1];
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never left touch slop counts as a tap; performClick runs any
                // OnClickListener set on the sticker.
                if (!mMoved) performClick();
                break;
        }
        return true;
    }

    public interface OnTouchSticker {
        void onTouchedSticker();
    }
}
