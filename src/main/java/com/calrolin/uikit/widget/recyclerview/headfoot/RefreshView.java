package com.calrolin.uikit.widget.recyclerview.headfoot;

import android.content.Context;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.uikit.widget.recyclerview.LoadState;
import com.calrolin.uikit.widget.recyclerview.PullRefreshLoadRecyclerView;
import com.calrolin.uikit.widget.recyclerview.overscroll.OverScrollImpl.OverScrollLayoutManager;
import com.lokiai.facetoon.R;

/**
 * Header of a PullRefreshLoadRecyclerView, pinned to its top. It slides down with the list as the
 * list is pulled past its top; a pull released at the header's full height or more starts
 * loading, and while loading the list stays over-scrolled by the header's height.
 */
public class RefreshView extends HeadFootView {

    private StateListener stateListener;

    private RecyclerView recyclerView;

    private int shownText;

    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

    private final RecyclerView.OnScrollListener releaseListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_DRAGGING
                    && getState() != LoadState.STATE_LOADING && getHeight() > 0
                    && overScrollDistance() >= getHeight()) {
                setState(LoadState.STATE_LOADING);
            }
            lastScrollState = newState;
        }
    };

    private final ViewTreeObserver.OnPreDrawListener followListener = () -> {
        follow();
        return true;
    };

    public RefreshView(Context context) {
        super(context);
        applyState(getState());
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void bindWith(PullRefreshLoadRecyclerView host) {
        super.bindWith(host);
        recyclerView = host.getRecyclerView();
        recyclerView.addOnScrollListener(releaseListener);
        recyclerView.getViewTreeObserver().addOnPreDrawListener(followListener);
    }

    @Override
    public void unBind() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(releaseListener);
            recyclerView.getViewTreeObserver().removeOnPreDrawListener(followListener);
            recyclerView = null;
        }
        super.unBind();
    }

    private int overScrollDistance() {
        return recyclerView != null && recyclerView.getLayoutManager() instanceof OverScrollLayoutManager
                ? ((OverScrollLayoutManager) recyclerView.getLayoutManager()).getOverScrollDistance() : 0;
    }

    /** The header's bottom edge stays on the list's top edge. */
    private void follow() {
        int distance = Math.max(0, overScrollDistance());
        setTranslationY(distance - getHeight());
        setVisibility(distance > 0 ? VISIBLE : INVISIBLE);
        int text = distance >= getHeight() ? R.string.release_to_refresh : R.string.pull_to_refresh;
        // runs before every frame: setting the same text again would ask for a new layout each time
        if (getState() != LoadState.STATE_LOADING && text != shownText) {
            shownText = text;
            textView.setText(text);
        }
    }

    private void lockTop(int lock) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof OverScrollLayoutManager) {
            ((OverScrollLayoutManager) recyclerView.getLayoutManager()).setLockOverScrollTop(lock);
        }
    }

    @Override
    protected boolean interceptStateChange(LoadState currentState, LoadState targetState) {
        return stateListener != null && stateListener.interceptStateChange(this, currentState, targetState);
    }

    @Override
    protected void applyState(LoadState state) {
        shownText = state == LoadState.STATE_LOADING ? R.string.loading : R.string.pull_to_refresh;
        textView.setText(shownText);
        lockTop(state == LoadState.STATE_LOADING ? getHeight() : 0);
    }

    @Override
    protected void dispatchStateChange(LoadState state) {
        if (stateListener != null) {
            stateListener.onStateChange(this, state);
        }
    }

    public interface StateListener {

        void onStateChange(RefreshView refreshView, LoadState state);

        /** True keeps the current state. */
        boolean interceptStateChange(RefreshView refreshView, LoadState currentState, LoadState targetState);
    }
}
