package app.sticker.viewholder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import app.media.ImageLoader;
import app.sticker.items.StickerItem;
import app.sticker.items.StickerItem2;
import sticker.adapter.BaseViewHolder;
import sticker.adapter.StickerAdapter;

/**
 * A sticker of the animated-packs header row: its thumbnail, a click opens it, a long click goes
 * to the listener's long-click.
 */
public class AnimHeaderViewHolder<T extends StickerItem2> extends BaseViewHolder {
    private final SimpleDraweeView previewView;

    public AnimHeaderViewHolder(View itemView) {
        super(itemView);
        previewView = (SimpleDraweeView) itemView.findViewById(R.id.sticker_preview);
    }

    @SuppressWarnings("unchecked")
    public void bind(StickerItem item, StickerAdapter.ItemClickListener<T> listener) {
        ImageLoader.setImageUrl(previewView, item.getImageUrl());
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, (T) item);
            }
        });
        itemView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onItemLongClick(view, (T) item);
            }
            return listener != null;
        });
    }
}
