/*
 * Feed adapter for a message-detail list that adds a caller-supplied header view, a footer with
 * load-more switched off, and a user row for material items. Binding a material whose data is
 * still null starts a background user fetch, which marks the item loaded and calls refreshItem on
 * it, so the row binds first with placeholder content and again after the fetch.
 */
package app.msgdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.api.SyncCoordinator;
import app.sticker.items.DefaultMaterials;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.CommonFooterView;
import com.bratelio.sticker.feed.FeedAdapter;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.feed.FooterViewHolder;
import com.bratelio.sticker.feed.HeaderFooterAdapter;

import task.Task2;

import feed.FeedItem;
import adapter.ItemFilter;

public class DetailAdapter extends FeedAdapter {
    private Callback callback;
    private View headerView;

    public DetailAdapter(LayoutInflater inflater, Callback callback) {
        super(inflater);
        this.callback = callback;
    }

    /**
     * Call this before the header row's holder is created, since createHeaderViewHolder wraps
     * whatever view is stored here; it also sets headerItem to a header-typed ItemFilter.
     */
    public void setHeaderView(View header) {
        headerView = header;
        headerItem = new ItemFilter(HeaderFooterAdapter.TYPE_HEADER);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.feed_common_footer, parent, false);
        FooterViewHolder holder = new FooterViewHolder(v, listener);
        // Load-more is turned off only when the inflated root is a CommonFooterView; any other
        // root is used as it is.
        if (v instanceof CommonFooterView) {
            ((CommonFooterView) v).setLoadMoreEnabled(false);
        }
        registerHolder(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater,
                                                             ViewGroup parent) {
        FeedViewHolder holder = new FeedViewHolder(headerView);
        setHeaderHolder(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                           ViewGroup parent,
                                                           int viewType) {
        // View types that DefaultMaterials.isItemType accepts get a UserViewHolder; all others
        // fall through to the base feed holders.
        if (DefaultMaterials.isItemType(viewType)) {
            return new UserViewHolder(inflater.inflate(R.layout.user_item, parent, false));
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem info) {
        // for material item
        if (holder instanceof UserViewHolder && info instanceof DefaultMaterials) {
            // Null data starts a fetch, but the row is still bound right away below.
            if (info.getData() == null) {
                loadUserInfo((DefaultMaterials) info);
            }
            ((UserViewHolder) holder).bind(((DefaultMaterials) info), callback);
        } else {
            super.bindItemViewHolder(holder, info);
        }
    }

    private void loadUserInfo(DefaultMaterials m) {
        ThreadUtils.runInBackground(new Task2() {

            @Override
            public void run() {
                // The loaded flag is checked on the background thread, so an item whose fetch has
                // already finished is not requested again.
                if (m.isLoaded()) {
                    return;
                }
                m.setUser(SyncCoordinator.fetchUser(m.getUserId(), true, 10 * 1000));
                m.setLoaded(true);
                // The flag is set before refreshItem, so any later loadUserInfo call for this item
                // returns early.
                refreshItem(m);
            }
        }, 0);
    }

    /**
     * Declares no methods; instances are only passed through to UserViewHolder.bind.
     */
    public interface Callback {

    }
}
