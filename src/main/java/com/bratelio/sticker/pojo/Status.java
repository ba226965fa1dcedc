package com.bratelio.sticker.pojo;

/** A WhatsApp status file: its path and media type (0 image, 1 video, 2 gif). */
public class Status {
    private String path;
    private int mediaType;
    private boolean video;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
