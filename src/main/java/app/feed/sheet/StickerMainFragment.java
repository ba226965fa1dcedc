/*
 * Builds the sticker main screen: a ViewPager of sticker list tabs whose set and order depend on
 * remote config and account state, a TabLayout bound to it, a top banner carousel, a notification
 * tip bar and a pop toast. onViewCreated runs initViews, which finds the pager and tab views
 * before buildTabs fills tabItems and wires the adapter. Pager position is the index into tabItems
 * for page lookup, visibility updates and tab analytics. Each onResume reloads banners, refreshes
 * the WA badge and tip bar, and sends open events tagged with the keyword held in pageTracker,
 * which is then cleared. Selection changes push visibility to every tab that implements
 * PageVisibilityAware.
 */
package app.feed.sheet;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.permission.model.StickerPrefs;

import base.BaseFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.tabs.TabLayout;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.bratelio.sticker.moudle.main.style.TopBannerAdapter;
import com.bratelio.sticker.moudle.stickers.StickerTagListActivity;
import com.bratelio.sticker.moudle.stickers.TabTag;
import com.bratelio.sticker.pojo.TopBanner;
import com.bratelio.sticker.widgets.AppBarStateListener;
import com.bratelio.sticker.widgets.StickerPagerAdapter;

import app.media.CollectionUtils;
import app.media.PackageChecker;
import app.media.SafHelper;
import app.media.StringUtils;
import app.media.ViewUtils;

import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.media.AppConfig;
import app.config.RemoteConfigManager;
import app.permission.PermissionManager;
import app.permission.PermissionType;
import app.session.Prefs;
import app.sticker.items.PageVisibilityAware;
import app.sticker2.StickerScanner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import popup.CommonPopToast;
import popup.CommonPopToastListener;

import helper.NotifSettingsOpener;
import helper.ToastThrottle;
import helper.WhatsAppHelper;

import logging.Logger;

import core.AppContext;

import sticker.wa.WAStickerDocListFragment;

import tabs.TabBaseFragment;
import tabs.TitleGuard;

import app.rx.core.RxObserver;

import app.rx.disposables.Cancellable;

import navigation.LifecycleHost;
import navigation.Navigable;

import events.EventBus;
import events.MessageEvent;

/**
 * Hosts the sticker tabs as child fragments; its onKeywordChanged and onPageIdRequested overrides
 * let callers pass a search keyword to every tab or jump to a tab by page id.
 */
public class StickerMainFragment extends BaseFragment implements Navigable, LifecycleHost {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private StickerPagerAdapter pagerAdapter;
    private CommonPopToast popToast;

    /**
     * Tabs in pager order, filled by buildTabs; index i here is pager position i everywhere in
     * this class.
     */
    private List<TabBaseFragment> tabItems = new LinkedList<>();
    /**
     * Remote tags with these ids never become generic tag tabs; in the non-mix layout, three of
     * them are attached to the fixed new, daily top and trending tabs instead.
     */
    private static final List<String> pinnedTagIds = Arrays.asList(
        "sticker_tab_new",
        "sticker_tab_foryou",
        "sticker_tab_trending",
        "sticker_tab_dailytop"
    );
    private View notifTipBar;
    private ViewGroup bannerContainer;
    private Banner<TopBanner, TopBannerAdapter> banner;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private MediaPlayer mediaPlayer;
    private AppBarStateListener appBarStateListener;
    /**
     * Size of the last banner list applied after filtering; loadBanners rebuilds the carousel only
     * when the new size differs, so starting at 0 means an empty list never triggers setup.
     */
    private int bannerCount = 0;

