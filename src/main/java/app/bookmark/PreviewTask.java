/*
 * Wraps each previewed OnlineBookmark in a BookmarkItem and passes the list to onPreviewLoaded,
 * which shows it only while the adapter is empty.
 */
package app.bookmark;

import app.sticker.items.BookmarkItem;

import com.bratelio.sticker.pojo.OnlineBookmark;

import feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

import tasks.Task3;

class PreviewTask extends Task3 {
    final LoadCallback loadCallback;
    final List items;

    @Override
    public void execute() {
        List<FeedItem> feedItems = new ArrayList<>();
        // The raw list is cast unchecked, so it must hold only OnlineBookmark objects.
        for (OnlineBookmark bookmark : (List<OnlineBookmark>) items) {
            feedItems.add(new BookmarkItem(bookmark));
        }

        loadCallback.loadTask.fragment.onPreviewLoaded(feedItems);
    }

    PreviewTask(LoadCallback loadCallback, List items) {
        this.loadCallback = loadCallback;
        this.items = items;
    }
}
