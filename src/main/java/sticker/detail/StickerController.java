/*
 * Contract the sticker detail screen implements on top of StickerBaseView. The apply methods each
 * take one sticker kind: simple, virtual or mixed. Other members report state such as changes,
 * saving and push origin, or drive progress, messages and sharing. requestConfirm passes a publish
 * flag together with a DownloadConfirm listener that receives the outcome.
 */
package sticker.detail;

import android.util.Pair;

import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.VirtualSticker;

import collection.StickerCollection;
import sticker.detail.base.StickerBaseView;

import java.io.File;

public interface StickerController extends StickerBaseView {



    void setVisible(boolean show);



    boolean hasTemplate();

    void applySimpleSticker(SimpleSticker stickerInfo);

    void applyVirtualSticker(VirtualSticker info);

    void applyMixSticker(MixSticker info);

    void refresh();

    StickerCollection getCollection();

    void showMessage(String message);

    void showError(String errorMessage);

    /**
     * Pairs with hideProgress, which callers use to end the loading state this starts.
     */
    void showLoading();
    void hideProgress();

    String getShareShortId();

    boolean isFromPush();

    void openMaker();

    File getOutputFile();

    void setTargetName(String targetName);

    void resetState();

    boolean hasChanges();


    /**
     * Removes a single entry, identified by its id string.
     */
    void removeItem(String id);

    void requestConfirm(boolean publish, DownloadConfirm listener);

    String getShareLink();

    OnlineSticker getOnlineSticker();

    void setInteractive(boolean interactive);

    void notifyChanged();

    void setSource(String source);

    Pair<String, String> getPairInfo();



    boolean isEnabled();

    void shareSticker();

    boolean isSaving();





}
