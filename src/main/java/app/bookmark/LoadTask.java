/*
 * Runs one load for a BookmarkListFragment: it either asks BookmarkApiHelper for bookmarks with a
 * new LoadCallback or only redraws the adapter.
 */
package app.bookmark;

import app.sticker.api.BookmarkApiHelper;

import tasks.Task3;

class LoadTask extends Task3 {
    final BookmarkListFragment fragment;
    final boolean loadMore;
    final boolean showRefresh;
    final String action;

    @Override
    public void execute() {
        // A call without loadMore on a filled list skips the network; the fragment's hashCode, as
        // a string, identifies the requester.
        if (loadMore || fragment.adapter.getItems().isEmpty()) {
            fragment.setRefreshing(showRefresh);
            BookmarkApiHelper.INSTANCE.loadBookmarkList(String.valueOf(fragment.hashCode()), action, showRefresh, loadMore, new LoadCallback(this));
        } else {
            fragment.adapter.refreshItems();
        }
    }

    LoadTask(BookmarkListFragment fragment, boolean loadMore, boolean showRefresh, String action) {
        this.fragment = fragment;
        this.loadMore = loadMore;
        this.showRefresh = showRefresh;
        this.action = action;
    }
}
