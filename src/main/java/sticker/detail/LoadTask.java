/*
 * Started by StickerDetailPtrImpl.setInteractive. run hands a LoadWrapper to ThreadUtils.execute,
 * which leads on to LoadStickerTask, and then preloads the share ad straight after queuing it.
 */
package sticker.detail;

import com.calrolin.common.utils.ThreadUtils;

import task.Task2;

class LoadTask extends Task2 {
    final StickerDetailPtrImpl presenter;
    final boolean useWaSticker;

    @Override
    public void run() {
        ThreadUtils.execute(new LoadWrapper(this, "Sticker.Load"));
        presenter.preloadShareAd();
    }

    LoadTask(StickerDetailPtrImpl controller, boolean useWaSticker) {
        this.presenter = controller;
        this.useWaSticker = useWaSticker;
    }
}
