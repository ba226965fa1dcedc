/*
 * Bridges the load API's callback to the UI. Success, failure and preview results each post their
 * own UI task holding this callback, and those tasks reach the fragment, the load source and the
 * flags through the task field.
 */
package sticker.packlist;

import callback.Callback;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import java.util.List;

@SuppressWarnings("unchecked")
class PackLoadCallback extends Callback<OnlineStickerPack> {

    final PackLoadTask task;

    PackLoadCallback(PackLoadTask packLoadTask) {
        task = packLoadTask;
    }

    @Override
    public void onSuccess(final boolean refresh, final boolean hadMore, final List<OnlineStickerPack> data) {
        ThreadUtils.runOnUiThread(new LoadSuccessTask(this, data, refresh, hadMore), 0, 0);
    }

    @Override
    public void onFailure(final List<OnlineStickerPack> mem, final String msg) {
        ThreadUtils.runOnUiThread(new LoadFailedTask(this, mem, msg), 0, 0);
    }

    @Override
    public void onPreview(final List<OnlineStickerPack> mem) {
        ThreadUtils.runOnUiThread(new PreviewLoadTask(this, mem), 0, 0);
    }
}
