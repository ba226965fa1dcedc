/*
 * Extends the sticker list adapter with three extra row kinds: sticker rows, question rows built
 * from string items and empty placeholder rows for null items, passing any other view type to the
 * base adapter. Sticker rows pick one of two holder layouts by a feature flag, and only the
 * non-flagged holder takes the adapter's uiStyle and reports its measured height. Question holders
 * are registered on creation and have their composition disposed when recycled.
 */
package sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.userinfo.FeedUserInfoQuestionViewHolder;
import app.feed.userinfo.FeedUserInfoViewHolder;
import app.sticker.items.NullItem;
import app.sticker.items.StickerItem2;
import app.sticker.items.StringItem;
import com.lokiai.facetoon.R;
import logging.Logger;
import feed.FeedItem;
import sticker.adapter.StickerAdapter;

public class StyleStickerAdapter extends StickerAdapter {
    private final String tag = "StyleStickerAdapter";
    /**
     * Height in pixels of a measured sticker row; 0 means not yet recorded, which makes each
     * sticker bind schedule another measurement.
     */
    private int itemHeight = 0;
    private int uiStyle;

    public StyleStickerAdapter(@NonNull LayoutInflater itemInflater, StickerAdapter.ItemClickListener listener) {
        super(itemInflater, listener);
    }

    /**
     * Only holders created after this call pick up the new style; holders already built keep the
     * value they were given.
     */
    public void setUiStyle(int uiStyle) {
        Logger.debug(tag, "adapter ui style = " + uiStyle);
        this.uiStyle = uiStyle;
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Question rows hold a composition that is released when their view is recycled.
        if (holder instanceof FeedUserInfoQuestionViewHolder) {
            ((FeedUserInfoQuestionViewHolder) holder).disposeComposition();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (StickerItem2.isViewType(viewType)) {
            Logger.debug(tag, "StyleStickerViewHolder");
            // With the flag on, sticker items use the other layout. These holders never get
            // uiStyle and bind through bind.
            if (FeatureFlags.INSTANCE.getEnabled()) {
                return new StickerViewHolder<>(inflater.inflate(R.layout.item_sticker_style_b, parent, false));
            }
            StickerViewHolder2 styleStickerViewHolder = new StickerViewHolder2<>(inflater.inflate(R.layout.sticker_style_viewholder, parent, false));
            styleStickerViewHolder.setUiStyle(uiStyle);
            return styleStickerViewHolder;
        } else if (StringItem.Companion.matchesType(viewType)){
            FeedUserInfoQuestionViewHolder feedUserInfoQuestionViewHolder = new FeedUserInfoQuestionViewHolder(inflater.inflate(R.layout.item_compose_view, parent, false));
            registerHolder(feedUserInfoQuestionViewHolder);
            Logger.debug(tag, "FeedUserInfoQuestionViewHolder");
            return feedUserInfoQuestionViewHolder;
        } else if (NullItem.Companion.matchesType(viewType)) {
            Logger.debug(tag, "FeedFakeViewHolder");
            // A bare View gives null items a row with no content.
            return new FeedUserInfoViewHolder(new View(parent.getContext()));
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        if (holder instanceof StickerViewHolder2 && item instanceof StickerItem2) {
            // Posting defers the read until after the row is laid out; several binds before the
            // first post runs each queue one, and the last to run sets the value.
            if (itemHeight == 0) {
                holder.itemView.post(() -> recordItemHeight(holder));
            }

            ((StickerViewHolder2) holder).bindSticker((StickerItem2) item, itemClickListener);
        } else if (holder instanceof FeedUserInfoQuestionViewHolder && item instanceof StringItem) {
            ((FeedUserInfoQuestionViewHolder) holder).bindItem(((StringItem) item));
        } else if (holder instanceof StickerViewHolder && item instanceof StickerItem2) {
            ((StickerViewHolder) holder).bind((StickerItem2) item, itemClickListener);
        } else {
            super.bindItemViewHolder(holder, item);
        }
    }

    private void recordItemHeight(RecyclerView.ViewHolder holder) {
        itemHeight = holder.itemView.getHeight();
    }
}
