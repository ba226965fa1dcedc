/*
 * Hosts a sticker detail page. It builds a custom title bar with a back button, a close button and
 * an HD menu item, then places a StickerDetailFragment whose arguments are copied from the
 * launching intent. A static counter tracks how many of these pages are alive, and the close
 * button appears only once three or more exist; pressing it returns the user to StyleActivity. The
 * fragment talks back through two routes: a callback that toggles the HD item, and the host
 * interface when a sticker is reported. Reporting opens the report page, and this page finishes if
 * that page returns result code 222.
 */
package com.bratelio.sticker.moudle.stickers.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.report.ReportPageActivity;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.widgets.CustomTitleBar;

import app.analytics.EventTracker;
import app.config.RemoteConfigManager;
import tracking.EventBuilder;
import app.analytics.EventParams;
import helper.FloatViewHelper;
import helper.StickerStateUtils;
import base.BasePageActivity;
import stickerdetail.DetailPageRegistry;
import stickerdetail.DetailTab;
import stickerdetail.StickerDetailHost;
import titlebar.TitleBar;
import app.media.StringUtils;
import app.media.ViewUtils;

public class StickerDetailStyle1Activity extends BasePageActivity implements StickerDetailHost {
    private StickerDetailFragment detailFragment;
    private TitleBar.MenuItem hdMenuButton;
    /**
     * Number of instances created and not yet destroyed, shared by all instances because it is
     * static: incremented in onCreate and decremented in onDestroy.
     */
    private static int openCount;
    public MutableLiveData<String> textLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>();
    /**
     * Starts on the comment tab until something posts another value.
     */
    public MutableLiveData<DetailTab> tabLiveData = new MutableLiveData<>(DetailTab.COMMENT);
    public ActivityResultLauncher<Intent> resultLauncher;

    public StickerDetailStyle1Activity() {
        // Registering in the constructor meets the rule that result launchers be registered before
        // the activity reaches STARTED; registering later in the lifecycle throws.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onResultReceived);
    }

