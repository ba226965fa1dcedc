/*
 * Callbacks the presenter uses to report loading state, the end of paging and data changes to the
 * screen.
 */
package app.sticker.list;

import mvp.BaseView;

public interface StickerListView extends BaseView {
    void setHasMore(boolean hasMore);

    void showLoading(boolean reset);

    void hideLoading();

    void onDataChanged();

    void setResumed(boolean resumed);
}
