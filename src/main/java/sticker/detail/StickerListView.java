/*
 * View side of the sticker list screen, extending BaseView. A presenter pushes titles, sticker
 * pages, URIs, share links and loading, refreshing and empty states through these methods.
 * getPicker may return null, so callers must check it before use.
 */
package sticker.detail;

import android.net.Uri;

import androidx.annotation.Nullable;

import app.ad.AdWrapper;
import app.sticker.items.StickerItem2;

import com.bratelio.sticker.pojo.OnlineSticker;

import helper.DldHelper;

import mvp.BaseView;

import java.util.List;

/**
 * The interface that declares the operations to be performed by the view.
 */
public interface StickerListView extends BaseView {
    void refreshView();

    void scrollToTop();

    @Nullable
    DldHelper getPicker();

    void setRefreshing(boolean refreshing);

    void setSwitchState(boolean favorite);

    void setPickerListener(DldHelper.DldState listener);

    void setButtons(boolean showMore, boolean refresh);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void showContent();

    /**
     * isFirstPage tells whether to replace or extend the shown items; hasMore tells whether
     * further pages exist.
     */
    void showStickers(List<StickerItem2> outItems, boolean isFirstPage, boolean hasMore);

    void showOnlineSticker(OnlineSticker onlineSticker);

    void clearList();

    void setLoadingMore(boolean loadingMore);

    void showEmptyMessage(String message);

    void hideEmptyState();

    void showName(String name);

    void showShareLink(AdWrapper adWrapper);

    /**
     * The append flag chooses between adding outUris to the shown list and replacing it.
     */
    void showUris(List<Uri> outUris, boolean append);

    void showLink(AdWrapper adWrapper);

    void showProgress();

    /**
     * Takes the pack's numeric id as a long.
     */
    void showPack(long packId);
}
