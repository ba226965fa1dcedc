/*
 * Fixes how feed rows are built: no real header, a full-span footer holder from feed_common_footer
 * wired to the adapter's listener, and an empty_item placeholder holder for every item view type.
 * Ad items that are neither loaded nor failed map to placeholder view types. setHasMore and
 * setFooterStatus update the footer ItemFilter on the UI thread, then redraw the whole list or
 * just the footer row.
 */
package com.bratelio.sticker.feed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.sticker.items.AdFeedItem;

import items.EmptyItemViewHolder;

import com.calrolin.common.utils.ThreadUtils;

import com.lokiai.facetoon.R;

import app.ads.banner.ConfigFilter;

import tasks.Task3;

import adapter.BaseFeedAdapter;
import feed.FeedItem;
import adapter.BaseFeedAdapter;
import adapter.ItemFilter;

public abstract class FeedAdapter extends BaseFeedAdapter<FeedItem, ItemFilter> {

    private static final int TYPE_EMPTY_FULL_SPAN = -405116629;
    private static final int TYPE_EMPTY = 2083;

    public FeedAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);

        // Set here so every instance has a footer row, counted as the last row.
        footerItem = new ItemFilter(HeaderFooterAdapter.TYPE_FOOTER);
    }


    /** There is no header row; an empty view stands in should one be asked for. */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new FeedViewHolder(new android.view.View(parent.getContext()));
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // The holder copies the listener current at creation, so a listener set later does not
        // reach footers already made.
        FooterViewHolder holder = new FooterViewHolder(layoutInflater.inflate(R.layout.feed_common_footer, parent, false), listener);
        setFullSpan(holder);
        return holder;
    }

    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Every item view type gets the same empty holder here; only TYPE_EMPTY_FULL_SPAN also
        // spans the grid width.
        EmptyItemViewHolder holder = new EmptyItemViewHolder(layoutInflater.inflate(R.layout.empty_item, parent, false));
        if (viewType == TYPE_EMPTY_FULL_SPAN) {
            setFullSpan(holder);
        }
        return holder;
    }

    @Override
    protected int getItemType(FeedItem item) {
        if (item instanceof AdFeedItem) {
            AdFeedItem adItem = (AdFeedItem) item;
            // A pending ad becomes a placeholder: TYPE_EMPTY_FULL_SPAN when ConfigFilter does not
            // block its type, else the one-column TYPE_EMPTY; loaded or failed ads, and all other
            // items, keep getType.
            if (!adItem.isLoaded() && !adItem.isFailed()) {
                if (ConfigFilter.isNotBlocked(item.getType())) {
                    return TYPE_EMPTY_FULL_SPAN;
                }
                return TYPE_EMPTY;
            }
        }
        return item.getType();
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Full span exists only in StaggeredGridLayoutManager params; under other layout managers
        // the holder is left as is.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /** Rows a subclass makes itself (header, compose, ad, pack rows) take the full width of a staggered grid. */
    protected void registerHolder(RecyclerView.ViewHolder holder) {
        setFullSpan(holder);
    }

    public void setHasMore(Boolean hasMore) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                footerItem.setHasMore(hasMore);
                notifyDataChanged();
            }
        }, 0, 0);
    }

    public void setFooterStatus(int status) {
        setFooterStatus(status, false);
    }

    public void setFooterStatus(final int status, boolean immediate) {
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void execute() {
                footerItem.setStatus(status);
                // Immediate notifies only the footer row, at the item count plus one if a header
                // exists, e.g. 6 with a header and 5 items.
                if (immediate) {
                    notifyItemChanged(getPosition((FeedItem) footerItem));
                } else {
                    notifyDataChanged();
                }
            }
        }, 0, 0);
    }
}
