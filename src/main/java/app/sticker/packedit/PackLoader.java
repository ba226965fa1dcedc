package app.sticker.packedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.lokiai.facetoon.R;

import app.media.BitmapUtils;
import app.media.FileUtils;
import app.session.Prefs;
import core.AppContext;
import helper.LocalStickerHelper;
import helper.StickerPackRepository;
import logging.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link PackModel} over the local stickers (LocalStickerHelper) and the stored packs
 * (PackFileUris). The lists are changed in place, as the adapters hold them.
 */
public class PackLoader implements PackModel {
    private static final String TAG = "PackLoader";
    private static final int MAX_STICKERS = 30;

    private final List<String> stickers = new ArrayList<>();
    private final List<String> allStickers = new ArrayList<>();
    private final List<String> newStickers = new ArrayList<>();
    private final List<String> packedStickers = new ArrayList<>();
    private String packName = "";
    private String packId;

    private static Context context() {
        return AppContext.get();
    }

    @Override
    public List<String> getStickers() {
        return stickers;
    }

    @Override
    public List<String> getStickerPaths() {
        return new ArrayList<>(stickers);
    }

    @Override
    public List<String> getHeaderItems() {
        return allStickers;
    }

    @Override
    public List<String> getCoverItems() {
        return newStickers;
    }

    @Override
    public List<String> getFooterItems() {
        return packedStickers;
    }

    @Override
    public String getPackName() {
        return packName;
    }

    @Override
    public void setPackName(String name) {
        packName = name == null ? "" : name;
    }

    @Override
    public void initialize(String packId) {
        this.packId = packId;
        StickerPack pack = TextUtils.isEmpty(packId) ? null : PackFileUris.getPack(context(), packId);
        if (pack == null) {
            return;
        }
        setPackName(pack.getName());
        stickers.clear();
        for (Sticker sticker : pack.getStickers()) {
            stickers.add(sticker.getImageFileName());
        }
    }

    @Override
    public synchronized void reset() {
        Set<String> packed = new HashSet<>();
        for (StickerPack pack : StickerPackRepository.getPacks(false, false)) {
            for (Sticker sticker : pack.getStickers()) {
                packed.add(sticker.getImageFileName());
            }
        }
        List<String> ids = LocalStickerHelper.loadAllLocalStickers();
        newStickers.clear();
        packedStickers.clear();
        for (String id : ids) {
            (packed.contains(id) ? packedStickers : newStickers).add(id);
        }
        allStickers.clear();
        allStickers.addAll(newStickers);
        allStickers.addAll(packedStickers);
    }

    @Override
    public void prepare() {
        stickers.clear();
        packId = null;
        reset();
    }

    /** A new sticker goes first in the strip. */
    @Override
    public void appendSticker(String sticker) {
        if (!stickers.contains(sticker) && stickers.size() < MAX_STICKERS) {
            stickers.add(0, sticker);
        }
    }

    @Override
    public void appendStickers(String[] newOnes) {
        for (String sticker : newOnes) {
            if (!stickers.contains(sticker) && stickers.size() < MAX_STICKERS) {
                stickers.add(sticker);
            }
        }
    }

    @Override
    public void removeSticker(String sticker) {
        stickers.remove(sticker);
    }

    @Override
    public boolean hasSticker(String sticker) {
        return stickers.contains(sticker);
    }

    @Override
    public synchronized void deleteSticker(String sticker) {
        LocalStickerHelper.deleteLocalSticker(sticker);
        new File(context().getFilesDir(), sticker).delete();
        stickers.remove(sticker);
        allStickers.remove(sticker);
        newStickers.remove(sticker);
        packedStickers.remove(sticker);
    }

    @Override
    public String getStickerLabel(String sticker) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String saved = FileUtils.copyFileToExternal(sticker, new File(dir, new File(sticker).getName()).getPath());
        return saved == null ? null : new File(saved).getName();
    }

    @Override
    public String saveStickerImage(InputStream in) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            return null;
        }
        String key = "sticker_photo_" + System.currentTimeMillis() + ".webp";
        Bitmap sticker = BitmapUtils.scaleToSticker(bitmap);
        boolean saved = BitmapUtils.saveWebp(sticker, new File(context().getFilesDir(), key).getPath());
        BitmapUtils.recycle(bitmap, sticker);
        if (!saved) {
            return null;
        }
        LocalStickerHelper.addLocalStickerKey(key);
        return key;
    }

    @Override
    public StickerPack buildPack(String name, boolean animated) {
        try {
            StickerPack pack = TextUtils.isEmpty(packId) ? null : PackFileUris.getPack(context(), packId);
            if (pack == null) {
                Prefs.get().increment("ugc_pack_count");
                pack = StickerPackRepository.createPack(name, context().getString(R.string.app_name), animated);
            }
            pack.setName(name);
            pack.setAnimatedStickerPack(animated);
            List<Sticker> list = new ArrayList<>();
            for (String path : getStickerPaths()) {
                Sticker sticker = new Sticker(path, Collections.emptyList());
                sticker.setSize(new File(context().getFilesDir(), path).length());
                list.add(sticker);
            }
            pack.setStickers(list);
            pack.setTrayImageFile(LocalStickerHelper.saveThumbnailAsPng(list.get(0).getImageFileName()));
            return PackFileUris.savePack(context(), pack) ? pack : null;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }
}
