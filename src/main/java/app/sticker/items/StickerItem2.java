package app.sticker.items;

import feed.FeedItem;

/**
 * A sticker row of the sticker lists. Every kind of sticker item shares one view type; each
 * kind tells its id, image, author and time from its own data.
 */
public abstract class StickerItem2<T> extends FeedItem<T> {
    protected static final int TYPE = "Feed.Sticker.Item".hashCode();

    public StickerItem2(T data) {
        super(data);
    }

    public static boolean isStickerType(int type) {
        return type == TYPE;
    }

    public static boolean isViewType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    public abstract String getStickerId();

    public abstract String getImageUrl();

    public String getId() {
        return getStickerId();
    }

    public String getImgUrl() {
        return getImageUrl();
    }

    public String getPreviewUrl() {
        return getImageUrl();
    }

    public String getUrl() {
        return getImageUrl();
    }

    /** The sticker's file on the device, for items that have one. */
    public String getPath() {
        return null;
    }

    public String getAuthor() {
        return null;
    }

    public String getName() {
        return getAuthor();
    }

    public String getAuthorId() {
        return null;
    }

    /** Epoch milliseconds. */
    public long getTime() {
        return 0L;
    }

    public long getCreateTime() {
        return getTime();
    }
}
