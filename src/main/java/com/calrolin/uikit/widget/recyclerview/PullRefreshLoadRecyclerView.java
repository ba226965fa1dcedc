/*
 * Hosts an inflated RecyclerView inside a RelativeLayout and coordinates an optional pull-down
 * refresh header and load-more footer around it. Each header or footer is bound to this layout and
 * given a state listener. When either one enters the loading state, its listener records it as the
 * adapter's last loading view and forwards the event to the registered LoadRefreshListener. The
 * two listeners also veto certain state changes so that a refresh and a load-more do not
 * interleave. The nested LoadRefreshAdapter appends one footer row for the load-more view, and
 * callers report results through its setState, which routes them back to the view that started the
 * load.
 */
package com.calrolin.uikit.widget.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.uikit.R;
import com.calrolin.uikit.widget.recyclerview.headfoot.HeadFootView;
import com.calrolin.uikit.widget.recyclerview.headfoot.LoadMoreView;
import com.calrolin.uikit.widget.recyclerview.headfoot.RefreshView;
import com.calrolin.uikit.widget.recyclerview.overscroll.OverScrollLinearLayoutManager;

/**
 * 支持上拉加载更多，下拉刷新。<br/>
 * 1. 直接支持RecyclerView的正常操作。<br/>
 * 2. 提供LoadRefreshAdapter，需使用者继承后使用。<br/>
 * 3. 左右拖动隐藏的需使用者自己处理<br/>
 */
public class PullRefreshLoadRecyclerView extends RelativeLayout {

    private static final String TAG = "PullRefreshLoadRecyclerView";
    private RecyclerView recyclerView;
    private LoadRefreshListener loadRefreshListener;

    private LoadMoreView loadMoreView;
    private RefreshView refreshView;
    /**
     * Remembers the last visibility seen, so the refresh view's state is reapplied only on a
     * transition into VISIBLE and not on every repeated VISIBLE callback.
     */
    int lastVisibility = VISIBLE;

