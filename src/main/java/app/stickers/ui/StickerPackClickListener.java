/*
 * Stores the holder, topic flag, item, pack and callback captured when a pack row is bound. On
 * each click it passes them, with the clicked view, to StickerPackViewHolder.handlePackClick,
 * which throttles the click and then either opens the pack topic or reports the selection.
 */
package app.stickers.ui;

import android.view.View;

import app.pack.adapter.PackBaseAdapter;
import app.sticker.items.OnlinePackItem;

import com.bratelio.sticker.pojo.OnlineStickerPack;

public final class StickerPackClickListener implements View.OnClickListener {
    public final StickerPackViewHolder holder;
    public final boolean topicFlag;
    public final OnlinePackItem item;
    public final OnlineStickerPack pack;
    public final PackBaseAdapter.ItemCallback callback;

    public StickerPackClickListener(StickerPackViewHolder holder, boolean topicFlag, OnlinePackItem item, OnlineStickerPack pack, PackBaseAdapter.ItemCallback callback) {
        this.holder = holder;
        this.topicFlag = topicFlag;
        this.item = item;
        this.pack = pack;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        StickerPackViewHolder.handlePackClick(this.holder, this.topicFlag, this.item, this.pack, this.callback, v);
    }
}
