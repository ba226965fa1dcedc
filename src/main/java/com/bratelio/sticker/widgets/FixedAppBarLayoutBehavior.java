/*
 * An AppBarLayout behavior that stops the bar from being dragged by touch. When a tap listener is
 * present, it also reports taps on the bar while still passing every event to the default
 * intercept logic.
 */
package com.bratelio.sticker.widgets;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixedAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private OnTapListener tapListener;

    private long lastTapTime = 0;
    private float downX = 0, downY = 0;

    public FixedAppBarLayoutBehavior() {
        // canDrag returning false blocks touch-driven dragging of the app bar.
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }

    /**
     * A tap is reported only when UP lands at exactly the DOWN coordinates, so any movement
     * cancels it. Taps less than 500 ms after the last reported tap are also dropped. Detection
     * never changes the returned intercept result.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        if (tapListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                long timeDiff = System.currentTimeMillis() - lastTapTime;
                //make sure that ACTION_DOWN and ACTION_UP at the same place
                //and ignore taps within 500 ms of the previous one
                if (downX == ev.getX() && downY == ev.getY() && Math.abs(timeDiff) >= 500) {
                    lastTapTime = System.currentTimeMillis();
                    tapListener.onTap();
                }
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public interface OnTapListener {
        void onTap();
    }
}
