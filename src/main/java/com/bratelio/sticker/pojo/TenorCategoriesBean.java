package com.bratelio.sticker.pojo;

import java.util.List;

/** Tenor's categories. */
public class TenorCategoriesBean {
    public List<TenorCategoriesTag> tags;

    public List<TenorCategoriesTag> getTags() {
        return tags;
    }

    public void setTags(List<TenorCategoriesTag> tags) {
        this.tags = tags;
    }
}
