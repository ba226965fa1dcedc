/*
 * Re-spaces ads in a feed list by removing every ad item and reinserting ads from the top with
 * FeedAdHelper, reusing the removed ad objects in their old order before creating new ones.
 */
package app.ads3;

import app.sticker.items.AdFeedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feed.FeedItem;

public class FeedAdRefresher {
    public static void refreshAds(String portal, List<FeedItem> dataList, int itemsPerRow) {
        List<AdFeedItem> ads = new ArrayList<>();
        for (FeedItem item : dataList) {
            if (item instanceof AdFeedItem) {
                ads.add((AdFeedItem) item);
            }
        }
        dataList.removeAll(ads);
        FeedAdHelper.insertAdsWithPool(portal, Collections.emptyList(), dataList, itemsPerRow, ads);
    }
}
