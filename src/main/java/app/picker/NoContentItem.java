/*
 * Marks an empty list with a feed item whose view type is the hash of a fixed tag, which
 * isNoContentId compares against.
 */
package app.picker;

import feed.FeedItem;

public class NoContentItem extends FeedItem {

    private static String NO_CONTENT_TAG = "NoContent";

    public NoContentItem(Object data) {
        super(data);
    }

    public static boolean isNoContentId(int id) {
        return id == NO_CONTENT_TAG.hashCode();
    }

    @Override
    public int getViewType() {
        return NO_CONTENT_TAG.hashCode();
    }
}
