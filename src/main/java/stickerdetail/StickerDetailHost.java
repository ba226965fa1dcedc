package stickerdetail;

import com.bratelio.sticker.pojo.OnlineSticker;

/**
 * The activity hosting a sticker's detail: the detail hands it a sticker to report.
 */
public interface StickerDetailHost {
    void reportSticker(OnlineSticker sticker);
}