    /**
     * Holds the keyword from onKeywordChanged; onResume passes it as the portal parameter of its
     * events and clears it afterwards.
     */
    private final TitleGuard pageTracker  = new TitleGuard();
    /**
     * Created lazily once and reused, so updateWaBadge can detach and reattach the same drawable
     * instead of stacking new badges.
     */
    private BadgeDrawable waBadge = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.sticker_pager_view);
        tabLayout = view.findViewById(R.id.view_pager_tab);

        // buildTabs needs viewPager and tabLayout, so those lookups must come first.
        bindNotifTipBar(view);
        buildTabs();
        setupPopToast(view);

        // The banner and app bar views are only used later from onResume through loadBanners, so
        // binding them after the tabs is enough.
        bindToolbarViews(view);

        View tabBtn = view.findViewById(R.id.tab_more_btn);
        tabBtn.setOnClickListener(this::onTagMoreClick);
    }

    private void bindToolbarViews(View view) {
        appBarLayout = view.findViewById(R.id.appbar);
        bannerContainer = view.findViewById(R.id.banner_container);
        banner = view.findViewById(R.id.banner);
        toolbar = view.findViewById(R.id.toolbar);
    }

    private void bindNotifTipBar(View view) {
        notifTipBar = view.findViewById(R.id.notif_tip_bar);
        notifTipBar.setOnClickListener(this::onNotifTipBarClick);
        ImageView close = view.findViewById(R.id.notif_tip_bar_close);
        close.setOnClickListener(this::onNotifTipBarClose);
    }

    /**
     * Fills tabItems, builds the adapter, binds the tabs and selects the entry page; an optional
     * sdcard tab always comes first, followed by one of two layouts chosen by account state.
     */
    private void buildTabs() {
        if (RemoteConfigManager.getInstance().isWaStickerEnabled()) {
            // Under scoped storage the document-list variant is used; otherwise the scanned list
            // appears only with at least 10 scanned stickers or the local flag set, so 9 stickers
            // and the flag off give no sdcard tab. Both variants share the title and the "sdcard"
            // page id, which resolvePageId and attachTabsToPager rely on.
            if (SafHelper.isScopedStorageRequired()) {
                WAStickerDocListFragment docListFragment = new WAStickerDocListFragment();
                docListFragment.setTabTitle(getString(R.string.sdcard));
                docListFragment.setPageId("sdcard");
                tabItems.add(docListFragment);
            } else if (StickerScanner.getStickerCount() >= 10 || StickerPrefs.isStickerLocalEnabled()) {
                WaStickerListFragment waF = new WaStickerListFragment();
                waF.setTabTitle(getString(R.string.sdcard));
                waF.setPageId("sdcard");
                tabItems.add(waF);
            }
        }

        // Mix or feed mode: for_you, animate and hd tabs, then one tab per non-pinned remote tag.
        if (AppConfig.accountState.isMixEnabled() || AppConfig.accountState.isFeedMode()) {
            ForYouTab forYouTab = new ForYouTab();
            forYouTab.setTabTitle(getString(R.string.main_sticker_mix));
            forYouTab.setPageId("for_you");
            tabItems.add(forYouTab);

            StickerListFragment animF = new StickerListFragment();
            // Only the animate tab receives the parent page id.
            animF.setParentPageId(getPageId());
            animF.setPageId("animate");
            animF.setAnimate(Boolean.TRUE);
            animF.setMode(1);
            animF.setTabTitle(getString(R.string.main_pack_online_anim));
            tabItems.add(animF);

            StickerListFragment hdF = new StickerListFragment();
            hdF.setTabTitle(getString(R.string.main_pack_online_hd));
            hdF.setPageId("hd");
            hdF.setMode(5);
            tabItems.add(hdF);

            // Every non-pinned tag becomes a mode 4 tab with page id "tag", so several tabs can
            // share that id and findPageIndex depends on each tab's isCurrentTab to tell them
            // apart.
            List<TabTag> tabTags = RemoteConfigManager.getInstance().getTabTags();
            for (TabTag tabTag : tabTags) {
                if (pinnedTagIds.contains(tabTag.getTag())) {
                    continue;
                }
                StickerListFragment f = new StickerListFragment();
                f.setTabTitle(tabTag.getTitle());
                f.setPageId("tag");
                f.setMode(4);
                f.setTag(tabTag);
                tabItems.add(f);
            }
        } else {
            // Default layout: "new" first, then the non-pinned remote tags, then daily_top and
            // trending last.
            StickerListFragment newF = new StickerListFragment();
            newF.setTabTitle(getString(R.string.main_pack_online));
            newF.setPageId("new");
            newF.setMode(1);
            tabItems.add(newF);

            //Load recommend tag
            List<TabTag> tabTags = RemoteConfigManager.getInstance().getTabTags();
            // Collects pinned tags by id; when remote config omits one, map.get returns null and
            // the matching fixed tab gets a null tag.
            Map<String, TabTag> map = new HashMap<>();
            for (TabTag tabTag : tabTags) {
                if (pinnedTagIds.contains(tabTag.getTag())) {
                    map.put(tabTag.getTag(), tabTag);
                    continue;
                }
                StickerListFragment f = new StickerListFragment();
                f.setTabTitle(tabTag.getTitle());
                f.setPageId("tag");
                f.setMode(4);
                f.setTag(tabTag);
                tabItems.add(f);
            }
            // Assigned after the loop because the map is only filled there.
            newF.setTag(map.get("sticker_tab_new"));

            StickerListFragment rankF = new StickerListFragment();
            rankF.setTabTitle(getString(R.string.main_pack_online_daily_download));
            rankF.setPageId("daily_top");
            rankF.setMode(3);
            rankF.setTag(map.get("sticker_tab_dailytop"));
            tabItems.add(rankF);

            StickerListFragment rankDaliyF = new StickerListFragment();
            rankDaliyF.setTabTitle(getString(R.string.main_pack_online_download));
            rankDaliyF.setPageId("trending");
            rankDaliyF.setMode(2);
            rankDaliyF.setTag(map.get("sticker_tab_trending"));
            tabItems.add(rankDaliyF);
        }

        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), tabItems);
        // Registered before setAdapter; the event is logged only while this fragment is visible,
        // and any exception from the lookup is swallowed so a bad index cannot crash the pager
        // callback.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                notifyPageSelected(i);
                //Track
                try {
                    if (isVisible()) {
                        EventTracker.logEvent("StickerList_" + tabItems.get(i).getPageId() + "_Tab");
                    }
                } catch (Exception e) {
                }
            }
        });
        // Keeps every page alive: with 7 tabs the limit is 6, so all tabs stay attached; with a
        // single tab the value 0 is below ViewPager's minimum and it falls back to its default of
        // 1.
        int cacheCount = tabItems.size();
        viewPager.setOffscreenPageLimit(cacheCount - 1);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates tabs from the adapter, so this must follow setAdapter.
        attachTabsToPager();
        // Page switching comes from the listener installed by setupWithViewPager; this one only
        // clears badges and records first selections.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //Remove tab badge
                if (tab.getBadge() != null) {
                    tab.removeBadge();
                }

                // Once stored, attachTabsToPager stops badging the animate tab on later builds.
                if (StringUtils.isEqual(tab.getText(), getString(R.string.main_pack_online_anim))) {
                    Prefs.getInstance().put(PREF_KEY_TAB_STICKER_ANIMATE_SELECTED, Boolean.TRUE);
                }
                // The "WA" tag is set in attachTabsToPager; storing the pref before updateWaBadge
                // makes that call leave the badge detached.
                if (StringUtils.isEqual(tab.getTag(), "WA")) {
                    Prefs.getInstance().put(PREF_KEY_TAB_STICKER_WA_SELECTED, Boolean.TRUE);
                    updateWaBadge();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //Top
                EventBus.getDefault().post(new MessageEvent(201, "top"));
            }
        });

        //Guide default page
        boolean isNoWaSticker = StickerPrefs.isFirstIn() || StickerScanner.getStickerCount() < 10;
        String defPage = RemoteConfigManager.getInstance().getAppEntrance(
            isNoWaSticker, "sticker"
            , "new");
        // selectTab ignores -1, so an unmatched entrance page leaves the pager on its current
        // item.
        defPage = resolvePageId(defPage);
        int defIndex = findPageIndex(defPage);
        selectTab(defIndex);
    }

    /**
     * Falls back from "sdcard" to "new" when WA stickers are disabled or fewer than 10 were
     * scanned; with 4 scanned stickers "sdcard" becomes "new" even if the local flag created the
     * tab.
     */
    private String resolvePageId(String defPage) {

        if (StringUtils.isSame(defPage, "sdcard")) {
            if (!RemoteConfigManager.getInstance().isWaStickerEnabled()
                || StickerScanner.getStickerCount() < 10) {
                defPage = "new";
            }
        }

        return defPage;
    }

    /**
     * The bounds check lets callers pass -1 from findPageIndex; notifyPageSelected is called
     * directly because setCurrentItem fires no page-change callback when the index is already
     * current.
     */
    private void selectTab(int index) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index, false);
            notifyPageSelected(index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to every child tab, since the tabs are the ones that start activities.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so the toast is rechecked and the tip bar refreshed each
        // time visibility flips.
        super.onHiddenChanged(hidden);
        //hide pop toast
        autoClosePopToast();
        updateNotifTipBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The events below read the keyword before clearTitle runs, so a keyword applies only to
        // this resume's events.
        pageTracker.lock();
        autoClosePopToast();
        trackCurrentTab();
        loadBanners();
        updateWaBadge();
        updateNotifTipBar();
        EventTracker.sendEvent("Main_Stickers_Open", EventParams.ofPortal(pageTracker.getTitle()));
        pageTracker.clearTitle();
    }

    private void trackCurrentTab() {
        // Guards calls made before the view exists.
        if (viewPager == null) {
            return;
        }
        int index = viewPager.getCurrentItem();
        EventTracker.sendEvent("StickerList_" + tabItems.get(index).getPageId() + "_Tab"
            , EventParams.ofPortal(pageTracker.getTitle()));
    }

    /**
     * Closes a showing toast once ToastThrottle no longer allows its mode; close type 3 is set
     * before dismissing, and mode 0 dismisses with false while mode 1 dismisses with true.
     */
    private void autoClosePopToast() {
        // Mode 0: join group toast, mode 1: storage permission toast
        if (popToast != null && popToast.isShowing()) {
            int mode = popToast.getMode();
            if (mode == 0) {
                if (popToast.isShowing() && !ToastThrottle.shouldShowToast(0)) {
                    popToast.setCloseType(3);
                    EventTracker.logEvent("StickerList_Pop_Join_AutoClose");
                    popToast.dismiss(false);
                }
            } else if (mode == 1) {
                if (popToast.isShowing() && !ToastThrottle.shouldShowToast(1)) {
                    popToast.setCloseType(3);
                    EventTracker.logEvent("StickerList_Pop_Permission_AutoClose");
                    popToast.dismiss(true);
                }
            }
        }
    }

    /**
     * Shows the bar only when system notifications are off and the user has not closed it; enabled
     * false with closed false gives VISIBLE, any other pair gives GONE.
     */
    private void updateNotifTipBar() {
        if (notifTipBar == null) {
            return;
        }
        NotificationManager nm =
            (NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean enabled = nm.areNotificationsEnabled();
        boolean closed = Prefs.getInstance().getBoolean("notif_tipbar_closed");
        boolean show = !enabled && !closed;
        notifTipBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns early, leaving popToast null, when the mode 1 throttle blocks or scoped storage
     * applies; autoClosePopToast checks for null, so no toast is created in that case.
     */
    private void setupPopToast(View rootView) {
        if (!ToastThrottle.shouldShowToast(1)) {
            return;
        }

        ViewStub stub = rootView.findViewById(R.id.common_pop_toast);
        // Skip the storage permission toast under scoped storage.
        if (SafHelper.isScopedStorageRequired()) {
            return;
        }

        // onClose records only mode 0 closes; onAction type 0 is the join action and any other
        // type starts the gallery permission request.
        popToast = new CommonPopToast(stub, new CommonPopToastListener() {

            @Override
            public void onClose(int mode) {
                if (mode == 0) {
                    ToastThrottle.recordToastShown(0, 0);
                    EventTracker.logEvent("StickerList_Pop_Join_Close");
                }
            }

            @Override
            public void onAction(int type) {
                if (type == 0) {
                    ToastThrottle.recordToastShown(0, 1);
                    popToast.dismiss(true);
                    // The group link comes from UserManager at click time.
                    WhatsAppHelper.openWhatsAppGroup(AppContext.get(),
                        UserManager.getInstance().getWaLink());
                    EventTracker.logEvent("StickerList_Pop_Join_Click");
                } else {
                    // Bails out when the activity is gone, because requireActivity would throw.
                    if (ViewUtils.isActivityDead(getActivity())) {
                        return;
                    }
                    PermissionManager.checkAndRequest(requireActivity(),
                        getParentFragmentManager(), PermissionType.GALLERY,
                        "WASticker_Select_ConnectWA", false, (result) -> {
                            // The toast is recorded and dismissed only when every requested
                            // permission is granted.
                            if (!result.isGrantedAll()) {
                                return;
                            }
                            ToastThrottle.recordToastShown(1, 1);
                            popToast.dismiss(true);
                            EventTracker.logEvent("StickerList_Pop_Permission_Click");
                        });
                    EventTracker.logEvent("StickerList_Pop_Permission_Click");
                }
            }
        });
        //Show
        ThreadUtils.post(new ThreadUtils.Callback() {
            @Override
            public void callback(Exception e) {
                //Show permission tip
                if (AppConfig.accountState.isFeedMode() && ToastThrottle.shouldShowToast(1)) {
                    popToast.setup(1, R.drawable.storage_icon
                        , R.string.request_permission_tip, R.string.do_it, false);
                    popToast.show();
                    EventTracker.logEvent("StickerList_Pop_Permission_Show");
                }
            }
        });
    }

    //Notification tip bar clicked
    private void onNotifTipBarClick(View view) {
        NotifSettingsOpener.open(getContext());
        EventTracker.logEvent("Noti_TipBar_Click");
    }

    //Close button in notification tip bar
    private void onNotifTipBarClose(View view) {
        EventTracker.logEvent("Noti_TipBar_Close_Click");
        // Persisting the flag keeps updateNotifTipBar from showing the bar again on later resumes.
        Prefs.getInstance().put("notif_tipbar_closed", Boolean.TRUE);
        notifTipBar.setVisibility(View.GONE);
    }

    //Tag more button
    private void onTagMoreClick(View view) {
        EventTracker.logEvent("StickerList_Tag_More_Clicked");
        startActivity(new Intent(getContext(), StickerTagListActivity.class));
    }

    /**
     * Update banner layout
     */
    private void updateBannerLayout(List<TopBanner> banners) {
        int margin = toolbar.getHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        lp.topMargin = margin;
        bannerContainer.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Banner clicked
     */
    private void onBannerClick(TopBanner bean, int pos) {
        EventTracker.logEvent("Banner_Click");
        openUrl(bean.clickUrl);
    }

    /**
     * Decorates the tabs created by setupWithViewPager: the sdcard tab becomes the WA tab, the hd
     * tab may become a rotating VIP board, and some tabs get a badge.
     */
    private void attachTabsToPager() {
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (pagerAdapter.getItem(i) instanceof BaseFragment) {
                BaseFragment listF = (BaseFragment) pagerAdapter.getItem(i);
                boolean needShowMark = false;

                //Daily top
                if (listF instanceof StickerListFragment) {
                    StickerListFragment stickerListFragment = (StickerListFragment) listF;
                    //Daily rank
                    needShowMark = stickerListFragment.getMode()
                        == 3 && !stickerListFragment.isAnimate();
                    // Animate
                    needShowMark = needShowMark || (StringUtils.isSame(listF.getPageId(), "animate")
                        && !Prefs.getInstance().getBoolean(PREF_KEY_TAB_STICKER_ANIMATE_SELECTED));
                }
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                //Define tab
                if (tab != null
                    && StringUtils.isEqual(tab.getText(), getString(R.string.sdcard))) {
                    //Hide WA tab text
                    tab.setText("");
                    tab.setTag("WA");
                    tab.setCustomView(R.layout.tab_sticker_wa);
                } else if (AppConfig.accountState.isFeedMode() && !AppConfig.accountState.isVip() && tab != null && StringUtils.isEqual(tab.getText(), getString(R.string.main_pack_online_hd))) {
                    // VIP board
                    tab.setCustomView(R.layout.tab_vip_board);
                    ImageView iconView = tab.getCustomView().findViewById(R.id.icon);
                    Animation rotate = AnimationUtils.loadAnimation(requireContext(), R.anim.vip_board_rotate);

                    rotate.setInterpolator(new AccelerateDecelerateInterpolator());
                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Loops the rotation: after each run ends it waits 3000 ms and
                            // restarts the same animation, and the first run also starts 3000 ms
                            // after setup.
                            iconView.postDelayed(() -> {
                                iconView.clearAnimation();
                                iconView.startAnimation(animation);
                            }, 3000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    iconView.postDelayed(() -> startTabAnimation(iconView, rotate), 3000);
                }
                if (needShowMark && tab != null) {
                    // Badges start visible in the fixed color and are removed when the tab is
                    // selected.
                    BadgeDrawable badge = tab.getOrCreateBadge();
                    badge.setBackgroundColor(Color.parseColor("#FFFF6464"));
                    badge.setVisible(true);
                }
            }
        }
    }

    /**
     * Shows or hides the WA badge on the red_point view of the first tab tagged "WA" that has a
     * custom view; the loop stops at that tab even when red_point is missing.
     */
    private void updateWaBadge() {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || !StringUtils.isEqual(tab.getTag(), "WA") || tab.getCustomView() == null) {
                continue;
            }
            View redPoint = tab.getCustomView().findViewById(R.id.red_point);
            if (redPoint != null) {
                // An absent pref counts as not selected, so the badge is attached until the pref
                // holds true.
                boolean selected = Prefs.getInstance().getBoolean(PREF_KEY_TAB_STICKER_WA_SELECTED, false);
                FrameLayout container = tab.getCustomView().findViewById(R.id.container);
                if (waBadge == null) {
                    waBadge = BadgeDrawable.create(requireContext());
                    waBadge.setBackgroundColor(Color.parseColor("#FFFF6464"));
                    waBadge.setVisible(true);
                }
                // The badge stays on the WA tab until it has been selected once
                BadgeUtils.detachBadgeDrawable(waBadge, redPoint);
                if (!selected) {
                    BadgeUtils.attachBadgeDrawable(waBadge, redPoint, container);
                }
            }
            break;
        }
    }

    /**
     * Stores the keyword, then passes pageTracker's title rather than kw itself to every tab.
     */
    @Override
    public void onKeywordChanged(String kw) {
        pageTracker.setTitle(kw);
        int count = tabItems.size();
        for (int i = 0; i < count; i++) {
            tabItems.get(i).setTitle(pageTracker.getTitle());
        }
    }

    @Override
    public void onPageIdRequested(String pageId) {
        if (StringUtils.isEmpty(pageId)) {
            return;
        }
        int index = findPageIndex(pageId);// Get tag index
        selectTab(index);
        if (index >= 0 && index < tabItems.size() && tabItems.get(index) instanceof ForYouTab) {
            ((ForYouTab) tabItems.get(index)).onPageIdRequested(pageId);
        }
    }

    /**
     * Returns the first tab whose isCurrentTab accepts the id, or -1 for an empty id or no match.
     */
    private int findPageIndex(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return -1;
        }
        // Search tabItems for matching identifier
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).isCurrentTab(pageId)) {
                Logger.debug("Main.Sticker", "PageId : " + pageId + " -> " + i);
                return i;
            }
        }
        Logger.debug("Main.Sticker", "PageId : " + pageId + " -> 0");
        return -1;
    }

    /**
     * Only tab pos is told it is visible; with pos 2 of 5 tabs, tab 2 gets true and the other four
     * false, and exceptions from the tabs are swallowed.
     */
    private void notifyPageSelected(int pos) {
        if (CollectionUtils.isEmpty(tabItems)) {
            return;
        }
        try {
            int count = tabItems.size();
            for (int i = 0; i < count; i++) {
                if (tabItems.get(i) instanceof PageVisibilityAware) {
                    ((PageVisibilityAware) tabItems.get(i)).setPageVisible(i == pos);
                }
            }
        } catch (Exception e) {
        }
    }

    private static final String PREF_KEY_TAB_STICKER_ANIMATE_SELECTED = "tab_sticker_animate_selected";
    private static final String PREF_KEY_TAB_STICKER_WA_SELECTED = "tab_sticker_wa_selected";

    /**
     * Removes, in place, ad banners whose non-empty package is installed; the list from remote
     * config is modified directly through its iterator.
     */
    private void removeInstalledAds(List<TopBanner> banners) {
        Iterator<TopBanner> it = banners.iterator();
        while (it.hasNext()) {
            TopBanner b = it.next();
            if (b.bannerType == TopBanner.BannerType.AD && !TextUtils.isEmpty(b.pkgName)
                && PackageChecker.isInstalled(getContext(), b.pkgName)) {
                it.remove();
            }
        }
    }

    /**
     * Load banner config
     */
    private void loadBanners() {
        List<TopBanner> banners = RemoteConfigManager.getInstance().getTopBanners();
        removeInstalledAds(banners);

        if (bannerCount == banners.size()) {
            return;
        }
        this.bannerCount = banners.size();
        if (bannerCount != 0) {
            EventTracker.logEvent("Banner_Show");
        }
        // Posted so the toolbar has been measured before its height is used as the margin.
        toolbar.post(() -> updateBannerLayout(banners));
        TopBannerAdapter topBannerAdapter = new TopBannerAdapter(banners, banner);
        banner.setAdapter(topBannerAdapter);
        banner.addBannerLifecycleObserver(this);
        banner.isAutoLoop(false);
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setOnBannerListener(this::onBannerClick);
        // Playback follows the app bar state through the listener installed here.
        setupAppBarPlayback();

        // Keeps the most recent player announced by the banner adapter so the app bar listener can
        // pause or start it.
        EventBus.getDefault().toObservable(TopBannerAdapter.MediaPlayerEvent.class).subscribe(new RxObserver<TopBannerAdapter.MediaPlayerEvent>() {

            @Override
            public void onSubscribe(@NonNull Cancellable s) {

            }

            @Override
            public void onNext(@NonNull TopBannerAdapter.MediaPlayerEvent mediaPlayerEvent) {
                mediaPlayer = mediaPlayerEvent.player;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    private static void startTabAnimation(ImageView iconView, Animation rotate) {
        iconView.startAnimation(rotate);
    }

    /**
     * Removes the earlier listener first so only one is active; collapsing pauses a playing
     * player, expanding starts a stopped one, other states do nothing, and player exceptions are
     * swallowed.
     */
    private void setupAppBarPlayback() {
        if (appBarStateListener != null) {
            appBarLayout.removeOnOffsetChangedListener(appBarStateListener);
        }
        appBarStateListener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    if (mediaPlayer != null) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (state == State.EXPANDED) {
                    if (mediaPlayer != null) {
                        try {
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(appBarStateListener);
    }

    /**
     * Opens the URL with ACTION_VIEW; when no activity can handle it, the click does nothing.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }
}
