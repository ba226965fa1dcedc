package com.calrolin.uikit.widget.recyclerview.headfoot;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.uikit.widget.recyclerview.LoadState;
import com.calrolin.uikit.widget.recyclerview.PullRefreshLoadRecyclerView;
import com.lokiai.facetoon.R;

/**
 * Footer item of a PullRefreshLoadRecyclerView. In STATE_NORMAL it starts loading as it comes
 * into view when the adapter loads automatically, else when tapped.
 */
public class LoadMoreView extends HeadFootView {

    private StateListener stateListener;

    public LoadMoreView(Context context) {
        super(context);
        // the footer is an item of the list and spans its width
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (getState() == LoadState.STATE_NORMAL) {
                setState(LoadState.STATE_LOADING);
            }
        });
        applyState(getState());
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PullRefreshLoadRecyclerView host = getHost();
        if (getState() == LoadState.STATE_NORMAL && host != null
                && host.getRecyclerView().getAdapter() instanceof PullRefreshLoadRecyclerView.LoadRefreshAdapter
                && ((PullRefreshLoadRecyclerView.LoadRefreshAdapter) host.getRecyclerView().getAdapter()).isAutoLoad()) {
            setState(LoadState.STATE_LOADING);
        }
    }

    @Override
    protected boolean interceptStateChange(LoadState currentState, LoadState targetState) {
        return stateListener != null && stateListener.interceptStateChange(this, currentState, targetState);
    }

    @Override
    protected void applyState(LoadState state) {
        switch (state) {
            case STATE_LOADING:
                textView.setText(R.string.loading);
                break;
            case STATE_NO_MORE:
                textView.setText(R.string.no_more);
                break;
            case STATE_EMPTY:
                textView.setText(R.string.list_empty);
                break;
            default:
                textView.setText(R.string.click_load_more);
                break;
        }
    }

    @Override
    protected void dispatchStateChange(LoadState state) {
        if (stateListener != null) {
            stateListener.onStateChange(this, state);
        }
    }

    public interface StateListener {

        void onStateChange(LoadMoreView loadView, LoadState state);

        /** True keeps the current state. */
        boolean interceptStateChange(LoadMoreView loadView, LoadState currentState, LoadState targetState);
    }
}
