/*
 * Handles a failed load: stickers that came with the failure are still shown as a page, and
 * otherwise the fragment is told the load failed, with the error text.
 */
package app.feed.sheet;

import app.media.CollectionUtils;

import feed.FeedItem;

import app.sticker.items.OnlineStickerItem;

import com.bratelio.sticker.pojo.OnlineSticker;

import java.util.ArrayList;
import java.util.List;

import task.SafeTask;

class EmptyLoadTask extends SafeTask {
    final LoadCallback callback;
    final List stickers;
    final String error;

    @Override
    public void doTask() {
        // Partial stickers are shown with finished false and the original task's refresh flag, but
        // without the removeDownloaded filter or the audit-mode timestamp that DataLoadedTask
        // applies.
        if (!CollectionUtils.isEmpty(stickers)) {
            List<FeedItem> items = new ArrayList<>();
            for (OnlineSticker sticker : (List<OnlineSticker>) stickers) {
                items.add(new OnlineStickerItem(sticker));
            }
            callback.task.fragment.onDataLoaded(callback.task.source, callback.task.refresh, false, items);
        } else {
            callback.task.fragment.onLoadFailed(callback.task.source, error);
        }
    }

    EmptyLoadTask(LoadCallback callback, List stickers, String error) {
        this.callback = callback;
        this.stickers = stickers;
        this.error = error;
    }
}
