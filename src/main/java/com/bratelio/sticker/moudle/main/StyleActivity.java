/*
 * Runs the app's main tabbed screen. It builds one fragment per id in TabConfig.MAIN_TAB_IDS into
 * that id's container, shows the selected tab, and caps every other tab at STARTED, while keeping
 * the bottom indicator, red-dot hints and hover card in step. Deep links from the intent's
 * "deep_link" extra (checked by run() on each resume) and URI strings posted on the EventBus both
 * go through runDeepLink. runDeepLink waits until the activity is resumed and then hands them to
 * routeDeepLink, which turns each link into a selectTab call or the maker flow. onCreate runs
 * initNavigation before initEventBus, so tabIndicator is set before any event handler touches it.
 * onRelease disposes the bus subscription and removes the tab fragments it created.
 */
package com.bratelio.sticker.moudle.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.analytics.EventParams;
import app.analytics.EventTracker;

import animation.LoadingAnimator;

import animate.TenorSearchFragment;

import beldetro.BaseActivity;
import base.TabConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.main.style.PackListFragment;
import com.bratelio.sticker.moudle.main.style.mine.ValleVoFragment;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.anim.StickerGalleryActivity;
import com.bratelio.sticker.widgets.MainPagerIndicator;

import app.config.FeatureSwitch;
import app.config.RemoteConfigManager;

import core.AppContext;

import app.deeplink.DeepLinkManager;

import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;
import bus.BusSubscriber;
import events.EventBus;
import events.MessageEvent;

import app.extensions.ActivityExtensionKt;

import helper.AdShowLimiter;
import helper.LocalStickerHelper;
import helper.MineRedDotHelper;
import helper.WhatsAppHelper;

import app.ui.hover.HoverFragment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

import deeplink.DeepLinkHandler;
import launch.MainAdHelper;

import logging.Logger;

import app.mainconfig.MainContentConfig;

import app.media.AppConfig;
import app.media.DialogShower;
import app.media.ScreenUtils;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.ViewUtils;

import app.mine.MineFragment;

import notification.NotificationTabFragment;

import app.permission.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionType;

import app.permission.model.StickerPrefs;

import recovery.DiversionDialogListener;
import app.recovery.RecoveryManager;

import app.search.topwords.StyleSearchContainerFragment;

import calteto.CreateStickerChooseDialog;

import navigation.LifecycleHost;
import navigation.Navigable;

import tasks.Task3;

import base.BaseFragment;

