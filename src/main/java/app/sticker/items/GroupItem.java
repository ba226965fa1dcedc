package app.sticker.items;

import com.bratelio.sticker.pojo.OnlineSticker;

/** A backend sticker shown as a group row, with its author, counts and tags. */
public class GroupItem extends OnlineStickerItem {
    private static final int TYPE = "Feed.Sticker.Group".hashCode();

    public GroupItem(OnlineSticker sticker) {
        super(sticker);
    }

    public static boolean isGroupType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    public String getUserName() {
        return getAuthor();
    }
}
