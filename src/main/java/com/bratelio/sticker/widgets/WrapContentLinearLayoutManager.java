/*
 * LinearLayoutManager that swallows any exception from laying out children. Its getPaddingTop
 * override only returns the inherited value.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }


    @Override
    public int getPaddingTop() {
        return super.getPaddingTop();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On failure, the layout pass ends silently and no exception reaches RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {

        }
    }

}