    /**
     * 标题左部分菜单初始化
     */
    private void initLeftMenu(CustomTitleBar titleBar) {
        LinearLayout leftContainer = titleBar.findViewById(R.id.left_menu_pannel);
        // Clears whatever is already in the left panel so only the inflated custom layout remains.
        leftContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        View leftMenu = inflater.inflate(R.layout.sticker_detail_titlebar_left, leftContainer, false);
        leftContainer.addView(leftMenu);

        AppCompatImageView back = leftMenu.findViewById(R.id.back);
        back.setOnClickListener(this::onBackClicked);
        AppCompatImageView close = leftMenu.findViewById(R.id.close);
        // Close is visible only when at least three detail pages are open; for example the third
        // stacked page sees openCount 3 and shows it, while the second sees 2 and hides it.
        close.setVisibility(shouldShowClose() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(this::onCloseClicked);
        TextView title = leftMenu.findViewById(R.id.title);
        // The generic stickers title is set only when the remote flag is off; otherwise the
        // layout's own title text stays.
        if (!RemoteConfigManager.getInstance().isSdPgcInfoEnabled()) {
            title.setText(R.string.main_stickers);
        }
    }

    /**
     * 添加贴纸详情展示Fragment
     */
    private void addDetailFragment() {
        this.detailFragment = new StickerDetailFragment();
        // The fragment reports whether HD applies, and this shows or hides the HD menu item.
        this.detailFragment.setCallback(this::setHdMenuVisible);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("sticker", getIntent().getStringExtra("sticker"));
        // The intent's portal extra reaches the fragment under the key source.
        args.putString("source", getIntent().getStringExtra("portal"));
        args.putString("templateId", getIntent().getStringExtra("templateId"));
        args.putSerializable("virtualSticker", getIntent().getSerializableExtra("virtualSticker"));
        args.putSerializable("mixToolSticker", getIntent().getSerializableExtra("mixToolSticker"));
        args.putParcelable("mineLocalSticker", getIntent().getParcelableExtra("mineLocalSticker"));
        // Missing numeric flags arrive as -1, so the fragment can tell an absent value from 0 or
        // 1.
        args.putInt("isAnim", getIntent().getIntExtra("isAnim", -1));
        args.putInt("isHd", getIntent().getIntExtra("isHd", -1));
        // docName and preview are copied only when present, so the fragment sees the key missing
        // rather than a null value.
        if (getIntent().hasExtra("docName")) {
            args.putString("docName", getIntent().getStringExtra("docName"));
        }
        if (getIntent().hasExtra("preview")) {
            StickerDetailPreLoadData data = getIntent().getParcelableExtra("preview");
            args.putParcelable("preview", data);
        }
        detailFragment.setArguments(args);

        // replace drops any fragment already in the container, so only this detail fragment is
        // shown.
        fragmentTransaction.replace(R.id.fragment_content, detailFragment);
        fragmentTransaction.commit();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The HD item starts hidden and becomes visible only through setHdMenuVisible.
        this.hdMenuButton = new TitleBar.ImageMenuItem(this, R.drawable.hd_icon);
        this.hdMenuButton.setOnClickListener(StickerDetailStyle1Activity::onBillingMenuClicked);
        this.hdMenuButton.getView().setVisibility(View.GONE);
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        //通过TitleBarConfig.TitleBarConfigBuilder类建造Titlebar
        TitleBar.TitleBarConfig titleBarconfig = new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                 .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                 .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                 .setOnBackClickListener(this::onTitleBarBackClicked)
                 .addMenuItem(this.hdMenuButton) //右侧hd按钮
                 .setBackIcon(R.drawable.thin_back)
                 .setBackVisible(true)
                 .build();
        titleBar.setConfig(titleBarconfig);
        if(!RemoteConfigManager.getInstance().isSdPgcInfoEnabled()) {
            titleBar.setTitle(getString(R.string.main_stickers));
        }
        initLeftMenu(titleBar);
    }

    /**
     * 初始化视图、Fragment
     */
    private void initViews() {
        // The title bar is built before the fragment is added because the fragment's callback
        // writes to hdMenuButton; setHdMenuVisible also ignores calls made while the button is
        // still null.
        initTitleBar();
        addDetailFragment();
    }

    private static void onBillingMenuClicked(View view) {
        EventTracker.logEvent("StickerDetail_Menu_Billing");
    }

    private boolean shouldShowClose() {
        return openCount >= 3;
    }

    private void setHdMenuVisible(boolean visible) {
        if (this.hdMenuButton == null) {
            return;
        }
        this.hdMenuButton.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onTitleBarBackClicked(View view) {
        finish();
    }

    private void onCloseClicked(View view) {
        // Logs how many detail pages were open at the moment of closing, then leaves through
        // StyleActivity.
        EventTracker.logEventWithParams("StickerDetail_Close", EventBuilder.newBuilder()
                .put("open_times", openCount + "")
                .build());
        openStyleActivity();
    }

    @Override
    public void onBackPressed() {
        // A pending reload consumes the back press: the flag is cleared and the page stays, so a
        // second press exits.
        if (this.detailFragment != null && this.detailFragment.isPendingReload()) {
            this.detailFragment.setPendingReload(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DetailPageRegistry.INSTANCE.register(hashCode());
        setContentView(R.layout.activity_sticker_detail);
        setPageName("StickerDetail");

        // Incremented before initViews so this instance already counts toward the close-button
        // threshold.
        openCount++;

        initViews();
        FloatViewHelper.addFloatView(this);
        StickerStateUtils.refresh();

        final String portal = getIntent().getStringExtra("portal");
        final int isHd = getIntent().getIntExtra("isHd", -1);
        final int isAnim = getIntent().getIntExtra("isAnim", -1);
        final String author = getIntent().getStringExtra("author");
        // An empty or null portal is logged as none, and a missing isHd or isAnim is logged as -1.
        EventParams eventParams = new EventParams()
                .setPortal(StringUtils.isEmpty(portal) ? "none" : portal)
                .setAuthor(author)
                .put("isHd", String.valueOf(isHd))
                .put("isAnim", String.valueOf(isAnim));
        EventTracker.logEventWithParams("StickerDetail_Open", eventParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DetailPageRegistry.INSTANCE.unregister();
        // Balances the increment in onCreate so openCount keeps matching the live instances.
        openCount--;
        FloatViewHelper.hideFloat(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewHelper.showFloat(this);
    }

    @Override
    protected void onActivityFinish() {
        super.onActivityFinish();
        // The fragment is removed 500 ms after finishing rather than at once.
        ThreadUtils.postDelayed(this::removeDetailFragment, 500L);
    }

    private void removeDetailFragment() {
        if (this.detailFragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        // The delayed call can run after the activity is destroyed, and a destroyed manager cannot
        // start transactions.
        if (manager.isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved, which can happen this late. Nulling the field makes any later call return early.
        fragmentTransaction.remove(this.detailFragment).commitAllowingStateLoss();
        this.detailFragment = null;
    }

    private void openStyleActivity() {
        Intent intent = new Intent(this, StyleActivity.class);
        // CLEAR_TOP finishes every activity above an existing StyleActivity in the task, so the
        // stacked detail pages close as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onResultReceived(final ActivityResult result) {
        // Closes this page only when the launched page returns result code 222 and the activity is
        // not already dead.
        if (result.getResultCode() == 222
                && !ViewUtils.isActivityDead(this)) {
            finish();
        }
    }

    @Override
    public void reportSticker(OnlineSticker sticker) {
        // Report.
        Intent intent = ReportPageActivity.Companion.createStickerIntent(this, sticker);
        // The report page's result comes back to onResultReceived.
        resultLauncher.launch(intent);
    }
}
