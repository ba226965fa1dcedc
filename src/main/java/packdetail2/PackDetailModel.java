/*
 * Declares what a sticker pack detail screen reads from and asks of one pack. The pack may be
 * known as a local StickerPack, an OnlineStickerPack, or both. Display getters such as name, size,
 * counts and tags come from whichever copy is present. Commands start export, private upload or
 * opening the online pack, and callers follow their progress through PackDownloadManager listeners
 * that they add before acting.
 */
package packdetail2;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.permission.model.PackDownloadManager;

import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.Rating;
import com.bratelio.sticker.pojo.StickerPack;

import java.util.List;

public interface PackDetailModel {
    void loadLocalPack();

    void release();

    boolean isPublished();

    void setSource(String source);

    boolean canEditPack();

    Rating getRating();

    boolean canUpload();

    /**
     * In the implementation, register attaches this model to the app store and release detaches
     * it, so the two are meant to be called as a pair.
     */
    void register();

    StickerPack getLocalPack();

    void checkWhitelist(PackDownloadManager.Listener listener);

    boolean isInstalledLocally();

    String getSource();

    boolean isEditorSource();

    Uri getTrayUri();

    void addDownloadListener(PackDownloadManager.Listener listener);

    List<SimpleSticker> getSimpleStickers();

    OnlineStickerPack getOnlinePackRaw();

    boolean isUploading();

    void setAlwaysShowAdd(boolean alwaysShowAdd);

    OnlineStickerPack getOnlinePack();

    String getShortId();

    String getPublisherName();

    /**
     * The parameter type is the Callback nested in PackDetailModelImpl, so this interface depends
     * on that class.
     */
    void setCallback(PackDetailModelImpl.Callback callback);

    int getDownloadCount();

    boolean isInstalled();

    void addUploadListener(PackDownloadManager.Listener listener);

    int getShareCount();

    String getTimestampText();

    boolean showInstallTip();

    String getId();

    boolean isFromPush();

    String getName();

    void setPackData(String data);

    void uploadPrivatePack(FragmentActivity activity, PackDownloadManager.Listener listener);

    boolean isUgc();

    void exportPack(FragmentActivity activity);

    String[] getTags();

    void openOnlinePack(@NonNull FragmentActivity activity);

    String getSizeText();

    int getLikeCount();

    String getPublisherId();

    boolean isWhitelisted();
}
