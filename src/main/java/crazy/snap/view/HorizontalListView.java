/*
 * Simple AdapterView that makes a child for every adapter item at once and lays them side by side
 * at their natural widths. It scrolls its content with scrollTo, clamped to 0..mMaxX, a range
 * measured at the last layout. A GestureDetector handles drag, fling through a Scroller that
 * computeScroll advances, and taps, which become item clicks. Any adapter change rebuilds all
 * children through fill.
 */
package crazy.snap.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/** Lays out every adapter item left to right; scrolls by drag and fling. */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Farthest scroll: total content width plus padding minus the view's width, or 0 when
     * everything fits. It stays 0 until the first layout.
     */
    private int mMaxX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops any running fling, so the finger catches the list.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, which raises scrollX and brings later
                // items into view.
                scrollTo(getScrollX() + (int) dx, 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because a leftward fling (negative vx) should scroll
                // forward; the Scroller is bounded to 0..mMaxX.
                mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxX, 0, 0);
                // Starts the animation loop; computeScroll then pulls each position from the
                // Scroller.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset turns the tap into content coordinates, the same space
                // as the children's layout bounds.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child index equals adapter position because fill adds exactly one child
                        // per item, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so changes in the old adapter no
        // longer rebuild this view.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        // Views from the old adapter are dropped before fill, so they are never offered to the new
        // adapter as convertViews; the scroll goes back to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fill();
    }

    /** Rebinds every item, handing the old child at the same position back as convertView. */
    private void fill() {
        int old = getChildCount();
        View[] views = new View[old];
        for (int i = 0; i < old; i++) views[i] = getChildAt(i);
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The old child at the same position is offered for reuse; if the count grows, the
            // extra positions get null.
            View child = mAdapter.getView(i, i < old ? views[i] : null, this);
            LayoutParams lp = child.getLayoutParams();
            // Children without layout params default to their own width and the full height.
            if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // addViewInLayout does not request a layout for each child; the single requestLayout
            // after the loop covers them all.
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // An UNSPECIFIED width lets each child take its own width whatever this view's size;
            // the height is bounded by the parent's spec minus padding.
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            h = Math.max(h, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
        // The width is whatever the parent offers; the height is the tallest child plus padding,
        // resolved against the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
        }
        // Example: three children 200 wide, no padding, view 500 wide: x ends at 600, so mMaxX =
        // 100.
        mMaxX = Math.max(0, x + getPaddingRight() - (r - l));
        // Clamps the current scroll again, so content that has shrunk does not leave the view
        // scrolled past its end.
        scrollTo(getScrollX(), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path ends here, so the vertical scroll is always 0 and the horizontal one
        // is always within 0..mMaxX.
        super.scrollTo(Math.max(0, Math.min(x, mMaxX)), 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector; onDown returning true keeps the rest of the gesture
        // coming here.
        return mGesture.onTouchEvent(ev);
    }

    @Override
    public View getSelectedView() {
        // No selection state is kept: getSelectedView returns null and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
