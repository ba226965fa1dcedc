package com.bratelio.sticker.widgets.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that hands its scrolling to a {@link CoordinatorLinearLayout}, so the header above it
 * collapses and expands with it.
 */
public class CoordinatorRecyclerView extends RecyclerView {
    private CoordinatorLinearLayout coordinator;
    private float lastTouchY;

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

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = e.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            int dy = (int) (lastTouchY - e.getRawY());
            if (dy != 0) {
                lastTouchY -= dy;
                if (coordinator != null && dy < 0 && !canScrollVertically(-1)) {
                    coordinator.onListScrolled(dy, true);
                }
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
