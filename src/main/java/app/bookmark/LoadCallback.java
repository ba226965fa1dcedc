/*
 * Turns each BookmarkApiHelper callback into a SuccessTask, FailTask or PreviewTask posted through
 * ThreadUtils; each task keeps this callback to reach the LoadTask that started it.
 */
package app.bookmark;

import callback.ListLoadCallback;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.pojo.OnlineBookmark;

import java.util.List;

class LoadCallback implements ListLoadCallback<OnlineBookmark> {
    final LoadTask loadTask;

    @Override
    public void onSuccess(boolean isCache, boolean hasMore, List<OnlineBookmark> items) {
        // isCache becomes SuccessTask's refresh flag, so cached results replace the list and
        // others are appended.
        ThreadUtils.post(new SuccessTask(this, items, isCache, hasMore), 0, 0);
    }

    @Override
    public void onFailure(List<OnlineBookmark> cache, String msg) {
        ThreadUtils.post(new FailTask(this, cache, msg), 0, 0);
    }

    @Override
    public void onPreview(List<OnlineBookmark> items) {
        ThreadUtils.post(new PreviewTask(this, items), 0, 0);
    }

    LoadCallback(LoadTask loadTask) {
        this.loadTask = loadTask;
    }
}
