/*
 * Sticker feed adapter built on FeedAdapter: it maps view types to holders, binds each item type
 * to its holder, and runs feed ad loading gated by a pause/resume flag. Binding an unloaded ad
 * item starts one load. The callback accepts a result only while resumed and for its own slot pid;
 * it then sets the wrapper on the item and refreshes that row, or parks the item in pausedAdItems
 * until resumeAds refreshes it. clearItems releases ad wrappers and every load callback and resets
 * the per-slot bookkeeping.
 */
package sticker.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdInfo;
import app.ad.AdWrapper;
import app.ads.banner.ConfigFilter;
import app.ads.callback.AdLoadCallback;
import app.ads.callback.BaseAdCallback;
import ads.callback.AdLoadException;
import app.analytics.EventTracker;
import feed.FeedItem;
import adapter.ItemFilter;
import app.feed.userinfo.FeedUserInfoQuestionViewHolder;
import logging.Logger;
import app.media.StringUtils;
import app.sticker.items.AdFeedItem;
import app.sticker.items.GroupItem;
import app.sticker.items.InputPanelItem;
import app.sticker.items.StickerItem;
import app.sticker.items.StickerItem2;
import app.sticker.items.StringItem;
import app.sticker.items.TemplateItem;
import app.sticker.items.UriItem;
import app.sticker.viewholder.AnimHeaderViewHolder;
import app.sticker.viewholder.InputPanelViewHolder;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedAdapter;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.feed.HeaderFooterAdapter;

