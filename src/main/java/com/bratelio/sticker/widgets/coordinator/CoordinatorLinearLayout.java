package com.bratelio.sticker.widgets.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A column whose header collapses while the list under it scrolls up and comes back when the list
 * is pulled down at its top. It moves by scrolling itself between 0 (expanded) and the difference
 * of the header's heights (collapsed).
 */
public class CoordinatorLinearLayout extends LinearLayout {
    public static final int STATE_EXPANDED = 0;
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_MOVING = 2;

    public interface OnStateChanged {
        void onStateChanged(int state);
    }

    private int maxHeight;
    private int minHeight;
    private int state = STATE_EXPANDED;
    private OnStateChanged onStateChanged;

    public CoordinatorLinearLayout(Context context) {
        super(context);
    }

    public CoordinatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRange(int maxHeight, int minHeight) {
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
    }

    public void setOnStateChanged(OnStateChanged listener) {
        onStateChanged = listener;
    }

    public void expand() {
        scrollTo(0, 0);
        updateState();
    }

    /**
     * Takes what it can of a list's scroll: dy > 0 collapses the header, dy < 0 (with the list at
     * its top) expands it.
     */
    void onListScrolled(int dy, boolean listAtTop) {
        int range = Math.max(0, maxHeight - minHeight);
        int target = getScrollY() + dy;
        if (dy < 0 && !listAtTop) {
            return;
        }
        scrollTo(0, Math.max(0, Math.min(range, target)));
        updateState();
    }

    private void updateState() {
        int range = Math.max(0, maxHeight - minHeight);
        int newState = getScrollY() <= 0 ? STATE_EXPANDED : getScrollY() >= range ? STATE_COLLAPSED : STATE_MOVING;
        if (newState != state) {
            state = newState;
            if (onStateChanged != null) {
                onStateChanged.onStateChanged(state);
            }
        }
    }
}
