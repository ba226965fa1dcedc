/*
 * Binds the header row of a sticker pack detail list: pack name, author, avatar, sticker count, an
 * add, download or store button, follow and social buttons, and an optional website link. bind
 * reads the item's online pack first and its local pack otherwise. If neither pack is present, the
 * row is hidden. Clicks are routed through small private helpers, most of which drop throttled
 * taps, log an analytics event and then hand off to a helper or to the adapter's listener.
 */
package com.bratelio.sticker.moudle.detail;

import beldetro.BeldeTro;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import items.PackDetailItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.widgets.CircleAvatarView;

import app.media.ImageLoader;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;
import app.media.ViewUtils;
import app.media.CollectionUtils;

import app.analytics.EventTracker;
import app.config.RemoteConfigManager;
import app.diversion.DerivativeManager;
import com.calrolin.usercenter.UserManager;
import logging.Logger;
import login.click.LoginClickHelper;
import tracking.EventBuilder;

import java.util.List;

import core.AppContext;

import helper.PgcHelper;
import helper.ShareHelper;
import helper.UserFollowHelper;
import helper.WhatsAppHelper;

/**
 * View holder for a single pack-detail item; every view it touches is looked up from itemView on
 * each bind rather than cached in fields.
 */
public class PackDetailHolder extends BaseViewHolder {

