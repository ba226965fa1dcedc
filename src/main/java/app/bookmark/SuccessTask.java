/*
 * Wraps each loaded OnlineBookmark in a BookmarkItem and passes the batch to the fragment's
 * onDataLoaded with the action of the LoadTask behind the callback.
 */
package app.bookmark;

import app.sticker.items.BookmarkItem;

import com.bratelio.sticker.pojo.OnlineBookmark;

import feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

import tasks.Task3;

class SuccessTask extends Task3 {
    final LoadCallback loadCallback;
    final List items;
    final boolean refresh;
    final boolean hasMore;

    @Override
    public void execute() {
        List<FeedItem> feedItems = new ArrayList<>();
        for (OnlineBookmark bookmark : (List<OnlineBookmark>) items) {
            feedItems.add(new BookmarkItem(bookmark));
        }

        LoadTask task = loadCallback.loadTask;
        // refresh holds the cache flag set in LoadCallback, so a cached batch replaces the list
        // while other batches are appended.
        task.fragment.onDataLoaded(task.action, refresh, hasMore, feedItems);
    }

    SuccessTask(LoadCallback loadCallback, List items, boolean refresh, boolean hasMore) {
        this.loadCallback = loadCallback;
        this.items = items;
        this.refresh = refresh;
        this.hasMore = hasMore;
    }
}
