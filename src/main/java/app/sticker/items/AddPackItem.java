package app.sticker.items;

import feed.FeedItem;

/** The "new pack" row of a pack list. */
public class AddPackItem extends FeedItem<String> {
    private static final int TYPE = "Feed.Pack.Add".hashCode();

    public AddPackItem() {
        super("");
    }

    public static boolean isType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }
}
