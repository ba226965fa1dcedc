/*
 * Marks the divider row in a feed; its view type is the hash of a fixed name, and matchesType
 * compares against that same hash.
 */
package app.picker;

import feed.FeedItem;

public class RecommendDividerItem extends FeedItem {
    private static String typeName = "RecommendDivider";

    public static boolean matchesType(int type) {
        return typeName.hashCode() == type;
    }

    public RecommendDividerItem(Object key) {
        super(key);
    }

    @Override
    public int getViewType() {
        return typeName.hashCode();
    }
}
