/*
 * Shows a template's preview image and forwards row clicks to the adapter's ItemClickListener;
 * each bind replaces the previous click handler.
 */
package sticker.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import app.media.ImageLoader;
import app.sticker.items.TemplateItem;

public class TemplateViewHolder<T extends TemplateItem> extends BaseViewHolder {
    private final SimpleDraweeView previewView;

    public TemplateViewHolder(View itemView) {
        super(itemView);
        previewView = (SimpleDraweeView) itemView.findViewById(R.id.preview);
    }

    public void bind(TemplateItem item, StickerAdapter.ItemClickListener<T> listener) {
        ImageLoader.setImageUrl(previewView, item.getPreviewUrl());
        itemView.setOnClickListener(view -> {
            onPreviewClick(listener, item, view);
        });
    }

    private static void onPreviewClick(StickerAdapter.ItemClickListener listener, TemplateItem item, View view) {
        // With a null listener the click does nothing, while the preview still loads.
        if (listener != null) {
            listener.onItemClick(view, item);
        }
    }
}
