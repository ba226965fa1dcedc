/*
 * Turns AppBarLayout offsets into EXPANDED, COLLAPSED or IDLE, and calls onStateChanged only when
 * that state differs from the last one seen, not on every offset callback.
 */
package com.bratelio.sticker.widgets;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        final State current;
        if (i == 0) {
            current = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            current = State.COLLAPSED;
        } else {
            current = State.IDLE;
        }

        if (state != current) {
            onStateChanged(appBarLayout, current);
        }
        state = current;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
