/*
 * Turns preview packs into feed items on the UI thread, setting the current time as update time in
 * audit mode. filterReportedPacks removes reported or installed packs, and the rest go to
 * onPreviewLoaded. Unlike the success path, it adds no preset pack and no text row.
 */
package sticker.packlist;

import app.config.RemoteConfigManager;

import app.sticker.items.OnlinePackItem;

import feed.FeedItem;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import task.UiTask;

class PreviewLoadTask extends UiTask {

    final PackLoadCallback callback;
    final List items;

    PreviewLoadTask(PackLoadCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    public void execute() {
        final List<FeedItem> feeds = new ArrayList<>();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            OnlineStickerPack pack = (OnlineStickerPack) iterator.next();
            if (RemoteConfigManager.getInstance().isAuditMode()) {
                pack.setUpdateTime(new Date(System.currentTimeMillis()));
            }

            feeds.add(new OnlinePackItem(pack));
        }
        callback.task.fragment.filterReportedPacks(feeds);
        callback.task.fragment.onPreviewLoaded(feeds);
    }
}
