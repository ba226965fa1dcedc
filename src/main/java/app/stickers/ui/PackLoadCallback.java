/*
 * Receives the pack API results for one PackLoadTask and posts each outcome as its own task
 * through ThreadUtils: success to SuccessTask, failure to FailTask, preview to PreviewTask. Those
 * tasks reach the fragment, action and flags through the task field.
 */
package app.stickers.ui;

import callback.ListLoadCallback;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.List;

class PackLoadCallback implements ListLoadCallback<OnlineStickerPack> {
    final PackLoadTask task;

    PackLoadCallback(PackLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(boolean refresh, boolean hasMore, List<OnlineStickerPack> packs) {
        ThreadUtils.post(new SuccessTask(this, refresh, packs, hasMore), 0, 0);
    }

    @Override
    public void onFailure(List<OnlineStickerPack> data, String error) {
        ThreadUtils.post(new FailTask(this, data, error), 0, 0);
    }

    @Override
    public void onPreview(List<OnlineStickerPack> data) {
        ThreadUtils.post(new PreviewTask(this, data), 0, 0);
    }
}
