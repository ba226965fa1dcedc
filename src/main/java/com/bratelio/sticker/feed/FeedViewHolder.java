/*
 * Base holder for header and footer rows: HeaderFooterAdapter passes their ItemFilter to bind, a
 * no-op here, and listener takes footer actions and load-more requests.
 */
package com.bratelio.sticker.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemFilter;

public class FeedViewHolder extends RecyclerView.ViewHolder {

    public interface Listener {
        void onFooterAction(int action);

        void onLoadMore();
    }

    protected Listener listener;

    public FeedViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(ItemFilter item) {

    }
}
