/*
 * Shows online sticker packs in a pull-to-refresh vertical list, with a header that is either a
 * recommended-tags view or an animated sticker strip. Every load starts at loadPacks, which posts
 * a PackLoadTask. Its PackLoadCallback hands results back through onLoadSucceeded, onPreviewLoaded
 * or onLoadFailed, and each of those posts its adapter changes through ThreadUtils. Adapter item
 * events go through itemListener to open, like, share or report a pack, or to open its author. Bus
 * events refresh the list or scroll it to the top. The adapter and views are built in
 * onViewCreated, so the load, ad and refresh methods rely on that having run.
 */
package app.stickers.ui;

import beldetro.BeldeTro;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adconfig.AdConfig;
import ad.manager.AdManager;

import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.ads3.FeedAdHelper;
import animation.LoadingAnimator;
import app.config.RemoteConfigManager;
import core.AppContext;
import app.diversion.DerivativeManager;
import app.extensions.FragmentExtensionKt;
import feed.FeedItem;
import app.link.DynamicLinkUtils;
import logging.Logger;
import app.media.AppConfig;
import app.media.StringUtils;
import navigation.Navigable;
import app.pack.adapter.PackBaseAdapter;
import app.permission.model.UGCPackHelper;
import app.session.Prefs;
import app.sticker.api.OnlinePackApi;
import app.sticker.api.OnlineStickerApi;
import app.sticker.items.OnlinePackItem;
import app.sticker.items.PageVisibilityAware;
import app.sticker.items.StickerItem2;
import app.sticker.items.StickerItem;
import app.sticker.items.StickerItem2;
import app.sticker.items.TextItem;
import tracking.EventBuilder;
import app.tag.TagUtils;
import app.tag.recommend.RecommendTagsView;
import dialog.ActivityHelper;
import dialog.ReportDialog;

import events.EventBus;
import bus.BusSubscriber;
import events.MessageEvent;

import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.tag.data.TagConfig;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.PlConfig;

import features.FeatureConfig;

import helper.UserFollowHelper;
import helper.WhatsAppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import callback.ListLoadCallback;

import kotlin.Unit;

import org.xml.sax.XMLReader;

import sticker.adapter.StickerAdapter;
import sticker.adapter.StickerWrapperAdapter;

import tasks.BaseTask;
import app.task.SimpleTask;

public class PackListFragment extends PageVisibilityAware implements Navigable {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    StickerWrapperAdapter adapter;
    private StickerAdapter headerAdapter;
    private CompositeDisposable eventHandler;

    /**
     * Sent to loadPackListByType and built into event names, so the default 3 logs events such as
     * Packs_Online_S3_Succ and Packs_Online_S3_Failed.
     */
    int sourceType = 3;
    /**
     * PackLoadTask passes this to loadPackListByType on every request.
     */
    boolean autoRefresh = false;
    /**
     * Values of zero or below leave the remote style in place. A positive value overrides it in
     * initViews, so it must be set before the view is created.
     */
    private int layoutStyle = -1;

    /**
     * Set by setListVisible; bus codes 100 and 101 act only while it is true.
     */
    private boolean visibleToUser = false;
    /**
     * Set once a tags header is bound, after which each onResume also sends Tag_Tab_Show.
     */
    private boolean hasTagHeader = false;

    /**
     * Removes from the given list, in place, each pack item whose identifier is among the stored
     * reported ids or the installed pack ids, or whose author id is among the reported users.
     * Items that are not pack items are kept. For example, with reported id a, installed id b and
     * packs a, b and c, only c remains. PackLoadTask, PreviewTask and SuccessTask all call it, so
     * reported packs drop out of both new and current lists.
     */
    final void filterReportedPacks(List<FeedItem> adapter) {
        String[] reportIds = Prefs.get().getStringArray("report_pack_ids");
        List<FeedItem> removes = new ArrayList<>();
        List<String> installPackIds = UGCPackHelper.getInstalledPackIds();
        List<String> reportUserIds = UserFollowHelper.getReportedUserIds();

        for (FeedItem item : adapter) {
            if (!(item instanceof OnlinePackItem)) {
                continue;
            }
            if (!(item.getData() instanceof OnlineStickerPack)) {
                continue;
            }
            OnlineStickerPack pack = (OnlineStickerPack) item.getData();
            String packId = pack.getIdentifier();
            // This one identifier is kept even when it is reported or installed.
            if (StringUtils.isEqual(packId, "ads_09a6440c-4023-476f-86fc-144826eb5cff")) {
                continue;
            }

            // A match here removes the item and skips the author check.
            if (Arrays.asList(reportIds).contains(packId) || installPackIds.contains(packId)) {
                removes.add(item);
                continue;
            }

            //屏蔽举报用户作者的pack
            if (pack.getAuthorInfo() != null && !StringUtils.isEmpty(pack.getAuthorInfo().getId())) {
                if (reportUserIds.contains(pack.getAuthorInfo().getId())) {
                    removes.add(item);
                }
            }
        }
        // Items are collected and removed after the loop, because removing from the list inside
        // the for-each would throw ConcurrentModificationException.
        adapter.removeAll(removes);
    }

