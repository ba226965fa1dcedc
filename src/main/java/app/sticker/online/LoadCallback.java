/*
 * Routes the three outcomes of one RefreshTask's sticker load to background tasks. A preview list
 * is shown at once through ApplyLoadedTask, a success result goes through ApplyRefreshTask, and a
 * failure only logs its source string.
 */
package app.sticker.online;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.pojo.OnlineSticker;

import callback.ListLoadCallback;

import java.util.List;

class LoadCallback implements ListLoadCallback<OnlineSticker> {
    final RefreshTask refreshTask;

    LoadCallback(RefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void onSuccess(boolean cached, boolean hasMore, List<OnlineSticker> stickers) {
        ThreadUtils.runInBackground(new ApplyRefreshTask(this, stickers, hasMore), 0L);
    }

    @Override
    public void onFailed(List<OnlineSticker> local, String from) {
        ThreadUtils.runInBackground(new LogMessageTask(this, from), 0L);
    }

    @Override
    public void onPreview(List<OnlineSticker> base) {
        ThreadUtils.runInBackground(new ApplyLoadedTask(this, base), 0L);
    }

}
