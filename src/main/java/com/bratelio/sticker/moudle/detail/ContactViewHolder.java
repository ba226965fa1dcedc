package com.bratelio.sticker.moudle.detail;

import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.analytics.EventTracker;
import core.AppContext;
import app.config.RemoteConfigManager;
import helper.ShareHelper;
import helper.UserFollowHelper;
import items.PackDetailItem;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.ViewUtils;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineStickerPack;

public class ContactViewHolder extends BaseViewHolder {

    public ContactViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PackDetailItem item, StickerPreviewAdapter.ActionListener listener) {
        // Inflate only on the first bind; once inflated, the stub is no longer attached, so the
        // null and parent checks skip inflation on recycled rows.
        ViewStub viewStub = itemView.findViewById(R.id.contact_area);
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.inflate();
        }

        View contactArea = itemView.findViewById(R.id.contact_operate_content);

        OnlineStickerPack onlineStickerPack = item.getPack();
        if (onlineStickerPack == null) {
            contactArea.setVisibility(View.GONE);
            return;
        } else {
            contactArea.setVisibility(View.VISIBLE);
        }

        /**
         * 标题初始化 官方/出品商
         */
        TextView contactTv = itemView.findViewById(R.id.contact_layout_title);
        // A missing author becomes an empty AuthorInfo, so every getter below reads a non-null
        // object and empty names fall through to the official fallbacks.
        OnlineStickerPack.AuthorInfo author = onlineStickerPack.getAuthorInfo() == null ?
                new OnlineStickerPack.AuthorInfo() : onlineStickerPack.getAuthorInfo();
        // The publisher title needs both names. With only one name present, the official title is
        // shown even though that link is the author's own.
        if (!StringUtils.isEmpty(author.getFbName()) && !StringUtils.isEmpty(author.getInsName())) {
            contactTv.setText(R.string.contact_publisher);
        } else {
            contactTv.setText(R.string.contact_official);
        }

        /**
         * Follow 信息初始化 展示/隐藏
         */
        View followBtn = itemView.findViewById(R.id.follow_btn);
        followBtn.setOnClickListener(v -> followPublisher(author, followBtn, v));
        // Hidden when the author has no id or is already followed. For example, an id that is not
        // yet followed shows the button.
        followBtn.setVisibility(StringUtils.isEmpty(author.getId()) || UserFollowHelper.isFollowing(author.getId()) ? View.GONE : View.VISIBLE);

        /**
         * FaceBook信息初始化展示/隐藏
         */
        View fbBtn = itemView.findViewById(R.id.contact_fb_btn);
        fbBtn.setVisibility(View.VISIBLE);
        TextView fbText = itemView.findViewById(R.id.contact_fb_link);
        // With an empty fbName, the remote-config official Facebook value is used. The same string
        // is both the visible label and the click target.
        String fbUrl = StringUtils.isEmpty(author.getFbName()) ? RemoteConfigManager.getInstance().getOfficeFacebook() : author.getFbName();
        fbText.setText(fbUrl);
        fbBtn.setOnClickListener(v -> openFacebook(fbUrl, v));

        /**
         * Instagram信息初始化展示/隐藏
         */
        View insBtn = itemView.findViewById(R.id.contact_ins_btn);
        insBtn.setVisibility(View.VISIBLE);
        TextView insText = itemView.findViewById(R.id.contact_ins_link);
        String insUrl = StringUtils.isEmpty(author.getInsName()) ? RemoteConfigManager.getInstance().getOfficeInstagram() : author.getInsName();
        insText.setText(insUrl);
        insBtn.setOnClickListener(v -> openInstagram(insUrl, v));
    }

    /**
     * Throttled taps are ignored. toggleFollow flips the state rather than setting it; hiding the
     * button at once keeps a second tap from flipping it back before the next bind.
     */
    private static void followPublisher(OnlineStickerPack.AuthorInfo author, View btn, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        UserFollowHelper.toggleFollow(author.getId(), "PackDetail");
        btn.setVisibility(View.GONE);
        ToastUtils.showLong(AppContext.getContext(), "Follow Success!");
    }

    /**
     * Logs the click, then lets ShareHelper turn the name or address into a Facebook Uri and open
     * it from the application context.
     */
    private static void openFacebook(String fbUrl, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        EventTracker.logEvent("PackDetail_FB_Clicked");
        Uri fbUri = ShareHelper.buildFacebookUri(AppContext.getContext(), fbUrl);
        ShareHelper.goFacebook(AppContext.getContext(), fbUri);
    }

    /**
     * Mirrors openFacebook for Instagram, with its own event name and ShareHelper builders.
     */
    private static void openInstagram(String insUrl, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        EventTracker.logEvent("PackDetail_Ins_Clicked");
        Uri fbUri = ShareHelper.buildInstagramUri(AppContext.getContext(), insUrl);
        ShareHelper.goInstagram(AppContext.getContext(), fbUri);
    }
}
