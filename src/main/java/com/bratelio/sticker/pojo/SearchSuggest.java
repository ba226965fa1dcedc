package com.bratelio.sticker.pojo;

/** One row of the search suggestions: a tag, or the history (flag and extras tell which). */
public class SearchSuggest {
    private String key;
    private String imageUrl;
    private int flag;
    private transient Extras extras;

    public Extras getExtras() {
        if (extras == null) {
            extras = new Extras();
        }
        return extras;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
