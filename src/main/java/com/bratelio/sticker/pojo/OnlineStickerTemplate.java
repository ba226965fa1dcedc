package com.bratelio.sticker.pojo;

import com.bratelio.sticker.moudle.maker.StickerTemplate;

/** A maker template as the backend serves it: its style, background and materials. */
public class OnlineStickerTemplate {
    private String id;
    private String styleId;
    private String bgId;
    private String url;
    private StickerTemplate template;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getBgId() {
        return bgId;
    }

    public void setBgId(String bgId) {
        this.bgId = bgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public StickerTemplate getTemplate() {
        return template;
    }

    public void setTemplate(StickerTemplate template) {
        this.template = template;
    }
}
