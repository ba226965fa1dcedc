package com.bratelio.sticker.pojo;

/** The sticker list's look, from remote config. */
public class SlConfig {
    private int uiStyle;
    private int sl_column_count;

    public int getUiStyle() {
        return uiStyle;
    }

    public void setUiStyle(int uiStyle) {
        this.uiStyle = uiStyle;
    }

    public int getSl_column_count() {
        return sl_column_count;
    }

    public void setSl_column_count(int sl_column_count) {
        this.sl_column_count = sl_column_count;
    }
}
