package download;

import action.DownloadAction;
import helper.DldHelper;

/** A pack download the user asked for. */
public class DownloadRequest implements DownloadAction {
    private final DldHelper.OperateType type;
    private final boolean removeWatermark;

    public DownloadRequest(DldHelper.OperateType type, boolean removeWatermark) {
        this.type = type;
        this.removeWatermark = removeWatermark;
    }

    @Override
    public DldHelper.OperateType getType() {
        return type;
    }

    @Override
    public boolean isRemoveWatermark() {
        return removeWatermark;
    }
}
