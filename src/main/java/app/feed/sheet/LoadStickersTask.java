/*
 * Starts one sticker request for a StickerListFragment, or only refilters and redraws the items
 * already shown when no cache load is asked for.
 */
package app.feed.sheet;

import app.sticker.api.OnlineStickerApi;

import task.SafeTask;

class LoadStickersTask extends SafeTask {
    final StickerListFragment fragment;
    final boolean useCache;
    final String source;
    final boolean refresh;

    @Override
    public void doTask() {
        // The onResume path (useCache false) stops here when the list has items, dropping newly
        // filtered stickers without a request; an empty list goes on to fetch.
        if (!useCache && !fragment.adapter.getItems().isEmpty()) {
            fragment.removeDownloaded(fragment.adapter.getItems());
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        fragment.setRefreshing(source, refresh);
        String tagStr = (fragment.tag != null) ? fragment.tag.getTag() : "";
        // The int sum wraps on overflow before it becomes text; hashCode 100 and mode 1 give
        // "101".
        String sid = String.valueOf(fragment.hashCode() + fragment.mode);
        OnlineStickerApi.loadStickersForTab(sid, source, fragment.mode, tagStr, fragment.animate, refresh, useCache, new LoadCallback(this));
    }

    LoadStickersTask(StickerListFragment fragment, boolean useCache, String source, boolean refresh) {
        this.fragment = fragment;
        this.useCache = useCache;
        this.source = source;
        this.refresh = refresh;
    }
}
