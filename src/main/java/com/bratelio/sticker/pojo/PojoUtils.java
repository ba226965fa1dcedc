package com.bratelio.sticker.pojo;

import android.text.TextUtils;

/** Tells whether two models stand for the same pack or sticker. */
public class PojoUtils {
    public static boolean isEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof OnlineStickerPack && b instanceof OnlineStickerPack) {
            return TextUtils.equals(((OnlineStickerPack) a).getIdentifier(), ((OnlineStickerPack) b).getIdentifier());
        }
        if (a instanceof StickerPack && b instanceof StickerPack) {
            return TextUtils.equals(((StickerPack) a).getIdentifier(), ((StickerPack) b).getIdentifier());
        }
        if (a instanceof OnlineSticker && b instanceof OnlineSticker) {
            return TextUtils.equals(((OnlineSticker) a).getId(), ((OnlineSticker) b).getId());
        }
        return a.equals(b);
    }
}
