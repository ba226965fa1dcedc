/*
 * RecyclerView that keeps its layout manager an over-scroll implementation and folds that
 * manager's over-scroll distance into the vertical scrollbar metrics. setLayoutManager swaps a
 * plain grid or linear manager for the matching over-scroll class, and the two compute methods
 * then read getOverScrollDistance from it.
 */
package com.calrolin.uikit.widget.recyclerview.overscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.uikit.widget.recyclerview.overscroll.OverScrollImpl.OverScrollLayoutManager;

public class OverScrollRecyclerView extends RecyclerView {

    public OverScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public OverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int computeVerticalScrollOffset() {
        // Managers without the interface count as zero, so offset and range match a plain
        // RecyclerView.
        int overScrollDistance = (getLayoutManager() instanceof OverScrollLayoutManager) ?
                ((OverScrollLayoutManager) getLayoutManager()).getOverScrollDistance() : 0;
        if (overScrollDistance > 0) {
            return super.computeVerticalScrollOffset();
        }
        // A zero or negative distance raises the offset: -30 gives the base offset plus 30, while
        // a positive distance leaves the offset unchanged.
        return super.computeVerticalScrollOffset() - overScrollDistance;
    }

    @Override
    public int computeVerticalScrollRange() {
        int overScrollDistance = (getLayoutManager() instanceof OverScrollLayoutManager) ?
                ((OverScrollLayoutManager) getLayoutManager()).getOverScrollDistance() : 0;
        // The range grows by the distance's size either way, so 30 and -30 both add 30.
        return super.computeVerticalScrollRange() + Math.abs(overScrollDistance);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout != null && !(layout instanceof OverScrollLayoutManager)) {
            // Grid is checked first because GridLayoutManager extends LinearLayoutManager; only
            // span count, orientation and reverse layout are copied to the replacement.
            if (layout instanceof GridLayoutManager) {
                GridLayoutManager oldLayout = (GridLayoutManager) layout;
                layout = new OverScrollGridManager(this, oldLayout.getSpanCount(),
                        oldLayout.getOrientation(), oldLayout.getReverseLayout());
            } else if (layout instanceof LinearLayoutManager) {
                LinearLayoutManager oldLayout = (LinearLayoutManager) layout;
                layout = new OverScrollLinearLayoutManager(this, oldLayout.getOrientation(),
                        oldLayout.getReverseLayout());
            } else {
                // Any other manager type is rejected; null passes through unchanged.
                throw new IllegalArgumentException("LayoutManager " + layout + " should be "
                        + "subclass of: " + OverScrollLayoutManager.class.getName());
            }
        }
        super.setLayoutManager(layout);
    }
}
