/*
 * Turns a successful page of packs into feed items on the UI thread and hands them to the
 * fragment. Packs whose identifier is in the stored reported ids or the installed UGC ids are
 * skipped, and filterReportedPacks then also removes packs by reported authors. On a refresh the
 * preset pack is put first, and on tab 2 a text row is inserted. In audit mode each shown pack
 * gets the current time as its update time.
 */
package sticker.packlist;

import app.permission.model.UGCPackHelper;

import app.config.RemoteConfigManager;

import app.session.Prefs;

import app.sticker.api.OnlinePackApi;
import app.sticker.items.OnlinePackItem;
import app.sticker.items.StringItem;

import feed.FeedItem;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import task.UiTask;

class LoadSuccessTask extends UiTask {

    final PackLoadCallback callback;
    final List items;
    final boolean refresh;
    final boolean hadMore;

    LoadSuccessTask(PackLoadCallback callback, List items, boolean refresh, boolean hadMore) {
        this.callback = callback;
        this.items = items;
        this.refresh = refresh;
        this.hadMore = hadMore;
    }

    public void execute() {
        List<FeedItem> feeds = new ArrayList<>();
        List<String> UGCPackIdList = UGCPackHelper.getInstalledPackIds();
        String[] reportIds = Prefs.getInstance().getStringArray("report_pack_ids");

        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            OnlineStickerPack pack = (OnlineStickerPack) iterator.next();
            if (Arrays.asList(reportIds).contains(pack.getIdentifier()) || UGCPackIdList.contains(pack.getIdentifier())) {
                continue;
            }
            {
                if (RemoteConfigManager.getInstance().isAuditMode()) {
                    pack.setUpdateTime(new Date(System.currentTimeMillis()));
                }
            }

            feeds.add(new OnlinePackItem(pack));
        }
        callback.task.fragment.filterReportedPacks(feeds);

        if (refresh) {
            // The preset pack is added after filtering, so reported or installed ids never remove
            // it.
            OnlineStickerPack stic = OnlinePackApi.loadPresetPack();
            if (stic != null) {
                {
                    if (RemoteConfigManager.getInstance().isAuditMode()) {
                        stic.setUpdateTime(new Date(System.currentTimeMillis()));
                    }
                }

                feeds.add(0, new OnlinePackItem(stic));
            }
        }
        // Index 7 counts the preset pack. With 9 feeds the text row becomes the eighth entry and
        // the former eighth moves to index 8; with exactly 7 feeds nothing is inserted.
        if (callback.task.fragment.tabIndex == 2 && refresh && feeds.size() > 7) {
            feeds.add(7, new StringItem("pack"));
        }
        callback.task.fragment.onDataLoaded(callback.task.source, refresh, hadMore, feeds);
    }
}