    public PullRefreshLoadRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates with this layout as parent, so the RecyclerView is found among this layout's
        // children; all four constructors end by calling this method.
        LayoutInflater.from(getContext()).inflate(R.layout.m, this, true);
        recyclerView = findViewById(R.id.H);
        //设置OverScrollLinearLayoutManager
        recyclerView.setLayoutManager(new OverScrollLinearLayoutManager(recyclerView));
    }

    /**
     * True while either the footer or the header is in STATE_LOADING; a view that has not been set
     * counts as not loading.
     */
    public boolean isLoading() {
        return (loadMoreView != null && loadMoreView.getState() == LoadState.STATE_LOADING)
                || (refreshView != null && refreshView.getState() == LoadState.STATE_LOADING);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // On a change from, for example, GONE to VISIBLE, the refresh view is set to its own
        // current state, so whatever setState does for that state runs again.
        if (lastVisibility != visibility && visibility == VISIBLE && refreshView != null) {
            refreshView.setState(refreshView.getState());
        }
        lastVisibility = visibility;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * One listener per layout, attached to whichever LoadMoreView is current, so swapping footers
     * reuses it.
     */
    private LoadMoreView.StateListener loadMoreStateListener = new LoadMoreView.StateListener() {
        @Override
        public void onStateChange(LoadMoreView loadView, LoadState state) {
            if (state == LoadState.STATE_LOADING) {
                // Recording the footer as the last loading view lets the one-argument adapter
                // setState finish this load later without the caller passing the view.
                if(recyclerView.getAdapter() instanceof LoadRefreshAdapter) {
                    ((LoadRefreshAdapter)recyclerView.getAdapter()).setLastLoadingView(loadView);
                }

                if(loadRefreshListener != null){
                    loadRefreshListener.onLoadMore(PullRefreshLoadRecyclerView.this, loadView);
                }
            }
        }

        // Returns true only when the footer is currently loading and the header is loading too; a
        // footer in any other state is never held.
        @Override
        public boolean interceptStateChange(LoadMoreView loadView, LoadState currentState, LoadState targetState) {
            //当刷新时，忽略当前状态变更
            return currentState == LoadState.STATE_LOADING && refreshView != null && refreshView.getState() == LoadState.STATE_LOADING;
        }
    };

    /**
     * Clears the old footer's listener and binding before replacing it, so the old view no longer
     * triggers callbacks; passing null removes the footer. Unlike the header, the footer is not
     * added as a child here but is shown through the adapter's extra row.
     */
    public void setLoadMoreView(LoadMoreView view) {
        if (loadMoreView != null) {
            loadMoreView.setStateListener(null);
            loadMoreView.unBind();
        }

        this.loadMoreView = view;

        if(loadMoreView != null) {
            loadMoreView.bindWith(this);
            loadMoreView.setStateListener(loadMoreStateListener);
        }

    }

    private RefreshView.StateListener refreshStateListener = new RefreshView.StateListener() {
        @Override
        public void onStateChange(RefreshView refreshView, LoadState state) {
            if (state == LoadState.STATE_LOADING) {
                if (recyclerView.getAdapter() instanceof LoadRefreshAdapter) {
                    ((LoadRefreshAdapter)recyclerView.getAdapter()).setLastLoadingView(refreshView);
                }

                if (loadRefreshListener != null) {
                    loadRefreshListener.onRefresh(PullRefreshLoadRecyclerView.this, refreshView);
                }
            }
        }

        // Returns true when the header is not in NORMAL while the footer is loading, so a pull
        // already under way cannot reach refresh during a load-more; a header in NORMAL is never
        // held.
        @Override
        public boolean interceptStateChange(RefreshView refreshView, LoadState currentState, LoadState targetState) {
            //当上拉加载更多时，不能进行刷新
            return (currentState != LoadState.STATE_NORMAL && loadMoreView != null
                    && loadMoreView.getState() == LoadState.STATE_LOADING);
        }
    };

    /**
     * The old header is also removed as a child, because, unlike the footer, it lives in this
     * layout rather than in the list.
     */
    public void setRefreshView(RefreshView view) {
        if (refreshView != null) {
            refreshView.setStateListener(null);
            refreshView.unBind();
            removeView(refreshView);
        }

        this.refreshView = view;

        if (refreshView != null) {
            // The header is full width, content height and pinned to the top edge, so it sits over
            // the start of the list.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            addView(refreshView, params);

            refreshView.bindWith(this);
            refreshView.setStateListener(refreshStateListener);
        }

    }

    /**
     * Subclasses supply the real rows through the getReal and onReal methods, and the final
     * overrides add one extra position for the footer. For example, with 5 real items and a footer
     * set, getItemCount is 6, position 5 maps to VIEW_LOADMORE, and positions 0 to 4 go to the
     * subclass. Several methods cast the RecyclerView's parent, so the adapter must be attached
     * inside this layout.
     */
    public abstract static class LoadRefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        //支持加载更多
        private static final int VIEW_LOADMORE = 0x00000201;

        protected AdapterListener mAdapterListener;
        private RecyclerView recyclerView;
        private boolean isAutoLoad = true;
        /**
         * The header or footer that most recently entered loading, as set by the layout's
         * listeners; it is the target of the one-argument setState.
         */
        private HeadFootView lastLoadingView;

        public abstract int getRealItemCount();

        public abstract int getRealItemViewType(int position);

        public abstract RecyclerView.ViewHolder onRealCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onRealBindViewHolder(RecyclerView.ViewHolder holder, int position);

        public boolean isAutoLoad() {
            return isAutoLoad;
        }

        public void setAutoLoad(boolean autoLoad) {
            isAutoLoad = autoLoad;
        }

        public void setLastLoadingView(HeadFootView headFootView){
            this.lastLoadingView = headFootView;
        }

        @Override
        public final int getItemCount() {
            // Reads the footer from the layout on every call, so the extra row follows
            // setLoadMoreView once the list queries its count again.
            PullRefreshLoadRecyclerView parent = (PullRefreshLoadRecyclerView) this.recyclerView.getParent();
            return parent.loadMoreView == null ?
                    getRealItemCount() : getRealItemCount() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // The footer row is the position just past the real items; a subclass view type equal
            // to VIEW_LOADMORE would be routed to the footer holder.
            if (position == getRealItemCount()) {
                return VIEW_LOADMORE;
            }
            return getRealItemViewType(position);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_LOADMORE) {
                // The holder wraps the layout's single LoadMoreView instance directly rather than
                // inflating a new view.
                LoadMoreView view = ((PullRefreshLoadRecyclerView) this.recyclerView.getParent()).loadMoreView;
                return new LoadMoreViewHolder(view);
            }
            return onRealCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //加载更多
            if (holder instanceof LoadMoreViewHolder) {
                // The subclass never receives the footer position in onRealBindViewHolder.
                return;
            }

            onRealBindViewHolder(holder, position);

        }


        @Override
        public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Kept so the adapter can reach the parent layout, and cleared on detach so that a
            // detached adapter holds no list reference.
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            this.recyclerView = null;
        }

        public void setState(LoadState state){
            setState(state, lastLoadingView);
        }

        public void setState(LoadState state, HeadFootView headFootView) {
            // A NO_MORE or EMPTY result sent to a non-footer view is also pushed to the footer.
            // For example, setState(STATE_NO_MORE, refreshView) sets both views, while a footer
            // target sets only itself.
            if ((state == LoadState.STATE_NO_MORE || state == LoadState.STATE_EMPTY) && !(headFootView instanceof LoadMoreView)
                    && recyclerView != null && recyclerView.getParent() != null
                    && recyclerView.getParent() instanceof PullRefreshLoadRecyclerView
                    && ((PullRefreshLoadRecyclerView) recyclerView.getParent()).loadMoreView != null) {
                ((PullRefreshLoadRecyclerView) recyclerView.getParent()).loadMoreView.setState(state);
            }

            // A null target, such as when no load has started yet, skips this step, but the footer
            // update above can still apply.
            if(headFootView != null) {
                headFootView.setState(state);
            }
        }

        public void setAdapterListener(AdapterListener adapterListener) {
            this.mAdapterListener = adapterListener;
        }

        public interface AdapterListener<T> {
            void onItemClick(T model);
        }

        public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

            /**
             * Marker type that onBindViewHolder uses to recognise the footer row.
             */
            public LoadMoreViewHolder(View view) {
                super(view);
            }
        }
    }

    public PullRefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullRefreshLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullRefreshLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshView getRefreshView() {
        return refreshView;
    }

    /**
     * Replaces the OverScrollLinearLayoutManager that init installed.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setLoadRefreshListener(LoadRefreshListener loadStateListener) {
        this.loadRefreshListener = loadStateListener;
    }

    /**
     * This overload is chosen at compile time for LoadRefreshAdapter arguments and sets the
     * adapter the same way as the general overload.
     */
    public void setAdapter(LoadRefreshAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each callback receives the layout and the view that entered loading; the outcome can be
     * reported back through the adapter's setState.
     */
    public interface LoadRefreshListener {
        void onRefresh(PullRefreshLoadRecyclerView loadRefreshLayout, RefreshView refreshView);

        void onLoadMore(PullRefreshLoadRecyclerView loadRefreshLayout, LoadMoreView loadMoreView);
    }

}
