/*
 * Builds feed items from stickers delivered through LoadCallback.onPreview and stamps them with
 * the current time in audit mode. It filters them like a full page and hands them to
 * onPreviewLoaded, which uses them only while the list is empty.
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

class PreviewTask extends SafeTask {
    final LoadCallback callback;
    final List stickers;

    @Override
    public void doTask() {
        List<FeedItem> items = new ArrayList<>();
        for (OnlineSticker sticker : (List<OnlineSticker>) stickers) {
            if (RemoteConfigManager.getInstance().isAuditMode()) {
                sticker.setUpdateTime(new Date(System.currentTimeMillis()));
            }
            items.add(new OnlineStickerItem(sticker));
        }
        callback.task.fragment.removeDownloaded(items);
        callback.task.fragment.onPreviewLoaded(items);
    }

    PreviewTask(LoadCallback callback, List stickers) {
        this.callback = callback;
        this.stickers = stickers;
    }
}
