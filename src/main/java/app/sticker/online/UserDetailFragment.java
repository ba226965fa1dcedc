/*
 * Shows one user's profile: a collapsing header with the user's info, a banner ad slot, and a
 * tabbed pager of that user's stickers, packs and collections. onCreate reads the blocked flag.
 * onViewCreated parses the user from the arguments, binds the views and builds the tabs. onResume
 * either renders the known user through UserInfoTask or first fetches the user in the background.
 * The package's task classes do the rendering, follow handling and toolbar fading, and they read
 * and write this fragment's package-private fields directly.
 */
package app.sticker.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.User;
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment;
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CircleAvatarView;
import com.bratelio.sticker.widgets.StickerPagerAdapter;

import app.media.ToastUtils;
import app.media.ViewUtils;

import app.sticker.api.SyncCoordinator;

import app.ad.AdInfo;
import app.ad.AdWrapper;

import app.ads.callback.AdLoadCallback;

import ads.callback.AdLoadException;

import ad.manager.AdManager;

import adconfig.AdConfig;
import adconfig.AdPopupRenderer;

import app.analytics.EventTracker;

import base.BaseFragment;

import logging.Logger;

import task.BackgroundTask;
import task.UiTask;

import java.util.LinkedList;
import java.util.List;

public class UserDetailFragment extends BaseFragment {
    AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    // action bar view
    View actionBarView;

    // user info
    View userContainer;
    private CircleAvatarView avatarWidget;
    SimpleDraweeView avatarView;
    TextView nameView;
    TextView descView;
    TextView linkView;
    ImageView pgcFlag;
    ViewGroup pgcCustomContainer;
    SimpleDraweeView pgcCustomBg;
    ImageView pgcCustomBgMask;
    ImageView pgcCustomBgMask1;
    TextView followButton;
    TextView stickerCountView;
    TextView followersView;
    TextView followingView;
    /**
     * The profile being shown. It is parsed from the info argument and later replaced by the
     * fetched copy in loadUserInfo.
     */
    User user;
    /**
     * True once user holds complete data, either from the valid argument or after a successful
     * fetch. onResume uses it to choose between rendering and fetching, and bindViews uses it to
     * show userContainer at once.
     */
    private boolean isValid; // current fragment status
    /**
     * 广告
     */
    private FrameLayout adContainer;
    private View adPlaceholder;

    // list
    ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Read from the blocked argument in onCreate. When set, setupTabs builds two plain
     * PackBaseFragment tabs and skips portal selection and tab logging.
     */
    private boolean isBlocked;
    /**
     * Cleared when setupTabs picks a tab from the portal argument. Otherwise the first
     * UserInfoTask run picks the tab from the user's counts and clears it, so the choice is made
     * once.
     */
    boolean tabSelectPending = true;

