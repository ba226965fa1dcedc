/*
 * Renders the fragment's user into the header each time it runs. It dismisses the loading dialog,
 * picks the first tab once, and fills in the name, description, link, avatar, follow button and
 * counts. It then re-attaches the toolbar-fading OffsetListener and sets up either the PGC or the
 * regular background. It also owns the follow and link click handlers, which re-render through
 * fragment.showUserInfo, and it starts the login flow that returns here through LoginCallback and
 * LoginReturnTask. The fragment's views must already be bound by bindViews.
 */
package app.sticker.online;

import beldetro.BeldeTro;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.calrolin.usercenter.UserManager;
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment;
import com.lokiai.facetoon.R;

import app.config.RemoteConfigManager;

import app.media.ImageLoader;
import app.media.StringUtils;
import app.media.UriUtils;
import app.media.ViewUtils;

import app.analytics.EventTracker;

import helper.UserFollowHelper;

import logging.Logger;

import task.UiTask;

import com.amulyakhare.textdrawable.TextDrawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

class UserInfoTask extends UiTask {
    /**
     * Maps each AppBarLayout to the OffsetListener last attached to it, so a re-render removes the
     * previous listener instead of stacking another. Weak keys let an entry go once its layout is
     * collected, and the weak value keeps the map itself from holding the listener.
     */
    private static final Map<Object, WeakReference<OffsetListener>> OFFSET_LISTENERS = new WeakHashMap<>();

    final UserDetailFragment fragment;

    /**
     * Used when the remote flag requires a login. A logged-in user toggles follow and the profile
     * re-renders; otherwise a login dialog opens, and LoginReturnTask follows the user after a
     * successful login.
     */
    private void onFollowRequested(View view) {
        if (UserManager.getInstance().isLoggedIn()) {
            String portal = fragment.user.isPGC() ? "VUserDetail" : "UserDetail";
            UserFollowHelper.toggleFollow(fragment.user, portal);
            fragment.showUserInfo();
        } else {
            UserManager.showLoginDialog(
                fragment.getActivity().getSupportFragmentManager(), 0, "UserFollow", new LoginCallback(this)
            );
        }
    }

    /**
     * Used when the remote flag is off: toggles follow with no login check and re-renders.
     */
    private void onFollowConfirmed(View v) {
        Logger.debug("User.Detail.Fragment", "notifyUserInfo: mfollow click");
        String portal = fragment.user.isPGC() ? "VUserDetail" : "UserDetail";
        UserFollowHelper.toggleFollow(fragment.user, portal);
        fragment.showUserInfo();
    }

    /**
     * Logs the click with the portal (VUserDetail for PGC users, UserDetail otherwise), then opens
     * the website.
     */
    private void onLinkClicked(String website, View view) {
        HashMap<String, String> params = new HashMap<>();
        String portal = fragment.user.isPGC() ? "VUserDetail" : "UserDetail";
        params.put("portal", portal);
        EventTracker.logEventWithParams("User_Link_Click", params);
        BeldeTro.openUrl(fragment.getContext(), website, "Open Url");
    }

