/*
 * Runs one pack-list load for PackListFragment. A refresh, or an empty list, starts the header
 * sticker request, sets the spinner and requests packs with a new PackLoadCallback. Otherwise no
 * request is made: the current items are only re-filtered against reported and installed packs,
 * and ads are released.
 */
package app.stickers.ui;

import app.task.SimpleTask;

import app.sticker.api.OnlinePackApi;

class PackLoadTask extends SimpleTask {
    final PackListFragment fragment;
    final boolean isRefresh;
    final String action;
    /**
     * Holds the showFailed value that loadPacks passes in.
     */
    final boolean showRefreshing;

    PackLoadTask(PackListFragment fragment, boolean isRefresh, String action, boolean showRefreshing) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.action = action;
        this.showRefreshing = showRefreshing;
    }

    @Override
    public void run() {
        if (isRefresh || fragment.adapter.getItems().isEmpty()) {
            fragment.requestStickers(action, showRefreshing, isRefresh);
            fragment.showRefreshing(showRefreshing);
            OnlinePackApi.loadPackListByType(String.valueOf(fragment.hashCode()), action, showRefreshing, isRefresh, fragment.sourceType, null, fragment.getSourceName(),
                    fragment.autoRefresh, new PackLoadCallback(this));
        } else {
            fragment.filterReportedPacks(fragment.adapter.getItems());
            fragment.adapter.releaseAds();
        }
    }
}
