package app.sticker.items;

import com.bratelio.sticker.pojo.OnlineSticker;

/** A sticker from the backend in a sticker list. */
public class OnlineStickerItem extends StickerItem<OnlineSticker> {
    private int diyStatus;

    public OnlineStickerItem(OnlineSticker sticker) {
        super(sticker);
    }

    public static boolean isOnlineStickerType(int type) {
        return isStickerType(type);
    }

    public OnlineSticker getSticker() {
        return getData();
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    @Override
    public String getStickerId() {
        return getData().getId();
    }

    public String getIdentifier() {
        return getData().getId();
    }

    @Override
    public String getImageUrl() {
        return getData().getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM);
    }

    public String getThumbnail() {
        return getImageUrl();
    }

    @Override
    public String getUrl() {
        return getData().getUrl();
    }

    @Override
    public String getAuthor() {
        return getData().getAuthorName();
    }

    @Override
    public String getAuthorId() {
        return getData().getAuthorId();
    }

    public String getUserId() {
        return getData().getAuthorId();
    }

    @Override
    public long getTime() {
        if (getData().getUpdateTime() != null) {
            return getData().getUpdateTime().getTime();
        }
        return getData().getCreateTime();
    }

    /** 1 when the sticker carries the DIY mark in a list (the DIY spread picked it). */
    public int getDiyStatus() {
        return diyStatus;
    }

    public void setDiyStatus(int diyStatus) {
        this.diyStatus = diyStatus;
    }
}
