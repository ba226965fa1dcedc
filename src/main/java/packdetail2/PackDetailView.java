/*
 * Declares what a pack detail screen must render: pack metadata and sticker previews, action
 * availability, and loading, download, upload, ad, empty, error and content states. The parameters
 * of setPackInfo line up with PackDetailModel getters for name, id, tray Uri, publisher, stickers,
 * size text, timestamp, source, counts, tags and rating.
 */
package packdetail2;

import android.net.Uri;

import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.detail.StickerPreviewAdapter;
import com.bratelio.sticker.pojo.Rating;
import com.bratelio.sticker.pojo.StickerPack;

import app.ad.AdWrapper;

import java.util.List;

import helper.DldHelper;

import mvp.BaseView;

public interface PackDetailView extends BaseView {
    void setPackInfo(String packName,
                     String packId,
                     Uri trayImageUri,
                     String publisherName,
                     List<SimpleSticker> stickers,
                     String publisherId,
                     String sizeText,
                     String timestamp,
                     String source,
                     int likeCount,
                     int downloadCount,
                     int totalStickers,
                     String[] tags,
                     Rating rating);

    void setLoading(boolean isLoading);

    void showDownloadFailed();

    void updateDownloadProgress(long progress, long max);

    void hideLoading();

    /**
     * Takes every action flag and the count in one call, so the screen can update all of its
     * buttons together from a single state.
     */
    void setActions(boolean canPreview, boolean canDelete, boolean canDownload, boolean isPublished, boolean showInstallTip, boolean canEdit, int count, boolean isShowAdd);

    void showInstallTip();

    void onLoadComplete();

    void showDownloading(DldHelper.OperateType operateType);

    /**
     * Like updateDownloadProgress, this takes a current value and a maximum, matching the current
     * and total pair reported by PackDownloadManager listeners.
     */
    void updateProgress(long progress, long max);

    void showInterstitialAd(AdWrapper adWrapper);

    void showBannerAd(AdWrapper adWrapper);

    void showNativeAd(AdWrapper adWrapper);

    void showUploadFailed(int reason);

    void showPack(StickerPack pack, boolean isFirstLoad);

    void refreshTabs();

    StickerPreviewAdapter getAdapter();

    void showContent();

    void showError();

    void completeProgress();

    void showLoading(long count, String infoText);

    void showEmpty();
}
