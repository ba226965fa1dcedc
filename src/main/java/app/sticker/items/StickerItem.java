package app.sticker.items;

import com.bratelio.sticker.pojo.OnlineSticker;

/**
 * A sticker item of a list. Made directly, it is the animated-packs header's sticker (a view
 * type of its own); the online and WhatsApp sticker items are its kinds in the list itself.
 */
public class StickerItem<T> extends StickerItem2<T> {
    private static final int ANIM_HEADER_TYPE = "Feed.Sticker.AnimHeader".hashCode();

    public StickerItem(T data) {
        super(data);
    }

    public static boolean isAnimHeaderType(int type) {
        return type == ANIM_HEADER_TYPE;
    }

    @Override
    public int getTypeId() {
        return ANIM_HEADER_TYPE;
    }

    @Override
    public String getStickerId() {
        return getData() instanceof OnlineSticker ? ((OnlineSticker) getData()).getId() : String.valueOf(getData());
    }

    @Override
    public String getImageUrl() {
        return getData() instanceof OnlineSticker
                ? ((OnlineSticker) getData()).getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM) : null;
    }

    @Override
    public String getAuthorId() {
        return getData() instanceof OnlineSticker ? ((OnlineSticker) getData()).getAuthorId() : null;
    }
}
