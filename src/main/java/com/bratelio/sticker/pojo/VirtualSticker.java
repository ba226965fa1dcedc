package com.bratelio.sticker.pojo;

import sticker.StickerInfo;

import android.net.Uri;

import com.calrolin.common.data.JsonModels;

import java.io.Serializable;

/** A sticker that lives only at a URL (a Tenor GIF), not in the backend. */
public class VirtualSticker extends JsonModels implements Serializable, StickerInfo {
    private String path;
    private String secondPath;
    private String tenorId;

    public VirtualSticker(String path) {
        this.path = path;
    }

    /** The Tenor id where it has one, else a key made from its path. */
    public String getId() {
        if (tenorId != null && !tenorId.isEmpty()) {
            return tenorId;
        }
        return "v_" + Integer.toHexString(path == null ? 0 : path.hashCode());
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSecondPath() {
        return secondPath;
    }

    public void setSecondPath(String secondPath) {
        this.secondPath = secondPath;
    }

    public String getTenorId() {
        return tenorId;
    }

    public void setTenorId(String tenorId) {
        this.tenorId = tenorId;
    }

    @Override
    public Uri generateStickerUri() {
        return Uri.parse(path == null ? "" : path);
    }

    @Override
    public Uri generateSecondUri() {
        return secondPath == null || secondPath.isEmpty() ? generateStickerUri() : Uri.parse(secondPath);
    }

    @Override
    public String generateStickerId() {
        return getId();
    }

    @Override
    public String generateShortId() {
        return "";
    }

    @Override
    public String generateAuthName() {
        return "";
    }

    @Override
    public long generateCreateTime() {
        return 0L;
    }

    @Override
    public boolean isHdSticker() {
        return false;
    }

    @Override
    public boolean isTemplateSticker() {
        return false;
    }
}
