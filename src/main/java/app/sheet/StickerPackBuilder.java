/*
 * Turns ticked picker items into a new sticker pack. buildPack creates the pack from the first
 * chosen file. addFile then copies each file into storage, and only when the copy succeeds does it
 * register the file, append it through addSticker (which saves the pack) and rebuild the box
 * packs.
 */
package app.sheet;

import android.content.Context;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import core.AppContext;

import files.ByteArrayCodec;
import files.FileBytesReader;

import logging.Logger;

import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.StringUtils;

import app.picker.PictureStickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.session.Prefs;

import feed.FeedItem;

import helper.LocalStickerHelper;
import helper.PackBoxHelper;
import helper.StickerPackRepository;

public class StickerPackBuilder {

    /**
     * 自定义制作贴纸包
     *
     * @param indexSet      勾选后的项
     * @param selectedItems 所有的列表项
     * @param packId        贴纸包名称、唯一id
     */
    public static StickerPack buildPack(Context context, Set<Integer> indexSet, List<FeedItem> selectedItems, String packId) {
        // Stays null when indexSet is empty or the first item fails before the pack exists. Any
        // Throwable below is swallowed, so callers get either the partly built pack or null.
        StickerPack pickerPack = null;
        try {
            if (!CollectionUtils.isEmpty(indexSet)) {
                Prefs.getInstance().increment("ugc_pack_count");
                for (int index : indexSet) {
                    // Indexes are 1-based, so indexSet {1, 3} reads selectedItems positions 0 and
                    // 2. Each of those items must be a PictureStickerItem holding a File.
                    PictureStickerItem sticker = (PictureStickerItem) selectedItems.get(index - 1);
                    File animatedSticker = (File) sticker.getData();
                    // Only the first file decides whether the whole pack is animated. The new
                    // pack's stickers are cleared so that it holds just the chosen files.
                    if (pickerPack == null) {
                        boolean animated = BitmapUtils.isAnimated(animatedSticker);
                        pickerPack = StickerPackRepository.createPack(packId, context.getResources().getString(R.string.app_name), animated);
                        pickerPack.getStickers().clear();
                    }
                    addFile(pickerPack, animatedSticker.getAbsolutePath());
                }
                Logger.log("ImagePickerHelper", "add2Box: " + pickerPack);
            }
        } catch (Throwable th) {
        }
        return pickerPack;
    }

    /**
     * 添加自定义表情贴纸到box和ugc
     */
    private static void addFile(StickerPack pack, String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        // The later steps use the stored copy, not the picker's file, so they run only when
        // copyFile reports success.
        String store = ByteArrayCodec.getStorePath(path);
        if (FileUtils.copyFile(path, store)) {
            LocalStickerHelper.insertNewSticker(store);
            addSticker(pack, store, path);
            PackBoxHelper.buildBoxPacks(store);
        }
    }

    private static void addSticker(StickerPack pack, String sticker, String src) {
        if (StringUtils.isEmpty(sticker)) {
            return;
        }
        if (pack == null) {
            return;
        }
        // Builds a new list with the extra sticker and sets it back on the pack. The sticker's
        // size is read from the original source path rather than from the stored copy.
        List<Sticker> stickerList = new ArrayList<>(pack.getStickers());
        Sticker stickerColl = new Sticker(sticker, Collections.emptyList());
        FileBytesReader fileBytesReader = FileBytesReader.open(src);
        stickerColl.setSize(fileBytesReader.getSize());
        stickerList.add(stickerColl);
        pack.setStickers(stickerList);

        // The first sticker added replaces the placeholder tray image with a PNG thumbnail of
        // itself. The pack is saved again after every sticker.
        if (StringUtils.equals(pack.getTrayImageFile(), "empty_sticker")) {
            pack.setTrayImageFile(LocalStickerHelper.saveThumbnailAsPng(sticker));
        }
        PackFileUris.savePack(AppContext.get(), pack);
    }

}
