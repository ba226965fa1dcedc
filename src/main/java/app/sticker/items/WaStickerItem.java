package app.sticker.items;

import android.net.Uri;

import com.bratelio.sticker.pojo.WASticker;

import java.io.File;

/** A sticker file from WhatsApp's folder in a sticker list. */
public class WaStickerItem extends StickerItem<WASticker> {

    public WaStickerItem(WASticker sticker) {
        super(sticker);
    }

    public WASticker getSticker() {
        return getData();
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    @Override
    public String getStickerId() {
        return getData().obtainStickerKey();
    }

    @Override
    public String getImageUrl() {
        String path = getData().getPath();
        return path == null ? null : Uri.fromFile(new File(path)).toString();
    }

    @Override
    public String getPath() {
        return getData().getPath();
    }

    @Override
    public String getAuthor() {
        return getData().getAuthor();
    }

    @Override
    public long getTime() {
        return getData().getCreateTime();
    }
}
