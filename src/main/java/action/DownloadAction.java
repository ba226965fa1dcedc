package action;

import helper.DldHelper;

/** What a pack download is for: the operation and whether the watermark comes off. */
public interface DownloadAction {
    DldHelper.OperateType getType();

    boolean isRemoveWatermark();
}
