/*
 * Binds one online sticker pack to a list row. bind either hands the row to a layout strategy
 * chosen by setUiStyle, or fills in the default layout: publisher, count, title, up to five
 * thumbnails and topic styling. Clicks are throttled per view and sent to the adapter's
 * ItemCallback, except that packs with topic tags open their topic screen instead. Opening a pack
 * also clears its red dot when the wrapping adapter allows it. setUiStyle sets the style and its
 * strategy together, so the strategy is present whenever bind sees a nonzero style.
 */
package app.stickers.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sticker.items.OnlinePackItem;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.common.utils.DensityUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import app.media.CollectionUtils;
import app.media.ImageLoader;
import app.media.StringUtils;
import app.media.ViewUtils;

import app.config.RemoteConfigManager;

import app.pack.adapter.PackBaseAdapter;

import app.sticker.items.BaseViewHolder;

import java.util.List;

import core.AppContext;

import helper.PgcHelper;

import feed.FeedAction;

import app.feed.handler.HandlerFactory;

import app.reddot.PackRedDotStore;

import sticker.adapter.StickerWrapperAdapter;

import logging.Logger;

import beldetro.BeldeTro;

public class StickerPackViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView publisherView;
    private TextView countView;
    private LinearLayout thumbList;
    private ImageView animTag;
    private View shareButton;
    private View addButton;
    public View packView;
    private final FrameLayout contentView;
    private FeedAction layoutStrategy;
    private int uiStyle;
    private final View redDot;
    private LottieAnimationView topicFlagView;
    private boolean topicSceneEnabled;

    public StickerPackViewHolder(View itemView) {
        super(itemView);
        // Read once per holder from remote config. Only an explicit TRUE turns on the topic title
        // colour and flag animation, so a null setting counts as off.
        topicSceneEnabled = Boolean.TRUE.equals(RemoteConfigManager.getInstance().getTopicSceneConfig().getListFlagEnable());
        this.packView = itemView;
        this.titleView = (TextView) itemView.findViewById(R.id.sticker_pack_title);
        this.publisherView = (TextView) itemView.findViewById(R.id.sticker_pack_publisher);
        this.countView = (TextView) itemView.findViewById(R.id.sticker_count);
        this.thumbList = (LinearLayout) itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        this.shareButton = itemView.findViewById(R.id.share_btn);
        this.addButton = itemView.findViewById(R.id.add_btn);
        this.animTag = (ImageView) itemView.findViewById(R.id.anim_tag);
        this.contentView = (FrameLayout) itemView.findViewById(R.id.content_view);
        this.redDot = itemView.findViewById(R.id.red_dot);
        this.topicFlagView = (LottieAnimationView) itemView.findViewById(R.id.topic_flag);
    }

    private void onItemClick(PackBaseAdapter.ItemCallback callback, OnlinePackItem item, View view) {
        // A click that ViewUtils reports as throttled is dropped entirely, including the red-dot
        // clearing.
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        callback.onItemSelected(item);
        markSeen(item);
    }

    private void onPackClick(boolean topicFlag, OnlinePackItem item, OnlineStickerPack pack, PackBaseAdapter.ItemCallback callback, View view){
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        // Topic packs open the topic screen with the source "PackList" and never reach the
        // callback. Both paths clear the red dot: the topic path does it before opening, the
        // normal path after selecting.
        if (topicFlag) {
            markSeen(item);
            BeldeTro.openPackTopic(view.getContext(), pack, "PackList");
            return;
        }
        callback.onItemSelected(item);
        markSeen(item);
    }

    private static void onShareClick(PackBaseAdapter.ItemCallback callback, OnlinePackItem item, View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        // The callback tells the two buttons apart only by this code: 4 for share, 1 for add.
        callback.onItemUpdated(4, item);
    }

    private static void onAddClick(PackBaseAdapter.ItemCallback callback, OnlinePackItem item, View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        callback.onItemUpdated(1, item);
    }

    /**
     * Clears the red dot only when the item has one and the binding adapter is a
     * StickerWrapperAdapter whose getPackDisplayCount() is 0; otherwise nothing changes.
     */
    private void markSeen(OnlinePackItem item) {
        if (item.getRedCount() == 0) {
            return;
        }
        OnlineStickerPack stickerPack = item.getPack();
        if (this.getBindingAdapter() instanceof StickerWrapperAdapter) {
            StickerWrapperAdapter adapter = (StickerWrapperAdapter)this.getBindingAdapter();
            if (adapter.getPackDisplayCount() != 0) {
                return;
            } else {
                String id = stickerPack.getIdentifier();
                PackRedDotStore.INSTANCE.markRead(id);
                // The item's count is zeroed as well as the stored read mark. refreshItems is then
                // called on the adapter, and a rebind hides the dot because bind shows it only for
                // a nonzero count.
                item.setRedCount(0);
                adapter.refreshItems();
            }
        }
    }

    public void bind(OnlinePackItem item, PackBaseAdapter.ItemCallback<OnlinePackItem> callback, boolean topicEnabled) {
        OnlineStickerPack pack = item.getPack();
        // An item without a pack leaves the row exactly as it was last bound, listeners included.
        if (pack == null) {
            return;
        }
        int redCount = item.getRedCount();
        redDot.setVisibility(redCount == 0 ? View.GONE : View.VISIBLE);
        boolean topicFlag = false;
        List<String> topicTags = pack.getTopicTags();
        int tagsSize = 0;
        // Any non-empty tag list marks a topic pack. That skips the layout strategy, hides the
        // animation tag and sends clicks to the topic screen.
        if (!CollectionUtils.isEmpty(topicTags)) {
            tagsSize = topicTags.size();
            topicFlag = true;
        }
        Logger.d("PackItemVH", "topicFlag = " + topicFlag + " tagSize = " + tagsSize + " packTitle = " + pack.getName());
        // Style 104 removes all padding. Every other style gets 10dp on the left, top and bottom
        // and 15dp on the right.
        if (uiStyle == 104) {
            this.contentView.setPadding(0, 0, 0, 0);
        } else {
            this.contentView.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(10.0F));
        }
        boolean applied = false;
        // A nonzero style on a non-topic pack tries the strategy first. If the strategy reports
        // the view as applied, the default layout below is skipped.
        if (uiStyle != 0 && !topicFlag) {
            View next = layoutStrategy.createView(this.itemView.getContext());
            // Falls back to the content view when the strategy supplies no view of its own
            applied = layoutStrategy.bindView(next == null ? this.contentView : next, item, callback);
            if (next != null) {
                next.setOnClickListener(view -> onItemClick(callback, item, view));
            }
            // The content view's children are replaced only when the strategy both applied and
            // supplied its own view; if it bound into the content view, the children stay.
            if (applied && next != null) {
                this.contentView.removeAllViews();
                this.contentView.addView(next);
            }
        }
        // Every topic pack, style 0 and any unapplied strategy continue to the default layout.
        if (applied && !topicFlag) {
            return;
        }
        Context context = this.publisherView.getContext();
        this.publisherView.setText(pack.getAuthorInfo().getName());
        PgcHelper.INSTANCE.addPgcUserFlag(this.publisherView, pack.getAuthorInfo().isArtist());
        this.countView.setText(AppContext.getContext().getResources().getString(R.string.style_sticker_count, CollectionUtils.size(pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM)) + ""));
        this.titleView.setText(StringUtils.toDisplayText(pack.getName()));
        // A new listener is set on each bind so that a recycled row clicks through with this
        // item's topic flag and callback.
        StickerPackClickListener clickListener = new StickerPackClickListener(this, topicFlag, item, pack, callback);
        this.packView.setOnClickListener(clickListener);
        if (item.getPack().isWhitelisted()) {
            this.shareButton.setVisibility(View.VISIBLE);
            this.addButton.setVisibility(View.GONE);
        } else {
            this.addButton.setVisibility(View.VISIBLE);
            this.shareButton.setVisibility(View.GONE);
        }
        this.shareButton.setVisibility(View.GONE);
        this.addButton.setVisibility(View.GONE);
        this.shareButton.setOnClickListener(view -> onShareClick(callback, item, view));
        this.addButton.setOnClickListener(view -> onAddClick(callback, item, view));
        // Old thumbnails are cleared first because a recycled row may still hold another pack's
        // images.
        this.thumbList.removeAllViews();
        List<String> thumbs = pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM);
        int total = thumbs.size();
        // For example, with 8 thumbnails where the second sticker id is brand_preset, indices 0,
        // 2, 3, 4 and 5 load and the loop stops at five. With 3 thumbnails, at most 3 are shown.
        int max = Math.min(5, total);
        int loaded = 0;
        // Shows up to five thumbnails, skipping preset stickers
        for (int i = 0; loaded < max && i < total; i++) {
            try {
                // Thumbnail index i is paired with sticker index i. Any exception while reading or
                // loading one entry skips that index and the loop goes on.
                String id = pack.getStickers().get(i).getId();
                if (!StringUtils.isEqual(id, "brand_preset")) {
                    loaded++;
                    View view = LayoutInflater.from(context).inflate(R.layout.pack_style_item_image, this.thumbList, false);
                    SimpleDraweeView imageView = (SimpleDraweeView) view;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    // Weight 1 makes the shown thumbnails split the row's spare space equally. The
                    // loader is given the layout's width and height as its target size.
                    lp.weight = 1.0f;
                    imageView.setLayoutParams(lp);
                    ImageLoader.setImageUrlSized(imageView, pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).get(i), lp.width, lp.height);
                    thumbList.addView(imageView);
                }
            } catch (Exception ignore) {
            }
        }
        this.animTag.setVisibility(pack.getAnim() == 1 && !topicFlag ? View.VISIBLE : View.GONE);
        // Topic styling needs both topic tags and the remote-config switch. Otherwise the title
        // returns to the normal colour and the flag becomes INVISIBLE, keeping its space, so
        // recycled rows drop the topic look.
        if (topicFlag && topicSceneEnabled) {
            this.titleView.setTextColor(this.titleView.getResources().getColor(R.color.color_835DF0));
            this.topicFlagView.setRepeatCount(android.animation.ValueAnimator.INFINITE);
            this.topicFlagView.setVisibility(View.VISIBLE);
            this.topicFlagView.setAnimation("pack_topic_flag.json");
        } else {
            this.titleView.setTextColor(this.titleView.getResources().getColor(R.color.design_title));
            this.topicFlagView.setVisibility(View.INVISIBLE);
        }
    }

    public void setUiStyle(int uiStyle) {
        Logger.d("PackItemVH", "pack item ui style = " + uiStyle);
        this.uiStyle = uiStyle;
        // The factory supplies the strategy for this style, and bind uses it only when the style
        // is nonzero.
        layoutStrategy = HandlerFactory.INSTANCE.createAction(uiStyle);
    }

    /**
     * Static entry point so StickerPackClickListener can reach the private onPackClick.
     */
    public static void handlePackClick(StickerPackViewHolder holder, boolean topicFlag, OnlinePackItem item, OnlineStickerPack pack, PackBaseAdapter.ItemCallback callback, View view) {
        holder.onPackClick(topicFlag, item, pack, callback, view);
    }
}
