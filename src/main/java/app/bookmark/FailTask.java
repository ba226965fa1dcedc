/*
 * Delivers a failed bookmark load to the fragment: cached bookmarks, if there are any, are shown
 * as a last page through onDataLoaded, and otherwise onLoadFailed reports the error.
 */
package app.bookmark;

import app.sticker.items.BookmarkItem;

import com.bratelio.sticker.pojo.OnlineBookmark;

import app.media.CollectionUtils;

import feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

import tasks.Task3;

class FailTask extends Task3 {
    final LoadCallback loadCallback;
    final List items;
    final String error;

    @Override
    public void execute() {
        // Falls back to the cached items when there are any
        if (!CollectionUtils.isEmpty(items)) {
            List<FeedItem> feedItems = new ArrayList<>();
            for (OnlineBookmark bookmark : (List<OnlineBookmark>) items) {
                feedItems.add(new BookmarkItem(bookmark));
            }

            LoadTask task = loadCallback.loadTask;
            // hasMore is false, so the footer shows that no pages follow, and showRefresh decides
            // whether the cache replaces the list or is appended to it.
            task.fragment.onDataLoaded(task.action, task.showRefresh, false, feedItems);
        } else {
            LoadTask task = loadCallback.loadTask;
            task.fragment.onLoadFailed(task.action, error);
        }
    }

    FailTask(LoadCallback loadCallback, List items, String error) {
        this.loadCallback = loadCallback;
        this.items = items;
        this.error = error;
    }
}
