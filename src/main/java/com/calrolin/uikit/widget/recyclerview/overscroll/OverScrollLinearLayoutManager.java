package com.calrolin.uikit.widget.recyclerview.overscroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose vertical scroll goes through an OverScrollImpl, as
 * OverScrollGridManager does for the grid.
 */
public class OverScrollLinearLayoutManager extends LinearLayoutManager
        implements OverScrollImpl.OverScrollLayoutManager {

    private final OverScrollImpl overScrollImpl;

    public OverScrollLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.overScrollImpl = new OverScrollImpl(recyclerView);
    }

    public OverScrollLinearLayoutManager(RecyclerView recyclerView, int orientation,
            boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.overScrollImpl = new OverScrollImpl(recyclerView);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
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
