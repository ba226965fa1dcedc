/*
 * Wraps a preview list of online stickers in feed items, filters out reported stickers and
 * stickers by reported authors, and then replaces the grid of the fragment reached through the
 * callback's RefreshTask.
 */
package app.sticker.online;

import app.sticker.items.OnlineStickerItem;

import com.bratelio.sticker.pojo.OnlineSticker;

import feed.FeedItem;

import task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

class ApplyLoadedTask extends BackgroundTask {
    final LoadCallback loadCallback;
    final List<OnlineSticker> stickers;

    ApplyLoadedTask(LoadCallback loadCallback, List<OnlineSticker> base) {
        this.loadCallback = loadCallback;
        this.stickers = base;
    }

    @Override
    public void run() {
        // A new list is built because removeDownloaded removes entries in place from whatever list
        // it receives.
        List<FeedItem> items = new ArrayList<>();
        for (OnlineSticker sticker: stickers) {
            items.add(new OnlineStickerItem(sticker));
        }
        loadCallback.refreshTask.fragment.removeDownloaded(items);
        loadCallback.refreshTask.fragment.showStickers(items);
    }
}
