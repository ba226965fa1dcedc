package com.bratelio.sticker.pojo;

import java.util.List;

/** The media formats of a Tenor result (Tenor v2 "media_formats"). */
public class DraleLinMedia {
    public Format gif;
    public Format nanogif;

    public static class Format {
        public String url;
        public List<Integer> dims;
        public float duration;
        public long size;

        public String getUrl() {
            return url;
        }
    }

    public Format getGif() {
        return gif;
    }

    public void setGif(Format gif) {
        this.gif = gif;
    }

    public Format getNanogif() {
        return nanogif;
    }

    public void setNanogif(Format nanogif) {
        this.nanogif = nanogif;
    }
}
