/*
 * Turns preview packs into OnlinePackItems, drops reported or installed ones with
 * filterReportedPacks, and hands the rest to onPreviewLoaded, which uses them only if the list is
 * still empty. In audit mode each pack's update time is set to now before wrapping.
 */
package app.stickers.ui;

import feed.FeedItem;
import app.sticker.items.OnlinePackItem;

import app.config.RemoteConfigManager;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.task.SimpleTask;

class PreviewTask extends SimpleTask {
    final PackLoadCallback callback;
    final List<OnlineStickerPack> packs;

    PreviewTask(PackLoadCallback callback, List<OnlineStickerPack> packs) {
        this.callback = callback;
        this.packs = packs;
    }

    @Override
    public void run() {
        List<FeedItem> items = new ArrayList<>();
        for (OnlineStickerPack pack : packs) {
            if (RemoteConfigManager.getInstance().isAuditMode()) {
                pack.setUpdateTime(new Date(System.currentTimeMillis()));
            }
            items.add(new OnlinePackItem(pack));
        }
        callback.task.fragment.filterReportedPacks(items);
        callback.task.fragment.onPreviewLoaded(items);
    }
}
