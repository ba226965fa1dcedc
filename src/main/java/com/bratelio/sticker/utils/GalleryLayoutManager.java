/*
 * Horizontal carousel layout for RecyclerView that places every item side by side, with padding of
 * a tenth of the width at each end. onLayoutChildren measures all items once and stores their
 * rectangles in content coordinates. scrollHorizontallyBy moves the shared scrollOffset, and each
 * layout pass re-adds only items that intersect the visible window, fading and shrinking them by
 * their distance from the centre.
 */
package com.bratelio.sticker.utils;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends RecyclerView.LayoutManager{
    private SparseArray<Rect> itemRects = new SparseArray<>();
    private int contentWidth = 0;
    private int scrollOffset = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the scroll so the offset stays between 0 and contentWidth minus the view width.
        // For example, with width 1000, content 2500, offset 1400 and dx 200, the limit is 1500,
        // so dx becomes 100. The returned dx tells RecyclerView how far the scroll actually moved.
        if (scrollOffset + dx < 0) {
            dx = -scrollOffset;
        } else if (scrollOffset + dx > contentWidth - getWidth()) {
            dx = contentWidth - getWidth() - scrollOffset;
        }
        offsetChildrenHorizontal(-dx);
        scrollOffset += dx;
        layoutVisibleItems(recycler,state);
        return dx;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        computeItemRects(recycler);
        layoutVisibleItems(recycler, state);
    }

    private void computeItemRects(RecyclerView.Recycler recycler){
        contentWidth = (int) (getWidth() * 0.1);// padding=0.1
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Reserving 30% of the width and 10% of the height limits each child to about 70% by
            // 90% of the view.
            measureChildWithMargins(view,(int) (getWidth()*0.3),(int) (getHeight()*0.1));// widthUsed=0.3 heightUsed=0.1

            Rect decoratedRect = new Rect();
            calculateItemDecorationsForChild(view,decoratedRect);

            int childWidth = getDecoratedMeasuredWidth(view);
            int childHeight = getDecoratedMeasuredHeight(view);

            Rect rectItem = itemRects.get(i);
            if (rectItem==null){
                rectItem=new Rect();
            }
            // Items sit edge to edge and are centred vertically. For example, with height 1000 and
            // a child 600 high, top is 200 and bottom is 800.
            rectItem.set(contentWidth, (getHeight()-childHeight)/2,contentWidth+childWidth,(getHeight()+childHeight)/2);
            contentWidth+=childWidth;
            itemRects.put(i,rectItem);
        }
        contentWidth+=(getWidth()*0.1);// padding=0.1
    }

    private void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes are skipped, so predictive item animations get no placement from this
        // manager.
        if (getItemCount()==0||state.isPreLayout()){
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // Every view is scrapped and only the visible ones are re-added, so items scrolled out of
        // the window are recycled.
        detachAndScrapAttachedViews(recycler);

        Rect visibleRect = new Rect(scrollOffset,0,width+scrollOffset,height);

        for (int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(visibleRect,itemRects.get(i))){
                View view = recycler.getViewForPosition(i);
                measureChildWithMargins(view,(int) (getWidth()*0.3),(int) (getHeight()*0.1));
                addView(view);

                Rect rect = itemRects.get(i);
                // distance of the item from the center, relative to the scale range
                float scale = Math.abs((float) (rect.left + getWidth() * 0.35 - getWidth() * 0.5 - scrollOffset) / getScaleRange());
                view.setAlpha(1 - scale * 0.5f);
                scale = 1 - scale * 0.22222222f;
                view.setScaleX(scale);
                view.setScaleY(scale);

                // Subtracting scrollOffset turns content coordinates into on-screen positions.
                layoutDecorated(view,rect.left-scrollOffset,rect.top,rect.right-scrollOffset,rect.bottom);

            }
        }
    }

    private float getScaleRange() {
        return (float) (getWidth() * 0.7);
    }
}
