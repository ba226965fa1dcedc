package com.calrolin.uikit.widget.recyclerview;

/**
 * State of a PullRefreshLoadRecyclerView header or footer.
 */
public enum LoadState {
    STATE_NORMAL,
    STATE_LOADING,
    STATE_NO_MORE,
    STATE_EMPTY
}
