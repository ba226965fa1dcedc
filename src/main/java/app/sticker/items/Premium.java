package app.sticker.items;

import com.bratelio.sticker.pojo.OnlineTag;

import feed.FeedItem;

/** A tag in the tag list. */
public class Premium extends FeedItem<OnlineTag> {

    public Premium(OnlineTag tag) {
        super(tag);
    }

    public OnlineTag getTag() {
        return getData();
    }
}
