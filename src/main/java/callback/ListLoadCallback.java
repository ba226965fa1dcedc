package callback;

import java.util.List;

/**
 * Receives the pages of a list load (packs, stickers, tags...). onLoaded/onSuccess bring a page
 * (reset: it replaces what was shown; hasMore: another page can follow); onPreview,
 * onPreviewPacks, onPartial, onProgress and onUpdate an early list (cache or defaults); onError,
 * onFailed and onFailure a failure with what can still be shown. onLoaded reaches onSuccess, and
 * onError and onFailed reach onFailure, so an implementation overrides onSuccess and onFailure
 * unless its loader calls the other name itself.
 */
public interface ListLoadCallback<T> {

    default void onLoaded(boolean reset, boolean hasMore, List<T> list) {
        onSuccess(reset, hasMore, list);
    }

    default void onSuccess(boolean reset, boolean hasMore, List<T> list) {
    }

    default void onPreview(List<T> list) {
        onPartial(list);
    }

    default void onPreviewPacks(List<T> list) {
        onPreview(list);
    }

    default void onPartial(List<T> list) {
        onProgress(list);
    }

    default void onProgress(List<T> list) {
        onUpdate(list);
    }

    default void onUpdate(List<T> list) {
    }

    default void onError(List<T> list, String message) {
        onFailure(list, message);
    }

    default void onFailed(List<T> list, String message) {
        onFailure(list, message);
    }

    default void onFailure(List<T> list, String message) {
    }
}
