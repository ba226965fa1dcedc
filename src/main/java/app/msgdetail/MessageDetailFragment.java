/*
 * Fragment that shows one message: a header with the message's title, text and its sticker or pack
 * target, above a feed list. onViewCreated creates the header helper and builds the views, then
 * onActivityCreated finds the message and binds the header. That order matters because bind reads
 * the views that bindViews stored. Pull-to-refresh, load-more and a footer action all route into
 * loadData, which posts its work to a background thread.
 */
package app.msgdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.pojo.Message;

import debug.StickerDebug;

import core.AppContext;

import task.Task2;

import java.util.concurrent.atomic.AtomicBoolean;

public class MessageDetailFragment extends BaseFragment {
    private DetailAdapter adapter;
    private DetailAdapter.Callback callback = new FragmentCallback(this);

    private AtomicBoolean requesting = new AtomicBoolean(false);

    private SwipeRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private MessageDetailHeader header;

    private Message message;

    public MessageDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_list, container, false);
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setVisibility(View.GONE);
        loadingView = root.findViewById(R.id.default_loading);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        // Inflated against the RecyclerView for its layout params but not attached; the adapter's
        // header holder wraps it as the first row.
        View header = getLayoutInflater().inflate(R.layout.msg_detail_header, recyclerView, false);
        this.header.bindViews(header);

        adapter = new DetailAdapter(getLayoutInflater(), callback);
        adapter.setHeaderView(header);
        adapter.setListener(new FeedViewHolder.Listener() {
            @Override
            public void onLoadMore() {
                loadData("loadMore", false, false);
            }

            @Override
            public void onFooterAction(int action) {
                // Only footer action 2 reloads; any other action code is ignored.
                if (action == 2) {
                    loadData("loadMore", false, false);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setFooterStatus(1);
        adapter.setFooterStatus(2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An existing message is kept; otherwise the shared extra is used only if it really is a
        // Message, so a missing or wrong-typed extra leaves message null.
        if (message == null && AppContext.getExtra("Msg.Detail") instanceof Message) {
            message = (Message) AppContext.getExtra("Msg.Detail");
        }
        // Without a message, neither is the header bound nor the first load started.
        if (message == null) {
            return;
        }
        header.bind(message);
        loadData("FirstIn", true, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header helper is created here, before initViews, because initViews calls bindViews
        // on it.
        header = new MessageDetailHeader(this);
        initViews(view);
    }

    private void onPullRefresh() {
        // A pull asks for a refresh that also updates the list, unlike the first load (refresh
        // only) and load-more (neither).
        loadData("onPull", true, true);
    }

    private void loadData(String reason, boolean isRefresh, boolean updateList) {
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                StickerDebug.log("TODO... no logic");
            }
        }, 0);
    }
}
