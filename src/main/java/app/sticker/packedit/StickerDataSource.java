package app.sticker.packedit;

import app.data.ListDataSource;

import java.util.List;

/**
 * The pack editor's sticker grid: every candidate, the selection, and the two sections shown
 * (new stickers and stickers already in packs), all held by reference.
 */
public interface StickerDataSource extends ListDataSource<String> {

    void setData(List<String> allStickers, List<String> selectedStickers, List<String> recentStickers, List<String> localStickers);
}
