/*
 * Handles a failed pack-list load on the UI thread. When the failure still carries cached packs,
 * they are wrapped as feed items and shown through onDataLoaded with no further page; only an
 * empty or null list reaches onLoadFailed with the error text.
 */
package sticker.packlist;

import app.media.CollectionUtils;

import app.sticker.items.OnlinePackItem;

import feed.FeedItem;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import task.UiTask;

class LoadFailedTask extends UiTask {

    final PackLoadCallback callback;
    final List items;
    final String error;

    LoadFailedTask(PackLoadCallback callback, List items, String error) {
        this.callback = callback;
        this.items = items;
        this.error = error;
    }

    public void execute() {
        if (!CollectionUtils.isEmpty(items)) {
            List<FeedItem> feeds = new ArrayList<>();
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                OnlineStickerPack pack = (OnlineStickerPack) iterator.next();
                feeds.add(new OnlinePackItem(pack));
            }
            // The task's showLoading slot holds the refresh value given to loadPacks, so here it
            // decides between replacing and appending.
            callback.task.fragment.onDataLoaded(callback.task.source, callback.task.showLoading, false, feeds);
        } else {
            callback.task.fragment.onLoadFailed(callback.task.source, error);
        }
    }
}