    @Override
    public void execute() {
        // If the activity is gone, nothing is touched, not even the loading dialog.
        if (ViewUtils.isActivityDead(fragment.getActivity())) return;

        LoadingWithTitleFragment.dismissLoading(fragment.getChildFragmentManager());
        // With no user there is nothing to show, so the screen closes.
        if (fragment.user == null) {
            ViewUtils.finishActivity(fragment.getActivity());
            return;
        }

        if (fragment.tabSelectPending) {
            fragment.tabSelectPending = false;
            // Page 0 holds downloaded stickers and page 1 public packs. For example, 5 downloads
            // and 3 uploads give page 0, while equal counts give page 1.
            int page = fragment.user.getDownloadStickerCount() > fragment.user.getUploadPackCount() ? 0 : 1;
            fragment.viewPager.setCurrentItem(page);
        }

        fragment.userContainer.setVisibility(View.VISIBLE);
        String name;
        if (!StringUtils.isEmpty(fragment.user.getName())) {
            name = fragment.user.getName();
        } else {
            name = "";
        }
        fragment.nameView.setText(name);

        String desc = fragment.user.getDesc();
        if (StringUtils.isEmpty(desc)) {
            fragment.descView.setVisibility(View.GONE);
        } else {
            fragment.descView.setVisibility(View.VISIBLE);
            fragment.descView.setText(desc);
        }

        // The link view is hidden when the website is empty. The shown text comes from
        // UriUtils.toDisplayUrl, while a click opens the raw website.
        final String website = fragment.user.getWebsite();
        if (!StringUtils.isEmpty(website)) {
            String link = UriUtils.toDisplayUrl(website);
            fragment.linkView.setText(link);
        } else {
            fragment.linkView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(fragment.user.getPhotoUrl())) {
            try {
                // Without a photo URL, the avatar is a round, upper-cased first letter of the
                // name, colored by the name. An empty name makes substring throw, and the catch
                // falls back to default_avatar.
                TextDrawable drawable = TextDrawable.builder().beginConfig().bold().toUpperCase().endConfig().buildRound(name.substring(0, 1), ViewUtils.colorForText(name));
                fragment.avatarView.setImageDrawable(drawable);
            } catch (Throwable ignore) {
                fragment.avatarView.setImageResource(R.drawable.default_avatar);
            }
        } else {
            ImageLoader.loadAvatar(fragment.avatarView, fragment.user.getPhotoUrl(), name);
        }

        RemoteConfigManager rcfManager = RemoteConfigManager.getInstance();
        // Only a remote config value of exactly 1 selects the login-checked follow handler; any
        // other value selects the direct toggle.
        if (rcfManager.getPgcFollowLoginStateCheckIsOpen() == 1L) {
            fragment.followButton.setOnClickListener(this::onFollowRequested);
        } else {
            fragment.followButton.setOnClickListener(this::onFollowConfirmed);
        }

        fragment.linkView.setOnClickListener(view -> {
            onLinkClicked(website, view);
        });

        // The button is INVISIBLE rather than GONE on the viewer's own profile, so it keeps its
        // space in the layout.
        fragment.followButton.setVisibility(StringUtils.equals(UserManager.getInstance().getUserId(), fragment.user.getId()) ? View.INVISIBLE : View.VISIBLE);
        if (UserFollowHelper.isFollowing(fragment.user)) {
            fragment.followButton.setBackgroundResource(R.drawable.bg_user_followed_or_chat);
            fragment.followButton.setText(fragment.getString(R.string.user_following));
            fragment.followButton.setTextColor(0xff333333);
        } else {
            fragment.followButton.setBackgroundResource(R.drawable.bg_user_follow);
            fragment.followButton.setText(fragment.getString(R.string.user_follow));
            fragment.followButton.setTextColor(0xffffffff);
        }

        if (fragment.stickerCountView != null) {
            // The shown total is downloads plus uploaded packs; for example, 12 and 3 give 15.
            fragment.stickerCountView.setText(String.valueOf(fragment.user.getDownloadStickerCount() + fragment.user.getUploadPackCount()));
        }
        // Adds one while the viewer follows this user and floors the result at 0. For example, 10
        // followers while following shows 11, and -1 while not following shows 0.
        fragment.followersView.setText(String.valueOf(Math.max(0, fragment.user.getFollowers() + (UserFollowHelper.isFollowing(fragment.user) ? 1 : 0))));
        fragment.followingView.setText(String.valueOf(fragment.user.getFollowings()));

        // Swaps the previous listener on the same layout for this render's one. The new listener
        // starts with scrollState 0.
        WeakReference<OffsetListener> previousRef = OFFSET_LISTENERS.get(fragment.appBarLayout);
        OffsetListener previous = previousRef != null ? previousRef.get() : null;
        if (previous != null) {
            fragment.appBarLayout.removeOnOffsetChangedListener(previous);
        }
        OffsetListener offsetListener = new OffsetListener(this);
        fragment.appBarLayout.addOnOffsetChangedListener(offsetListener);
        OFFSET_LISTENERS.put(fragment.appBarLayout, new WeakReference<>(offsetListener));

        // The action bar starts transparent on each render, which matches the rest state of a
        // fresh OffsetListener.
        fragment.actionBarView.setBackgroundColor(fragment.getResources().getColor(android.R.color.transparent));

        if (fragment.user.isPGC()) {
            Logger.debug("User.Detail.Fragment", "pgc");
            fragment.pgcFlag.setVisibility(View.VISIBLE);
            if (fragment.pgcCustomContainer != null) {
                fragment.pgcCustomContainer.setVisibility(View.VISIBLE);
            }
            // The first mask stays hidden until AvatarLoadListener sees the background image set
            // and PgcAvatarTask shows the mask again.
            if (fragment.pgcCustomBgMask != null) {
                fragment.pgcCustomBgMask.setVisibility(View.GONE);
            }
            String avatar = fragment.user.getPGCBackground();
            Logger.debug("User.Detail.Fragment", "pgc avatar : " + avatar);
            // Fresco loads the PGC background with animations playing automatically. An empty
            // background URL falls back to the default page background.
            if (!TextUtils.isEmpty(avatar)) {
                ImageRequest r = ImageRequest.fromUri(avatar);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(r).setAutoPlayAnimations(true)
                    .setControllerListener(new AvatarLoadListener(this))
                    .build();
                fragment.pgcCustomBg.setController(controller);
            } else {
                fragment.pgcCustomBg.setImageResource(R.drawable.bg_user_page_default);
            }
        } else {
            Logger.debug("User.Detail.Fragment", "ugc");
            // Regular users get no PGC flag and no custom container, and they get the default
            // background.
            fragment.pgcFlag.setVisibility(View.GONE);
            fragment.pgcCustomBg.setImageResource(R.drawable.bg_user_page_default);
            if (fragment.pgcCustomContainer != null) {
                fragment.pgcCustomContainer.setVisibility(View.GONE);
            }
        }
    }

    UserInfoTask(UserDetailFragment fragment) {
        this.fragment = fragment;
    }
}
