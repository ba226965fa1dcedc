/*
 * Handles a finished load. It wraps each online sticker in a feed item, drops reported stickers
 * and stickers by reported users, and passes the rest to showLoadResult together with the reason
 * and refresh flag of the RefreshTask that started the load and whether more pages exist.
 */
package app.sticker.online;

import app.sticker.items.OnlineStickerItem;

import com.bratelio.sticker.pojo.OnlineSticker;

import feed.FeedItem;

import task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

class ApplyRefreshTask extends BackgroundTask {
    final LoadCallback loadCallback;
    final List<OnlineSticker> stickers;
    final boolean hasMore;

    ApplyRefreshTask(LoadCallback loadCallback, List<OnlineSticker> stickers, boolean hasMore) {
        this.loadCallback = loadCallback;
        this.stickers = stickers;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        List<FeedItem> items = new ArrayList<>();
        for (OnlineSticker sticker: stickers) {
            items.add(new OnlineStickerItem(sticker));
        }
        loadCallback.refreshTask.fragment.removeDownloaded(items);
        loadCallback.refreshTask.fragment.showLoadResult(loadCallback.refreshTask.reason, loadCallback.refreshTask.showRefreshing, hasMore, items);
    }
}