    /**
     * Ad callbacks for this slot: onAdLoaded preloads the slot again, onAdDisplayed reloads it
     * unless loading failed, and onAdDismissed renders the banner.
     */
    private final AdLoadCallback adListener = new AdLoadCallback() {
        @Override
        public void onAdLoaded(AdWrapper ad) {
            Logger.debug("ZH_AD_LOG", "onAdImpression");
            preloadBannerAd();
        }

        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean loadFailed, AdLoadException error) {
            Logger.debug("ZH_AD_LOG", "onAdLoadFailed : " + loadFailed);
            if (loadFailed) return;

            AdManager.getInstance().load(adInfo, 2000L, AdConfig.defaultOptions());
        }

        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper adWrapper, boolean allCacheLoaded) {
            Logger.debug("ZH_AD_LOG", "onAdLoadSucc : " + adContainer);
            showBannerAd(adInfo, adWrapper, allCacheLoaded);
        }
    };

    /**
     * Arguments for the per-user tab fragments, pairing user_id with a key of download or upload.
     */
    private Bundle buildUserArgs(String uid, String key) {
        Bundle args = new Bundle();
        args.putString("user_id", uid);
        args.putString("key", key);
        return args;
    }

    /**
     * With no arguments, user stays null and isValid stays false. Otherwise JsonModels turns the
     * info string into a User.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) return;

        user = JsonModels.createModel(args.getString("info"), User.class);
        isValid = args.getBoolean("valid", false);
    }

    /**
     * Must run after bindViews, because it uses viewPager and tabLayout, and after loadArguments,
     * because the user id comes from user.
     */
    private void setupTabs() {
        String uid;
        if (isBlocked) {
            List<BaseFragment> fragments = new LinkedList<>();

            BaseFragment shareFrag = new PackBaseFragment();
            shareFrag.setTitle(getString(R.string.user_download_sticker));
            shareFrag.setTabKey("stickers");
            fragments.add(shareFrag);

            shareFrag = new PackBaseFragment();
            shareFrag.setTitle(getString(R.string.user_public_pack));
            shareFrag.setTabKey("public");
            fragments.add(shareFrag);
            StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            return;
        }

        List<BaseFragment> fragments = new LinkedList<>();
        // When there is no user, all three tab fragments get an empty uid.
        uid = user == null ? "" : user.getId();
        OnlineStickerFragment downloadsFragment = new OnlineStickerFragment();
        downloadsFragment.setArguments(buildUserArgs(uid, "download"));
        downloadsFragment.setTitle(getString(R.string.user_download_sticker));
        downloadsFragment.setTabKey("stickers");
        fragments.add(downloadsFragment);

        UserPackListFragment publicPacksFragment = new UserPackListFragment();
        publicPacksFragment.setArguments(buildUserArgs(uid, "upload"));
        publicPacksFragment.setTitle(getString(R.string.user_public_pack));
        publicPacksFragment.setTabKey("public");
        fragments.add(publicPacksFragment);

        BaseFragment collectionList = new UserCollectionsFragment(uid);
        collectionList.setTitle(getString(R.string.main_collections));
        collectionList.setTabKey("collection");
        fragments.add(collectionList);

        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // requireArguments throws when the fragment has no arguments. A portal of StickerDetail or
        // PackDetail fixes the first tab; any other portal leaves that choice to UserInfoTask.
        Bundle args = requireArguments();
        String portal = args.getString("portal");
        if (TextUtils.equals(portal, "StickerDetail")) {
            viewPager.setCurrentItem(0);
            tabSelectPending = false;
        } else if (TextUtils.equals(portal, "PackDetail")) {
            viewPager.setCurrentItem(1);
            tabSelectPending = false;
        }

        // tab 埋点
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Logs User_<tabKey>_Tab. For example, position 2 logs User_collection_Tab, and a
                // position outside the fragment list logs User_unknown_Tab.
                if (tabLayout.getTabAt(position) != null) {
                    EventTracker.logEvent("User_" + (0 <= position && position < fragments.size() ? fragments.get(position).getTabKey() : "unknown") + "_Tab");
                }
            }
        };
        // The listener is added after the setCurrentItem calls above, so those selections aren't
        // reported. The posted call reports the current page once instead.
        viewPager.addOnPageChangeListener(listener);
        viewPager.post(() -> notifyPageSelected(listener));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: bindViews reads the isValid value that loadArguments sets, and setupTabs
        // needs both the bound views and user.
        loadArguments();
        bindViews(view);
        setupTabs();
    }

    private void notifyPageSelected(ViewPager.OnPageChangeListener listener) {
        listener.onPageSelected(viewPager.getCurrentItem());
    }

    private void bindViews(View view) {
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar_layout);
        // The action bar belongs to the hosting activity, not to this fragment's layout. Its
        // measured height (the second value of the pair) becomes the header's minimum height, so
        // the header never collapses below it.
        actionBarView = requireActivity().findViewById(R.id.action_bar);
        collapsingToolbar.setMinimumHeight(ViewUtils.measureView(actionBarView).second);

        userContainer = view.findViewById(R.id.user_container);
        avatarWidget = view.findViewById(R.id.avatar);
        avatarView = avatarWidget.getSimpleDraweeView();
        nameView = view.findViewById(R.id.user_name);
        pgcFlag = view.findViewById(R.id.pgc_flag);
        pgcCustomContainer = view.findViewById(R.id.pgc_custom);
        pgcCustomBg = view.findViewById(R.id.pgc_custom_bg);
        pgcCustomBgMask = view.findViewById(R.id.pgc_custom_bg_mask);
        pgcCustomBgMask1 = view.findViewById(R.id.pgc_custom_bg_mask1);

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.view_pager_tab);
        if (isValid) userContainer.setVisibility(View.VISIBLE);
        followButton = view.findViewById(R.id.follow_text);
        stickerCountView = view.findViewById(R.id.user_stickers);
        followersView = view.findViewById(R.id.user_followers);
        followingView = view.findViewById(R.id.user_following);

        adContainer = view.findViewById(R.id.adView);
        adPlaceholder = view.findViewById(R.id.ad_placeholder);

        linkView = view.findViewById(R.id.link);
        descView = view.findViewById(R.id.desc);
    }

    private String adSlot() {
        return "udb1";
    }

    /**
     * Registers adListener for the slot before loading, so that the load's callbacks reach it.
     * This runs on every resume.
     */
    private void loadBannerAd() {
        Logger.debug("ZH_AD_LOG", "loadBannerAd");
        AdInfo adInfo = AdConfig.getAdInfo(adSlot());
        AdManager.getInstance().addListener(adInfo, adListener);
        AdManager.getInstance().load(adInfo, 0L, AdConfig.defaultOptions());
    }

    /**
     * Detaches adListener before pausing the slot; loadBannerAd adds it back on the next resume.
     */
    private void pauseBannerAd() {
        Logger.debug("ZH_AD_LOG", "pauseBannerAd");
        AdManager.getInstance().removeListener(adListener);
        AdManager.getInstance().pause(AdConfig.getAdInfo(adSlot()));
    }

    private void preloadBannerAd() {
        Logger.debug("ZH_AD_LOG", "preloadBannerAd");
        AdManager.getInstance().preload(AdConfig.getAdInfo(adSlot()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBlocked = requireArguments().getBoolean("blocked", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog that loadUserInfo left open, for instance when the screen
        // closes before UserInfoTask runs.
        LoadingWithTitleFragment.dismissLoading(getChildFragmentManager());
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After one successful fetch isValid stays true, so later resumes re-render the user
        // already held instead of fetching again.
        if (isValid) {
            showUserInfo();
        } else {
            loadUserInfo();
        }
        loadBannerAd();
    }

    /**
     * Fetches the user in the background while a loading dialog is shown. On success it marks the
     * data valid and renders it; on a null result it shows a toast and finishes the activity.
     */
    private void loadUserInfo() {
        ThreadUtils.runInBackground(new BackgroundTask() {
            @Override
            public void run() {
                // Checked both before and after the fetch, since the activity can die while the
                // fetch runs.
                if (ViewUtils.isActivityDead(getActivity())) return;

                LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_BLACK).showLoading(getChildFragmentManager());
                // The fetched result replaces user even when it is null, so the failure branch
                // below sees null.
                user = SyncCoordinator.fetchUser(user.getId(), true, true, 5000L);

                if (ViewUtils.isActivityDead(getActivity())) return;
                if (user == null) {
                    ToastUtils.show(getActivity(), ViewUtils.getStringSafe(R.string.user_load_failed), Toast.LENGTH_SHORT);
                    ViewUtils.finishActivity(getActivity());
                    return;
                }

                isValid = true;
                showUserInfo();
            }
        }, 0L);
    }

    /**
     * Each call builds a new UserInfoTask. Callers include onResume, loadUserInfo, the follow
     * handlers and LoginReturnTask.
     */
    final void showUserInfo() {
        ThreadUtils.runOnUi(new UserInfoTask(this), 0L, 0L);
    }

    /**
     * Renders a delivered banner through ThreadUtils.runOnUi, swapping the placeholder for the ad
     * container.
     */
    private void showBannerAd(AdInfo adInfo, AdWrapper adWrapper, boolean allCacheLoaded) {
        ThreadUtils.runOnUi(new UiTask() {
            @Override
            public void execute() {
                if (ViewUtils.isActivityDead(getActivity())) return;

                adContainer.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);

                // Clearing the container first keeps repeated callbacks from stacking banners.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                // A fresh banner layout, inflated without a parent, goes to AdPopupRenderer along
                // with the container, the ad wrapper and the slot.
                View view = View.inflate(getActivity(), R.layout.ads_banner_content, null);
                AdPopupRenderer.render(getActivity(), adContainer, view, adWrapper, adSlot());
            }
        }, 0L, 0L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user, container, false);
    }
}
