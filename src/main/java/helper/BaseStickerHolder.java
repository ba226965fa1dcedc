package helper;

import androidx.fragment.app.FragmentActivity;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.StickerPack;

import core.AppContext;
import logging.Logger;

/**
 * Installs a pack for use inside the app alone, without WhatsApp: stores it where the content
 * provider serves it and makes it the pack being activated.
 */
public class BaseStickerHolder {

    public static void installPack(FragmentActivity activity, StickerPack pack, String portal) {
        Logger.i("BaseStickerHolder", "installPack " + pack.getIdentifier() + " portal=" + portal);
        if (PackFileUris.savePack(activity, pack)) {
            AppContext.put("activing_pack_id", pack.getIdentifier());
        }
    }
}
