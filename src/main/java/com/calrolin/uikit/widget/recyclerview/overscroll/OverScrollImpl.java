package com.calrolin.uikit.widget.recyclerview.overscroll;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Over-scroll shared by the OverScroll layout managers. A drag that goes on past the top or the
 * bottom edge moves the RecyclerView itself by half the rest (positive distance: down, past the
 * top; negative: up, past the bottom). When the drag ends it slides back to the rest distance:
 * 0, or the locked top distance while one is set (e.g. the header's height during a refresh).
 */
public class OverScrollImpl {

    /**
     * A layout manager whose vertical scroll goes through an OverScrollImpl.
     */
    public interface OverScrollLayoutManager {

        /**
         * The layout manager's own scroll, without the over-scroll.
         */
        int superScrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state);

        void setLockOverScrollTop(int lockOverScrollTop);

        int getOverScrollDistance();
    }

    private final RecyclerView recyclerView;

    private int overScrollDistance;

    private int lockOverScrollTop;

    private ValueAnimator settleAnimator;

    private OverScrollLayoutManager owner;

    public OverScrollImpl(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // a manager the view has replaced keeps its listener; only the current one settles
                if (rv.getLayoutManager() != owner) {
                    return;
                }
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && overScrollDistance != lockOverScrollTop) {
                    settle();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelSettle();
                }
            }
        });
    }

    public int scrollVerticallyBy(OverScrollLayoutManager layoutManager, int dy,
            RecyclerView.Recycler recycler, RecyclerView.State state) {
        owner = layoutManager;
        int consumed = 0;
        // a scroll back towards the edge first takes back the over-scroll
        if (overScrollDistance > 0 && dy > 0) {
            int back = Math.min(dy, overScrollDistance);
            moveBy(-back);
            dy -= back;
            consumed += back;
        } else if (overScrollDistance < 0 && dy < 0) {
            int back = Math.max(dy, overScrollDistance);
            moveBy(-back);
            dy -= back;
            consumed += back;
        }
        if (dy == 0) {
            return consumed;
        }
        int scrolled = layoutManager.superScrollVerticallyBy(dy, recycler, state);
        consumed += scrolled;
        int rest = dy - scrolled;
        // only a finger goes past an edge; a fling stops there
        if (rest != 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            moveBy(-rest / 2);
            consumed += rest;
        }
        return consumed;
    }

    public void setLockOverScrollTop(int lockOverScrollTop) {
        this.lockOverScrollTop = lockOverScrollTop;
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
            settle();
        }
    }

    public int getOverScrollDistance() {
        return overScrollDistance;
    }

    private void moveBy(int delta) {
        cancelSettle();
        setDistance(overScrollDistance + delta);
    }

    private void setDistance(int distance) {
        overScrollDistance = distance;
        recyclerView.setTranslationY(distance);
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void settle() {
        cancelSettle();
        int target = lockOverScrollTop;
        if (overScrollDistance == target) {
            return;
        }
        settleAnimator = ValueAnimator.ofInt(overScrollDistance, target);
        settleAnimator.setDuration(250);
        settleAnimator.addUpdateListener(animation -> setDistance((int) animation.getAnimatedValue()));
        settleAnimator.start();
    }
}
