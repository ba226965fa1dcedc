/*
 * Grid layout manager whose vertical scrolling goes through an OverScrollImpl bound to the owning
 * RecyclerView. scrollVerticallyBy hands itself to that helper, and superScrollVerticallyBy gives
 * the helper a way back to the grid's own scroll. The helper holds the lock value and the
 * over-scroll distance, and this class only forwards calls to it.
 */
package com.calrolin.uikit.widget.recyclerview.overscroll;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 在 GridLayoutManager 的基础上加入了锁定 OverScroll Top 的功能
 */
public class OverScrollGridManager extends GridLayoutManager
        implements OverScrollImpl.OverScrollLayoutManager {

    private OverScrollImpl overScrollImpl;

    public OverScrollGridManager(RecyclerView recyclerView, int columnNumber) {
        super(recyclerView.getContext(), columnNumber);
        this.overScrollImpl = new OverScrollImpl(recyclerView);
    }

    public OverScrollGridManager(RecyclerView recyclerView,
            int columnNumber, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), columnNumber, orientation, reverseLayout);
        this.overScrollImpl = new OverScrollImpl(recyclerView);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Passing this gives the helper the manager's interface, including
        // superScrollVerticallyBy; calling super here instead would skip the helper entirely.
        return overScrollImpl.scrollVerticallyBy(this, dy, recycler, state);
    }

    @Override
    public int superScrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void setLockOverScrollTop(int lockOverScrollTop) {
        overScrollImpl.setLockOverScrollTop(lockOverScrollTop);
    }

    @Override
    public int getOverScrollDistance() {
        return overScrollImpl.getOverScrollDistance();
    }
}
