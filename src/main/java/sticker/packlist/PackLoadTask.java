/*
 * Starts one pack-list load on the UI thread. When loadMore is set or the adapter holds no items,
 * it hides the reload button, shows loading and calls the load API with a new PackLoadCallback.
 * Otherwise it only filters the shown items again and refreshes the adapter.
 */
package sticker.packlist;

import android.view.View;

import app.sticker.api.OnlinePackApi;

import task.UiTask;

class PackLoadTask extends UiTask {

    final OnlinePackListFragment fragment;
    final boolean loadMore;
    final boolean showLoading;
    final String source;

    PackLoadTask(OnlinePackListFragment fragment, boolean loadMore, boolean showLoading, String source) {
        this.fragment = fragment;
        this.loadMore = loadMore;
        this.showLoading = showLoading;
        this.source = source;
    }

    public void execute() {
        if (loadMore || fragment.adapter.getItems().isEmpty()) {
            fragment.reloadButton.setVisibility(View.GONE);
            fragment.showLoading(showLoading);
            // The request key is the integer sum of the fragment hash and the tab index; for
            // example, hash 100 on tab 2 gives "102".
            OnlinePackApi.loadPackListByTypeSimple(String.valueOf(fragment.hashCode() + fragment.tabIndex), source, showLoading, loadMore, fragment.tabIndex, fragment.filterEnabled, new PackLoadCallback(this));
        } else {
            fragment.filterReportedPacks(fragment.adapter.getItems());
            fragment.adapter.refreshItems();
        }
    }
}
