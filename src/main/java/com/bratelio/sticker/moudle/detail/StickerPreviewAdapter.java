/*
 * Feeds the pack detail list. It holds sticker thumbnails, feed ads and the operate rows (rating,
 * share, report, detail, info, contact), plus optional header and footer views.
 * createItemViewHolder maps each view type to a layout and holder. bindItemViewHolder dispatches
 * on holder and item type, loads ads lazily, and hands PackDetailItems to their BaseViewHolder
 * bind together with the shared ActionListener. setStickers replaces only the sticker items, in
 * place and on the UI thread, leaving the other rows where they are. getItemCount caps the list at
 * nine rows while showAll is false.
 */
package com.bratelio.sticker.moudle.detail;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.callback.AdLoadCallback;
import app.ads.banner.ConfigFilter;
import ad.manager.AdManager;
import app.ad.AdInfo;
import app.ad.AdWrapper;
import sticker.adapter.AdViewHolder;
import app.analytics.EventTracker;
import app.collection.CollectionManager;
import app.config.RemoteConfigManager;
import feed.FeedItem;
import adapter.ItemFilter;
import function.Action;
import helper.TelegramHelper;
import app.sticker.items.AdFeedItem;
import app.sticker.items.OnlineStickerItem;
import items.PackDetailItem;
import app.sticker.items.StickerItem2;
import logging.Logger;
import tasks.Task3;
import app.media.ImageLoader;
import app.media.StringUtils;
import app.media.ViewUtils;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedAdapter;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.feed.HeaderFooterAdapter;
import com.bratelio.sticker.pojo.OnlineSticker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class StickerPreviewAdapter<T extends FeedItem> extends FeedAdapter {

    private View headerView;
    private View footerView;
    private boolean showAll = true;
    private boolean mine = false;
    /**
     * Shared with every operate holder through bind. The sticker, Telegram and operate click paths
     * check it for null before use.
     */
    private ActionListener<FeedItem> listener;

    public interface ActionListener<T extends FeedItem> {
        void onSelectionChanged(boolean empty);
        void addSticker(OnlineSticker sticker, Action listener);

        void onItemClick(View view, T item);

        void onShowMore();

        void onRate(int rating);

        void onShare(int id);

        void onReport();
    }

    public StickerPreviewAdapter(@NonNull LayoutInflater inflater, ActionListener<FeedItem> listener) {
        super(inflater);
        this.listener = listener;
    }

    private void loadFeedAd(final AdFeedItem item) {
        // Together with markLoading, this guard keeps a rebind during a pending request from
        // starting a second load of the same ad.
        if (item.isLoading()) {
            return;
        }
        item.markLoading();

        AdManager.getInstance().loadAd(item.getAdInfo(), new AdLoadCallback() {
            @Override
            public void onAdDismissed(AdInfo adInfo, AdWrapper ad, boolean closeReconfirmed) {
                ThreadUtils.runOnUiThread(() -> {
                    handleLoaded(ad, item);
                });
            }

            private void notifyChanged()
            {
                notifyDataChanged();
            }

            private void handleLoaded(AdWrapper ad, AdFeedItem feed)
            {
                // The ad is consumed from the manager before being attached to the item, and then
                // only that item is redrawn.
                AdManager.getInstance().consumeAd(ad);
                feed.setAd(ad);
                refreshItem(feed);
                // When ConfigFilter reports the ad type as blocked, the whole list is refreshed
                // 500 ms later.
                if(!ConfigFilter.isNotBlocked(feed.getAdType()))
                {
                    ThreadUtils.runOnUiThreadDelayed(() -> notifyChanged(),500);
                }
            }
        });
    }


    /**
     * The cast assumes a StickerItem2. The icon shows whether the collection already holds this
     * sticker id.
     */
    private static void updateCollectionIcon(FeedItem feedItem, StickerViewHolder hold) {
        StickerItem2 item = (StickerItem2) feedItem;
        if (CollectionManager.getInstance().hasSticker(item.getStickerId())) {
            hold.collectionIcon.setImageResource(R.drawable.icon_pd_sticker_collection);
        } else {
            hold.collectionIcon.setImageResource(R.drawable.icon_pd_sticker_collection_no);
        }
    }

    /**
     * Posting through the preview view runs the icon update on its message queue after the add
     * completes. The null return only satisfies the Object return type.
     */
    private static Object postCollectionUpdate(StickerViewHolder hold, FeedItem item) {
        hold.preview.post(() -> updateCollectionIcon(item, hold));
        return null;
    }

    /**
     * Opens Telegram's add-stickers flow. This requires the view's context to be an Activity; any
     * failure is printed and swallowed, leaving the list untouched.
     */
    private void openTelegram(String url, View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        if (listener != null) {
            EventTracker.logEvent("PackDetail_TgItem_Click");
            try {
                TelegramHelper.addStickersToTelegram((Activity) view.getContext(), url, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isLastAdd marks the trailing add cell, whose url starts with res:/; it asks the page for
     * more instead of opening an item.
     */
    private void onStickerClick(boolean isLastAdd, FeedItem item, View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        if (listener != null) {
            if (isLastAdd) {
                listener.onShowMore();
            } else {
                listener.onItemClick(view, item);
            }
        }
    }

    /**
     * Builds a minimal OnlineSticker with only the id and thumbnail for the listener. The
     * completion action refreshes the collection icon of this holder.
     */
    private void onCollectClick(FeedItem item, String imageUrl, StickerViewHolder holder, View view) {
        StickerItem2 stickItem = (StickerItem2) item;
        OnlineSticker sticker = new OnlineSticker();
        sticker.setId(stickItem.getStickerId());
        sticker.setThumbnail(imageUrl);

        listener.addSticker(sticker, () -> postCollectionUpdate(holder, item));
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Wraps the view given to setFooterView; the header holder below does the same with
        // setHeaderView. Both span the full row width.
        FeedViewHolder holder = new FeedViewHolder(footerView);
        setFullSpan(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        FeedViewHolder holder = new FeedViewHolder(headerView);
        setFullSpan(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Sticker cells take their layout from the remote-config switch: a value of 1 uses
        // pack_detail_sticker_image_1, and any other value uses the default layout.
        if (StickerItem2.isStickerType(viewType)) {
            int layoutId = (RemoteConfigManager.getInstance().getPackDetailsSwitch() == 1 )
                    ? R.layout.pack_detail_sticker_image_1 : R.layout.pack_detail_sticker_image;
            View view = inflater.inflate(layoutId, parent, false);
            return new StickerViewHolder(view);
        } else if (ConfigFilter.isAllowed(viewType)) {
            View view = inflater.inflate(R.layout.feed_ad_viewholder, parent, false);
            final AdViewHolder adViewHolder = new AdViewHolder(view);
            setFullSpan(adViewHolder);
            return adViewHolder;
        } else if (viewType == PackDetailItem.TYPE_RATE) {
            View view = inflater.inflate(R.layout.pack_operate_item, parent, false);
            final RatingViewHolder ratingViewHolder = new RatingViewHolder(view);
            setFullSpan(ratingViewHolder);
            return ratingViewHolder;
        }  else if (viewType == PackDetailItem.TYPE_SHARE){
            View view = inflater.inflate(R.layout.pack_operate_item, parent, false);
            final ShareViewHolder shareViewHolder = new ShareViewHolder(view);
            setFullSpan(shareViewHolder);
            return shareViewHolder;
        } else if (viewType == PackDetailItem.TYPE_REPORT){
            View view = inflater.inflate(R.layout.pack_operate_item, parent, false);
            final ReportViewHolder reportViewHolder = new ReportViewHolder(view);
            setFullSpan(reportViewHolder);
            return reportViewHolder;
        } else if (viewType == PackDetailItem.TYPE_DETAIL){
            View view = inflater.inflate(R.layout.pack_operate_item, parent, false);
            final PackDetailHolder packDetailHolder = new PackDetailHolder(view);
            setFullSpan(packDetailHolder);
            return packDetailHolder;
        } else if (viewType == PackDetailItem.TYPE_INFO){
            View view = inflater.inflate(R.layout.pack_operate_item, parent, false);
            final InfoViewHolder infoViewHolder = new InfoViewHolder(view);
            setFullSpan(infoViewHolder);
            return infoViewHolder;
        } else if (viewType == PackDetailItem.TYPE_CONTACT){
            View view = inflater.inflate(R.layout.pack_operate_item, parent, false);
            final ContactViewHolder infoViewHolder = new ContactViewHolder(view);
            setFullSpan(infoViewHolder);
            return infoViewHolder;
        } else {
            // Types not matched here, such as header and footer, fall back to the parent adapter.
            return super.createItemViewHolder(inflater, parent, viewType);
        }
    }


    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, FeedItem item) {
        // Any exception during bind is logged and the row is left as it was, so one bad item does
        // not stop the list from drawing.
        try {
            if (item instanceof AdFeedItem) {
                AdFeedItem feedItem = (AdFeedItem) item;
                // Ads load on their first bind. The holder binds whatever ad is present, possibly
                // none yet, and refreshItem redraws the row once the load finishes.
                if (!feedItem.isLoaded()) {
                    loadFeedAd(feedItem);
                }
                if (holder instanceof AdViewHolder) {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    adViewHolder.bindAd(feedItem.getAd());
                }
            } else if (holder instanceof StickerViewHolder && item instanceof StickerItem2) {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                String url = ((StickerItem2) item).getUrl();
                // Reset on every bind because holders are recycled; only a sticker carrying the
                // tray_icon extra shows the flag again.
                stickerViewHolder.trayFlag.setVisibility(View.GONE);

                // A res:/ url marks the trailing add cell, which shows the add button instead of a
                // preview.
                boolean isLastAdd = StringUtils.startsWith(url,"res:/");

                // Telegram links show a placeholder icon and a click that opens Telegram with the
                // stripped address; they skip the collection icon.
                if (TelegramHelper.isTelegramLink(url)) {
                    stickerViewHolder.applyLayout(mine, true);
                    stickerViewHolder.preview.setVisibility(View.VISIBLE);
                    stickerViewHolder.addButton.setVisibility(View.INVISIBLE);
                    ImageLoader.setImageUrl(stickerViewHolder.preview, TelegramHelper.getPlaceholderIcon(url));
                    String fullUrl = TelegramHelper.stripTelegramPrefix(url);
                    stickerViewHolder.itemView.setOnClickListener(v -> openTelegram(fullUrl, v));
                } else {
                    if(isLastAdd) {
                        stickerViewHolder.preview.setVisibility(View.INVISIBLE);
                        stickerViewHolder.addButton.setVisibility(View.VISIBLE);
                    } else {
                        // The tray_icon extra is set by setStickers on at most one sticker.
                        if (item.getBooleanExtra("tray_icon",false)) {
                            stickerViewHolder.trayFlag.setVisibility(View.VISIBLE);
                        }
                        stickerViewHolder.preview.setVisibility(View.VISIBLE);
                        stickerViewHolder.addButton.setVisibility(View.INVISIBLE);
                        ImageLoader.setImageUrl(stickerViewHolder.preview, url);
                        stickerViewHolder.applyLayout(mine, false);
                    }
                    // isLastAdd and item are captured per bind, so a recycled holder always clicks
                    // through to its current item.
                    stickerViewHolder.itemView.setOnClickListener(v -> onStickerClick(isLastAdd, item, v));

                    // 是否展示 收藏按钮
                    if (RemoteConfigManager.getInstance().isOpenCollectionInPdSticker() && !mine && !TelegramHelper.isTelegramLink(url)) {
                        // 默认收藏状态
                        updateCollectionIcon(item, stickerViewHolder);
                        // 收藏点击
                        stickerViewHolder.collectionIcon.setOnClickListener(v -> onCollectClick(item, url, stickerViewHolder, v));
                    }

                }
            } else if (holder instanceof BaseViewHolder && item instanceof PackDetailItem) {
                ((BaseViewHolder) holder).bind((PackDetailItem) item, listener);
            } else {
                super.bindItemViewHolder(holder, item);
            }
        } catch (Exception e) {
            Logger.error("StickerPreviewAdapter", e);
        }
    }

    /**
     * With showAll false, the count is the smaller of the parent count and nine: 20 items show 9,
     * and 5 items show 5.
     */
    private int getVisibleCount() {
        if (showAll) {
            return super.getItemCount();
        } else {
            return Math.min(super.getItemCount(), 9);
        }
    }

    @Override
    public int getItemCount() {
        return getVisibleCount();
    }

    public void setFooterView(View view) {
        this.footerView = view;
        // Creating the filter item marks the footer slot; the header's counterpart in
        // setHeaderView is what notifyHeaderChanged checks.
        this.footerItem = new ItemFilter(HeaderFooterAdapter.TYPE_FOOTER);
    }

    public void setHeaderView(View view) {
        this.headerView = view;
        this.headerItem = new ItemFilter(HeaderFooterAdapter.TYPE_HEADER);
    }

    /**
     * Redraws the header row (position 0); does nothing while no header view is set.
     */
    public void notifyHeaderChanged() {
        if (headerItem != null) {
            notifyItemChanged(0);
        }
    }

    /**
     * Notifies only on an actual change, so repeating the current value costs no redraw.
     */
    public void setShowAll(boolean showAll) {
        if (this.showAll != showAll) {
            this.showAll = showAll;
            notifyDataChanged();
        }
    }

    public boolean getShowAll() {
        return showAll;
    }

    /**
     * Only rows bound afterward see the new value; nothing is redrawn here.
     */
    public void setMine(boolean isMine) {
        Logger.debug("StickerPreviewAdapter","setIsMine: ");
        this.mine = isMine;
    }

    public void setStickers(List<SimpleSticker> stickers, Uri trayIconUri) {
        // On the UI thread, where the page also walks the items: a background swap raced with it.
        ThreadUtils.runOnUiThread(new Task3() {
            @Override
            public void run() {
                // One replacement at a time: two quick updates must not both keep the old items.
                synchronized (getItems()) {
                // index ends as the position of the first existing sticker, so the new stickers
                // take the old ones' place. For example, [info, s, s, share] gives 1, and after
                // the swap the list is [info, new…, share].
                AtomicInteger index = new AtomicInteger(-1);
                List<FeedItem> toRemove = new ArrayList<>();
                for (int i = 0; i < getItems().size(); ++i) {
                    if (getItems().get(i) instanceof StickerItem2) {
                        index.compareAndSet(-1, i);
                        toRemove.add(getItems().get(i));
                    }
                }
                // With no sticker items in the list, the new stickers are inserted at the top.
                index.compareAndSet(-1, 0);
                List<FeedItem> feedItemList = new ArrayList<>();
                // The tray icon is matched by file name without extension: a tray Uri ending in
                // tray.png gives tray.
                String trayIconName = getFileName(trayIconUri);
                boolean trayIconSet = false;
                for (SimpleSticker sticker : stickers) {
                    boolean isNetSticker = URLUtil.isNetworkUrl(sticker.getUri().toString());
                    final OnlineSticker onlineSticker = new OnlineSticker();
                    onlineSticker.setOriginal(sticker.getUri().toString());
                    onlineSticker.setId(sticker.getId());

                    OnlineStickerItem onlineStickerItem = new OnlineStickerItem(onlineSticker);

                    // Only the first match is flagged. The match goes by sticker id first, and
                    // otherwise, for local stickers only, by the file name of the sticker's own
                    // Uri.
                    if (trayIconName != null && !StringUtils.startsWith(sticker.toString(),"res:/")) {
                        Logger.debug("StickerPreviewAdapter","setStickers: " + trayIconName + ";" + onlineStickerItem.getStickerId());
                        if (StringUtils.isEqual(trayIconName, onlineStickerItem.getStickerId())&&!trayIconSet) {
                            onlineStickerItem.putExtra("tray_icon",true);
                            trayIconSet = true;
                        } else if (!isNetSticker && StringUtils.isEqual(trayIconName,getFileName(sticker.getUri())) && !trayIconSet) {
                            onlineStickerItem.putExtra("tray_icon",true);
                            trayIconSet = true;
                        }
                    }
                    feedItemList.add(onlineStickerItem);
                }
                // Removing first leaves every item before index in place, so index still points
                // where the first old sticker stood.
                removeItems(toRemove);
                addItems(index.get(), feedItemList);
                notifyDataChanged();
                }
            }
        }, 0, 0);
    }

    /**
     * Returns the last path segment up to its first dot: a.b.png gives a. A null Uri or an empty
     * segment gives null, and then no tray flag is set.
     */
    private String getFileName(Uri trayIconUri) {
        if (trayIconUri == null) {
            return null;
        }
        String uri = trayIconUri.getLastPathSegment();
        if (!StringUtils.isEmpty(uri)) {
            String[] split = uri.split("\\.");
            if (split.length > 0) {
                return split[0];
            }
            return null;
        }
        return null;
    }
}
