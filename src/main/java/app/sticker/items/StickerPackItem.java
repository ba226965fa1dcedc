package app.sticker.items;

import com.bratelio.sticker.pojo.StickerPack;

import feed.FeedItem;

/** A pack on the device in a pack list. */
public class StickerPackItem extends FeedItem<StickerPack> {
    private static final int TYPE = "Feed.Pack.Local".hashCode();

    public StickerPackItem(StickerPack pack) {
        super(pack);
    }

    public static boolean matchesType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }
}
