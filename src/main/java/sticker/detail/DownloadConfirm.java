package sticker.detail;

import helper.DldHelper;

/**
 * What the user confirmed for a sticker download: the operation, and whether the sticker is
 * saved without the watermark.
 */
public class DownloadConfirm {
    private final DldHelper.OperateType operateType;
    private final boolean noWatermark;

    public DownloadConfirm(DldHelper.OperateType operateType, boolean noWatermark) {
        this.operateType = operateType;
        this.noWatermark = noWatermark;
    }

    public DldHelper.OperateType getOperateType() {
        return operateType;
    }

    public boolean isNoWatermark() {
        return noWatermark;
    }
}
