/*
 * Pages through filtered local stickers 18 at a time, keeping the cursor each page returns for the
 * next call. A pull-to-refresh clears the cursor, so loading restarts from the first page.
 */
package app.sticker.list;

import android.util.Pair;

import com.bratelio.sticker.pojo.WASticker;

import java.util.List;

import app.sticker2.StickerFileManager;

import logging.Logger;

public class StickerListModel implements StickerLoader {
    private String nextKey = null;

    @Override
    public List<WASticker> loadStickers(boolean pullToRefresh) {
        if (pullToRefresh) nextKey = null;

        Pair<String, List<WASticker>> stickers = StickerFileManager.loadStickerPageFiltered(nextKey, 18);
        nextKey = stickers.first;
        Logger.debug("WAStickerListMdlImpl", "loadData nextKey=" + nextKey + "; sticker size=" + stickers.second.size());
        return stickers.second;
    }
}
