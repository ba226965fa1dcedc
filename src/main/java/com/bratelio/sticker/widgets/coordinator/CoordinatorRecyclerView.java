package com.bratelio.sticker.widgets.coordinator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that hands its scrolling to a {@link CoordinatorLinearLayout}, so the header above it
 * collapses and expands with it.
 */
public class CoordinatorRecyclerView extends RecyclerView {
    private CoordinatorLinearLayout coordinator;

    public CoordinatorRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CoordinatorRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoordinatorListener(CoordinatorLinearLayout layout) {
        coordinator = layout;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (coordinator != null) {
            coordinator.onListScrolled(dy, !canScrollVertically(-1));
        }
    }
}
