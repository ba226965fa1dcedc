/*
 * A named task whose work only posts a LoadStickerTask with zero delay, carrying the LoadTask
 * forward.
 */
package sticker.detail;

import com.calrolin.common.utils.ThreadUtils;

class LoadWrapper extends ThreadUtils.NamedTask {
    final LoadTask task;

    @Override
    public void work() {
        ThreadUtils.post(new LoadStickerTask(this), 0);
    }

    LoadWrapper(LoadTask task, String name) {
        super(name);
        this.task = task;
    }
}
