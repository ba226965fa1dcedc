/*
 * Takes the sticker API's results and, for success, failure and preview, posts a matching task
 * with the returned list. The held LoadStickersTask lets those tasks reach the fragment and the
 * request's source.
 */
package app.feed.sheet;

import callback.Callback;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.pojo.OnlineSticker;

import java.util.List;

class LoadCallback extends Callback<OnlineSticker> {
    final LoadStickersTask task;

    @Override
    public void onSuccess(boolean refresh, boolean finished, List<OnlineSticker> stickers) {
        ThreadUtils.post(new DataLoadedTask(this, stickers, refresh, finished), 0L, 0L);
    }

    @Override
    public void onFailure(List<OnlineSticker> stickers, String error) {
        ThreadUtils.post(new EmptyLoadTask(this, stickers, error), 0L, 0L);
    }

    @Override
    public void onPreview(List<OnlineSticker> stickers) {
        ThreadUtils.post(new PreviewTask(this, stickers), 0L, 0L);
    }

    LoadCallback(LoadStickersTask task) {
        this.task = task;
    }
}
