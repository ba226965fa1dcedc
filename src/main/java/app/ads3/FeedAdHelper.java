/*
 * Interleaves ad items into a feed list at row positions set in remote config. loadConfig reads a
 * start and an interval for each portal. insertAdsAt scales both by the items per row and picks up
 * the spacing from an earlier page passed as the first list. It inserts an ad at each matching
 * slot of the target list whose slot, keyed by label and absolute position, has a valid ad.
 * insertAds uses no pool, while FeedAdRefresher passes in existing ad items to reuse.
 */
package app.ads3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sticker.items.AdFeedItem;
import app.sticker.items.StringItem;

import app.media.StringUtils;

import app.config.RemoteConfigManager;

import app.ad.AdInfo;

import adconfig.AdConfig;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import feed.FeedItem;

public class FeedAdHelper {
    /**
     * Maps a portal and the ad's ordinal in the feed to a slot label. Past the last ordinal a
     * portal supports, its last label repeats, and an unknown portal falls back to a fixed label.
     */
    private static String positionLabel(String portal, int index) {
        if (StringUtils.isEqual(portal, "pack_online")) {
            return index == 0 ? "pl1" : index == 1 ? "pl2" : "pl3";
        } else if (StringUtils.isEqual(portal, "sticker_online")) {
            return index == 0 ? "sl1" : index == 1 ? "sl2" : "sl3";
        } else if (StringUtils.isEqual(portal, "bookmark_online")) {
            return "bl1";
        } else if (StringUtils.isEqual(portal, "pack_related")) {
            return index == 0 ? "prb1" : index == 1 ? "prb2" : "prb3";
        } else if (StringUtils.isEqual(portal, "sticker_related")) {
            return index == 0 ? "srb1" : index == 1 ? "srb2" : "srb3";
        } else if (StringUtils.isEqual(portal, "home_card")) {
            return index == 0 ? "hl1" : "hl2";
        } else if (StringUtils.isEqual(portal, "status_online")) {
            return index == 0 ? "sf1" : "sf2";
        } else if (StringUtils.isEqual(portal, "group_online")) {
            return index == 0 ? "gf1" : "gf2";
        } else if (StringUtils.isEqual(portal, "search_online")) {
            return "srl1";
        }

        return "sl2";
    }

    public static class FeedAdConfig {
        public int start;
        public int interval;

        FeedAdConfig(int start, int interval) {
            this.start = start;
            this.interval = interval;
        }

        @NonNull
        @Override
        public String toString() {
            return "FeedAdConfig{" +
                    "start=" + start +
                    ", interval=" + interval +
                    '}';
        }
    }

    /**
     * Returns null when the config can't be parsed or lacks the portal's object or either integer
     * field; insertAdsAt then inserts nothing.
     */
    @Nullable
    public static FeedAdConfig loadConfig(String portal) {
        try {
            String confJson = RemoteConfigManager.getInstance().getAdFeedConf();
            JSONObject confObj = new JSONObject(confJson);
            JSONObject positionObj = confObj.getJSONObject(portal);
            int start = positionObj.getInt("start");
            int interval = positionObj.getInt("interval");
            return new FeedAdConfig(start, interval);
        } catch (JSONException e) {
        }

        return null;
    }

    static int insertAdsWithPool(String portal, List<FeedItem> newList, List<FeedItem> target, int itemsPerRow, List<AdFeedItem> ads) {
        FeedAdConfig posConf = loadConfig(portal);
        return insertAdsAt(portal, posConf, newList, target, itemsPerRow, ads);
    }

    private static int insertAdsAt(String portal, FeedAdConfig posConf, List<FeedItem> newList, List<FeedItem> target, int itemsPerRow, List<AdFeedItem> ads) {
        Logger.debug("FeedAdHelper", "insertFeedAd: portal=" + portal + "; posConf=" + posConf + "; srcList=" + newList.size()
                + "; newList=" + target.size());
        // A negative start or an interval below one disables insertion; an interval of zero would
        // also divide by zero in the modulo below.
        if (posConf == null || posConf.start < 0 || posConf.interval < 1) {
            return 0;
        }

        // Config counts rows, so both values become item counts. For example, start 2, interval 5
        // and 3 per row put the first ad at item 6 and then one every 15 items.
        int next = posConf.start * itemsPerRow;
        int interval = posConf.interval * itemsPerRow;
        // Starts at -1 so the first counted ad gets ordinal 0 for positionLabel; ads already in
        // the earlier page advance it.
        int adCount = -1;
        if (!newList.isEmpty()) {
            next = 0;
        }

        // With an earlier page the start offset no longer applies, and the next ad is due one
        // interval after that page's last ad, less the cells shown since. For example, interval 15
        // with 4 items after the last ad gives next = 11.
        if (!newList.isEmpty()) {
            next = interval;
            // cells shown after the last ad already in the list
            int consumedCount = 0;
            for (FeedItem item : newList) {
                if (item instanceof AdFeedItem) {
                    ++adCount;
                    consumedCount = 0;
                    continue;
                }

                if (item instanceof StringItem) {
                    consumedCount += itemsPerRow;
                } else {
                    ++consumedCount;
                }
            }
            next -= consumedCount;
        }

        // Loops over a snapshot because ads go into target during the loop; insertedCount shifts
        // each original index to its place in target.
        List<FeedItem> old = new ArrayList<>(target);
        int insertedCount = 0;
        int lineCount = 0;
        for (int index = 0; index < old.size(); ++index) {
            // lineCount adds the extra cells taken by earlier string items, so slots are counted
            // in grid cells; it is read before the current item's width is added.
            boolean matched = (index + lineCount - next) % interval == 0;
            // a string item fills a whole row
            if (old.get(index) instanceof StringItem) {
                lineCount += itemsPerRow - 1;
            }

            if (index - next >= 0 && matched && !(old.get(index) instanceof AdFeedItem)) {
                ++adCount;
                String posCode = positionLabel(portal, adCount);
                // The position counts the earlier page, the target items and the ads already
                // inserted, so each slot asks AdConfig under its own key.
                String uniqueKey = posCode + "#" + (newList.size() + index + insertedCount);
                AdInfo adInfo = AdConfig.getAd(uniqueKey);
                if (adInfo != null && adInfo.isValid()) {
                    AdFeedItem adFeedItem = null;
                    // Pooled ad items are reused first, in order, and a new one is built only when
                    // the pool is empty.
                    if (!ads.isEmpty()) {
                        adFeedItem = ads.remove(0);
                    }

                    if (adFeedItem == null) {
                        adFeedItem = new AdFeedItem(adInfo);
                    }
                    target.add(index + insertedCount, adFeedItem);
                    ++insertedCount;
                } else {
                    // A slot without a valid ad gives its ordinal back, so the next matching slot
                    // tries the same label.
                    --adCount;
                }
            }
        }

        return insertedCount;
    }

    public static int insertAds(String portal, List<FeedItem> newList, List<FeedItem> target, int itemsPerLine) {
        return insertAdsWithPool(portal, newList, target, itemsPerLine, Collections.emptyList());
    }
}