import ad.manager.AdManager;
import utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class StickerAdapter<T extends StickerItem2> extends FeedAdapter {
    /**
     * Passed to each StickerViewHolder when it is created. setColumnCount only affects holders
     * created afterwards, because existing holders are not updated here.
     */
    private int columnCount = 0;

    /**
     * Ads are shown only while this is true, which is between resumeAds and pauseAds.
     */
    private final AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Every load callback handed to AdManager. Entries are removed only by releaseAds, which
     * releases them all at once.
     */
    private final Set<BaseAdCallback> loadingAds = new HashSet<>();
    /**
     * Slot pids that have already logged StickerList_Feed_Ad_Load, so the event fires once per pid
     * until clearItems empties the list.
     */
    private final List<String> reportedSlots = new ArrayList<>();
    /**
     * Items that received an ad wrapper while paused. The list is filled and drained only inside
     * runOnUi tasks and drained by resumeAds.
     */
    private final List<AdFeedItem> pausedAdItems = new ArrayList<>();
    protected ItemClickListener<T> itemClickListener;
    private UriActionListener uriListener;
    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting a header also adds the header row, keyed on the header type.
        headerItem = new ItemFilter(HeaderFooterAdapter.TYPE_HEADER);
    }

    public StickerAdapter(@NonNull LayoutInflater inflater, ItemClickListener<T> listener) {
        super(inflater);
        itemClickListener = listener;
    }

    public void addItem(final FeedItem item) {
        super.removeItem(item);
        ThreadUtils.runDelayed(this::notifyDataChanged, 500L);
    }

    /**
     * Any exception while releasing wrappers is logged and swallowed, so clearItems still clears
     * the items and releases the loads.
     */
    private void destroyAds() {
        try {
            for (FeedItem item : this.getItems()) {
                if (item instanceof AdFeedItem) {
                    ObjectUtils.release(((AdFeedItem) item).getAdWrapper());
                }
            }
        } catch (Exception e) {
            Logger.e("StickerBaseAdapter", "destroyAds: ", e);
        }
    }

    /**
     * Releases finished and pending callbacks alike, then empties the set, so a second call does
     * nothing.
     */
    public void releaseAds() {
        for (BaseAdCallback ad : loadingAds) {
            AdManager.getInstance().release(ad);
        }
        loadingAds.clear();
    }

    @Override
    public void clearItems() {
        // Order: release ad wrappers while getItems() still holds them, drop items, reset the
        // load-event log, then release pending loads.
        destroyAds();
        super.clearItems();
        reportedSlots.clear();
        pausedAdItems.clear();
        releaseAds();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The question row's composition is disposed on every recycle, before the holder can be
        // rebound to another item.
        if (holder instanceof FeedUserInfoQuestionViewHolder) {
            ((FeedUserInfoQuestionViewHolder) holder).disposeComposition();
        }
    }

    /**
     * Carries the slot pid so that the anonymous subclass in loadAd can match callbacks against
     * the slot it requested.
     */
    private static class AdSlotListener extends AdLoadCallback {
        String slotId;

        AdSlotListener(String pid) {
            this.slotId = pid;
        }
    }

    private void loadAd(AdFeedItem adItem) {
        // The item's load-started flag limits this to one request per item: rebinding the same
        // AdFeedItem never issues a second load.
        if (adItem.isLoadStarted()) return;

        adItem.markLoadStarted();
        Logger.d("StickerBaseAdapter", "doStartLoadAd: " + adItem.getAdInfo().getPid());
        String pid = adItem.getAdInfo().getPid();
        AdSlotListener listener = new AdSlotListener(pid) {
            private boolean isCurrent(AdInfo adInfo) {
                Logger.d("StickerBaseAdapter", "checkIsCurrent: " + slotId + " <##> " + adInfo.getPid() + ", isShown <##> " + resumed.get());
                // A callback counts as current only if ads are resumed and its pid equals this
                // listener's slot. For example, a callback for pid B on a listener for slot A is
                // ignored even while resumed.
                return resumed.get() && StringUtils.isEqual(slotId, adInfo.getPid());
            }

            private void attachAd(AdFeedItem adItem, AdWrapper ad) {
                // 触发UI更新
                adItem.setAdWrapper(ad);
                // refreshItem runs after the wrapper is set, so bindItemViewHolder sees the
                // wrapper and AdViewHolder.bindAd renders it.
                refreshItem(adItem);
            }

            @Override
            public void onAdLoaded(AdWrapper adWrapper) {
                // Only logs. The wrapper is attached in onAdDismissed, not here.
                if (!isCurrent(adWrapper.getAdInfo())) return;
                Logger.d("StickerBaseAdapter", "onAdImpression: " + adWrapper.getPid());
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo, boolean loaded, AdLoadException error) {
                if (!isCurrent(adInfo)) return;
                // The ad_retry extra limits retries to one per item: the first current callback
                // retries and sets the extra, and later callbacks skip the retry.
                if (!adItem.getBooleanExtra("ad_retry", false)) {
                    Logger.d("StickerBaseAdapter", "onAdLoadFailed: retry =>" + adInfo.getPid());
                    AdManager.getInstance().retry(adInfo);
                    adItem.putExtra("ad_retry", true);
                }
            }

            @Override
            public void onAdDismissed(AdInfo adInfo, AdWrapper data, boolean active) {
                if (!isCurrent(adInfo)) {
                    // A callback for another slot while paused is dropped entirely.
                    if (StringUtils.isEqual(slotId, adInfo.getPid())) {
                        // Loaded while paused: kept on the item and shown after resumeAds.
                        ThreadUtils.runOnUi(() -> {
                            // Checked again on the UI thread because resumeAds may have run
                            // between the callback and this task. If it has, the ad attaches now
                            // instead of waiting in a list that resumeAds has already drained.
                            if (resumed.get()) {
                                attachAd(adItem, data);
                            } else {
                                adItem.setAdWrapper(data);
                                pausedAdItems.add(adItem);
                            }
                        });
                    }
                    return;
                }
                Logger.d("StickerBaseAdapter", "onAdLoadSucc: " + adInfo.getPid() + " <---> " + data.toString() + "; " + data.getData().toString());
                // Attachment runs on the UI thread, like the paused path, so item and adapter
                // updates stay on one thread.
                ThreadUtils.runOnUi(() -> attachAd(adItem, data));
            }
        };

        AdInfo adInfo = adItem.getAdInfo();
        AdManager.getInstance().load(adInfo, listener);
        // Recorded after the load is issued, so releaseAds and clearItems can release this
        // callback later.
        loadingAds.add(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Wraps the view passed to setHeaderView as is, so setHeaderView must run before the
        // header row is created. Registering the holder also sets it as the header holder.
        FeedViewHolder viewHolder = new FeedViewHolder(headerView);
        registerHolder(viewHolder);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
           // Type checks run in this order and the first match wins. The ad check comes last, just
           // before the fallback to FeedAdapter.
           if (GroupItem.isGroupType(viewType)) {
            return new GroupViewHolder<>(inflater.inflate(R.layout.sticker_group_viewholder, parent, false));
        }
        if (UriItem.Companion.matchesType(viewType)) {
            return new UriViewHolder<>(inflater.inflate(R.layout.sticker_online_viewholder, parent, false));
        }
        if (StickerItem2.isStickerType(viewType)) {
            // Sticker rows take the column count that is current when the holder is created.
            return new StickerViewHolder<>(inflater.inflate(R.layout.sticker_online_viewholder, parent, false), columnCount);
        }
        if (StringItem.Companion.matchesType(viewType)) {
            FeedUserInfoQuestionViewHolder holder = new FeedUserInfoQuestionViewHolder(inflater.inflate(R.layout.item_compose_view, parent, false));
            registerHolder(holder);
            return holder;
        }
        if (TemplateItem.isTemplateType(viewType)) {
            return new TemplateViewHolder<>(inflater.inflate(R.layout.sticker_template_viewholder, parent, false));
        }
        if (StickerItem.isAnimHeaderType(viewType)) {
            return new AnimHeaderViewHolder<>(inflater.inflate(R.layout.sticker_anim_header_viewholder, parent, false));
        }
        if (InputPanelItem.isInputPanelType(viewType)) {
            return new InputPanelViewHolder<>(inflater.inflate(R.layout.sticker_inputpanel_viewholder, parent, false));
        }
        // Only question, ad and header holders are registered; the other row types created here
        // are not.
        if (ConfigFilter.isAllowed(viewType)) {
            AdViewHolder holder = new AdViewHolder(inflater.inflate(R.layout.feed_ad_viewholder, parent, false));
            registerHolder(holder);
            return holder;
        }
        return super.createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        if (item instanceof AdFeedItem) {
            AdFeedItem adItem = (AdFeedItem) item;
            // For an ad item that is not loaded yet, the load event is logged once per pid and
            // loadAd starts a load unless one has already started. Binding then uses whatever
            // wrapper the item holds now; a null wrapper leaves the AdViewHolder unchanged.
            if (!adItem.isLoaded()) {
                String pid = adItem.getAdInfo().getPid();
                if (!reportedSlots.contains(pid)) {
                    reportedSlots.add(pid);
                    EventTracker.logEvent("StickerList_Feed_Ad_Load");
                }
                loadAd(adItem);
            }

            if (holder instanceof AdViewHolder) {
                ((AdViewHolder) holder).bindAd(adItem.getAdWrapper());
            }
        } else if (holder instanceof UriViewHolder && item instanceof UriItem) {
            ((UriViewHolder) holder).bind(((UriItem) item).getUri(), uriListener);
        } else if (holder instanceof StickerViewHolder && item instanceof StickerItem2) {
            ((StickerViewHolder) holder).bind((StickerItem2) item, itemClickListener);
        } else if (holder instanceof InputPanelViewHolder && item instanceof InputPanelItem) {
            ((InputPanelViewHolder) holder).bind((InputPanelItem) item, itemClickListener);
        } else if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind((GroupItem) item, itemClickListener);
        } else if (holder instanceof TemplateViewHolder && item instanceof TemplateItem) {
            ((TemplateViewHolder) holder).bind((TemplateItem) item, itemClickListener);
        } else if (holder instanceof AnimHeaderViewHolder && item instanceof StickerItem) {
            ((AnimHeaderViewHolder) holder).bind((StickerItem) item, itemClickListener);
        } else if (holder instanceof FeedUserInfoQuestionViewHolder && item instanceof StringItem) {
            ((FeedUserInfoQuestionViewHolder) holder).bindItem((StringItem) item);
        } else {
            // Anything not handled by the branches above falls through to FeedAdapter's binding.
            super.bindItemViewHolder(holder, item);
        }
    }


    public interface ItemClickListener<T extends StickerItem2> {
        void onItemClick(View view, T item);

        void onItemLongClick(View view, T item);
    }

    public interface UriActionListener {
        void onUriSelected(Uri uri);

        void onUriDismissed(Uri uri);
    }


    /** Takes the full width as in FeedAdapter; the header row's holder also reports to the feed listener. */
    protected void registerHolder(RecyclerView.ViewHolder holder) {
        super.registerHolder(holder);
        if (holder instanceof FeedViewHolder) {
            setHeaderHolder((FeedViewHolder) holder);
        }
    }

    public void setUriListener(UriActionListener listener) {
        uriListener = listener;
    }

    public void pauseAds() {
        // An ad that arrives while paused is kept on its item and shown after resumeAds.
        resumed.set(false);
    }

    public void resumeAds() {
        // Set before the drain is posted, so callbacks arriving in between pass isCurrent and
        // attach directly instead of joining pausedAdItems.
        resumed.set(true);
        ThreadUtils.runOnUi(() -> {
            // Each parked item already holds its wrapper, so refreshing rebinds the row and
            // AdViewHolder.bindAd shows the ad. An item parked twice is refreshed twice.
            for (AdFeedItem item : pausedAdItems) {
                refreshItem(item);
            }
            pausedAdItems.clear();
        });
    }

    public void setColumnCount(int column) {
        columnCount = column;
    }
}
