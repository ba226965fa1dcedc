package app.sticker.items;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import feed.FeedItem;

/** A pack from the backend in a pack list, with the count of its unseen updates. */
public class OnlinePackItem extends FeedItem<OnlineStickerPack> {
    private static final int TYPE = "Feed.Pack.Online".hashCode();
    private static final int USER_TYPE = "Feed.Pack.Online.User".hashCode();

    private int redCount;

    public OnlinePackItem(OnlineStickerPack pack) {
        super(pack);
    }

    public static boolean isType(int type) {
        return type == TYPE;
    }

    /** The user pack lists show the same items in their own row layout. */
    public static boolean isUserPackType(int type) {
        return type == TYPE || type == USER_TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    public OnlineStickerPack getPack() {
        return getData();
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }
}
