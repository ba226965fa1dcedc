package app.sticker.items;

import com.bratelio.sticker.pojo.OnlineBookmark;

import feed.FeedItem;

/** A bookmark in the bookmark list. */
public class BookmarkItem extends FeedItem<OnlineBookmark> {
    private static final int TYPE = "Feed.Bookmark".hashCode();

    public BookmarkItem(OnlineBookmark bookmark) {
        super(bookmark);
    }

    public static boolean isBookmarkType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    public OnlineBookmark getBookmark() {
        return getData();
    }
}
