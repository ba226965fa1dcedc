package com.bratelio.sticker.pojo;

/** One banner of the top carousel, from remote config. */
public class TopBanner {
    public enum BannerType {
        NORMAL, AD
    }

    public enum MediaType {
        IMAGE, VIDEO
    }

    public String title;
    public String actionText;
    public String clickUrl;
    public String mediaUrl;
    public String videoCoverUrl;
    public String pkgName;
    public BannerType bannerType = BannerType.NORMAL;
    public MediaType mediaType = MediaType.IMAGE;
}
