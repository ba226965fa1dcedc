package com.bratelio.sticker.pojo;

import com.calrolin.common.data.JsonModels;

import java.io.Serializable;

/** A sticker that lives only at a URL (a Tenor GIF), not in the backend. */
public class VirtualSticker extends JsonModels implements Serializable {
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
}