import app.update.AppUpdateHelper;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class StyleActivity extends BaseActivity implements DeepLinkManager.DeepLinkRunner {

    private static final String TAG = "MainActivity";

    /**
     * Static, so it outlives a recreated activity in the same process. Once the Notifications tab
     * has been opened, initTabs no longer adds its hint and selectTab no longer clears it.
     */
    public static boolean notificationTabShown = false;

    /**
     * Last indicator position the user tapped. Only tabClickListener sets it, so programmatic
     * selectTab calls leave it unchanged.
     */
    public int selectedPosition = 0;
    public boolean tabSwitchEnabled = true;

    /**
     * Holds the EventBus subscription made in initEventBus. releaseEventSubscription disposes it
     * and sets it to null.
     */
    private CompositeDisposable eventSubscription;

    private MainAdHelper adHelper;

    /**
     * Called off the main thread from onCreate. It logs Main_Open with the link type as portal,
     * then calls WhatsAppHelper.reportInstalledPacks.
     */
    private static void reportLaunch(String portal) {
        EventTracker.sendEvent("Main_Open", EventParams.ofPortal(portal));

        WhatsAppHelper.reportInstalledPacks();
    }

    private DeepLinkHandler deepLinkHandler;
    private AppUpdateHelper appUpdateHelper = new AppUpdateHelper(this);

    /**
     * Passed to RecoveryManager in onResume. It only logs show and click events, and onClick
     * returns false for every url.
     */
    private final DiversionDialogListener diversionDialogListener = new DiversionDialogListener() {
        @Override
        public void onShow() {
            EventTracker.logEvent("diversion_dialog_Show");
        }

        @Override
        public boolean onClick(String url) {
            EventTracker.logEvent("diversion_dialog_Click");
            return false;
        }
    };

    /**
     * Callback for the storage permission request in startMaker. The gallery opens only when every
     * requested permission was granted; otherwise nothing happens.
     */
    private void openGalleryIfGranted(String portal, PermissionResult result) {
        if (!result.isGrantedAll()) {
            return;
        }
        StickerGalleryActivity.launchWithPortal(this, portal);
    }

    /**
     * With the choose-dialog switch on, this registers a fragment result listener on the dialog's
     * request key before showing the dialog, tied to this activity's lifecycle. Any result on that
     * key then starts the maker with the same portal. With the switch off, the maker starts
     * directly.
     */
    private void openMaker(String portal) {
        EventTracker.logEvent("Main_Maker");
        if (FeatureSwitch.CREATE_STICKER_CHOOSE_DIALOG_ENABLED.isEnabled()) {
            getSupportFragmentManager().setFragmentResultListener(
                    "CreateStickerChooseDialogFragment_REQUEST_CODE",
                    this,
                    (requestKey, result) -> onChooseDialogResult(portal, requestKey, result));
            DialogShower.showDialog(
                    new CreateStickerChooseDialog(),
                    CreateStickerChooseDialog.class,
                    getSupportFragmentManager());
        } else {
            startMaker(portal);
        }
    }

    /**
     * Neither the request key nor the result bundle is inspected; any delivered result leads to
     * startMaker.
     */
    private void onChooseDialogResult(String portal, String requestKey, Bundle result) {
        startMaker(portal);
    }

    /**
     * Maker mode 0 goes through the storage permission check and then StickerGalleryActivity. Any
     * other mode value hands off to ToolsMakerProcess with no permission request from this method.
     */
    @SuppressLint("CheckResult")
    private void startMaker(String portal) {
        if (RemoteConfigManager.getInstance().getMakerMode() == 0L) {
            PermissionManager.checkAndRequest(this,
                    getSupportFragmentManager(), PermissionType.STORAGE, "Home", false,
                    (PermissionResult result) -> openGalleryIfGranted(portal, result));
        } else {
            ToolsMakerProcess.create().openNGalleryFromActivity(this, portal);
        }
    }

    /**
     * Counts back presses in the current two-second window. onBackPressed exits when the count is
     * above zero, and a delayed resetBackPressCount sets it back to 0.
     */
    private int backPressCount = 0;
    private void resetBackPressCount() {
        backPressCount = 0;
    }
    /**
     * Bottom bar plus the two alternative cards. initContainers makes exactly one of
     * stylePopContainer and hoverCardContainer visible, based on the remote pop-style flag.
     */
    private RelativeLayout bottomBarContainer;
    private FrameLayout stylePopContainer;
    private FrameLayout hoverCardContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);

        // Runs before any other setup in onCreate, right after the layout is inflated.
        StickerPrefs.updateFirstIn();

        setBaseFeatureEnabled(false);

        deepLinkHandler = new DeepLinkHandler(this, this);
        AppContext.markState("main_actived");

        // The ad helper exists from onCreate onward; onResume and onBackPressed call it without a
        // null check.
        adHelper = new MainAdHelper(this);

        initNavigation();

        initEventBus();

        deepLinkHandler.resume();

        // The link type is read here on the main thread, so the background task only captures a
        // string.
        String linkType = DeepLinkManager.getLinkType(getIntent(), "launch");
        ThreadUtils.runAsync(() -> reportLaunch(linkType));
        initContainers();
        // Ad display counters are reset each time this activity is created.
        AdShowLimiter.clearCounts();
        appUpdateHelper.checkForUpdate();
    }

    private void initContainers() {
        stylePopContainer = findViewById(R.id.style_pop_container);
        hoverCardContainer = findViewById(R.id.hover_card_container);
        bottomBarContainer = findViewById(R.id.bottom_bar_container);
        // 先控制外层容器显示
        boolean isPopStyle = RemoteConfigManager.getInstance().isStylePopEnabled();
        stylePopContainer.setVisibility(isPopStyle ? View.VISIBLE : View.GONE);
        hoverCardContainer.setVisibility(isPopStyle ? View.GONE : View.VISIBLE);
        // HideBottomViewOnScrollBehavior and the HoverFragment are attached only when the card
        // sits under CoordinatorLayout params. Under any other parent, this code adds no behavior
        // and no fragment to the card.
        if (hoverCardContainer.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) hoverCardContainer.getLayoutParams();
            params.setBehavior(new HideBottomViewOnScrollBehavior<>());
            hoverCardContainer.setLayoutParams(params);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.hover_card_fragment, new HoverFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // The superclass teardown runs first, then the two helper references are dropped.
        super.onDestroy();
        deepLinkHandler = null;
        adHelper = null;
    }

    /**
     * Only stores the new intent. onResume reads it through getIntent() in run(), so a link
     * delivered to a running instance is handled on the next resume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When RecoveryManager shows its diversion dialog, this resume skips everything below:
        // config refresh, hints, deep links and the ad load.
        if (RecoveryManager.INSTANCE.setButtonBg(R.drawable.bg_hd_normal).show(this, diversionDialogListener)) {
            return;
        }

        AppConfig.refresh();

        updateNewStickerHint();

        scheduleMineTipUpdate();

        deepLinkHandler.onReady();

        // The intent is captured before run(), because handleDeepLinkIntent can call
        // setIntent(null). The enable_ad check below still sees the original intent.
        Intent intent = getIntent();
        run();

        // An intent with enable_ad=false skips the ad load once. The extra is set back to true on
        // that same intent, so the next resume loads ads. A missing extra counts as true.
        if (intent != null && !intent.getBooleanExtra("enable_ad", true)) {
            intent.putExtra("enable_ad", true);
            return;
        }

        Logger.debug(TAG, "onResume. start load Ad.");

        adHelper.loadAd();
    }

    /**
     * Unlike hideHoverCard, this has no null checks, so it relies on initContainers having run.
     */
    public void showHoverCard() {
        hoverCardContainer.setVisibility(View.VISIBLE);
        bottomBarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The card becomes INVISIBLE and keeps its layout space, while the bottom bar becomes GONE and
     * gives its space up.
     */
    public void hideHoverCard() {
        if (hoverCardContainer != null) {
            hoverCardContainer.setVisibility(View.INVISIBLE);
        }
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters. The current tab fragment may consume back first. Then a press inside the
     * window exits. On a first press the ad helper may intercept, which leaves the count at 0 and
     * shows no toast. Example: a press at 0 s sets the count to 1 and shows the toast; a press at
     * 1.5 s finishes; a press at 2.5 s would instead count as a first press, because the reset ran
     * at 2 s.
     */
    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        }
        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).onBackPressed()) {
            return;
        }

        if (backPressCount > 0) {
            EventTracker.logEvent("Main_Exited");
            finish();
        } else {
            if (adHelper.interceptBackPress()) {
                return;
            }
            backPressCount++;
            ToastUtils.showShort(AppContext.getContext(), "Press once again to exit");

            ThreadUtils.runOnMainDelayed(this::resetBackPressCount, 2000L);
        }
    }

    /**
     * Removes every fragment initTabs registered, in one transaction. commitNow removes them
     * synchronously, before tabFragments is cleared.
     */
    @Override
    protected void onRelease() {
        super.onRelease();

        deepLinkHandler.onMainActivated();

        adHelper.release();

        releaseEventSubscription();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : tabFragments) {
            ft.remove(fragment);
        }
        ft.commitNow();
        tabFragments.clear();
    }

    /**
     * Returns at once if already released. dispose and clear run only on a container that is still
     * live, and the field is nulled in both cases.
     */
    private void releaseEventSubscription() {
        if (eventSubscription == null) {
            return;
        }

        if (!eventSubscription.isDisposed()) {
            eventSubscription.dispose();
            eventSubscription.clear();
        }
        eventSubscription = null;
    }

    private void initEventBus() {
        eventSubscription = new CompositeDisposable();
        // Subscribes to every MessageEvent on the default bus. Types other than the three handled
        // below are ignored.
        EventBus.getDefault().toObservable(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onNext(MessageEvent event) {
                switch (event.getType()) {
                    // Type 610000 carries a URI string in its data. It is routed the same way as a
                    // deep link.
                    case 610000:
                        handleUriString(event.getData());
                        break;

                    // A new activity message (PushNotificationRouter) dots the Notifications tab.
                    case 620000:
                        tabIndicator.setHint(indexOfTab(R.id.notification_content), 0);
                        break;

                    // Type 400001 refreshes both new-sticker hints.
                    case 400001:
                        updateNewStickerHint();
                        break;
                }
            }

            @Override
            public void onSubscribe(Cancellable s) {
                // Each subscription is collected into eventSubscription so releaseEventSubscription
                // can drop it.
                eventSubscription.add(s);
            }
        });
    }

    /**
     * Accepts only a Uri in the "deep_link" extra with at least two path segments, the first being
     * "m". For example, /m/style passes, while /m and /x/style return early. After scheduling the
     * route, the activity's intent is cleared. Any exception is logged and swallowed.
     */
    private void handleDeepLinkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Uri deepLinkUri = intent.getParcelableExtra("deep_link");
            if (deepLinkUri == null) {
                return;
            }
            List<String> paths = deepLinkUri.getPathSegments();
            if (paths.size() < 2 || !StringUtils.equals(paths.get(0), "m")) {
                return;
            }
            runDeepLink(deepLinkUri);
            setIntent(null);
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
    }
    /**
     * The portal is read from the current intent now, before handleDeepLinkIntent or routeDeepLink
     * clear it. Routing itself is deferred until the activity is resumed.
     */
    private void runDeepLink(Uri uri) {
        String portal = DeepLinkManager.getLinkType(getIntent(), "Main");
        ActivityExtensionKt.runWhenResumed(this, () -> routeDeepLink(uri, portal));
    }
    /**
     * DeepLinkRunner entry, also called from every onResume. It hands the intent to
     * DeepLinkHandler, then handles an m-path link, then removes the deep_link extra so the same
     * link is not replayed on the next resume.
     */
    @Override
    public void run() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        deepLinkHandler.onNewIntent(intent);
        handleDeepLinkIntent(intent);
        intent.removeExtra("deep_link");
    }

    /**
     * Fixes the tab order. Indicator positions, fragment containers and every index lookup here
     * map to tabIds by array index.
     */
    private final int[] tabIds = TabConfig.MAIN_TAB_IDS;

    /**
     * Supplies the suffix for Main_<name> analytics events. Any id not listed, including the style
     * tab, maps to Style.
     */
    public static String tabNameOf(int tabId) {
        switch (tabId) {
            case R.id.group_content: return "Tenor";
            case R.id.search_content: return "Search";
            case R.id.notification_content: return "Noti";
            case R.id.mine_content: return "Mine";
            case R.id.maker_content: return "Maker";
            default: return "Style";
        }
    }

    /**
     * Linear search that returns -1 when the id is not in tabIds.
     */
    private int indexOfTab(int targetTabId) {
        for (int index = 0; index < tabIds.length; ++index) {
            if (tabIds[index] == targetTabId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Fragment of the shown tab. selectTab sets it, and onBackPressed asks it first.
     */
    private Fragment currentFragment;
    /**
     * Insertion-ordered set of the fragments created in initTabs, kept so onRelease can remove
     * them. The maker tab adds none.
     */
    private final Set<BaseFragment> tabFragments = new LinkedHashSet<>();
    /**
     * Selects the mine tab, then looks up the fragment tagged with the mine container id. If that
     * fragment is a ValleVoFragment, it switches to the given inner page.
     */
    public void openMineTab(int tabIndex) {
        selectTab(R.id.mine_content, null, null, null);
        // 再找到mineFragment进行切换
        Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.mine_content));
        if (f instanceof ValleVoFragment) {
            ((ValleVoFragment) f).selectPage(tabIndex);
        }
    }
    /**
     * Throttled clicks are dropped. Clicks from the button always use the portal "Main".
     */
    private void onMakerClick(View makerButtonView) {
        if (ViewUtils.isClickThrottled(makerButtonView)) {
            return;
        }
        openMaker("Main");
    }
    public void selectTab(final int tabId, final String param, final String portal, final String text) {
        // The whole selection runs on the main thread. Any exception is logged and ends the
        // selection without committing the transaction.
        ThreadUtils.runOnMain(new Task3() {
            @Override
            public void execute() {
                try {
                    // A null or empty portal becomes "Main".
                    final String tabPortal = TextUtils.isEmpty(portal) ? "Main" : portal;

                    // Example: with five tab ids, an id not in the array leaves tabIndex at 5, and
                    // the fallback below turns it into 4.
                    int tabIndex = 0;
                    for (; tabIndex < tabIds.length; ++tabIndex) {
                        if (tabId == tabIds[tabIndex]) {
                            break;
                        }
                    }
                    if (tabIndex == tabIds.length) {
                        // Unknown tab id: fall back to the last tab
                        tabIndex = Math.max(tabIds.length - 1, 0);
                    }

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // Reselecting the current tab only updates the portal and forwards param to
                    // Navigable fragments. For the style tab it also posts refresh event 100. No
                    // transaction is committed. currentTabIndex starts at -1, so the first
                    // selection from initTabs never takes this branch.
                    if (tabIndex == currentTabIndex) {
                        Fragment f = fm.findFragmentById(tabId);
                        if (f instanceof LifecycleHost) {
                            ((LifecycleHost) f).setPortal(tabPortal);
                        }
                        if (f instanceof Navigable) {
                            ((Navigable) f).navigate(param);
                        }
                        if (tabId == R.id.style_content) {
                            EventBus.getDefault().post(new MessageEvent(100, "refresh"));
                        }
                        return;
                    }

                    // The search fragment gets the fake bar click and the query only when the user
                    // switches to it. It receives the raw portal, not the "Main" fallback.
                    if (tabId == R.id.search_content) {
                        Fragment f = fm.findFragmentById(tabId);
                        if (f instanceof StyleSearchContainerFragment) {
                            ((StyleSearchContainerFragment) f).performFakeSearchBarClick();
                            ((StyleSearchContainerFragment) f).searchText(text, portal, param);
                        }
                    }
                    // The mine tab passes false to setSoftInputAdjust, which adds ALWAYS_HIDDEN,
                    // but only when its fragment is a MineFragment. It also clears the nav red
                    // dot. Every other tab turns immersive mode on and passes true, which adds
                    // HIDDEN.
                    if (tabId == R.id.mine_content) {
                        Fragment mineFragment = fm.findFragmentById(tabId);
                        if (mineFragment instanceof MineFragment) {
                            setSoftInputAdjust(false);
                        }
                        MineRedDotHelper.instance.clearNavMineRedDot();
                        scheduleMineTipUpdate();
                    } else {
                        ScreenUtils.setImmersive(getWindow(), true);
                        setSoftInputAdjust(true);
                    }
                    currentTabIndex = tabIndex;
                    // Logs an event such as Main_Search with the resolved portal.
                    EventTracker.sendEvent("Main_" + tabNameOf(tabId), EventParams.ofPortal(tabPortal));
                    // The first visit to Notifications clears its hint with -1 and sets the static
                    // flag, so later visits skip this.
                    if (tabId == R.id.notification_content && !notificationTabShown) {
                        notificationTabShown = true;
                        int idx = indexOfTab(R.id.notification_content);
                        if (idx != -1) {
                            tabIndicator.setHint(idx, -1);
                        }
                    }
                    tabIndicator.setCurrentItem(tabIndex);
                    onTabSelected(tabId);

                    // Walks every tab container. The selected one is shown through LoadingAnimator
                    // and the others are made invisible. Containers without a fragment, such as
                    // the maker slot, get only that visibility change.
                    for (int id : tabIds) {
                        boolean isSelectedTab = (tabId == id);
                        View view = StyleActivity.this.findViewById(id);
                        if (isSelectedTab) {
                            LoadingAnimator.show(view, null);
                        } else {
                            view.setVisibility(View.INVISIBLE);
                        }

                        Fragment f = fm.findFragmentById(id);
                        if (f == null) {
                            continue;
                        }

                        if (isSelectedTab) {
                            currentFragment = f;
                            ft.show(f);
                            // The visible tab is capped at RESUMED and hidden tabs at STARTED, so
                            // only the visible tab reaches RESUMED.
                            ft.setMaxLifecycle(f, Lifecycle.State.RESUMED);
                            if (f instanceof LifecycleHost) {
                                ((LifecycleHost) f).setPortal(tabPortal);
                            }
                            if (f instanceof Navigable) {
                                ((Navigable) f).navigate(param);
                            }
                        } else {
                            view.setVisibility(View.INVISIBLE);
                            ft.hide(f);
                            ft.setMaxLifecycle(f, Lifecycle.State.STARTED);
                        }
                    }
                    // commit is asynchronous, so the fragment state changes apply after this task
                    // returns.
                    ft.commit();
                } catch (Exception e) {
                    Logger.exception(TAG, e);
                }
            }
        }, 0, 0);
    }

    private MainPagerIndicator tabIndicator;
    private View makeBtnIndicator;
    private FrameLayout makerButton;

    /**
     * The maker button must be set up first, because initTabs makes makerButton and
     * makeBtnIndicator visible for the maker tab.
     */
    private void initNavigation() {
        initMakerButton();
        initTabs();
    }

    private void initMakerButton() {
        makeBtnIndicator = findViewById(R.id.make_btn_indicator);
        makerButton = findViewById(R.id.maker_btn);
        makerButton.setOnClickListener(view -> onMakerClick(view));
        ImageView tabNavSelectedImg = findViewById(R.id.item_main_navbar_item_image_select);
        LottieAnimationView tabNavSelectedLottie = findViewById(R.id.item_main_navbar_item_lottie_select);
        // The "AnimMain" unselect style shows the Lottie view in the selected slot; any other
        // value shows the static image.
        String style = MainContentConfig.loadConfig().getUnselectStyle();
        if (TextUtils.equals(style, "AnimMain")) {
            tabNavSelectedImg.setVisibility(View.INVISIBLE);
            tabNavSelectedLottie.setVisibility(View.VISIBLE);
        } else {
            tabNavSelectedImg.setVisibility(View.VISIBLE);
            tabNavSelectedLottie.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds one indicator per tab id in array order, so indicator positions line up with tabIds
     * indices. Each fragment replaces its container, using its tag, and starts capped at STARTED.
     * commitNow attaches the fragments before selectTab looks them up by container id.
     */
    private void initTabs() {
        tabIndicator = findViewById(R.id.main_pager_indicator);

        tabIndicator.setIndicatorClickListener(tabClickListener);
        tabIndicator.setEnableText(false);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (int tabId : tabIds) {
            BaseFragment subTabFragment = null;
            switch (tabId) {
                case R.id.style_content:
                    tabIndicator.addDefaultIndicator(R.drawable.nav_style_home, R.string.main_home);
                    subTabFragment = new PackListFragment();
                    subTabFragment.setFragmentTag(String.valueOf(R.id.style_content));
                    break;
                case R.id.group_content:
                    tabIndicator.addDefaultIndicator(R.drawable.nav_style_tenor, R.string.main_animate);
                    subTabFragment = new TenorSearchFragment();
                    subTabFragment.setFragmentTag(String.valueOf(R.id.group_content));
                    break;
                case R.id.search_content:
                    tabIndicator.addDefaultIndicator(R.drawable.nav_style_search, R.string.main_search);
                    subTabFragment = new StyleSearchContainerFragment();
                    subTabFragment.setFragmentTag(String.valueOf(R.id.search_content));
                    break;
                // The maker tab gets an indicator but no fragment; it reveals the floating maker
                // button instead.
                case R.id.maker_content:
                    tabIndicator.addIndicator(R.drawable.icon_maker, 0, false);
                    makerButton.setVisibility(View.VISIBLE);
                    makeBtnIndicator.setVisibility(View.VISIBLE);
                    break;
                case R.id.notification_content:
                    tabIndicator.addDefaultIndicator(R.drawable.nav_style_notification, R.string.user_notification);
                    subTabFragment = new NotificationTabFragment();
                    break;
                case R.id.mine_content:
                    tabIndicator.addDefaultIndicator(R.drawable.nav_style_mine, R.string.main_mine);
                    subTabFragment = new MineFragment();
                    break;
                default:
                    break;
            }
            if (subTabFragment != null) {
                tabFragments.add(subTabFragment);
                ft.replace(tabId, subTabFragment, subTabFragment.getFragmentTag());
                ft.setMaxLifecycle(subTabFragment, Lifecycle.State.STARTED);
            }
        }

        ft.commitNow();

        // Hides the home tab's hint, then selects home as the starting tab.
        setTabHint(R.id.style_content, false);
        selectTab(R.id.style_content, null, null, null);

        // The notification hint appears at launch only if the tab has not been opened in this
        // process and remote config enables it.
        if (!notificationTabShown
                && RemoteConfigManager.getInstance().getNotificationConfig().isHintEnabled()) {
            int idx = indexOfTab(R.id.notification_content);
            if (idx != -1) {
                tabIndicator.setHint(idx, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every attached fragment, including hidden tabs.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stays at -1 until the first selectTab, so the first selection is never treated as a
     * reselect.
     */
    private int currentTabIndex = -1;

    private void onTabSelected(final int tabId) {
    }

    private final MainPagerIndicator.IndicatorClickListener tabClickListener = new MainPagerIndicator.IndicatorClickListener() {
        @Override
        public void onIndicatorClick(View view, int position) {
            Logger.debug(TAG, "onIndicatorClick position = " + position);
            selectedPosition = position;
            // The tapped position indexes tabIds directly.
            selectTab(tabIds[position], null, null, null);
        }

        @Override
        public void onIndicatorDoubleClick(View view, int position) {
        }
    };

    /**
     * The mine red dot shows only when the helper flags it and the mine tab is not current. If the
     * mine tab is current, the flag is cleared instead. The method returns when the mine tab is
     * absent, and any failure looking up the hint view is logged.
     */
    private void updateMineTip() {
        MineRedDotHelper redDotHelper = MineRedDotHelper.instance;
        boolean show = redDotHelper.isNavMineRedDot();
        int index = ArraysKt.indexOf(tabIds, R.id.mine_content);
        if (index == -1) {
            return;
        }
        if (tabIndicator.getCurrentPos() == index) {
            redDotHelper.clearNavMineRedDot();
            show = false;
        }
        try {
            View hint = tabIndicator.getChildAt(index).findViewById(R.id.hint);
            hint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        } catch (Throwable t) {
            Logger.error(TAG, "notifyMineNewTipState: " + t.toString());
        }
    }

    /**
     * runOnUiThread runs the update immediately when already on the UI thread; otherwise it posts
     * it.
     */
    private void scheduleMineTipUpdate() {
        runOnUiThread(this::updateMineTip);
    }

    /**
     * Updates two hints from LocalStickerHelper.hasNewStickers(): the make_hint view, which goes
     * INVISIBLE when there are none, and the hint inside indicator child 4, which goes GONE. Child
     * 4 is taken as a fixed position, not looked up in tabIds. A failure finding that child's hint
     * is logged.
     */
    private void updateNewStickerHint() {
        ThreadUtils.runOnMain(new Task3() {
            @Override
            public void execute() {
                View makeHintView = findViewById(R.id.make_hint);
                makeHintView.setVisibility(LocalStickerHelper.hasNewStickers() ? View.VISIBLE : View.INVISIBLE);
                try {
                    int makeTabIndex = 4;
                    View hint = tabIndicator.getChildAt(makeTabIndex).findViewById(R.id.hint);
                    hint.setVisibility(LocalStickerHelper.hasNewStickers() ? View.VISIBLE : View.GONE);
                } catch (Throwable t) {
                    Logger.error(TAG, "notifyNewSticker: " + t.toString());
                }
            }
        }, 0, 0);
    }

    /**
     * Resolves the tab index with the same fallback as selectTab, then shows the hint or sets it
     * to GONE. This runs on the main thread.
     */
    private void setTabHint(int tabId, boolean show) {
        ThreadUtils.runOnMain(new Task3() {
            @Override
            public void execute() {
                int index = 0;
                for (; index < tabIds.length; ++index) {
                    if (tabId == tabIds[index]) {
                        break;
                    }
                }
                if (index == tabIds.length) {
                    // Unknown tab id: fall back to the last tab
                    index = Math.max(tabIds.length - 1, 0);
                }
                tabIndicator.getChildAt(index).findViewById(R.id.hint).setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }, 0, 0);
    }

    // Hover card slide state: 0 = slid down, 1 = slid up
    private int hoverCardState = Integer.MAX_VALUE;
    /**
     * Sliding up uses LinearOutSlowIn over 225 ms; sliding down uses FastOutLinearIn over 175 ms.
     */
    private LinearOutSlowInInterpolator showInterpolator = new LinearOutSlowInInterpolator();
    private FastOutLinearInInterpolator hideInterpolator = new FastOutLinearInInterpolator();
    /**
     * Measured lazily on the first slide. 0 means not yet measured, so a card whose measured
     * height is 0 is measured again on every call.
     */
    private int hoverCardHeight = 0;

    /**
     * Both branches use ADJUST_PAN. The flag only chooses between SOFT_INPUT_STATE_ALWAYS_HIDDEN
     * (false) and SOFT_INPUT_STATE_HIDDEN (true). Without a window, nothing changes.
     */
    private void setSoftInputAdjust(boolean pan) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(!pan ? (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) : (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
    }

    /**
     * Returns when the card is already marked down and its translation is not 0. Otherwise any
     * running slide is cancelled, and the card animates to hoverCardHeight. hoverCardState starts
     * at Integer.MAX_VALUE, which matches neither 0 nor 1, so the first slide in either direction
     * always animates.
     */
    private void slideDown(View view) {
        Logger.debug(TAG, "slideDown: " + hoverCardContainer.getTranslationY());
        if (hoverCardState == 0 && hoverCardContainer.getTranslationY() != 0) {
            return;
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
            view.clearAnimation();
        }
        hoverCardState = 0;
        animateTranslationY(view, hoverCardHeight, 175, hideInterpolator);
    }

    /**
     * Mirrors slideDown. It returns when the card is already marked up and its translation is not
     * hoverCardHeight; otherwise it cancels any running slide and animates the translation back to
     * 0.
     */
    private void slideUp(View view) {
        Logger.debug(TAG, "slideUp: " + hoverCardContainer.getTranslationY());
        if (hoverCardState == 1 && hoverCardContainer.getTranslationY() != hoverCardHeight) {
            return;
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
            view.clearAnimation();
        }
        hoverCardState = 1;
        animateTranslationY(view, 0, 225, showInterpolator);
    }

    /**
     * Measures the card on first use, then slides it down by its own height.
     */
    public void slideHoverCardDown() {
        if (hoverCardHeight == 0) {
            hoverCardHeight = hoverCardContainer.getMeasuredHeight();
        }
        slideDown(hoverCardContainer);
    }

    public void slideHoverCardUp() {
        if (hoverCardHeight == 0) {
            hoverCardHeight = hoverCardContainer.getMeasuredHeight();
        }
        slideUp(hoverCardContainer);
    }

    /**
     * Non-null while a slide runs; the end listener resets it. slideDown and slideUp cancel it
     * before starting a new slide.
     */
    private ViewPropertyAnimator slideAnimator = null;

    /**
     * The listener is set on the view's animator, so every slide replaces the previous listener.
     */
    private void animateTranslationY(View view, int toY, long duration, TimeInterpolator interpolator) {
        slideAnimator = view.animate().translationY(toY).setInterpolator(interpolator)
                .setDuration(duration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        slideAnimator = null;
                    }
                });
    }

    /**
     * Empty strings are ignored, and parse errors are swallowed. Posting to tabIndicator defers
     * the route to a later main-thread message.
     */
    private void handleUriString(String uriString) {
        ThreadUtils.runOnMain(new Task3() {
            @Override
            public void execute() {
                if (StringUtils.isEmpty(uriString)) {
                    return;
                }

                try {
                    Uri uri = Uri.parse(uriString);
                    tabIndicator.post(() -> {
                        runDeepLink(uri);
                    });
                } catch (Throwable ignored) {
                }
            }
        }, 0, 0);
    }

    /**
     * Returns Unit because it is passed as a Kotlin lambda body. It uses the same m-path guard as
     * handleDeepLinkIntent, then clears the intent. The second segment chooses the action, and the
     * tab query parameter becomes the fragment's navigate param. Both mine and category open the
     * mine tab. Example: /m/search?tab=x&text=cat calls selectTab(search_content, "x", portal,
     * "cat"). An unknown second segment does nothing, but the intent is still cleared.
     */
    private Unit routeDeepLink(Uri uri, String portal) {
        try {
            if (uri == null) {
                return Unit.INSTANCE;
            }
            List<String> paths = uri.getPathSegments();
            if (paths.size() < 2 || !StringUtils.equals(paths.get(0), "m")) {
                return Unit.INSTANCE;
            }
            setIntent(null);
            String methodName = paths.get(1);
            String tab = uri.getQueryParameter("tab");
            if (StringUtils.equals(methodName, "style")) {
                selectTab(R.id.style_content, tab, portal, null);
            } else if (StringUtils.equals(methodName, "mine")) {
                selectTab(R.id.mine_content, tab, portal, null);
            } else if (StringUtils.equals(methodName, "category")) {
                selectTab(R.id.mine_content, tab, portal, null);
            } else if (StringUtils.equals(methodName, "make")) {
                openMaker(portal);
            } else if (StringUtils.equals(methodName, "tenor")) {
                selectTab(R.id.group_content, tab, portal, null);
            } else if (StringUtils.equals(methodName, "search")) {
                String text = uri.getQueryParameter("text");
                selectTab(R.id.search_content, tab, portal, text);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        }
        return Unit.INSTANCE;
    }
}
