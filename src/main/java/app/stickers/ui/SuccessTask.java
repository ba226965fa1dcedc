/*
 * Turns a loaded page of packs into OnlinePackItems and filters out reported or installed ones. On
 * a refresh it puts a preset pack first, then passes the list to onLoadSucceeded. The API's
 * refresh flag becomes onLoadSucceeded's showRefreshing, so a refresh replaces the list and any
 * other page is appended.
 */
package app.stickers.ui;

import feed.FeedItem;
import app.sticker.api.OnlinePackApi;
import app.sticker.items.OnlinePackItem;

import app.config.RemoteConfigManager;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.task.SimpleTask;

import logging.Logger;

class SuccessTask extends SimpleTask {
    final PackLoadCallback callback;
    final boolean isRefresh;
    final List<OnlineStickerPack> packs;
    final boolean hasMore;

    SuccessTask(PackLoadCallback callback, boolean isRefresh, List<OnlineStickerPack> packs, boolean hasMore) {
        this.callback = callback;
        this.isRefresh = isRefresh;
        this.packs = packs;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        Logger.log("Main.Pack.Online", "isRefresh = " + isRefresh);
        List<FeedItem> items = new ArrayList<>();
        for (OnlineStickerPack pack : packs) {
            // In audit mode each pack, the preset one included, gets the current time as its
            // update time.
            if (RemoteConfigManager.getInstance().isAuditMode()) {
                pack.setUpdateTime(new Date(System.currentTimeMillis()));
            }
            items.add(new OnlinePackItem(pack));
        }
        // Filtering runs before the preset pack is added, so the preset pack is never filtered
        // out.
        callback.task.fragment.filterReportedPacks(items);
        if (isRefresh) {
            OnlineStickerPack pack = OnlinePackApi.loadPresetPack();
            if (pack != null) {
                if (RemoteConfigManager.getInstance().isAuditMode()) {
                    pack.setUpdateTime(new Date(System.currentTimeMillis()));
                }
                // Inserted at index 0, so the preset pack leads the list, ahead of ads and the
                // make-pack entry that onLoadSucceeded adds later.
                items.add(0, new OnlinePackItem(pack));
            }
        }

        callback.task.fragment.onLoadSucceeded(callback.task.action, isRefresh, hasMore, items);
    }
}
