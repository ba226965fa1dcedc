package eventparams;

import java.util.HashMap;

import com.bratelio.sticker.pojo.OnlineSticker;

/**
 * The parameters of a sticker event, filled in chain and handed to the tracker as its map:
 * the sticker's author kind, the portal, the scene and any other pair. A null value is kept as
 * an empty string.
 */
public class StickerEventParams extends HashMap<String, String> {

    public StickerEventParams putSticker(OnlineSticker sticker) {
        return with("author", sticker == null ? "none" : (sticker.isArtist() ? "artist" : "user"));
    }

    public StickerEventParams putPortal(String portal) {
        return with("portal", portal);
    }

    public StickerEventParams putScene(String scene) {
        return with("scene", scene);
    }

    public StickerEventParams with(String key, String value) {
        put(key, value == null ? "" : value);
        return this;
    }
}
