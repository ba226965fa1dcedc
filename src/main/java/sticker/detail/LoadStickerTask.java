/*
 * Applies the model's tag to the view after LoadWrapper posts this task. The tag's type picks
 * which record updateRecord stores and whether the online sticker is shown. Favorites, data and
 * the reward ad are then refreshed. The task reaches the presenter only through wrapper.task, and
 * it does nothing at all when the view is gone.
 */
package sticker.detail;

import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.VirtualSticker;
import com.bratelio.sticker.pojo.WASticker;

import task.Task2;

class LoadStickerTask extends Task2 {
    final LoadWrapper wrapper;

    @Override
    public void run() {
        Object tag = wrapper.task.presenter.model.getTag();

        StickerListView view = wrapper.task.presenter.getView();
        if (view == null) return;
        // A null tag only refreshes an attached view. No branch below matches null, so the three
        // presenter calls at the end still run.
        if (tag == null) {
            if (wrapper.task.presenter.isViewAttached()) {
                view.refreshView();
            }
        }

        if (tag instanceof WASticker) {
            WASticker sticker = (WASticker) tag;
            // When LoadTask was built with useWaSticker, the model's own WASticker replaces the
            // tag as the recorded sticker.
            if (wrapper.task.useWaSticker) {
                sticker = wrapper.task.presenter.model.getWaSticker();
            }
            wrapper.task.presenter.updateRecord(sticker);
            view.hideEmptyState();
            view.showOnlineSticker(null);
        } else if (tag instanceof OnlineSticker) {
            OnlineSticker sticker = (OnlineSticker) tag;
            wrapper.task.presenter.updateRecord(sticker);
            view.hideEmptyState();
            // Only this branch passes a sticker to showOnlineSticker; every other type passes
            // null.
            view.showOnlineSticker(sticker);
        } else if (tag instanceof VirtualSticker) {
            VirtualSticker sticker = (VirtualSticker) tag;
            wrapper.task.presenter.updateRecord(sticker);
            view.hideEmptyState();
            view.showOnlineSticker(null);
        } else if (tag instanceof MixSticker) {
            MixSticker sticker = (MixSticker) tag;
            wrapper.task.presenter.updateRecord(sticker);
            view.hideEmptyState();
            view.showOnlineSticker(null);
        } else if (tag instanceof SimpleSticker) {
            SimpleSticker sticker = (SimpleSticker) tag;
            wrapper.task.presenter.updateRecord(sticker);
            view.hideEmptyState();
            view.showOnlineSticker(null);
        }
        // Runs for every tag type, null included.
        wrapper.task.presenter.updateFavorite();
        wrapper.task.presenter.ensureDataLoaded();
        wrapper.task.presenter.preloadRewardAd();
    }

    LoadStickerTask(LoadWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
