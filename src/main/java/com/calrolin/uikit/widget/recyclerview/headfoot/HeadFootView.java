package com.calrolin.uikit.widget.recyclerview.headfoot;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrolin.uikit.widget.recyclerview.LoadState;
import com.calrolin.uikit.widget.recyclerview.PullRefreshLoadRecyclerView;

/**
 * Header or footer of a PullRefreshLoadRecyclerView: one line of text that tells its LoadState.
 * setState with the current state applies it to the view again but reports no change.
 */
public abstract class HeadFootView extends FrameLayout {

    protected final TextView textView;

    private LoadState state = LoadState.STATE_NORMAL;

    private PullRefreshLoadRecyclerView host;

    public HeadFootView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState targetState) {
        LoadState currentState = state;
        if (currentState != targetState && interceptStateChange(currentState, targetState)) {
            return;
        }
        state = targetState;
        applyState(targetState);
        if (currentState != targetState) {
            dispatchStateChange(targetState);
        }
    }

    public void bindWith(PullRefreshLoadRecyclerView host) {
        this.host = host;
    }

    public void unBind() {
        this.host = null;
    }

    protected PullRefreshLoadRecyclerView getHost() {
        return host;
    }

    /** True keeps the current state. */
    protected abstract boolean interceptStateChange(LoadState currentState, LoadState targetState);

    protected abstract void applyState(LoadState state);

    protected abstract void dispatchStateChange(LoadState state);
}