    public PackDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PackDetailItem item, StickerPreviewAdapter.ActionListener listener) {
        Logger.debug("PackStyleHolder", "render");
        itemView.setVisibility(View.VISIBLE);
        // isAdd is true when WhatsApp download is not possible; it picks the add-versus-download
        // label and is passed on to the listener when the button is tapped.
        boolean isAdd = !WhatsAppHelper.canDownloadFromWhatsApp(false);
        ViewStub headerViewStub = itemView.findViewById(R.id.header_area);
        // Inflating replaces the stub in its parent, so on a rebound holder the stub is either not
        // found or has no parent; this check keeps inflate from running twice, which would throw.
        if (headerViewStub != null && headerViewStub.getParent() != null) {
            headerViewStub.inflate();
        }

        View adLogo = itemView.findViewById(R.id.ad_logo);
        TextView packName = itemView.findViewById(R.id.pack_name);
        View userCard = itemView.findViewById(R.id.user_card);
        View addContainer = itemView.findViewById(R.id.add_container);

        TextView publish = itemView.findViewById(R.id.author);
        CircleAvatarView userAvatarImage = itemView.findViewById(R.id.user_avatar);
        SimpleDraweeView userAvatar = userAvatarImage.getSimpleDraweeView();

        if (item.getOnlinePack() != null) {
            userCard.setVisibility(View.VISIBLE);
            OnlineStickerPack onlineStickerPack = item.getOnlinePack();
            packName.setText(onlineStickerPack.getName());
            OnlineStickerPack.AuthorInfo packAuthor = onlineStickerPack.getAuthorInfo();
            publish.setText(packAuthor != null ? packAuthor.getName() : "");
            // One listener is shared by the author name and the avatar, so a tap on either reaches
            // listener.onItemClick with this item.
            View.OnClickListener clickListener = v -> dispatchItemClick(listener, item, v);
            publish.setOnClickListener(clickListener);
            PgcHelper.INSTANCE.addPgcUserFlag(publish, packAuthor != null && packAuthor.isArtist());
            userAvatar.setOnClickListener(clickListener);
            attachGesture(addContainer, item, true);
        } else if (item.getLocalPack() != null) {
            userCard.setVisibility(View.GONE);
            StickerPack localStickerPack = item.getLocalPack();
            packName.setText(localStickerPack.getName());
            publish.setText(localStickerPack.getPublisher());
            attachGesture(addContainer, item, false);
        } else {
            // Only the row is hidden; the code after this still runs and wires the header buttons
            // with default values.
            itemView.setVisibility(View.GONE);
        }

        if (item.getOnlinePack() != null && item.getOnlinePack().getAuthorInfo() != null) {
            ImageLoader.loadAvatar(userAvatar, item.getOnlinePack().getAuthorInfo().getAvartar(), item.getOnlinePack().getAuthorInfo().getName());
        } else if (item.getLocalPack() != null) {
            ImageLoader.loadAvatar(userAvatar, UserManager.getInstance().getPhotoUrl(), UserManager.getInstance().getUserOrFake().getName());
        }
        int size = 0;
        // An online pack is only counted when it has author info; otherwise size stays 0.
        if (item.getOnlinePack() != null && item.getOnlinePack().getAuthorInfo() != null) {
            size = CollectionUtils.size(item.getOnlinePack().getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM));
        }
        // This is not an else branch, so when both packs are present the local count replaces the
        // online one.
        if (item.getLocalPack() != null) {
            List<Sticker> stickers = item.getLocalPack().getStickers();
            Logger.debug("PackStyleHolder", "render: stickers is " + stickers.toString());
            size = CollectionUtils.size(stickers);
            if (size > 0) {
                // placeholder and brand stickers are not counted
                for (Sticker sticker : stickers) {
                    if (StringUtils.isEqual(sticker.getImageFileName(), "empty_sticker")) {
                        size -= 1;
                    }
                    if (sticker.getImageFileName().contains("brand_preset_hd.webp")) {
                        size -= 1;
                    }
                }
            }
        }
        TextView countInfo = itemView.findViewById(R.id.sticker_count);
        AppCompatTextView package_add = itemView.findViewById(R.id.add_btn);
        countInfo.setText(AppContext.getContext().getResources().getString(R.string.style_sticker_count, String.valueOf(size)));
        OnlineStickerPack onlineStickerPackTemp = item.getOnlinePack();
        // A non-empty getRalreLin value turns the button into a store link, and that value is
        // passed as the ipName when the button is tapped; in this branch the tap handler goes on
        // the button itself, while the other branch sets it on addContainer.
        if (onlineStickerPackTemp != null && !StringUtils.isEmpty(onlineStickerPackTemp.getRalreLin())) {
            adLogo.setVisibility(View.VISIBLE);
            package_add.setText(R.string.get_it_from_google_play);
            String ralreLin = onlineStickerPackTemp.getRalreLin();
            package_add.setOnClickListener(v -> {
                onSinglePackClick(ralreLin, v);
            });
        } else {
            adLogo.setVisibility(View.GONE);
            package_add.setText(isAdd ? R.string.add_to_whatsapp_short : R.string.download_action);
            // size is reassigned above, so it cannot be captured by the lambda; this copy is
            // effectively final.
            int stickerCount = size;
            addContainer.setOnClickListener(v -> {
                onAddButtonClick(listener, stickerCount, isAdd, v);
            });
        }
        int horizontalPadding = ViewUtils.getDimenPixelSize(R.dimen.common_15);
        int verticalPadding = ViewUtils.getDimenPixelSize(R.dimen.common_4);
        package_add.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        OnlineStickerPack.AuthorInfo authorInfo;
        // An empty AuthorInfo stands in for a local pack or a missing author, so the follow and
        // social wiring below needs no null checks; if its id is empty, the follow button stays
        // hidden.
        if (item.getOnlinePack() != null && item.getOnlinePack().getAuthorInfo() != null) {
            authorInfo = item.getOnlinePack().getAuthorInfo();
        } else {
            authorInfo = new OnlineStickerPack.AuthorInfo();
        }
        View followBtn = itemView.findViewById(R.id.header_follow_btn);
        // When the config value is 1, the follow action runs only through LoginClickHelper's
        // callback; the callback returns null to satisfy its declared return type.
        if (RemoteConfigManager.getInstance().getPgcFollowLoginStateCheckIsOpen() != 1) {
            followBtn.setOnClickListener(v -> {
                onFollowClick(authorInfo, followBtn, v);
            });
        } else {
            followBtn.setOnClickListener(LoginClickHelper.INSTANCE.createActivityClickListener((AppCompatActivity) itemView.getContext(), "PackDetail", () -> {
                UserFollowHelper.toggleFollow(authorInfo.getId(), "PackDetail");
                ToastUtils.showLong(AppContext.getContext(), "Follow Success!");
                followBtn.setVisibility(View.GONE);
                return null;
            }));
        }
        // Visibility is set after the listeners, so the button is hidden when there is no author
        // id or the author is already followed.
        followBtn.setVisibility(StringUtils.isEmpty(authorInfo.getId()) || UserFollowHelper.isFollowing(authorInfo.getId()) ? View.GONE : View.VISIBLE);
        View fbBtn = itemView.findViewById(R.id.header_fb_btn);
        // When the author has no Facebook or Instagram name, the official account names from
        // remote config are used instead.
        String fbName = StringUtils.isEmpty(authorInfo.getFbName()) ?
                RemoteConfigManager.getInstance().getOfficeFacebook() : authorInfo.getFbName();
        fbBtn.setOnClickListener(v -> onFacebookClick(fbName, v));
        View insBtn = itemView.findViewById(R.id.header_ins_btn);
        String insName = StringUtils.isEmpty(authorInfo.getInsName()) ?
                RemoteConfigManager.getInstance().getOfficeInstagram() : authorInfo.getInsName();
        insBtn.setOnClickListener(v -> onInstagramClick(insName, v));
        // The website line is shown only when remote config enables it; otherwise those views keep
        // whatever visibility they had.
        if (RemoteConfigManager.getInstance().isPdPgcInfoEnabled()) {
            bindWebsite(itemView, item);
        }

    }

    /**
     * ipName receives the pack's getRalreLin value, and the derivative screen is opened with the
     * Detail portal.
     */
    private static void onSinglePackClick(String ipName, View v) {
        EventTracker.logEvent("PackDetail_SinglePack_Click");
        DerivativeManager.open(DerivativeManager.builder().ipName(ipName).portal("Detail").build());
    }

    /**
     * The throttle check comes first so that rapid taps are dropped before any toast or listener
     * call.
     */
    private void onAddButtonClick(StickerPreviewAdapter.ActionListener listener, int size, boolean isAdd, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Example: 2 countable stickers show the style_detail_tips toast, while 3 or more call
        // onSelectionChanged with isAdd.
        if (size < 3) {
            ToastUtils.showShortRes(itemView.getContext(), R.string.style_detail_tips);
        } else {
            listener.onSelectionChanged(isAdd);
        }

    }

    private static void dispatchItemClick(StickerPreviewAdapter.ActionListener listener, PackDetailItem item, View v) {
        listener.onItemClick(v, item);
    }

    /**
     * The config value is read again at tap time, so if it has become 1 since bind, the tap does
     * nothing.
     */
    private static void onFollowClick(OnlineStickerPack.AuthorInfo outInfo, View followBtn, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        long loginType = RemoteConfigManager.getInstance().getPgcFollowLoginStateCheckIsOpen();
        if (loginType != 1) {
            UserFollowHelper.toggleFollow(outInfo.getId(), "PackDetail");
            ToastUtils.showLong(AppContext.getContext(), "Follow Success!");
            followBtn.setVisibility(View.GONE);
        }
    }

    private static void onFacebookClick(String fbName, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        EventTracker.logEvent("PackDetail_FB_Clicked");
        ShareHelper.goFacebook(AppContext.getContext(), ShareHelper.buildFacebookUri(AppContext.getContext(), fbName));
    }

    private static void onInstagramClick(String insName, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        EventTracker.logEvent("PackDetail_Ins_Clicked");
        ShareHelper.goInstagram(AppContext.getContext(), ShareHelper.buildInstagramUri(AppContext.getContext(), insName));
    }

    /**
     * Returns early for local packs or an online pack without author info.
     */
    private void bindWebsite(View itemView, PackDetailItem item) {
        OnlineStickerPack onlineStickerPack = item.getOnlinePack();
        if (onlineStickerPack == null) {
            return;
        }
        OnlineStickerPack.AuthorInfo outInfo = onlineStickerPack.getAuthorInfo();
        if (outInfo == null) {
            return;
        }
        String urlString = outInfo.getWebsite();

        View publishView = itemView.findViewById(R.id.publish_layout);
        View uriView = itemView.findViewById(R.id.website_layout);
        TextView websiteTxt = itemView.findViewById(R.id.website);
        // The text is set from the host and path of the URL before the empty check below decides
        // which layout is visible.
        websiteTxt.setText(UriUtils.toHostPath(urlString));

        // With no URL the publisher layout is shown; with a URL the website layout replaces it.
        boolean noUri = StringUtils.isEmpty(urlString);
        publishView.setVisibility(noUri ? View.VISIBLE : View.GONE);
        uriView.setVisibility(noUri ? View.GONE : View.VISIBLE);
        uriView.setOnClickListener(v -> {
            onWebsiteClick(outInfo, itemView, urlString, v);
        });
    }

    private static void onWebsiteClick(OnlineStickerPack.AuthorInfo outInfo, View itemView, String urlString, View v) {
        // String concatenation turns the artist value into text, so a null value is logged as
        // "null".
        EventBuilder builder = EventBuilder.create().put("portal", "PackDetail").put("artist", "" + outInfo.getArtist());
        EventTracker.logEventWithParams("User_Link_Click", builder.build());
        BeldeTro.openUrl(itemView.getContext(), urlString, "Open Url");
    }

    /**
     * Only a StylePackDetailsActivity host gets the guide update; isOnline is passed through,
     * while the log line reads the item directly.
     */
    private void attachGesture(View addContainer, PackDetailItem item, boolean isOnline) {
        if (addContainer.getContext() instanceof StylePackDetailsActivity) {
            Logger.debug("PackStyleHolder", "add gesture isOnline = " + (item.getOnlinePack() != null));
            ((StylePackDetailsActivity) addContainer.getContext()).updateGuide(addContainer, isOnline);
        }
    }
}
