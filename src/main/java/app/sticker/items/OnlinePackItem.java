package app.sticker.items;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import feed.FeedItem;

/** A pack from the backend in a pack list, with the count of its unseen updates. */
public class OnlinePackItem extends FeedItem<OnlineStickerPack> {
    private static final int TYPE = "Feed.Pack.Online".hashCode();
    private static final int USER_TYPE = "Feed.Pack.Online.User".hashCode();
    private static final int EMPTY_TYPE = "Feed.Pack.Online.Empty".hashCode();

    private int redCount;
    private final boolean empty;

    public OnlinePackItem(OnlineStickerPack pack) {
        this(pack, false);
    }

    /** With empty set, the item stands for "no packs found" in a search result list. */
    public OnlinePackItem(OnlineStickerPack pack, boolean empty) {
        super(pack);
        this.empty = empty;
    }

    public static boolean isEmptyType(int type) {
        return type == EMPTY_TYPE;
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
        return empty ? EMPTY_TYPE : TYPE;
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
