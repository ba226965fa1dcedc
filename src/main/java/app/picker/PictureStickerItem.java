/*
 * Feed item whose adapter view type is the hash of the fixed name "Picture", which isPictureType
 * compares against.
 */
package app.picker;

import feed.FeedItem;

public class PictureStickerItem extends FeedItem {
    private static String typeName = "Picture";

    public PictureStickerItem(Object data) {
        super(data);
    }

    public static boolean isPictureType(int type) {
        return type == typeName.hashCode();
    }

    @Override
    public int getViewType() {
        return typeName.hashCode();
    }
}