    /**
     * Does nothing unless AR is enabled, and headerAdapter then stays null, which
     * onAnimPacksLoaded checks. Otherwise it shows the banner and a horizontal sticker strip whose
     * items open the sticker detail. The more button and the banner itself both go to
     * onBannerClick.
     */
    private void initAnimHeader(View headerView) {
        if (!FeatureConfig.holder.isArEnabled()) {
            return;
        }
        View root = headerView.findViewById(R.id.anim_banner);
        headerView.findViewById(R.id.anim_container).setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);

        TextView tvBanner = headerView.findViewById(R.id.banner_tv);
        // Re-parses the banner's own text as HTML. Every img tag becomes the arrow drawable from
        // getBannerArrow, and other tags go to the empty onHtmlTag.
        tvBanner.setText(Html.fromHtml(tvBanner.getText().toString(), this::getBannerArrow, PackListFragment::onHtmlTag));
        SimpleDraweeView ivImage = headerView.findViewById(R.id.banner_image);

        RecyclerView listView = headerView.findViewById(R.id.anim_list);
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        headerAdapter = new StickerAdapter(getLayoutInflater(), new StickerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, StickerItem2 item) {
                EventTracker.logEvent("Main_Anim_Pack_Header_Item_Click");
                // Both stay -1 when the item's data is not an OnlineSticker.
                int isHD = -1;
                int anim = -1;
                if (item.getData() instanceof OnlineSticker) {
                    isHD = ((OnlineSticker) item.getData()).getIsHD();
                    anim = ((OnlineSticker) item.getData()).getAnim();
                }
                BeldeTro.openStickerDetail(view.getContext(), item.getStickerId(), null, null, false, "online", null, isHD, anim, null);
            }

