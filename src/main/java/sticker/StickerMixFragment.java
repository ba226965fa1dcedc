/*
 * Shows sticker lists as three pages in a ViewPager, linked to a TabLayout whose third tab is
 * replaced by a custom HD icon view with a red dot. The initial page comes from an optional
 * config. Later pages come from navigate keys of the form "tab" or "tab,sub", which are matched
 * against each page's lowercased portal; the sub key is forwarded to a Navigable page. On each
 * page change every visibility-aware child is told whether it is the selected one. A navigate call
 * made before the tabs exist is parked and replayed on the next onResume.
 */
package sticker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.main.style.StyleMainRecommend;
import com.bratelio.sticker.widgets.StickerPagerAdapter;

import app.analytics.EventTracker;
import app.media.AppConfig;
import app.sticker.items.PageVisibilityAware;
import events.EventBus;
import events.MessageEvent;
import app.extensions.FragmentExtensionKt;
import kotlin.Unit;
import logging.Logger;
import navigation.LifecycleHost;
import navigation.Navigable;
import platform.ReflectUtils;
import app.session.Prefs;
import tabs.TabBaseFragment;
import tabs.TitleGuard;
import tasks.Task3;
import app.media.CollectionUtils;
import app.media.StringUtils;
import app.media.ViewUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class StickerMixFragment extends PageVisibilityAware implements Navigable, LifecycleHost {

    /**
     * Filled by addDefaultTabs and shared with the adapter; list order is tab order, which
     * getConfigTabIndex and addHdTab rely on (HD is position 2).
     */
    protected final List<TabBaseFragment> tabs = new LinkedList<>();
    @Nullable
    private StyleMainRecommend.Config config;

    public void setConfig(StyleMainRecommend.Config config) {
        this.config = config;
    }

    /**
     * "new" gives 0, "recommend" gives 1 and "hd" gives 2; a null config or any other key falls
     * back to 0.
     */
    private int getConfigTabIndex() {
        if (config == null) {
            return 0;
        }
        if (config.isSelectKey("new")) {
            return 0;
        }
        if (config.isSelectKey("recommend")) {
            return 1;
        }
        if (config.isSelectKey("hd")) {
            return 2;
        }
        return 0;
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private StickerPagerAdapter tabAdapter;

    /**
     * Preference key that keeps the HD red dot shown (default true) until the HD tab is first
     * selected.
     */
    private final String hdTabKey = "new_tab_hd";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style_sticker_mix, container, false);
    }

    @Override
    public void setPageVisible(boolean visible) {
        // Deferred through ThreadUtils with zero delay; only a true value does anything,
        // re-sending per-page visibility for the tab that is currently selected.
        ThreadUtils.postDelayed(new Task3() {
                                    @Override
                                    public void run() {
                                        if (visible && tabLayout != null) {
                                            StickerMixFragment.this.updateTabSelection(tabLayout.getSelectedTabPosition());
                                        }
                                    }
                                }, 0, 0
        );
    }

    /**
     * Order matters: tabs must be filled before the adapter and the offscreen limit use them.
     * setupWithViewPager rebuilds the tabs from the adapter, so addHdTab and applyTabMargins must
     * run after it or their changes would be replaced.
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.sticker_pager_view);

        tabLayout = view.findViewById(R.id.view_pager_tab);

        tabs.clear();
        addDefaultTabs();

        tabAdapter = new StickerPagerAdapter(getChildFragmentManager(), tabs);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
                try {
                    HashMap<String, String> map = new HashMap<>();
                    // A failed portal lookup or tracking call is swallowed so it cannot break page
                    // switching.
                    map.put("portal", tabs.get(position).getPortal());
                    EventTracker.logEventWithParams("StickerList_Tab", map);
                } catch (Exception e) {
                    // ignored
                }
            }
        });
        // Keeps every page alive; with 3 tabs the limit is 2, so no page is ever dropped.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        addHdTab();

        applyTabMargins();

        // Selecting a tab clears its badge, and tapping the current tab again posts
        // MessageEvent(101, "top") on the default EventBus.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getBadge() != null) {
                    tab.removeBadge();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                EventBus.getDefault().post(new MessageEvent(101, "top"));
            }
        });
        // Applies the config's page, but only after the adapter is attached, so the bounds check
        // in selectTabDelayed can pass.
        selectTabDelayed(getConfigTabIndex());

    }

    private void selectTabDelayed(final int index) {
        // An index outside the adapter is dropped silently; with 3 pages, index 3 does nothing. A
        // valid switch is handed to runWhenResumed and jumps without animation.
        if (tabAdapter != null && viewPager != null && index >= 0 && index < tabAdapter.getCount()) {
            FragmentExtensionKt.runWhenResumed(this, () -> {
                viewPager.setCurrentItem(index, false);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * A key without a comma selects the first tab whose lowercased portal matches it, or tab 0 if
     * none matches. The comma form is also handled; any exception here is swallowed.
     */
    public void selectTabByKey(final String orgKey) {
        try {
            if (!StringUtils.contains(orgKey, ",")) {
                int tab_position = 0;
                for (int i = 0; i < tabs.size(); i++) {
                    if (StringUtils.matches(tabs.get(i).getPortal().toLowerCase(), orgKey)) {
                        tab_position = i;
                        break;
                    }
                }
                selectTabDelayed(tab_position);
            } else {
                // "tab,subTab": select the tab, then forward the sub key to it
                String[] keys = orgKey.split(",");
                // Needs exactly two parts with a non-blank second one. For example, "hd," splits
                // to one element because trailing empties are dropped, so it returns, and "a,b,c"
                // returns as well.
                if (keys.length != 2 || StringUtils.isBlank(keys[1])) {
                    return;
                }
                String sub_tab_key = keys[1];
                Logger.d("StyleStickerMixFragment", "on select tab sub tab = " + sub_tab_key);
                int tab_position = 0;
                Navigable sub_nav = null;
                for (int i = 0; i < tabs.size(); i++) {
                    if (StringUtils.matches(tabs.get(i).getPortal().toLowerCase(), keys[0])) {
                        tab_position = i;
                        if (tabs.get(i) instanceof Navigable) {
                            sub_nav = (Navigable) tabs.get(i);
                        }
                        break;
                    }
                }
                selectTabDelayed(tab_position);
                // The sub key goes to the page right away, without waiting for the deferred tab
                // switch.
                if (sub_nav != null) {
                    sub_nav.navigate(sub_tab_key);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every child fragment of this fragment.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Locked in onResume and unlocked in onPause; its title is cleared at the end of each resume.
     */
    private final TitleGuard stateHolder = new TitleGuard();

    @Override
    public void setTitle(String title) {
        // Tabs receive the guard's getTitle(), not the raw argument, so the guard decides what
        // each page sees.
        stateHolder.setTitle(title);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTitle(stateHolder.getTitle());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stateHolder.unlock();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lock first, then replay at most one parked navigation and drop it, then clear the title.
        stateHolder.lock();
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        stateHolder.clearTitle();
    }

    /**
     * Only the last navigate call made before the tabs exist is kept; earlier ones are
     * overwritten.
     */
    private Runnable pendingAction = null;

    @Override
    public void navigate(String key) {
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Lowercased once so it compares against lowercased portals; "HD,abc" becomes "hd,abc".
        String orgKey = key.toLowerCase();
        // tabs not created yet: keep the selection until the next resume
        Runnable action = () -> selectTabByKey(orgKey);
        // Tabs are only filled in onViewCreated, so an empty list means the view is not built yet.
        if (tabs.isEmpty()) {
            pendingAction = action;
        } else {
            FragmentExtensionKt.runWhenResumed(this, () -> runNow(action));
        }
    }

    /**
     * Adapts a Runnable to the Kotlin lambda shape by returning Unit.
     */
    private static Unit runNow(Runnable action) {
        action.run();
        return Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    /**
     * Marks only the given position visible; for position 1, pages 0 and 2 get false and page 1
     * gets true. Pages that are not PageVisibilityAware are skipped.
     */
    private void updateTabSelection(int position) {
        if (CollectionUtils.isEmpty(tabs)) {
            return;
        }
        try {
            for (int i = 0; i < tabs.size(); ++i) {
                if (tabs.get(i) instanceof PageVisibilityAware) {
                    ((PageVisibilityAware) tabs.get(i)).setPageVisible(i == position);
                }
            }
        } catch (Exception ignore) {
            // ignored
        }
    }

    private void applyTabMargins() {
        try {
            // TabLayout keeps its tab views in the internal "slidingTabIndicator" strip
            Object slidingTabIndicator = ReflectUtils.getField(tabLayout, "slidingTabIndicator");
            if (!(slidingTabIndicator instanceof LinearLayout)) {
                return;
            }
            LinearLayout slidingTabIndicatorViews = (LinearLayout) slidingTabIndicator;
            for (int i = 0; i < slidingTabIndicatorViews.getChildCount(); i++) {
                if (slidingTabIndicatorViews.getChildAt(i) instanceof TabLayout.TabView) {
                    TabLayout.TabView tabView = (TabLayout.TabView) slidingTabIndicatorViews.getChildAt(i);
                    if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                        // Each TabView gets R.dimen.common_6 pixels at both start and end.
                        margin.setMarginStart(ViewUtils.getDimenPixelSize(R.dimen.common_6));
                        margin.setMarginEnd(ViewUtils.getDimenPixelSize(R.dimen.common_6));
                        tabView.setLayoutParams(margin);
                    }
                }
            }
        } catch (Exception ignore) {
            // ignored
        }
    }


    /**
     * Builds three pages in fixed order: key "new" with list type 10, "DIY" with list type 7, and
     * "HD" with list type 5.
     */
    protected void addDefaultTabs() {
        OnlineStickerFragment public_tab = new OnlineStickerFragment();
        public_tab.setTabTitle(getString(R.string.main_pack_online));
        public_tab.setTabKey("new");
        public_tab.setListType(10);
        tabs.add(public_tab);


        OnlineStickerFragment my_tab = new OnlineStickerFragment();
        my_tab.setTabTitle(getString(R.string.vip_recommend).toUpperCase());
        my_tab.setTabKey("DIY");
        my_tab.setListType(7);
        tabs.add(my_tab);

        OnlineStickerFragment hd_tab = new OnlineStickerFragment();
        hd_tab.setTabTitle("hd");
        hd_tab.setTabKey("HD");
        hd_tab.setListType(5);
        tabs.add(hd_tab);

    }

    protected void addHdTab() {
        // Inflated without a parent; the tab's custom view replaces the text layout for position
        // 2.
        View tabView = LayoutInflater.from(requireContext()).inflate(R.layout.tab_sticker_hd_customview, null);
        final ImageView hd = tabView.findViewById(R.id.hd);
        final ImageView redPoint = tabView.findViewById(R.id.red_point);
        // The red dot stays visible until the preference is set to false on the first HD
        // selection.
        redPoint.setVisibility(Prefs.get().getBoolean(hdTabKey, true) ? View.VISIBLE : View.GONE);
        // The selected icon is chosen once here from isHdEnabled and is reused by the listener
        // below.
        final int selectedIconRes = AppConfig.PackRepositoryHolder.isHdEnabled() ? R.drawable.anim_hd_selected : R.drawable.hd_selected;
        // The starting icon depends on whether position 2 is already selected when this runs.
        hd.setImageDrawable(ContextCompat.getDrawable(requireContext(), tabLayout.getSelectedTabPosition() == 2 ? selectedIconRes : R.drawable.hd_unselected));
        // The generated tab at 2 is removed and a new one with only the custom view is inserted at
        // the same index, so page positions stay unchanged.
        tabLayout.removeTabAt(2);
        TabLayout.Tab hdItem = tabLayout.newTab();
        hdItem.setCustomView(tabView);
        tabLayout.addTab(hdItem, 2);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab item) {
                // Selecting the HD tab shows the selected icon, hides the dot and stores false, so
                // the dot stays hidden on later builds.
                if (item.getPosition() == 2) {
                    hd.setImageDrawable(ContextCompat.getDrawable(requireContext(), selectedIconRes));
                    redPoint.setVisibility(View.GONE);
                    Prefs.get().putBoolean(hdTabKey, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab item) {
                // Leaving the HD tab restores the unselected icon.
                if (item.getPosition() == 2) {
                    hd.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.hd_unselected));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

}
