/*
 * RecyclerView adapter for locally kept sticker packs, built on PackBaseAdapter. The caller hands
 * in a header view through bindView, and the adapter wraps it in a FeedViewHolder when the header
 * row is created. Pack rows use StylePackViewHolder and other types fall back to the base adapter.
 * The footer view has load-more and no-more display turned off. The showFooter flag from
 * setShowFooter is passed into every pack row bind as its add-button flag, so it decides whether
 * the first thumbnail slot shows the add-sticker icon.
 */
package app.vallevo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.pack.adapter.PackBaseAdapter;
import app.sticker.items.StickerPackItem;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.CommonFooterView;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.feed.HeaderFooterAdapter;

import feed.FeedItem;
import adapter.ItemFilter;

public class LocalPacksAdapter extends PackBaseAdapter {
    @NonNull
    private final ItemCallback<StickerPackItem> clickListener;
    private View headerView2;
    private boolean showFooter;

    public LocalPacksAdapter(LayoutInflater layoutInflater, ItemCallback<StickerPackItem> listener)
    {
        super(layoutInflater);
        this.clickListener = listener;
    }

    @Override
    public void bindView(View headerView2) {
        this.headerView2 = headerView2;
        // headerItem belongs to the base adapter and is set here to the header type.
        // createHeaderViewHolder wraps headerView2, so this must run before a header row is
        // created.
        headerItem = new ItemFilter(HeaderFooterAdapter.TYPE_HEADER);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater,
            ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = super.createFooterViewHolder(inflater, parent);
        // Only a CommonFooterView has its load-more and no-more display switched off; any other
        // footer view is returned as the base adapter built it.
        if (viewHolder.itemView instanceof CommonFooterView) {
            ((CommonFooterView) viewHolder.itemView).setLoadMoreEnabled(false);
            ((CommonFooterView) viewHolder.itemView).setShowNoMore(false);
        }
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater,
            ViewGroup parent) {
        // This wraps the single header view given to bindView instead of inflating a new one, and
        // setHeaderHolder registers the holder with the base adapter.
        final FeedViewHolder holder = new FeedViewHolder(headerView2);
        setHeaderHolder(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
            ViewGroup parent, int typeCode)
    {
        // Type codes that StickerPackItem.matchesType accepts become pack rows. Their layout is
        // inflated without attaching it to parent, because RecyclerView adds the view itself.
        if (StickerPackItem.matchesType(typeCode)) {
            return
                    new StylePackViewHolder(inflater.inflate(R.layout.style_local_packs_item, parent,
                            false));
        }
        return super.createItemViewHolder(inflater, parent, typeCode);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        super.bindItemViewHolder(holder, item);
        // The base bind always runs first. The pack bind runs only when both the holder and the
        // item are pack types, and it receives showFooter as isFirstPosBtn.
        if (holder instanceof StylePackViewHolder && item instanceof StickerPackItem) {
            ((StylePackViewHolder)holder).bind((StickerPackItem) item, showFooter, clickListener);
        }
    }

    public void setShowFooter(boolean show) {
        showFooter = show;
    }

}
