/*
 * Loads pages of local stickers in the background into the adapter and hides stickers whose paths
 * are saved as downloaded or are installed. loadData either prunes the list already shown or
 * fetches a page from the StickerLoader. A fetched page is wrapped, filtered, and then replaces or
 * extends the adapter. The view gets loading, hasMore and change callbacks. setPagedList must be
 * called before loadData.
 */
package app.sticker.list;

import androidx.annotation.NonNull;

import app.sticker.items.StickerItem2;
import app.sticker.items.WaStickerItem;

import app.media.BlockingWaiter;

import app.session.Prefs;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.pojo.WASticker;

import helper.LocalStickerHelper;

import beldetro.BeldeTro;

import sticker.adapter.StickerAdapter;

import mvp.BasePresenter;

import task.Task2;

import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import feed.FeedItem;

public class StickerListPresenter extends BasePresenter<StickerListView> {
    private StickerAdapter<WaStickerItem> pagedList;
    /**
     * Allows one fetch at a time; a call made during a fetch returns at once without touching the
     * view.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private StickerLoader model;

    public StickerListPresenter(@NonNull StickerListView view) {
        super(view);
        model = new StickerListModel();
    }

    private void removeDownloaded(List<FeedItem> dataList) {
        // Paths come from a saved string array and must match exactly.
        List<String> paths = new ArrayList<String>(Arrays.asList(Prefs.getInstance().getStringArray("download_wasticker_paths")));
        List<FeedItem> temList = new ArrayList<FeedItem>();
        for (FeedItem item : dataList) {
            if (item instanceof StickerItem2) {
                if (paths.contains(((StickerItem2) item).getPath())) {
                    temList.add(item);
                }
            }
        }
        dataList.removeAll(temList);
    }

    private void removeInstalled(List<FeedItem> dataList) {
        Set<String> paths = LocalStickerHelper.getInstalledPaths();
        List<FeedItem> temList = new ArrayList<FeedItem>();
        for (FeedItem item : dataList) {
            if (item instanceof StickerItem2) {
                if (paths.contains(((StickerItem2) item).getPath())) {
                    temList.add(item);
                }
            }
        }
        dataList.removeAll(temList);
    }

    public void previewSticker(WASticker worker) {
        if (worker == null) return;

        BeldeTro.openStickerDetail(getActivity(), worker.getPath(), null, null, false, "local_list", null, -1, -1, null);
    }

    public void setPagedList(StickerAdapter<WaStickerItem> pagedList) {
        this.pagedList = pagedList;
    }

    public void loadData(boolean reset, boolean swipe) {
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                StickerListView v = getView();
                // A non-reset call on a non-empty list fetches nothing and only drops stickers
                // that were downloaded or installed since.
                if (!reset && !pagedList.getItems().isEmpty()) {
                    removeDownloaded(pagedList.getItems());
                    removeInstalled(pagedList.getItems());
                    v.onDataChanged();
                    v.hideLoading();
                    return;
                }

                if (!loading.compareAndSet(false, true)) return;

                v.showLoading(swipe);

                // retry a refresh that came back empty, waiting a bit longer each time
                for (int i = 1; i <= 5; i++) {
                    // swipe doubles as pullToRefresh, so each refresh attempt asks again for the
                    // first page.
                    List<WASticker> workerList = model.loadStickers(swipe);
                    List<FeedItem> newList = new ArrayList<FeedItem>();
                    for (WASticker sticker : workerList) {
                        newList.add(new WaStickerItem(sticker));
                    }

                    removeDownloaded(newList);
                    removeInstalled(newList);

                    Logger.debug("WAStickerListPtrImpl", "loadData " + workerList.size());
                    // An empty refresh waits i times 500 ms (500, then 1000, up to 2500) and tries
                    // again, five times at most. If every try is empty, the adapter and hasMore
                    // stay as they were. An empty page while appending ends the loop with hasMore
                    // false.
                    if (workerList.size() < 1 && swipe) {
                        BlockingWaiter.sleep(i * 500);
                    } else {
                        if (swipe) {
                            pagedList.clear();
                            pagedList.addItems(newList);
                            pagedList.notifyDataChanged();
                        } else {
                            pagedList.addItems(newList);
                            pagedList.addItemsNotify(newList, true);
                        }

                        // Uses the page size before filtering, so a page whose stickers were all
                        // removed still reports more.
                        v.setHasMore(workerList.size() > 0);
                        break;
                    }
                }

                // Cleared only after a fetch; the prune branch returns before it takes the flag.
                loading.set(false);
                v.hideLoading();
            }
        }, 0L);
    }
}
