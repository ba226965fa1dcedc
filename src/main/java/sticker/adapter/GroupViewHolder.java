/*
 * Binds a GroupItem into a feed row: user name, formatted time, download, share and like counts,
 * preview image and up to three tag chips. The row and all three count views forward to the same
 * ItemClickListener.onItemClick with the clicked view, so the listener tells them apart by view.
 * Tag chips instead open the tag sticker screen directly.
 */
package sticker.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.FlowLayout;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.tag.ui.sticker.TagStickerActivity;

import app.analytics.EventTracker;
import logging.Logger;
import app.media.CollectionUtils;
import app.media.ImageLoader;
import app.media.TimeFormatter;
import app.media.ViewUtils;
import app.permission.model.StickerHelper;
import app.sticker.items.GroupItem;

import java.util.Date;
import java.util.List;

public class GroupViewHolder<T extends GroupItem> extends BaseViewHolder {
    private TextView userNameView;
    private TextView timeView;
    private SimpleDraweeView previewView;
    private TextView titleView;
    private TextView downloadCountView;
    private TextView shareCountView;
    private TextView likeCountView;
    private FlowLayout tagContainer;


    public GroupViewHolder(View itemView) {
        super(itemView);
        userNameView = (TextView) itemView.findViewById(R.id.user_name);
        timeView = (TextView) itemView.findViewById(R.id.msg_time);
        previewView = (SimpleDraweeView) itemView.findViewById(R.id.sticker_preview);
        titleView = (TextView) itemView.findViewById(R.id.sticker_title);

        downloadCountView = (TextView) itemView.findViewById(R.id.download_count);
        shareCountView = (TextView) itemView.findViewById(R.id.share_count);
        likeCountView = (TextView) itemView.findViewById(R.id.like_count);
        tagContainer = (FlowLayout) itemView.findViewById(R.id.tag_container);
    }

    @SuppressLint("SetTextI18n")
    private void bindTags(FlowLayout tagContainer, List<String> tags) {
        // When the tag list is empty, the container is hidden without being cleared. Chips from a
        // recycled row stay in place but invisible until a later bind with tags removes them.
        if (CollectionUtils.isEmpty(tags)) {
            tagContainer.setVisibility(View.GONE);
            return;
        }

        tagContainer.removeAllViews();
        // Shows at most three chips: a five-tag list shows its first three, and a two-tag list
        // shows both.
        for (int i = 0; i < Math.min(tags.size(), 3); i++) {
            String tag = tags.get(i);
            // Inflated with attachToRoot false, so the parent's layout params apply but the view
            // is added only by addView below. The click opens the tag captured in this iteration.
            View tagView = LayoutInflater.from(tagContainer.getContext()).inflate(R.layout.group_tag_item, tagContainer, false);
            tagView.setOnClickListener(v -> {
                openTag(tagContainer, tag, v);
            });
            ((TextView) tagView.findViewById(R.id.tag_tv)).setText("#" + tag);
            tagContainer.addView(tagView);
        }

        tagContainer.setVisibility(View.VISIBLE);
    }

    private static void openTag(FlowLayout tagContainer, String tag, View v) {
        EventTracker.logEvent("StickerDetail_Tag_Clicked");
        // The tag is passed as both the second and the third argument, and the click is logged
        // before the screen opens.
        TagStickerActivity.start(tagContainer.getContext(), tag, tag, "OnlineSticker");
    }

    private static void onGroupClick(StickerAdapter.ItemClickListener listener, GroupItem group, View view) {
        // Clicks that ViewUtils reports as throttled are dropped here; a null listener makes the
        // row click do nothing.
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        if (listener != null) {
            Logger.d("StickerGroupViewHolder", "onItemClick");
            listener.onItemClick(view, group);
        }
    }

    private static void onLikeClick(StickerAdapter.ItemClickListener listener, GroupItem item, View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        listener.onItemClick(view, item);
    }

    private static void onDownloadClick(StickerAdapter.ItemClickListener listener, GroupItem item, View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        listener.onItemClick(view, item);
    }

    private static void onShareClick(StickerAdapter.ItemClickListener listener, GroupItem item, View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        listener.onItemClick(view, item);
    }

    @SuppressLint("SetTextI18n")
    public void bind(GroupItem item, StickerAdapter.ItemClickListener<T> listener) {
        userNameView.setText(item.getUserName());
        timeView.setText(TimeFormatter.format(new Date(item.getTime())));
        downloadCountView.setText(String.valueOf(item.getSticker().getdCount()));
        shareCountView.setText(String.valueOf(item.getSticker().getsCount()));

        // Like state comes from StickerHelper, not from the item. When the sticker is liked, the
        // shown count is the stored count plus one, e.g. a stored 41 shows 42.
        boolean selected = StickerHelper.isLiked(item.getStickerId());
        likeCountView.setSelected(selected);
        likeCountView.setText(String.valueOf(selected ? item.getSticker().getlCount() + 1L : item.getSticker().getlCount()));

        // Listeners are reassigned on every bind, so a recycled row never keeps the previous
        // item's lambdas.
        itemView.setOnClickListener(v -> {
            onGroupClick(listener, item, v);
        });
        likeCountView.setOnClickListener(v -> {
            onLikeClick(listener, item, v);
        });
        downloadCountView.setOnClickListener(v -> {
            onDownloadClick(listener, item, v);
        });
        shareCountView.setOnClickListener(v -> {
            onShareClick(listener, item, v);
        });
        ImageLoader.setImageUrl(previewView, item.getPreviewUrl());
        bindTags(tagContainer, item.getSticker().getTags());
    }

}
