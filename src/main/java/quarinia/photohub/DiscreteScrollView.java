/*
 * Horizontal RecyclerView that snaps: when a scroll stops, it smoothly centres the child nearest
 * its middle, and only then records that child as current and notifies listeners. A fling is
 * replaced by a chosen target, either the neighbour in the fling's direction or, with
 * slideOnFling, as far as a simulated fling would travel. Every position uses offset, the distance
 * from a child's centre to this view's centre, divided by item width for transformer and onScroll
 * values. The first centring happens in onLayout from pending, which scrollToPosition sets and
 * which otherwise starts at 0.
 */
package quarinia.photohub;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that always comes to rest with one item in its centre, the current item.
 */
@SuppressWarnings("unchecked")
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /**
         * scrollPosition: how far the centre has moved from currentPosition towards newPosition, in
         * item widths, positive when newPosition is the next item.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final Scroller flingScroller;
    /**
     * Listeners are stored raw and called with plain ViewHolders, so a listener's type parameter
     * must match the adapter's holder class, or the call throws ClassCastException.
     */
    private final List<ScrollStateChangeListener> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    /**
     * False by default, so a fling moves exactly one item.
     */
    private boolean slideOnFling;
    /**
     * Set at the first non-idle state and cleared only once the list rests centred, so
     * onScrollStart fires once per gesture even across the extra settling scroll.
     */
    private boolean scrolling;
    /**
     * Milliseconds to scroll one item width; calculateSpeedPerPixel turns it into a speed.
     */
    private int transitionTime = 150;
    /**
     * Adapter position centred at the last rest.
     */
    private int current = NO_POSITION;
    /**
     * Position to centre at the next layout, or NO_POSITION when none is waiting.
     */
    private int pending = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        flingScroller = new Scroller(context, new DecelerateInterpolator());
        // Room before the first and after the last item, so that both can reach the centre
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int width = layoutManager.getWidth();
                view.measure(ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        0, view.getLayoutParams().width), MeasureSpec.UNSPECIFIED);
                // The item is measured here to learn its width, capped at this view's width; edge
                // is half the space left over, e.g. view 1000, item 400 gives 300.
                int edge = Math.max(0, (width - view.getMeasuredWidth()) / 2);
                int position = parent.getChildAdapterPosition(view);
                // Only the first and last items get this extra space, on their outer sides; every
                // other item gets none.
                outRect.set(position == 0 ? edge : 0, 0, position == state.getItemCount() - 1 ? edge : 0, 0);
            }
        });
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                View view = centreView();
                if (view == null) {
                    return false;
                }
                // Fractional position of the centre: a child at position 5 whose centre is 100px
                // right of middle, 400 wide, gives 5 - 0.25 = 4.75.
                float at = getChildAdapterPosition(view) - offset(view) / (float) view.getWidth();
                int target;
                if (slideOnFling) {
                    flingScroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    // The distance a free fling would travel is turned into item widths and added:
                    // at 4.75 with a final X of 1000 and width 400, 4.75 + 2.5 = 7.25 rounds to 7.
                    target = Math.round(at + flingScroller.getFinalX() / (float) view.getWidth());
                } else {
                    // Moves to the next whole item in the fling's direction: at 4.75 a positive
                    // velocity gives floor 4 + 1 = 5 and a negative one gives ceil 5 - 1 = 4; at
                    // exactly 5 it gives 6 or 4.
                    target = (int) (velocityX > 0 ? Math.floor(at) + 1 : Math.ceil(at) - 1);
                }
                // The target may lie past either end; smoothScrollToCentre clamps it.
                smoothScrollToCentre(target);
                // Returning true stops RecyclerView's own fling, so only the snapping scroll runs.
                return true;
            }
        });
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTime = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemListeners.add(listener);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollListeners.add(listener);
    }

    /** Centres the item, without animation, and makes it the current item. */
    @Override
    public void scrollToPosition(int position) {
        pending = position;
        // The layout manager only brings the item into view; onLayout then finds it through
        // pending and scrolls it to the centre.
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Before any item is current, item 0 is centred on the first layout.
        if (pending == NO_POSITION && current == NO_POSITION) {
            pending = 0;
        }
        // If the pending item is not laid out yet, pending stays set and the next layout tries
        // again.
        View view = pending == NO_POSITION ? null : layoutManager.findViewByPosition(pending);
        if (view != null) {
            // Scrolling by the child's offset moves its centre onto this view's centre: a child
            // 300px left of middle has offset -300.
            scrollBy(offset(view), 0);
            current = pending;
            pending = NO_POSITION;
            // This placement is not the end of a scroll, so only item-changed listeners hear of
            // it.
            notifyCurrent(false);
        }
        // Runs after any centring so transforms match the final positions.
        transformItems();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                // If the current item is not laid out, no onScrollStart is sent, yet scrolling is
                // still marked as started.
                ViewHolder holder = findViewHolderForAdapterPosition(current);
                for (int i = 0; holder != null && i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onScrollStart(holder, current);
                }
            }
            return;
        }
        View view = centreView();
        if (view == null) {
            return;
        }
        int offset = offset(view);
        // Settles only when the list can still move that way; at an end the nearest item is taken
        // as current even if off-centre, since a settle that cannot move would stop idle at the
        // same place and start again.
        if (offset != 0 && canScrollHorizontally(offset)) {
            // Stopped between two items: settle on the nearer one first
            smoothScrollToCentre(getChildAdapterPosition(view));
            return;
        }
        scrolling = false;
        // current changes only here, once the list rests with an item centred or at an end.
        current = getChildAdapterPosition(view);
        notifyCurrent(true);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
        // Only reported while scrolling; the idle scrollBy in onLayout updates transforms but
        // sends no onScroll.
        View view = getScrollState() == SCROLL_STATE_IDLE ? null : centreView();
        if (view == null) {
            return;
        }
        int position = getChildAdapterPosition(view);
        // A child centre left of middle (negative offset) means the list is heading to the next
        // item: offset -100 with width 400 gives 0.25 and newPosition = position + 1.
        float scrollPosition = -offset(view) / (float) view.getWidth();
        int newPosition = scrollPosition >= 0 ? position + 1 : position - 1;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        // May be null past either end or when that item is not laid out.
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener listener : scrollListeners) {
            listener.onScroll(scrollPosition, position, newPosition, holder, newHolder);
        }
    }

    private void notifyCurrent(boolean scrollEnd) {
        ViewHolder holder = findViewHolderForAdapterPosition(current);
        // If the current item is not laid out, no listener hears of the change at all.
        if (holder == null) {
            return;
        }
        if (scrollEnd) {
            for (ScrollStateChangeListener listener : scrollListeners) {
                listener.onScrollEnd(holder, current);
            }
        }
        for (OnItemChangedListener listener : itemListeners) {
            listener.onCurrentItemChanged(holder, current);
        }
    }

    /** Scrolls until the item at position sits in the centre, one item per transition time. */
    private void smoothScrollToCentre(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected void onTargetFound(View targetView, State state, Action action) {
                // Once the target is attached, the distance to centre replaces
                // LinearSmoothScroller's own edge alignment.
                int dx = offset(targetView);
                // At least 1 ms, so the action is still valid when dx is 0 and the item is already
                // centred.
                action.update(dx, 0, Math.max(1, calculateTimeForScrolling(dx)), new DecelerateInterpolator());
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel such that one item width takes transitionTime: 150 ms
                // over a 300px item gives 0.5 ms per pixel.
                return transitionTime / (float) itemWidth();
            }
        };
        // Out-of-range targets, such as those from a fling, are clamped to the first or last item.
        scroller.setTargetPosition(Math.max(0, Math.min(count - 1, position)));
        layoutManager.startSmoothScroll(scroller);
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                // Position in item widths: 0 when centred, -1 when one item width left of centre,
                // 1 when one right.
                transformer.transformItem(child, offset(child) / (float) child.getWidth());
            }
        }
    }

    /** How far the view's centre lies right of this view's centre, in pixels. */
    private int offset(View view) {
        return (view.getLeft() + view.getRight() - getWidth()) / 2;
    }

    private View centreView() {
        View centre = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Strict less-than keeps the earlier child when two lie equally far from the centre.
            if (centre == null || Math.abs(offset(child)) < Math.abs(offset(centre))) {
                centre = child;
            }
        }
        return centre;
    }

    private int itemWidth() {
        // The first child's width stands for every item; with no child or a zero width it returns
        // 1, so callers never divide by zero.
        View child = getChildAt(0);
        return child == null ? 1 : Math.max(1, child.getWidth());
    }
}
