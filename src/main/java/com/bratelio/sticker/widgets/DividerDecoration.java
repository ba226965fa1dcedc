/*
 * Draws a divider drawable under each visible RecyclerView child except the last one. Each divider
 * spans the list's width, minus its padding and the two fixed insets given at construction.
 */
package com.bratelio.sticker.widgets;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private int leftOffset, rightOffset;

    public DividerDecoration(Drawable divider, int leftOffset, int rightOffset) {
        this.divider = divider;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftOffset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;

        final int childCount = parent.getChildCount();
        // Stops at childCount - 2 so the last attached child gets no divider: with 3 children,
        // dividers go under children 0 and 1, and with 0 or 1 child the loop never runs.
        for (int i = 0; i <= childCount - 2; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
