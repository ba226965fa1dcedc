/*
 * Wraps a page of online stickers from a successful load in feed items and passes them to the list
 * fragment. It is posted from LoadCallback.onSuccess and reaches the fragment, source and refresh
 * flag through callback.task.
 */
package app.feed.sheet;

import app.config.RemoteConfigManager;

import feed.FeedItem;

import app.sticker.items.OnlineStickerItem;

import com.bratelio.sticker.pojo.OnlineSticker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import task.SafeTask;

class DataLoadedTask extends SafeTask {
    final LoadCallback callback;
    final List stickers;
    final boolean refresh;
    final boolean finished;

    @Override
    public void doTask() {
        List<FeedItem> items = new ArrayList<>();
        // The list is raw and cast unchecked, and a null list throws NullPointerException here.
        for (OnlineSticker sticker : (List<OnlineSticker>) stickers) {
            // In audit mode each sticker's update time is set to the current time, which changes
            // the sticker objects themselves.
            if (RemoteConfigManager.getInstance().isAuditMode()) {
                sticker.setUpdateTime(new Date(System.currentTimeMillis()));
            }
            items.add(new OnlineStickerItem(sticker));
        }
        // Filtering runs before onDataLoaded, so dropped stickers never reach the adapter; the
        // list must be mutable.
        callback.task.fragment.removeDownloaded(items);
        callback.task.fragment.onDataLoaded(callback.task.source, refresh, finished, items);
    }

    DataLoadedTask(LoadCallback callback, List stickers, boolean refresh, boolean finished) {
        this.callback = callback;
        this.stickers = stickers;
        this.refresh = refresh;
        this.finished = finished;
    }
}
