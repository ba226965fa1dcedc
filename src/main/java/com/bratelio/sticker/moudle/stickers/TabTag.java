package com.bratelio.sticker.moudle.stickers;

import java.util.List;

/**
 * A sticker list tab from remote config: the tag it lists, its title and the tags it also
 * takes in.
 */
public class TabTag {
    private String tag;
    private String title;
    private List<String> childTags;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getChildTags() {
        return childTags;
    }
}
