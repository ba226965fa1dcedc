/*
 * Decides on each run whether to fetch stickers or only re-filter what is already shown. A forced
 * run, or one that finds the adapter empty, shows the loading state and asks the API for data
 * through a new LoadCallback; otherwise reported items are stripped from the current adapter
 * items.
 */
package app.sticker.online;

import app.sticker.api.OnlineStickerApi;

import com.calrolin.common.utils.ThreadUtils;

import task.BackgroundTask;
import task.UiTask;

/**
 * Runs off the UI thread; the re-filter of shown items is posted to it. doRefresh is stored as
 * forceReload, and editMode as showRefreshing.
 */
class RefreshTask extends BackgroundTask {
    final OnlineStickerFragment fragment;
    final boolean forceReload;
    final String reason;
    final boolean showRefreshing;

    RefreshTask(OnlineStickerFragment fragment, boolean doRefresh, String from, boolean editMode) {
        this.fragment = fragment;
        this.forceReload = doRefresh;
        this.reason = from;
        this.showRefreshing = editMode;
    }

    @Override
    public void run() {
        // For example, onResume passes force false, so no request is made while items are shown;
        // pull-to-refresh passes true and always fetches.
        if (forceReload || fragment.adapter.getItems().isEmpty()) {
            fragment.setLoading(reason, showRefreshing);
            // The fragment's hash code is passed as the first string argument of the request.
            OnlineStickerApi.loadStickersByIdSimple(String.valueOf(fragment.hashCode()), reason, 2, fragment.userId, showRefreshing, forceReload, new LoadCallback(this));
            return;
        }

        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void execute() {
                fragment.removeDownloaded(fragment.adapter.getItems());
                fragment.adapter.notifyDataSetChanged();
            }
        }, 0L, 0L);
    }
}
