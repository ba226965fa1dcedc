package com.bratelio.sticker.pojo;

import com.squareup.moshi.Json;

/** A featured Tenor result. */
public class DraleLinResult {
    public String id;
    public String title;
    @Json(name = "media_formats")
    public DraleLinMedia media;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DraleLinMedia getMedia() {
        return media;
    }

    public void setMedia(DraleLinMedia media) {
        this.media = media;
    }
}