            @Override
            public void onItemLongClick(View view, StickerItem2 item) {
            }
        });
        listView.setAdapter(headerAdapter);

        View.OnClickListener onClickListener = this::onBannerClick;
        headerView.findViewById(R.id.more_btn).setOnClickListener(onClickListener);
        root.setOnClickListener(onClickListener);
    }

    /**
     * Returns null here. PackLoadTask passes whatever this returns to loadPackListByType, so a
     * subclass can override it to name its source.
     */
    public String getSourceName() {
        return null;
    }

    /**
     * Hook called from initViews after the UI style is set and before the default header is built.
     */
    protected void onConfigureHeader(StickerWrapperAdapter adapter) {

    }

    /**
     * Returning true makes initHeaderView skip both the tags header and the anim header.
     */
    protected boolean hasCustomHeader() {
        return false;
    }

    /**
     * Uses a RecommendTagsView when TagUtils has a pack tag config for this portal, and sets
     * hasTagHeader. Otherwise it inflates the pack header layout and sets up the anim strip, which
     * stays hidden unless AR is enabled.
     */
    private void initHeaderView() {
        if (hasCustomHeader()) {
            return;
        }
        Logger.log("Main.Pack.Online", "initHeaderView: " + getPortal());
        TagConfig config = TagUtils.INSTANCE.findTagConfig("pack", getPortal());

        if (config != null) {
            RecommendTagsView tagsView = new RecommendTagsView(requireContext());
            tagsView.setTagConfig(config);
            tagsView.setPortal("Pack");
            tagsView.buildHeader();

            adapter.bindView(tagsView);
            hasTagHeader = true;
        } else {
            View headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_style_pack, null);
            adapter.bindView(headerView);

            initAnimHeader(headerView);

            adapter.bindView(headerView);
        }
    }


    /**
     * Builds the adapter and list in a fixed order: style first, then onConfigureHeader, then the
     * footer listener, and the header only after the adapter is attached.
     */
    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        adapter = new StickerWrapperAdapter(getLayoutInflater(), itemListener);

        PlConfig uiConfig = RemoteConfigManager.getInstance().getPlUiConfig();
        if (uiConfig != null) {
            adapter.setUiStyle(uiConfig.getUiStyle());
        }
        // Runs after the remote style so a positive layoutStyle wins: with remote style 2 and
        // layoutStyle 5, the adapter ends on 5.
        if (layoutStyle > 0) {
            adapter.setUiStyle(layoutStyle);
        }
        onConfigureHeader(adapter);

        boolean topicEnable = AppConfig.isTopicEnabled();
        adapter.setTopicEnabled(topicEnable);
        adapter.setFooterListener(new FeedViewHolder.Listener() {
            @Override
            public void onLoadMore() {
                // Passes isRefresh true, so PackLoadTask always sends a request here rather than
                // re-filtering the current items.
                loadPacks("OnMoreClick", false, true);
            }

            @Override
            public void onFooterAction(int feedCode) {
                // Footer code 1 opens the derivative link and 2 loads more, as onLoadMore does.
                // Code 3 only logs a show event, and other codes are ignored.
                if (feedCode == 1) {
                    DerivativeManager.open(getActivity(), DerivativeManager.getLink(), true);
                    EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "PackListOnline"));
                } else if (feedCode == 2) {
                    loadPacks("onMoreShow", false, true);
                } else if (feedCode == 3) {
                    EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "PackListOnline"));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(0, 0, 0, 0);

        // Called last because both header kinds bind into the adapter created above.
        initHeaderView();
    }

    /**
     * Ignores the img source and returns the arrow with its intrinsic size as bounds, since an
     * HTML image span is drawn at the drawable's bounds.
     */
    private Drawable getBannerArrow(String text) {
        Drawable icon = ContextCompat.getDrawable(requireContext(), R.drawable.banner_arrow_right);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return icon;
    }

    /**
     * Tag handler that does nothing, so tags Html does not know add no extra handling to the
     * banner text.
     */
    private static void onHtmlTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }


    /**
     * Switches the parent to the animate tab only when the parent fragment implements Navigable.
     */
    private void onBannerClick(View v) {
        EventTracker.logEvent("Main_Anim_Pack_Header_Banner_Click");
        Fragment fragment = getParentFragment();
        if (fragment instanceof Navigable) {
            ((Navigable) fragment).onTabSelected("animate");
        }
    }

    /**
     * Loads stickers for the anim header strip, keyed by this fragment's hash code, only when AR
     * is enabled. Success and preview both replace the strip through onAnimPacksLoaded. A failure
     * is ignored and the strip keeps what it had.
     */
    final void requestStickers(String action, boolean showFailed, boolean isRefresh) {
        if (!FeatureConfig.holder.isArEnabled()) {
            return;
        }
        OnlineStickerApi.loadStickersLegacy(String.valueOf(this.hashCode()), action, 1, null, null, 1, true, showFailed, isRefresh, new ListLoadCallback<OnlineSticker>() {
            @Override
            public void onFailure(List<OnlineSticker> list, String error) {
            }

            @Override
            public void onSuccess(boolean refresh, boolean hasMore, List<OnlineSticker> stickers) {
                List<FeedItem> items = new ArrayList<>();
                for (OnlineSticker sticker : stickers) {
                    items.add(new StickerItem(sticker));
                }
                onAnimPacksLoaded(items);
            }

            @Override
            public void onPreview(List<OnlineSticker> stickers) {
                List<FeedItem> items = new ArrayList<>();
                for (OnlineSticker sticker : stickers) {
                    items.add(new StickerItem(sticker));
                }
                onAnimPacksLoaded(items);
            }

        });
    }

    /**
     * Applies a like (2), report (3) or share (4) to a pack and always ends by recording the
     * action through UGCPackHelper.updatePackIdList. Any other code reaches only that recording
     * step.
     */
    private void applyPackAction(int action, OnlinePackItem item) {
        OnlineStickerPack pack = item.getData();
        long lCount = 0, sCount = 0;
        boolean isCanceled = false;
        switch (action) {
            case 2:
                // 点赞 or 取消点赞
                EventTracker.logEvent("Packs_Online_Like_Click");
                // If the pack is already of type 2, this click undoes the like: no server call is
                // made and the count goes down instead of up, so 10 becomes 9 rather than 11.
                isCanceled = UGCPackHelper.isPackInType(pack.getIdentifier(), action);
                if (!isCanceled) {
                    OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(action));
                }

                lCount = pack.getlCount();
                pack.setlCount(isCanceled ? --lCount : ++lCount);
                adapter.updateItem(item);
                break;
            case 3:
                // Case 3 is reached from the report dialog's submit; the item leaves the list
                // right away.
                OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(action));
                adapter.removeItem(item);
                break;
            case 4:
                EventTracker.logEvent("Packs_Online_Share_Click");
                adapter.updateItem(item);

                // The share count is raised locally before sharing starts; sharePack itself runs
                // on a background task.
                sCount = pack.getsCount();
                pack.setsCount(++sCount);

                sharePack(pack);

                OnlinePackApi.operatePack(pack.getIdentifier(), OnlinePackApi.OperationType.fromCode(action));
                break;
        }

        UGCPackHelper.updatePackIdList(pack.getIdentifier(), action);
    }

    /**
     * Routes adapter events. Code 3 opens the report dialog, so reporting waits for submit. Codes
     * 2 and 4 go straight to applyPackAction, and 5 opens the author's profile. Any other code
     * opens the pack, as selecting an item does.
     */
    private final PackBaseAdapter.ItemCallback<OnlinePackItem> itemListener = new PackBaseAdapter.ItemCallback<OnlinePackItem>() {
        @Override
        public void onItemUpdated(int action, OnlinePackItem item) {
            switch (action) {
                default:
                    openPack(item.getData(), "download");
                    break;
                case 3:
                    showReportDialog(item);
                    break;
                case 2:
                case 4:
                    applyPackAction(action, item);
                    break;
                case 5:
                    // The author profile opens only when author info exists and builds a user;
                    // otherwise the click does nothing.
                    if (item.getData().getAuthorInfo() != null && item.getData().getAuthorInfo().buildUser() != null) {
                        BeldeTro.openUser(getActivity(), item.getData().getAuthorInfo().buildUser(), "PackList");
                        EventTracker.logEvent("Packs_Online_Item_User_Click");
                    }
                    break;
            }
        }

        @Override
        public void onItemSelected(OnlinePackItem item) {
            openPack(item.getData(), "item");
        }

        @Override
        public void onItemAddClick(OnlinePackItem item) {

        }

        // Opens the pack detail and logs the click with portal for_you and the author type, adding
        // the strategy only when it is non-empty.
        private void openPack(OnlineStickerPack pack, String action) {
            BeldeTro.openStickerPack(getActivity(), pack, "online_list");

            EventBuilder.Builder parameter = EventBuilder.create().put("portal", "for_you").put("author", pack.getAuthorTypeName());
            String strategy = pack.getStrategy();
            if (!StringUtils.isEmpty(strategy)) {
                parameter.put("strategy", strategy);
            }
            EventTracker.logEventWithParams("Packs_Online_Item_Click", parameter.build());
        }
    };

    /**
     * Drops any earlier subscription first, so repeated calls never leave two listeners. The bus
     * hands its Cancellable to onSubscribe, which stores it in eventHandler so
     * unregisterEventListener can cancel it. Code 400 refreshes once the fragment is resumed,
     * whatever its visibility. Codes 100 (refresh) and 101 (scroll to top) act only while the list
     * is visible to the user.
     */
    private void registerEventListener() {
        unregisterEventListener();
        this.eventHandler = new CompositeDisposable();
        EventBus.getDefault().ofType(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onEvent(MessageEvent event) {
                if (event.getCode() == 400) {
                    FragmentExtensionKt.runWhenResumed(PackListFragment.this, () -> {
                        refreshList();
                        return Unit.INSTANCE;
                    });
                } else if (visibleToUser) {
                    switch (event.getCode()) {
                        case 100:
                            refreshList();
                            break;
                        case 101:
                            recyclerView.smoothScrollToPosition(0);
                            break;
                    }
                }
            }

            @Override
            public void onSubscribe(Cancellable d) {
                eventHandler.add(d);
            }
        });
    }

    /**
     * Disposes the handler if it is still live, then always nulls the field so the next
     * registration gets a fresh CompositeDisposable.
     */
    private void unregisterEventListener() {
        CompositeDisposable handler = this.eventHandler;
        if (handler == null) {
            return;
        }
        if (!handler.isDisposed()) {
            this.eventHandler.dispose();
            this.eventHandler.clear();
        }
        this.eventHandler = null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before any view exists, and released in onDestroy, so the subscription
        // spans the whole fragment life rather than each view.
        registerEventListener();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style_pack_list, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventListener();
        // The adapter is null when no view was ever created, so the clean-up is guarded.
        if (this.adapter != null) {
            adapter.clear();
            adapter.releaseAds();
            adapter.setFooterListener(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Sends the show event only when the fragment has just become shown while visible and
        // resumed.
        if (!isHidden() && isVisible() && isResumed()) {
            EventTracker.sendEvent("PackList_Show", EventParams.of("portal", "foryou"));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        adapter.pauseAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefresh is false here, so the list is fetched only when it is empty. On later resumes
        // the current items are only re-filtered for newly reported or installed packs.
        loadPacks("FirstIn", true, false);
        adapter.resumeAds();
        AdManager.getInstance().load(AdConfig.of("pdb1"));
        EventTracker.sendEvent("PackList_Show", EventParams.of("portal", "foryou"));
        if (hasTagHeader) {
            EventTracker.sendEvent("Tag_Tab_Show", EventParams.ofPortal("Pack"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setListVisible(boolean visibleToUser) {
        // The flag is stored even before the view exists; the animation runs only once
        // recyclerView is set.
        this.visibleToUser = visibleToUser;
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        if (visibleToUser) {
            LoadingAnimator.show(recyclerView, null);
        } else {
            LoadingAnimator.fadeOut(recyclerView, null);
        }
    }


    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onTabSelected(String from) {

    }

    /**
     * Posted through ThreadUtils so PackLoadTask can call it. Turns the spinner on or off as asked
     * and always sets footer status 2 before the request goes out.
     */
    final void showRefreshing(boolean show) {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(show);
                adapter.setFooterStatus(2);
            }
        }, 0, 0);
    }

    public void setLayoutStyle(int style) {
        this.layoutStyle = style;
    }

    private void onPullRefresh() {
        loadPacks("onPull", true, true);
    }

    /**
     * showFailed lands in PackLoadTask's showRefreshing field. That field then drives the spinner,
     * is given to both API calls, and decides in FailTask whether leftover packs replace the list.
     */
    private void loadPacks(String action, boolean showFailed, boolean isRefresh) {
        ThreadUtils.post(new PackLoadTask(this, isRefresh, action, showFailed), 0, 0);
    }

    final void onLoadFailed(String action, String error) {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                EventTracker.logEventWithParams("Packs_Online_S" + sourceType + "_Failed", EventBuilder.create().put("action", action).put("error", error).build());

                // Footer status is 0 when the list is empty and 3 when earlier items remain; the
                // spinner stops either way.
                if (adapter.isEmpty()) {
                    adapter.setFooterStatus(0);
                } else {
                    adapter.setFooterStatus(3);
                }

                refreshLayout.setRefreshing(false);
            }
        }, 0, 0);
    }

    /**
     * A preview fills only an empty list (replacing it whole, footer status 4), so it never
     * replaces the page that came first.
     */
    final void onPreviewLoaded(List<FeedItem> packs) {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                if (!adapter.getItems().isEmpty()) {
                    return;
                }
                Logger.log("Main.Pack.Online", "onDataLoadPreview: count=" + packs.size());
                EventTracker.logEventWithParams("Packs_Online_S" + sourceType + "_Succ", EventBuilder.create().put("action", "preview").build());
                adapter.setFooterStatus(4);
                adapter.clear();
                adapter.addItems(packs);
                adapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    /**
     * Sets footer status 1 when more pages exist and 4 otherwise, then either replaces the list
     * (showRefreshing true) or appends to it. An empty replacing result clears the list and
     * returns before ads or the make-pack entry are added.
     */
    final void onLoadSucceeded(String action, boolean showRefreshing, boolean hasMore, List<FeedItem> items) {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                Logger.log("Main.Pack.Online", "onDataLoadSucc: count=" + items.size() + "; hadMore=" + hasMore);
                EventTracker.logEventWithParams("Packs_Online_S" + sourceType + "_Succ", EventBuilder.create().put("action", action).build());
                adapter.setFooterStatus(hasMore ? 1 : 4);
                refreshLayout.setRefreshing(false);

                if (showRefreshing && items.isEmpty()) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Ad placement sees the current items as context only when appending; a replacing
                // load starts from an empty list.
                FeedAdHelper.insertAds("pack_online", showRefreshing ? Collections.emptyList() : adapter.getItems(), items, 1);
                // insert a make-pack entry right after the third pack
                if (Objects.equals(getPortal(), "Pack") && RemoteConfigManager.getInstance().getPackListMakePack() == 1) {
                    // Only pack items are counted, so ads do not shift the slot. For pack, ad,
                    // pack, pack the count hits 3 at index 3 and the entry goes in at index 4;
                    // with fewer than three packs nothing is inserted.
                    int index = 0;
                    int packCount = 0;
                    while (index < items.size()) {
                        if (items.get(index) instanceof OnlinePackItem) {
                            packCount++;
                        }
                        if (packCount == 3) {
                            items.add(index + 1, new TextItem(""));
                            break;
                        } else {
                            index++;
                        }
                    }
                }

                if (!showRefreshing) {
                    adapter.addItems(items);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                    adapter.addItems(items);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0, 0);
    }

    /**
     * Replaces the anim strip's contents. headerAdapter is null when the anim header was never set
     * up, as with AR off or a tags header, and the result is then dropped.
     */
    private void onAnimPacksLoaded(List<FeedItem> packs) {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                if (headerAdapter == null) {
                    return;
                }

                headerAdapter.clear();
                headerAdapter.addItems(packs);
                headerAdapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }


    /**
     * Posts the toast through ThreadUtils so sharePack can call it from its background task.
     */
    private void showToast() {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                ActivityHelper.showToast(getActivity(), 500);
            }
        }, 0, 0);

    }

    /**
     * Shows an action toast with msg. Its cancel action logs Packs_Share_Cancel and shows the
     * plain toast, and any exception from that is ignored.
     */
    private void showLoadingToast(final long duration, final String msg) {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                ActivityHelper.showActionToast(getActivity(), msg, false, 5000, this::onCancel);
            }

            private void onCancel() {
                try {
                    EventTracker.logEvent("Packs_Share_Cancel");
                    showToast();
                } catch (Exception e) {
                    // ignore
                }
            }
        }, 0, 0);

    }

    /**
     * Runs on a background task. A cached share link is sent as is; otherwise a dynamic link is
     * created and stored on the pack only when creation reports success, so later shares reuse it.
     * Either way the link goes to WhatsApp and a toast follows.
     */
    private void sharePack(OnlineStickerPack pack) {
        ThreadUtils.runTask(new BaseTask() {
            @Override
            public void run() {
                showLoadingToast(500, AppContext.getContext().getResources().getString(R.string.making_link));
                if (!TextUtils.isEmpty(pack.getShareLink())) {
                    WhatsAppHelper.sendWhatsAppLink(AppContext.getContext(), pack.getShareLink(), new Pair<>("pack", pack.getShortId()));
                    showToast();
                    return;
                }

                final Pair<Boolean, String> result = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.PACK, pack.getIdentifier(), pack.getShortId());
                if (result.first) {
                    pack.setShareLink(result.second);
                }
                WhatsAppHelper.sendWhatsAppLink(AppContext.getContext(), pack.getShareLink(), new Pair<>("pack", pack.getShortId()));
                showToast();
            }
        }, 0L);
    }

    /**
     * Scrolls to the top and then reloads with isRefresh true, so PackLoadTask always sends a new
     * request.
     */
    private void refreshList() {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
                loadPacks("refresh", true, true);
            }
        }, 0, 0);
    }

    /**
     * Shows a report dialog that cannot be cancelled by back or outside taps. Submit dismisses it
     * and applies action 3, which tells the server, removes the item and records the action.
     * Cancel only dismisses and logs.
     */
    public void showReportDialog(OnlinePackItem item) {
        ThreadUtils.post(new SimpleTask() {
            @Override
            public void run() {
                EventTracker.logEvent("Packs_Online_Report_Show");
                ReportDialog dialog = new ReportDialog(getActivity());
                dialog.setTitle(getString(R.string.warning_tip));
                dialog.setMessage(getString(R.string.report_pack_tip));
                dialog.setCancelable(false);
                dialog.setCancelClickListener(view -> onCancelClick(dialog, view));
                dialog.setSubmitClickListener(view -> onSubmitClick(dialog, item, view));
                dialog.show();
            }

            private void onSubmitClick(ReportDialog dialog, OnlinePackItem item, View view) {
                dialog.dismiss();
                applyPackAction(3, item);
                EventTracker.logEvent("Packs_Online_Report_Submit");
            }

            private static void onCancelClick(ReportDialog dialog, View view) {
                dialog.dismiss();
                EventTracker.logEvent("Packs_Online_Report_Cancel");
            }
        }, 0, 0);

    }
}
