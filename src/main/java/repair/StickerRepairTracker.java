package repair;

import android.app.Activity;

import app.session.Prefs;
import app.sticker.api.OnlinePackApi;
import com.calrolin.common.utils.ThreadUtils;

/**
 * Tracks packs WhatsApp refused: a validation error reports the pack as damaged to the server;
 * a later successful add takes it off the damaged ids ("pack_add_damage_ids").
 */
public final class StickerRepairTracker {
    private StickerRepairTracker() {
    }

    public static void record(Activity activity, String packId, String validationError) {
        if (validationError != null) {
            ThreadUtils.execute(() -> OnlinePackApi.operatePack(packId, OnlinePackApi.OperationType.DAMAGE));
        } else {
            Prefs.getInstance().removeFromSet("pack_add_damage_ids", packId);
        }
    }
}
