/*
 * Extends PackBaseAdapter to show online sticker packs, text question rows and an add-pack button
 * in a RecyclerView. createItemViewHolder picks the holder by view type. bindItemViewHolder lets
 * the base class bind first, then routes each item to the matching holder. Types not handled here
 * fall back to the base class, and the style and topic settings stored here are handed to the pack
 * rows.
 */
package app.stickers.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.items.AddPackItem;
import app.sticker.items.OnlinePackItem;
import app.sticker.items.StringItem;

import com.lokiai.facetoon.R;

import app.pack.adapter.PackBaseAdapter;

import app.feed.userinfo.FeedUserInfoQuestionViewHolder;
import app.feed.userinfo.NewPackViewHolder;

import feed.FeedItem;

public class StickerPackAdapter extends PackBaseAdapter {

    private int uiStyle;
    private boolean topicEnabled = false;
    /** Where the list is shown (e.g. "portal_search_recommend"); kept for the list's owner. */
    private String portal;

    /**
     * Receives selections and update codes from every pack row this adapter binds.
     */
    @NonNull
    private final ItemCallback<OnlinePackItem> listener;

    public StickerPackAdapter(LayoutInflater inflater, @NonNull ItemCallback<OnlinePackItem> listener) {
        super(inflater);
        this.listener = listener;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // After the base class handles recycling, the question row's composition is disposed so it
        // is not held by a reused holder.
        super.onViewRecycled(holder);
        if (holder instanceof FeedUserInfoQuestionViewHolder) {
            ((FeedUserInfoQuestionViewHolder) holder).disposeComposition();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (OnlinePackItem.isType(viewType)) {
            StickerPackViewHolder holder = new StickerPackViewHolder(inflater.inflate(R.layout.pack_style_item, parent, false));
            // The style is copied into the holder when it is created, so setUiStyle only affects
            // holders made after it is called.
            holder.setUiStyle(uiStyle);
            return holder;
        }
        if (StringItem.Companion.matchesType(viewType)) {
            View inflate = inflater.inflate(R.layout.item_compose_view, parent, false);
            return new FeedUserInfoQuestionViewHolder(inflate);
        }
        if (AddPackItem.isType(viewType)) {
            View view = inflater.inflate(R.layout.adapter_pack_btn, parent, false);
            return new NewPackViewHolder(view);
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        super.bindItemViewHolder(holder, item);
        // Both the holder type and the item type must match; a mismatched pair keeps only the base
        // class binding.
        if (holder instanceof StickerPackViewHolder && item instanceof OnlinePackItem) {
            ((StickerPackViewHolder) holder).bind((OnlinePackItem) item, listener, topicEnabled);
        } else if (holder instanceof FeedUserInfoQuestionViewHolder && item instanceof StringItem) {
            ((FeedUserInfoQuestionViewHolder) holder).bindItem((StringItem) item);
        } else if (holder instanceof NewPackViewHolder && item instanceof AddPackItem) {
            ((NewPackViewHolder) holder).bind((AddPackItem) item);
        }
    }

    /**
     * Read at each bind, so a change shows only on rows bound afterwards.
     */
    public void setTopicEnabled(boolean topicEnabled) {
        this.topicEnabled = topicEnabled;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setUiStyle(int uiStyle) {
        this.uiStyle = uiStyle;
    }
}
