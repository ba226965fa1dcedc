package app.sticker.items;

import feed.FeedItem;

/** A line of text in a list. */
public class TextItem extends FeedItem<String> {

    public TextItem(String text) {
        super(text);
    }
}
