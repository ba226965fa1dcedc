package com.bratelio.sticker.pojo;

/** What a pack's export keeps about each sticker besides the file: its online id and info. */
public class StickerExt {
    private String id;
    private String fileName;
    private String info;

    public StickerExt() {
    }

    public StickerExt(String id, String fileName, String info) {
        this.id = id;
        this.fileName = fileName;
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
