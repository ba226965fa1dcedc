/*
 * Hosts the main sticker screen: a top banner carousel, a notification tip bar, a search bar,
 * header buttons, and a ViewPager of sticker list pages with a matching TabLayout. onViewCreated
 * calls initViews, which binds views and builds the pages from MainTabConfig items plus one page
 * per remote tag; each onResume then refreshes the banners, the WA tab dot and the tip bar. The
 * `tabs` list is shared by the pager adapter, the tab listeners, selectTabAt and selectTabByKey,
 * which all treat index i as both pager page i and TabLayout tab i. Two event-bus subscriptions
 * keep this screen in sync: one captures the banner's MediaPlayer, which app bar collapse and
 * expand pause and restart; the other removes the artist list page when message code 400 arrives.
 */
package com.bratelio.sticker.moudle.main.style;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.tabs.TabLayout;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.main.config.Tab;
import com.bratelio.sticker.moudle.main.mine.activity.SettingsActivity;
import com.bratelio.sticker.moudle.stickers.TabTag;
import com.bratelio.sticker.pojo.TopBanner;
import com.bratelio.sticker.widgets.AppBarStateListener;
import com.bratelio.sticker.widgets.StickerPagerAdapter;

import adconfig.AdConfig;
import ad.manager.AdManager;
import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.region.AreaPickerSheet;
import login.click.PgcArtistListFragment;
import base.BaseFragment;
import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;
import app.config.RemoteConfigManager;
import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;
import app.extensions.FragmentExtensionKt;
import helper.NotifSettingsOpener;
import kotlin.Unit;
import logging.Logger;
import app.mainconfig.MainTabConfig;
import navigation.LifecycleHost;
import navigation.Navigable;
import app.sticker.items.PageVisibilityAware;
import app.session.Prefs;
import app.rx.core.RxObserver;
import app.media.AppConfig;
import sticker.OnlineStickerFragment;
import tabs.TabBaseFragment;
import tabs.TitleGuard;
import app.media.CollectionUtils;
import app.media.PackageChecker;
import app.media.StringUtils;
import app.media.ViewUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PackListFragment extends BaseFragment implements Navigable, LifecycleHost {

    /**
     * Exact tag strings whose remote tabs are not added in setupTabs; the tabs for these tags are
     * not built from the remote list.
     */
    private static final List<String> skipTabTags = Arrays.asList(
            "sticker_tab_new",
            "sticker_tab_foryou",
            "sticker_tab_trending",
            "sticker_tab_dailytop");

    private static final String TAG = "PackListFragment";
    private final String newTabKey = "new_tab_the_show";
    /**
     * Size of the filtered banner list last rendered. refreshBanners rebuilds the carousel only
     * when the new size differs, so an empty list on the first resume returns early and leaves the
     * container as laid out.
     */
    private int bannerCount = 0;
    /**
     * Ordered page fragments; position i here must match pager page i and TabLayout tab i, since
     * updateTabViews, selectTabAt and the tab listener all index by position.
     */
    private final List<TabBaseFragment> tabs = new LinkedList<>();
    /**
     * Holds the MessageEvent subscription from onViewCreated; not final because releaseEventBinder
     * sets it to null in onDestroy.
     */
    private CompositeDisposable eventBinder = new CompositeDisposable();
    /**
     * Holds the MediaPlayerEvent subscription; refreshBanners clears it before each resubscribe so
     * only the latest subscription stays registered.
     */
    private final CompositeDisposable bannerBinder = new CompositeDisposable();
    private StickerPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Loaded once at construction; getInitialTabIndex reads it to pick the first page shown.
     */
    private StyleMainRecommend.Config recommendConfig = StyleMainRecommend.loadConfig();
    /**
     * Carries the portal title set by applyFilterKey into the next tab-click event, which then
     * clears it; onPause unlocks it.
     */
    private final TitleGuard pageTracker = new TitleGuard();
    /**
     * Created lazily by refreshWaBadge and reused, detached before every reattach so one badge is
     * never attached twice.
     */
    private BadgeDrawable tabBadge = null;

    // Banner
    private AppBarLayout appBar;
    /**
     * Latest player reported by the banner adapter over the event bus; null until the first
     * MediaPlayerEvent arrives.
     */
    private MediaPlayer bannerPlayer;
    private ViewGroup bannerContainer;
    private Banner<TopBanner, TopBannerAdapter> banner;

    private View notifTipBar;

    /**
     * Shown only when system notifications are off and the user has not closed the bar; for
     * example, notifications disabled and not dismissed gives VISIBLE, while notifications enabled
     * gives GONE either way. The null check covers calls such as onHiddenChanged that can arrive
     * before setupTipBarListeners runs.
     */
    private void updateNotifTipBarVisibility() {
        if (notifTipBar == null) return;
        NotificationManager nm = (NotificationManager) requireActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        boolean systemEnabled = nm.areNotificationsEnabled();
        boolean dismissed = Prefs.get().getBoolean("notif_tipbar_closed");
        boolean shouldShow = !systemEnabled && !dismissed;
        notifTipBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the keys in order, so the first match wins; no match falls back to page 0. The
     * indices assume the page order produced by MainTabConfig.buildItems.
     */
    private int getInitialTabIndex() {
        if (recommendConfig.isSelectKey("for_you")) return 0;
        if (recommendConfig.isSelectKey("sticker")) return 1;
        if (recommendConfig.isSelectKey("from")) return 2;
        return 0;
    }

    /**
     * Builds the pages: config items first, then one OnlineStickerFragment per remote tag not in
     * skipTabTags, each with list type 4 and portal "tag". Requires viewPager and tabLayout to be
     * set, which initViews does before calling this.
     */
    private void setupTabs() {
        tabs.addAll(MainTabConfig.INSTANCE.buildItems());

        // Add a tab for each tag, skipping the built-in ones
        List<TabTag> tabTags = RemoteConfigManager.getInstance().getStickerTabTags();
        for (TabTag tabTag : tabTags) {
            if (skipTabTags.contains(tabTag.getTag())) continue;
            OnlineStickerFragment fragment = new OnlineStickerFragment();
            fragment.setTitle(tabTag.getTitle());
            fragment.setPortalName("tag");
            fragment.setListType(4);
            fragment.setTab(tabTag);
            tabs.add(fragment);
        }

        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), tabs);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelectionState(position);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so once a page is created it is kept in memory while
        // other pages are shown.
        viewPager.setOffscreenPageLimit(tabs.size());
        // setupWithViewPager creates the tab views from the adapter, so the custom views applied
        // by updateTabViews must come after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);
        // Page switching on tab click already comes from the listener installed by
        // setupWithViewPager; this listener adds the selection callback, badge hiding and
        // analytics.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Looks the page up by the selected position, relying on tabs matching TabLayout
                // order.
                TabBaseFragment fragment = tabs.get(tabLayout.getSelectedTabPosition());
                Tab mt = fragment != null ? fragment.getTab() : null;
                if (mt != null) {
                    mt.onSelected();
                }
                hideTabBadge(mt, tab);
                if (mt != null && TextUtils.equals(mt.getKey(), "Artist")) {
                    EventTracker.logEvent("Packs_Artist_Tab_click");
                }
                // The event name is built from the page key; for example, key "Artist" gives
                // "Packs_Artist_Tab". The portal title is then cleared, so only the first tab
                // click after applyFilterKey carries it.
                if (fragment != null && !StringUtils.isEmpty(fragment.getKey())) {
                    EventTracker.sendEvent("Packs_" + fragment.getKey() + "_Tab",
                            EventParams.ofPortal(pageTracker.getTitle()));
                    pageTracker.clearTitle();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab broadcasts code 101 with "top" on the bus instead of calling
                // the page directly.
                EventBus.getDefault().post(new MessageEvent(101, "top"));
            }
        });
        updateTabViews();

        // Deferred through jumpToTab, so the initial page is applied only once the fragment is
        // resumed.
        jumpToTab(getInitialTabIndex());
    }

    private void bindViews(View view) {
        // search
        setupSearchBar(view);

        // banner
        appBar = view.findViewById(R.id.appbar);
        bannerContainer = view.findViewById(R.id.banner_container);
        banner = view.findViewById(R.id.banner);
    }

    private void setupTipBarListeners(View view) {
        notifTipBar = view.findViewById(R.id.notif_tip_bar);
        notifTipBar.setOnClickListener(this::onNotifTipBarClick);

        ImageView tipBarClose = view.findViewById(R.id.notif_tip_bar_close);
        tipBarClose.setOnClickListener(this::onNotifTipBarCloseClick);
    }

    private void setupSearchBar(View view) {
        View searchBar = view.findViewById(R.id.search_bar);
        searchBar.setOnClickListener(this::onSearchClick);
        searchBar.setVisibility(RemoteConfigManager.getInstance().isMainSearchEnabled() ? View.VISIBLE : View.GONE);
    }

    private void setupHeaderListeners(View view) {
        view.findViewById(R.id.header_earth).setOnClickListener(this::onAreaClick);
        view.findViewById(R.id.header_menu).setOnClickListener(this::onMenuClick);
    }

    /**
     * viewPager and tabLayout must be found before setupTabs runs, because setupTabs uses both.
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.pack_pager_view);
        tabLayout = view.findViewById(R.id.view_pager_tab);

        bindViews(view);
        setupTipBarListeners(view);
        setupTabs();
        setupHeaderListeners(view);
    }

    /**
     * Out-of-range indices are logged and ignored. Valid ones are applied through runWhenResumed,
     * so a call made during onViewCreated takes effect on resume.
     */
    private void jumpToTab(int tabIndex) {
        Logger.info(TAG, "jumpToTab: " + tabIndex);
        if (tabIndex >= 0 && tabIndex < pagerAdapter.getCount()) {
            FragmentExtensionKt.runWhenResumed(this, () -> selectTabAt(tabIndex));
        }
    }

    private void onNotifTipBarClick(View view) {
        NotifSettingsOpener.openNotifSettings(getContext());
        EventTracker.logEvent("Noti_TipBar_Click");
    }

    private void onNotifTipBarCloseClick(View view) {
        EventTracker.logEvent("Noti_TipBar_Close_Click");
        // Persisting the flag keeps the bar hidden on later resumes, because
        // updateNotifTipBarVisibility checks it.
        Prefs.get().put("notif_tipbar_closed", Boolean.TRUE);
        notifTipBar.setVisibility(View.GONE);
    }

    private void onSearchClick(View view) {
        EventTracker.logEvent("Main_Style_Pack_Search_Clicked");
        if (getActivity() instanceof StyleActivity) {
            ((StyleActivity) getActivity()).selectTab(R.id.search_content, null, null, null);
        }
    }

    /**
     * Static callback for the area picker; returns Unit to fit the Kotlin function type. After
     * storing the chosen language it posts 400 when AppConfig is enabled, which onViewCreated
     * handles by removing the artist page; otherwise it posts 200 and then 100.
     */
    private static Unit onAreaSelected(Integer lang) {
        UserManager.getInstance().updateFixLang(lang.intValue());
        if(AppConfig.Companion.isEnabled()) {
            EventBus.getDefault().post(new MessageEvent(400, "refresh"));
        }else {
            EventBus.getDefault().post(new MessageEvent(200, "refresh"));
            EventBus.getDefault().post(new MessageEvent(100, "refresh"));
        }
        return Unit.INSTANCE;
    }

    private void onAreaClick(View view) {
        // Throttled clicks are dropped so rapid taps do not stack several picker sheets.
        if (ViewUtils.isClickThrottled(view)) return;
        AreaPickerSheet sheet = new AreaPickerSheet();
        sheet.setOnAreaSelected(PackListFragment::onAreaSelected);
        sheet.show(getChildFragmentManager(), "area_lang");
        EventTracker.logEvent("Main_Area_Action_Tap");
    }

    private void onMenuClick(View view) {
        if (ViewUtils.isClickThrottled(view)) return;
        Intent intent = new Intent(requireContext(), SettingsActivity.class);
        startActivity(intent);
        EventTracker.logEvent("Main_Menu_Drawer_Click");
    }

    /**
     * Returns Unit so it can be passed as the Kotlin lambda to runWhenResumed. The badge is hidden
     * before the viewPager null check, so it clears even if the pager is gone.
     */
    private Unit selectTabAt(int position) {
        TabBaseFragment stickerTabFragment = tabs.get(position);
        Tab mt = stickerTabFragment != null ? stickerTabFragment.getTab() : null;
        if (mt != null) {
            mt.onSelected();
        }
        hideTabBadge(mt, tabLayout.getTabAt(position));
        if (viewPager == null) return Unit.INSTANCE;
        viewPager.setCurrentItem(position, false);
        return Unit.INSTANCE;
    }

    private void onBannerClick(TopBanner data, int position) {
        EventTracker.logEvent("Banner_Click");
        openUrl(data.clickUrl);
    }

    /**
     * Leaves the layout's own title text when the tab has no custom view, the view has no title
     * id, or the tab title is empty.
     */
    private void setTabTitle(Tab tab, TabLayout.Tab tabView) {
        if (tab == null) {
            return;
        }
        View customView = tabView.getCustomView();
        if (customView == null) {
            return;
        }
        // The title view is looked up by the title id. If a custom tab layout has no view with
        // that id, the title is left unchanged.
        TextView titleView = customView.findViewById(R.id.title);
        if (titleView == null) {
            return;
        }
        if (!TextUtils.isEmpty(tab.getTitle())) {
            titleView.setText(tab.getTitle());
        }
    }

    /**
     * Removes a Material badge if one is attached; otherwise hides the red_point view inside the
     * custom tab view.
     */
    private void hideTabBadge(Tab tab, TabLayout.Tab tabView) {
        if (tab == null || tabView == null) {
            return;
        }
        if (tabView.getBadge() != null) {//老的样式红点
            tabView.removeBadge();
        } else {//新样式的红点
            View customView = tabView.getCustomView();
            if (customView != null) {
                View redPoint = customView.findViewById(R.id.red_point);
                if (redPoint != null) {
                    redPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Acts only when the tab reports a red dot. Custom tab views show their red_point view; plain
     * tabs get a Material badge in the same red used by refreshWaBadge.
     */
    private void showTabBadge(Tab tab, TabLayout.Tab tabView) {
        if (tab == null || tabView == null) {
            return;
        }
        if (tab.hasRedDot()) {
            //如果有自定义的view，显示新的红点，不然显示老的
            View customView = tabView.getCustomView();
            if (customView != null) {
                View redPoint = customView.findViewById(R.id.red_point);
                if (redPoint != null) {
                    redPoint.setVisibility(View.VISIBLE);
                }
            } else {
                BadgeDrawable bd = tabView.getOrCreateBadge();
                bd.setBackgroundColor(Color.parseColor("#FFFF6464"));
                bd.setVisible(true);
            }
        }
    }

    /**
     * Marks only the page at position as visible and all other visibility-aware pages as hidden;
     * any exception is swallowed so a failing page does not break the page-change callback.
     */
    private void updateTabSelectionState(int position) {
        if (CollectionUtils.isEmpty(tabs)) {
            return;
        }
        try {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) instanceof PageVisibilityAware) {
                    ((PageVisibilityAware) tabs.get(i)).setPageVisible(i == position);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Looks for the tab tagged "WA", which updateTabViews sets on the "sdcard" page. The
     * preference defaults to true, so the badge appears only after the flag is stored as false.
     */
    private void refreshWaBadge() {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || !StringUtils.equalsObject(tab.getTag(), "WA") || tab.getCustomView() == null) {
                continue;
            }
            View redPoint = tab.getCustomView().findViewById(R.id.red_point);
            if (redPoint != null) {
                boolean clicked = Prefs.get().getBoolean("tab_sticker_wa_selected", true);
                FrameLayout among = tab.getCustomView().findViewById(R.id.container);
                if (tabBadge == null) {
                    tabBadge = BadgeDrawable.create(requireContext());
                    tabBadge.setBackgroundColor(Color.parseColor("#FFFF6464"));
                    tabBadge.setVisible(true);
                }
                BadgeUtils.detachBadgeDrawable(tabBadge, redPoint);
                if (!clicked) {
                    BadgeUtils.attachBadgeDrawable(tabBadge, redPoint, among);
                }
            }
            // Stops after the first WA tab that has a custom view, whether or not it had a
            // red_point view.
            break;
        }
    }

    private void openUrl(String url) {
        try {
            // A missing handler for the URL is swallowed below, so a banner click with no viewer
            // app does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no-op
        }
    }

    /**
     * Drops ad banners whose package is already installed, removing them in place through the
     * iterator so the list passed in is changed.
     */
    private void removeInstalledAdBanners(List<TopBanner> banners) {
        Iterator<TopBanner> iterator = banners.iterator();
        while (iterator.hasNext()) {
            TopBanner banner = iterator.next();
            if (banner.bannerType == TopBanner.BannerType.AD
                    && !TextUtils.isEmpty(banner.pkgName)
                    && PackageChecker.isInstalled(getContext(), banner.pkgName)) {
                iterator.remove();
            }
        }
    }

    /**
     * Assumes the TabLayout has no more tabs than the tabs list. Known keys get their own layouts;
     * the text is cleared first so the title comes only from setTabTitle. The badge step runs for
     * every tab, keyed or not.
     */
    private void updateTabViews() {
        for (int i=0;i<tabLayout.getTabCount();i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabBaseFragment tabFragment = tabs.get(i);
            if (tab != null && tabFragment != null) {
                Tab mt = tabFragment.getTab();
                if (StringUtils.equals(tabFragment.getKey(), "sdcard")) {
                    // This tag is what refreshWaBadge matches to find the tab.
                    tab.setTag("WA");
                    tab.setText("");
                    tab.setCustomView(R.layout.style_tab_sticker_wa);
                    setTabTitle(mt, tab);
                } else if (StringUtils.equals(tabFragment.getKey(), "Artist")) {
                    tab.setText("");
                    tab.setCustomView(R.layout.style_tab_sticker_artist);
                    setTabTitle(mt, tab);
                } else if (StringUtils.equals(tabFragment.getKey(), "from_artist")) {
                    tab.setText("");
                    tab.setCustomView(R.layout.style_tab_from_artist);
                    setTabTitle(mt, tab);
                }
                showTabBadge(mt, tab);
            }
        }
    }
    @Override
    public void applyFilterKey(String key) {
        pageTracker.setTitle(key);
        for (int i=0;i<tabs.size();i++){
            tabs.get(i).setPortalTitle(key);
        }
    }

    @Override
    public void selectTabByKey(String tabKey) {
        if (StringUtils.isEmpty(tabKey)) {
            return;
        }
        try {
            Logger.info(TAG, "onSelectTab: " + tabKey);
            tabKey = tabKey.toLowerCase();
            if (!StringUtils.contains(tabKey, ",")) {
                int targetIableIndex = 0;
                for (int i=0; i<tabs.size(); i++) {
                    if (StringUtils.equals(tabs.get(i).getKey().toLowerCase(), tabKey)) {
                        targetIableIndex = i;
                        break;
                    }
                }
                jumpToTab(targetIableIndex);
                return;
            }
            String[] keys = tabKey.split(",");
            if (keys.length == 2 && !StringUtils.isEmpty(keys[1])) {
                String subTab = keys[1];
                Navigable subNavigable = null;
                int targetIableIndex = 0;
                Logger.info(TAG, "on select tab sub tab = " + subTab);
                for (int i=0; i<tabs.size(); i++) {
                    if (!StringUtils.equals(tabs.get(i).getKey().toLowerCase(), keys[0])) {
                        continue;
                    }
                    if (tabs.get(i) instanceof Navigable) {
                        subNavigable = (Navigable) tabs.get(i);
                    }
                    targetIableIndex = i;
                    break;
                }
                jumpToTab(targetIableIndex);
                if(subNavigable != null) {
                    // Forwarded right away, even though the pager jump itself waits for the
                    // resumed state.
                    subNavigable.selectTabByKey(subTab);
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Disposes and then nulls the binder, so a second call returns at the null check.
     */
    private void releaseEventBinder() {
        if (eventBinder == null) return;
        if (!eventBinder.isDisposed()) {
            eventBinder.dispose();
            eventBinder.clear();
        }
        eventBinder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseEventBinder();
        // Clearing removes the banner subscription; the binder stays usable because it is final.
        bannerBinder.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateNotifTipBarVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlocks the title guard when the screen leaves the foreground.
        pageTracker.unlock();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banners are refreshed on each resume because installed ad packages and remote config may
        // have changed meanwhile.
        refreshBanners();
        refreshWaBadge();
        updateNotifTipBarVisibility();
    }

    private void refreshBanners() {
        List<TopBanner> banners = RemoteConfigManager.getInstance().getTopBanners();
        removeInstalledAdBanners(banners);
        // Only a change in count triggers a rebuild; for example, going from three banners to two
        // after an ad app is installed rebuilds, while swapping content with the same count does
        // not.
        if (bannerCount == banners.size()) {
            return;
        }
        bannerCount = banners.size();
        if (bannerCount != 0) {
            EventTracker.logEvent("Banner_Show");
        }
        bannerContainer.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        TopBannerAdapter adapter = new TopBannerAdapter(banners, banner);
        banner.setAdapter(adapter);
        // Each rebuild attaches a new adapter, lifecycle observer, indicator, listener and app bar
        // callback to the same Banner.
        banner.addBannerLifecycleObserver(this);
        banner.isAutoLoop(false);
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setOnBannerListener(this::onBannerClick);
        bindAppBarState();

        // The previous MediaPlayerEvent subscription is cleared before a new one is added.
        bannerBinder.clear();
        EventBus.getDefault().observe(TopBannerAdapter.MediaPlayerEvent.class).subscribe(new RxObserver<TopBannerAdapter.MediaPlayerEvent>() {
            @Override
            public void onSubscribe(@androidx.annotation.NonNull Cancellable cancellable) {
                bannerBinder.add(cancellable);
            }

            @Override
            public void onNext(@androidx.annotation.NonNull TopBannerAdapter.MediaPlayerEvent mediaPlayerEvent) {
                bannerPlayer = mediaPlayerEvent.player;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@androidx.annotation.NonNull Throwable e) {

            }
        });
    }

    private void bindAppBarState() {
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Collapsing pauses the banner video and expanding resumes it; player-state
                // exceptions are swallowed so a released player does not crash the scroll
                // callback.
                if (state == State.COLLAPSED) {
                    if (bannerPlayer != null) {
                        try {
                            if (bannerPlayer.isPlaying()) {
                                bannerPlayer.pause();
                            }
                        } catch (Exception e) {
                            // no-op
                        }
                    }
                } else if (state == State.EXPANDED) {
                    if (bannerPlayer != null) {
                        try {
                            if (!bannerPlayer.isPlaying()) {
                                bannerPlayer.start();
                            }
                        } catch (Exception e) {
                            // no-op
                        }
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_style, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Starts loading banner ads for the two ad slots once the views are built.
        AdManager.getInstance().loadBanner(AdConfig.of("pdb1"), AdConfig.of("sdb1"));

        EventBus.getDefault().observe(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onSubscribe(Cancellable d) {
                eventBinder.add(d);
            }

            @Override
            public void onNext(MessageEvent messageEvent) {
                // Code 400 comes from onAreaSelected when AppConfig is enabled. It removes the
                // first PgcArtistListFragment page, then re-applies the tab views and the WA
                // badge, because notifyDataSetChanged rebuilds the tabs.
                if(messageEvent.getCode() == 400){
                    int findValue = -1;
                    for(int i =0;i<pagerAdapter.getFragments().size();i++){
                        if(pagerAdapter.getFragments().get(i)instanceof PgcArtistListFragment){
                            findValue = i;
                            break;
                        }
                    }
                    if(findValue != -1){
                        try{
                            pagerAdapter.getFragments().remove(findValue);
                            pagerAdapter.notifyDataSetChanged();
                            updateTabViews();
                            refreshWaBadge();
                        }catch (Exception eee){
                            Logger.error(TAG," remove PgcArti error ",eee);
                        }
                    }
                }
            }
        });
    }
}
