/*
 * Holds one picker row with a single preview image. bind either collapses and hides the row or
 * shows it at full width, loads the pack's large thumbnail and routes image taps through
 * dispatchClick to the picker listener.
 */
package app.picker;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineSticker;

import app.media.ImageLoader;
import app.media.ViewUtils;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView previewImage;

    public StickerViewHolder(@NonNull View itemView) {
        super(itemView);
        previewImage = itemView.findViewById(R.id.preview);
    }

    /**
     * A null listener ignores the tap, and taps that ViewUtils.isClickThrottled rejects are
     * dropped before onStickerPicked is called.
     */
    private static void dispatchClick(ImagePickerAdapter.PickerListener listener, OnlineSticker sticker, View view) {
        if (listener == null) {
            return;
        }
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        listener.onStickerPicked(sticker);
    }

    public void bind(OnlineSticker sticker, boolean hide, ImagePickerAdapter.PickerListener listener) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // A hidden row gets 0x0 layout params as well as GONE, so it takes no space in the list; a
        // visible row wraps its height and fills the width.
        if (hide) {
            layoutParams.height = 0;
            layoutParams.width = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        itemView.setLayoutParams(layoutParams);
        itemView.setVisibility(hide ? View.GONE : View.VISIBLE);

        // The thumbnail is loaded and the click wired even when the row is hidden.
        ImageLoader.setImageUrl(previewImage, sticker.getThumbWithSize(OnlineSticker.ThumbSize.LARGE));
        previewImage.setOnClickListener(v -> {
            dispatchClick(listener, sticker, v);
        });
    }
}
