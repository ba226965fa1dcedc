/*
 * Hosts a tab strip over a ViewPager holding a library image picker, a gallery page and, when the
 * account state enables DIY, the animation template page, with a banner ad slot above them.
 * initViews builds the tab list, wires the tab and page listeners, picks the starting page and
 * sends the open event. Page changes are forwarded to tabs that implement PageVisibilityAware. The
 * "sgb1" ad placement is registered and loaded in onResume and unregistered in onPause. The load
 * callback retries failed displays, showAd renders a delivered ad into the container, and
 * onDestroy disposes the last rendered ad.
 */
package app.telrelin;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.StickerPagerAdapter;

import app.media.CollectionUtils;
import app.media.StringUtils;

import logging.Logger;

import gallery.GalleryContentFragment2;

import app.picker.ImagePickerFragment;

import app.ad.AdInfo;
import app.ad.AdWrapper;

import app.ads.callback.AdLoadCallback;

import ads.callback.AdLoadException;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdManager;

import navigation.Navigable;

import app.sticker.items.PageVisibilityAware;

import adconfig.AdConfig;
import adconfig.AdPopupRenderer;

import adview.AdViewCleaner;

import app.media.AppConfig;

import account.AccountState;

import helper.LocalStickerHelper;

import app.analytics.EventTracker;
import app.analytics.EventParams;

import tracking.EventBuilder;

import tasks.Task3;

/**
 * 表情包选择页面（Library + Gallery）
 */
public class StickerGalleryFragment extends BaseFragment implements Navigable {

    private final String TAG = "StickerGalleryFragment";

    /**
     * Banner slot views: the rendered ad goes into adContainer, and showAd hides the placeholder
     * and the loading indicator once an ad is shown.
     */
    private ViewGroup adContainer;
    private LoadingView adLoading;
    private ViewGroup adPlaceholder;
    private ImageView adBadge;
    /**
     * Last ad rendered by showAd, disposed in onDestroy; it stays null if no ad was shown.
     */
    private AdWrapper currentAd;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * List order fixes the page positions: 0 is Library, 1 is Gallery, and 2 is DIY only when DIY
     * is enabled. The pager adapter is built over this list.
     */
    private final List<BaseFragment> tabFragments = new ArrayList<>();

    private String stickerPortal = "Sticker";
    private String galleryPortal = "Gallery";


