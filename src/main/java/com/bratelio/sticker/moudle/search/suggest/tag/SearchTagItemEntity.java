package com.bratelio.sticker.moudle.search.suggest.tag;

/** One recommended search tag from /r/t/tags/recommends: the tag text and its cover image. */
public class SearchTagItemEntity {
    private String tag;
    private String cover;

    public String getTag() {
        return tag;
    }

    public String getCover() {
        return cover;
    }
}
