package app.sticker.packedit;

import mvp.BaseView;

/**
 * The pack editor screen as {@link PackEditPresenter} drives it.
 */
public interface PackEditView extends BaseView {

    void setPackName(String name);

    /** Shows the selection count; isUpdate is true while an existing pack is edited. */
    void updateCounts(boolean isUpdate, int stickerCount);

    void scrollToPosition(int position);

    void showMessage(String message);

    void showToast(int resId);

    /** Picking an image failed or was cancelled. */
    void showPermissionError();

    void showPermissionDenied();

    /** The sticker was exported under this name. */
    void showName(String name);

    /** The sticker could not be exported. */
    void showDefaultName();

    void showLoading();

    void hideLoading();

    void onLoadingChanged(boolean loading);
}
