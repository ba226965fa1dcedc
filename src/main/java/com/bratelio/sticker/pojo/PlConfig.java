package com.bratelio.sticker.pojo;

/** The pack list's look, from remote config. */
public class PlConfig {
    private int uiStyle;

    public int getUiStyle() {
        return uiStyle;
    }

    public void setUiStyle(int uiStyle) {
        this.uiStyle = uiStyle;
    }
}
