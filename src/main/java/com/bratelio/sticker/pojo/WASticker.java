package com.bratelio.sticker.pojo;

import sticker.StickerInfo;

import android.net.Uri;

import com.calrolin.common.data.JsonModels;

import java.io.Serializable;

/** A sticker file found in WhatsApp's sticker folder. */
public class WASticker extends JsonModels implements Serializable, StickerInfo {
    private String path;
    private String internalFileName;
    private String fingerPrint;
    private String md5;
    private String author;
    private String templateId;
    private boolean anim;
    private long createTime;
    private long size;

    public WASticker() {
    }

    /** The key its copies are named by: the finger print, else the md5, else the path's hash. */
    public String obtainStickerKey() {
        if (fingerPrint != null && !fingerPrint.isEmpty()) {
            return fingerPrint;
        }
        if (md5 != null && !md5.isEmpty()) {
            return md5;
        }
        return String.valueOf(path == null ? 0 : path.hashCode());
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getInternalFileName() {
        return internalFileName;
    }

    public void setInternalFileName(String internalFileName) {
        this.internalFileName = internalFileName;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public boolean isAnim() {
        return anim;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public Uri generateStickerUri() {
        return Uri.fromFile(new java.io.File(path));
    }

    @Override
    public Uri generateSecondUri() {
        return generateStickerUri();
    }

    @Override
    public String generateStickerId() {
        return obtainStickerKey();
    }

    @Override
    public String generateShortId() {
        return "";
    }

    @Override
    public String generateAuthName() {
        return author;
    }

    @Override
    public long generateCreateTime() {
        return createTime;
    }

    @Override
    public boolean isHdSticker() {
        return false;
    }

    @Override
    public boolean isTemplateSticker() {
        return templateId != null && !templateId.isEmpty();
    }
}
