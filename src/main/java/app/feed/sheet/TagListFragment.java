/*
 * Shows a pull-to-refresh vertical list of online tags and opens a tag's sticker screen when one
 * is tapped. Views and the adapter are built in onViewCreated, so they exist before onResume makes
 * the first loadTags call. The loader's callback wraps each OnlineTag in a Premium item for
 * showTags, or passes its message to showError. Both post their work through
 * ThreadUtils.runOnUiThread, where the spinner stops and the adapter's footer state and items
 * change. Footer actions and the adapter's load-more signal call loadTags again.
 */
package app.feed.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import callback.Callback;

import app.sticker.items.Premium;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.tag.ui.sticker.TagStickerActivity;
import com.bratelio.sticker.pojo.OnlineTag;

import app.sticker.api.TagListLoader;

import java.util.ArrayList;
import java.util.List;

import feed.FeedItem;

import app.analytics.EventTracker;
import app.analytics.EventParams;

import app.diversion.DerivativeManager;

import tasks.Task3;

public class TagListFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private TagListAdapter adapter;

    /**
     * Fetches only when loadMore is true or the list is still empty, so a resume with items
     * already shown just redraws them in the else branch, while pull-to-refresh and load-more
     * always reach the loader.
     */
    private void loadTags(final boolean refreshData, final boolean loadMore) {
        if (loadMore || adapter.getItems().isEmpty()) {
            // The spinner is shown only for a refresh; footer state 2 is set before the request
            // and is replaced by showTags or showError when it finishes.
            refreshLayout.setRefreshing(refreshData);
            adapter.setFooterState(2);
            // The first argument is a string built from this fragment instance's hash code.
            TagListLoader.loadTags(String.valueOf(hashCode()), refreshData, loadMore, new Callback<OnlineTag>() {
                @Override
                public void onSuccess(boolean fullData, boolean loadMore, List<OnlineTag> items) {
                    List<FeedItem> tags = new ArrayList<>();
                    for (OnlineTag item : items) {
                        tags.add(new Premium(item));
                    }
                    showTags(fullData, loadMore, tags);
                }

                @Override
                public void onFailure(List<OnlineTag> items, String msg) {
                    showError(msg);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new TagListAdapter(getLayoutInflater(), this::onTagClicked);
        adapter.setListener(new FeedViewHolder.Listener() {
            @Override
            public void onFooterAction(int type) {
                // Type 1 opens DerivativeManager and logs a click, type 2 fetches the next page
                // like onLoadMore, type 3 only logs a display event; other values do nothing.
                switch (type) {
                    case 1:
                        DerivativeManager.open(getActivity(), DerivativeManager.getData(), true);
                        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "TagList"));
                        break;
                    case 2:
                        loadTags(false, true);
                        break;
                    case 3:
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "TagList"));
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                loadTags(false, true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onTagClicked(Premium premium) {
        EventTracker.logEvent("StickerTagList_Tag_Clicked");
        // The tag name is passed as both the second and third arguments.
        TagStickerActivity.start(getActivity(), premium.getTag().getName(), premium.getTag().getName(), "OnlineSticker");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTags(true, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_tag_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void showTags(final boolean refreshData, final boolean loadMore, final List<FeedItem> tags) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                // A batch reported with loadMore true sets footer state 1, otherwise 4, before the
                // items change.
                adapter.setFooterState(loadMore ? 1 : 4);
                // An empty full batch clears the list, a non-full batch is appended and announced
                // with notifyAppended, and a non-empty full batch replaces the old items.
                if (refreshData && tags.isEmpty()) {
                    adapter.clearItems();
                    adapter.showResults();
                } else {
                    if (!refreshData) {
                        adapter.addItems(tags);
                        adapter.notifyAppended(tags);
                    } else {
                        adapter.clearItems();
                        adapter.addItems(tags);
                        adapter.showResults();
                    }
                }

            }
        }, 0, 0);
    }

    private void showError(final String msg) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                // A failure keeps the rows already shown; footer state 0 is used when rows exist
                // and 3 when the list is empty.
                if (adapter.hasItems()) {
                    adapter.setFooterState(0);
                } else {
                    adapter.setFooterState(3);
                }
            }
        }, 0, 0);
    }

    private void onRefresh() {
        // Unlike onResume, loadMore is true, so a fetch happens even when items are present, and
        // the resulting full batch replaces them.
        loadTags(true, true);
    }
}
