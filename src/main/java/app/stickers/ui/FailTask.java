/*
 * Handles a failed pack-list load reported to PackLoadCallback. When the failure still carries
 * packs, they are wrapped as OnlinePackItems and shown as a successful load with no more pages.
 * Only an empty or null list reports the error through onLoadFailed.
 */
package app.stickers.ui;

import feed.FeedItem;
import app.media.CollectionUtils;
import app.sticker.items.OnlinePackItem;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.ArrayList;
import java.util.List;

import app.task.SimpleTask;

class FailTask extends SimpleTask {
    final PackLoadCallback callback;
    final List<OnlineStickerPack> packs;
    final String error;

    FailTask(PackLoadCallback callback, List<OnlineStickerPack> packs, String error) {
        this.callback = callback;
        this.packs = packs;
        this.error = error;
    }

    @Override
    public void run() {
        if (!CollectionUtils.isEmpty(packs)) {
            List<FeedItem> items = new ArrayList<>();
            for (OnlineStickerPack pack : packs) {
                items.add(new OnlinePackItem(pack));
            }
            // The replace-or-append choice comes from the task's showRefreshing. hasMore is false,
            // so the footer is set to status 4.
            callback.task.fragment.onLoadSucceeded(callback.task.action, callback.task.showRefreshing, false, items);
        } else {
            callback.task.fragment.onLoadFailed(callback.task.action, error);
        }
    }
}