    private void initViews(View rootView) {
        adContainer = rootView.findViewById(R.id.adView);
        adBadge = rootView.findViewById(R.id.ad_badge);
        adLoading = rootView.findViewById(R.id.ad_loading);
        adPlaceholder = rootView.findViewById(R.id.ad_placeholder);

        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        ImagePickerFragment imagePickerFragment = ImagePickerFragment.newInstance(ImagePickerFragment.DEFAULT_PATH);
        imagePickerFragment.setName("Library");
        imagePickerFragment.setTitle(getString(R.string.library_title));
        // A callback from the picker switches the pager to the Gallery page at position 1.
        imagePickerFragment.setCallback(this::selectGalleryTab);
        tabFragments.add(imagePickerFragment);
        BaseFragment galleryContentFragment = GalleryContentFragment2.newInstance("Make");
        galleryContentFragment.setName("Gallery");
        galleryContentFragment.setTitle(getString(R.string.sticker_select_gallery));
        tabFragments.add(galleryContentFragment);
        AccountState accountState = AppConfig.accountState;
        if (accountState.isDiyEnabled()) {
            BaseFragment animTemplateFragment = new AnimTemplateFragment();
            animTemplateFragment.setName("DIY");
            animTemplateFragment.setTitle("DIY");
            tabFragments.add(animTemplateFragment);
        }
        // A limit of size minus one keeps every tab page alive while swiping. With three tabs the
        // limit is 2; with two tabs it is 1.
        viewPager.setOffscreenPageLimit(tabFragments.size() - 1);
        viewPager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), tabFragments));

        // Fires for both swipes and setCurrentItem calls, so each page change reaches
        // notifyTabSelected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyTabSelected(position);
            }
        });
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                styleTabText(tab, Typeface.BOLD);
                viewPager.setCurrentItem(tab.getPosition(), false);
                EventTracker.logEventWithParams("MakePack_Tab_Click", EventBuilder.single("portal", portalForTab(tab.getPosition())));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTabText(tab, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // setupWithViewPager rebuilds the tabs from the adapter and adds its own selection
        // listener. Clearing all listeners and re-adding this one leaves it as the only listener,
        // and it moves the pager itself without smooth scrolling.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        //没有新表情允许显示diy page
        boolean hasNewStickers = LocalStickerHelper.hasNewStickers();
        // Example: with no new stickers and DIY enabled, index 2 opens the DIY tab. With new
        // stickers, or with DIY disabled, index 0 opens Library.
        int index = (hasNewStickers || !accountState.isDiyEnabled()) ? 0 : 2;
        viewPager.setCurrentItem(index, false);
        // The flags are cleared only after they have been read, so a later open with no new
        // stickers can land on DIY.
        if (hasNewStickers) {
            LocalStickerHelper.clearNewStickerFlags();
        }
        String isOpenAdd = getActivity().getIntent().getStringExtra("isOpenAdd");
        // With the "openAdd" extra, the screen is reduced to the library picker alone: the tabs
        // are hidden and a new adapter is built over the one-item list.
        if (isOpenAdd != null && isOpenAdd.equals("openAdd")) {
            tabLayout.setVisibility(View.GONE);
            tabFragments.clear();
            tabFragments.add(imagePickerFragment);
            viewPager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), tabFragments));
        }
        Bundle arguments = getArguments();
        // Falls back to "unknown" both when there are no arguments and when the key is absent.
        String portal = arguments != null ? arguments.getString("portal", "unknown") : "unknown";
        EventTracker.sendEvent("MakePack_Open", EventParams.ofPortal(portal));
    }

    /**
     * Registers the placement, attaches adListener and requests a load with no delay. It runs on
     * every onResume and pairs with the removal in onPause.
     */
    private void loadAd() {
        AdInfo adInfo = AdConfig.getAdInfo("sgb1");
        AdManager.getInstance().register(adInfo);
        AdManager.getInstance().addListener(adInfo, adListener);
        AdManager.getInstance().loadWithDelay(adInfo, 0, AdConfig.getDefaultConfig());
    }

    /**
     * Tells each PageVisibilityAware tab whether it sits at the selected position; other tabs are
     * skipped. An exception ends the loop and is logged instead of propagating.
     */
    private void notifyTabSelected(int position) {
        if (CollectionUtils.isEmpty(tabFragments)) return;
        try {
            for (int i = 0; i < tabFragments.size(); i++) {
                if (tabFragments.get(i) instanceof PageVisibilityAware) {
                    PageVisibilityAware fragment = (PageVisibilityAware) tabFragments.get(i);
                    fragment.setSelectedState(i == position);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "notifyTabSelected: ", e);
        }
    }

    public void selectLibraryTab() {
        viewPager.setCurrentItem(0);
    }

    private void selectGalleryTab() {
        viewPager.setCurrentItem(1);
    }

    /**
     * Rewraps the tab's current text in a span covering the whole string, bold for the selected
     * tab and normal for the unselected one. Empty text is left unchanged.
     */
    private void styleTabText(TabLayout.Tab tab, int style) {
        if (StringUtils.isEmpty(tab.getText())) return;
        String s = tab.getText().toString();
        SpannableString styled = new SpannableString(s);
        styled.setSpan(new StyleSpan(style), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(styled);
    }

    /**
     * Position 0 maps to "Sticker"; every other position, DIY included, maps to "Gallery".
     */
    private String portalForTab(int pos) {
        return pos == 0 ? stickerPortal : galleryPortal;
    }

    private final AdLoadCallback adListener = new AdLoadCallback() {
        @Override
        public void onAdLoaded(AdWrapper ad) {
            // Only preloads another ad for the same placement; nothing is shown from this
            // callback.
            AdManager.getInstance().preload(AdConfig.getAdInfo("sgb1"));
        }

        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean displayed, AdLoadException e) {
            // When an ad was not displayed, the failure is logged and the load is retried after
            // 2000 ms.
            if (displayed) {
                return;
            }
            Logger.info(TAG, "onAdLoadFailed: " + adInfo.getPid());
            AdManager.getInstance().loadWithDelay(adInfo, 2000, AdConfig.getDefaultConfig());
        }

        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper ad, boolean interrupted) {
            // The ad passed to this callback is handed to showAd for rendering in the banner slot.
            showAd(ad);
        }
    };

    /**
     * Updated only by the tab selection listener in initViews.
     */
    public int currentTab = 0;

    @Override
    public void onDestroy() {
        // Frees the last rendered ad and clears the container views before the base teardown.
        AdPopupRenderer.dispose(currentAd);
        AdViewCleaner.clean(adContainer);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener and unregistering here pairs with loadAd in onResume, so this
        // fragment gets no ad callbacks between a pause and the next resume.
        AdManager.getInstance().removeListener(adListener);
        AdManager.getInstance().unregister(AdConfig.getAdInfo("sgb1"));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anim_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void showAd(AdWrapper ad) {
        // Schedules the rendering through ThreadUtils with zero delay. It proceeds only while the
        // container is enabled and the fragment is still added, since requireContext throws when
        // the fragment is detached. Old banner views are removed, and a fresh banner layout is
        // inflated each time.
        ThreadUtils.schedule(new Task3() {
            @Override
            public void run() {
                if (adContainer.isEnabled() && isAdded()) {
                    currentAd = ad;
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adBadge.setVisibility(View.VISIBLE);
                    adPlaceholder.setVisibility(View.GONE);
                    adLoading.setVisibility(View.GONE);
                    View adView = View.inflate(requireContext(), R.layout.ads_banner_content, null);
                    AdPopupRenderer.render(requireContext(), adContainer, adView, ad, "sgb1");
                }
            }
        }, 0, 0);
    }

    @Override
    public void onNavigate(String route) {
        // The "template" route selects position 2, the DIY page; other routes are ignored.
        if (StringUtils.isEqual(route, "template")) {
            viewPager.setCurrentItem(2);
        }
    }
}
