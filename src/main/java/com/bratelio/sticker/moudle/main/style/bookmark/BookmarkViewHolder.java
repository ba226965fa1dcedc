/*
 * Holds a sticker cell for BookmarkAdapter and exposes its view binding so the adapter can set the
 * preview and selection views directly.
 */
package com.bratelio.sticker.moudle.main.style.bookmark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.StickerSelectItemBinding;

public class BookmarkViewHolder extends RecyclerView.ViewHolder{
    public StickerSelectItemBinding binding;

    BookmarkViewHolder(View itemView) {
        super(itemView);
        binding = StickerSelectItemBinding.bind(itemView);
    }
}
