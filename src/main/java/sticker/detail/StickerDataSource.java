/*
 * Contract for the data behind a sticker detail screen. It exposes the current collection, pack,
 * sticker items, URIs and share identifiers, along with boolean state such as animated, locked,
 * dirty, published and premium. Mutators add simple, virtual or mixed stickers, remove one by
 * name, clear all, or set the source, directory, pack id and preview URL. Listeners registered
 * with addCallback receive StickerItem2 values.
 */
package sticker.detail;

import android.net.Uri;
import android.util.Pair;

import app.sticker.items.StickerItem2;

import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.pojo.VirtualSticker;
import com.bratelio.sticker.pojo.WASticker;

import callback.Callback;
import collection.StickerCollection;

import java.io.File;
import java.util.List;

public interface StickerDataSource {

    StickerCollection getCollection();

    StickerPack getStickerPack();

    Pair<String, String> getPackInfo();

    List<Uri> getUris();

    String getShareLink();

    void addCallback(Callback<StickerItem2> callback);

    List<StickerItem2> getStickers();

    OnlineSticker getOnlineSticker();

    boolean isAnimated();

    boolean isFavorite();

    boolean isLocked();

    boolean isReady();

    boolean isEmpty();


    /**
     * Empties the whole list, whereas removeSticker drops one entry matched by name.
     */
    void clearStickers();

    boolean isDirty();

    /**
     * Refreshes the source's content; isLoading and isReady report its progress.
     */
    void reload();

    void removeSticker(String name);

    boolean isPublished();

    boolean isSelected();

    boolean isPremium();

    boolean isEditable();

    boolean isRemote();

    void addVirtualSticker(VirtualSticker sticker);

    void addMixSticker(MixSticker sticker);

    void setSource(String source);

    void setCollection(StickerCollection collection);

    List<String> getTags();

    String getShareShortId();

    /**
     * Takes an absolute filesystem path as a string, not a File.
     */
    void setDirectory(String absolutePath);

    void setPackId(String packId);


    boolean isLoading();

    void addSimpleSticker(SimpleSticker stickerInfo);

    void setPreviewUrl(String actionUrl);


    String getPackName();

    String getShortId();

    String getThumbnailUrl();

    boolean isFromPush();

    WASticker getWaSticker();

    boolean canShare();

    File getCacheFile();

    Object getTag();
}
