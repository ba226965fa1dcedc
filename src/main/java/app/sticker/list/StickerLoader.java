/*
 * Supplies pages of stickers; the flag asks to restart from the first page.
 */
package app.sticker.list;

import com.bratelio.sticker.pojo.WASticker;

import java.util.List;

public interface StickerLoader {
    List<WASticker> loadStickers(boolean pullToRefresh);
}
