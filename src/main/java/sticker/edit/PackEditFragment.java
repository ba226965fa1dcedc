/*
 * Runs the sticker-pack editing screen. It inflates the layout, gives both list adapters to a
 * PackEditPresenter, and forwards taps, name edits, activity results and lifecycle events to it.
 * The presenter answers through the PackEditView methods, which update the counter, buttons, name
 * field and toasts. The grid below lets the user pick stickers or open editors, and the horizontal
 * strip shows the chosen ones; tapping one in the strip removes it. Arguments must reach initPack
 * before initViews runs, because initViews asks the presenter for edit mode.
 */
package sticker.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import animation.LoadingAnimator;
import core.AppContext;
import dialog.ReportDialog;
import app.media.GridSpacingDecoration;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.ViewUtils;
import app.mvp.BasePresenterFragment;
import app.permission.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionType;
import app.permission.model.StickerPrefs;
import app.sticker.packedit.PackEditPresenter;
import app.sticker.packedit.PackEditView;
import tasks.Task3;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.SimpleTextWatcher;
import com.bratelio.sticker.widgets.StickerPreviewPopup;
import com.bratelio.sticker.widgets.WrapContentLinearLayoutManager;

import helper.NotifSettingsOpener;

public class PackEditFragment extends BasePresenterFragment<PackEditPresenter> implements PackEditView {
    private EditText packNameInput;
    private TextView makePackText;
    private TextView stickerCountText;
    private View guidePos;
    private RecyclerView selectedStickerList;
    private View makePackButton;
    private View boxPackButton;

    /**
     * Listener for the pick grid. The reserved strings "gallery_choose", "text", "search", "mask"
     * and "meme" open the matching tool; any other string is a sticker path that is toggled in the
     * presenter's selection.
     */
    private StickerAdapter.ItemActionListener stickerActionListener = new StickerAdapter.ItemActionListener(){

        @Override
        public void onItemClick(View view, String sticker, int position) {
            //添加贴纸
            if(TextUtils.equals("gallery_choose", sticker)){
                //图库选择
                getPresenter().openGallery();
            }else if(TextUtils.equals("text", sticker)){
                //文字贴纸
                getPresenter().openTextEditor();

            }else if(TextUtils.equals("search", sticker)){
                //搜索贴纸
                getPresenter().onSearchClick();
            }else if(TextUtils.equals("mask", sticker)){
                //抠图
                getPresenter().openMaskEditor();
            }else if(TextUtils.equals("meme", sticker)){
                //梗图
                getPresenter().openMemeEditor();
            }else{
                //Recent Stickers
                if(getPresenter().containsSticker(sticker)){
                    // Toggle by membership: a path already chosen is removed, any other is added.
                    // StickerSelectAdapter has already flipped its cover before calling here.
                    getPresenter().removeSticker(sticker);
                }else{
                    getPresenter().addSticker(sticker);
                }
            }
        }

        // Long press opens the preview popup. The grid adapter never reports long presses on the
        // search and text tiles.
        @Override
        public void onItemLongClick(View view, String sticker, int position) {
            EventTracker.logEvent("PackEdit_Item_Long_Click");
            showItemMenu(view, sticker);
        }
    };


    private View.OnClickListener toolbarClickListener = this::onToolbarClick;

    /**
     * Listener for the strip of chosen stickers: a tap removes that sticker from the presenter's
     * selection, and long presses do nothing.
     */
    private StickerAdapter.ItemActionListener selectListener = new StickerAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view, String sticker, int position) {
            //移除自己
            getPresenter().removeSticker(sticker);
        }

        @Override
        public void onItemLongClick(View view, String sticker, int position) {

        }
    };


    /**
     * Asks before leaving only when at least one sticker is chosen. With none, or with no
     * presenter, the activity closes at once, and any exception from that is swallowed, such as
     * getActivity() returning null after the fragment is detached.
     */
    private void confirmExit(){
        if(getPresenter() != null && getPresenter().getStickerCount() > 0){
            ReportDialog reportDialog = new ReportDialog(getActivity());
            reportDialog.setTitle(getString(R.string.warning_tip));
            reportDialog.setMessage(getString(R.string.give_up_pack_tip));
            reportDialog.setCancelable(true);
            reportDialog.setCancelListener(v -> onExitCancel(reportDialog, v));
            reportDialog.setConfirmListener(v -> onExitConfirm(reportDialog, v));
            reportDialog.show();
        }else{
            try {
                getActivity().finish();
            }catch (Exception e){

            }
        }
    }

    /**
     * Binds views and listeners for a newly created view. It reads getPresenter().isEditMode(), so
     * initPack must already have run. It ends by showing the scan tip only while the sticker
     * gallery preference is still off.
     */
    @SuppressLint("CheckResult")
    private void initViews(View view) {
        packNameInput = view.findViewById(R.id.pack_name_input);
        makePackText = view.findViewById(R.id.make_pack_tv);
        stickerCountText = view.findViewById(R.id.sticker_count_tip);

        guidePos = view.findViewById(R.id.guide_pos);
        makePackButton = view.findViewById(R.id.make_pack_btn);
        boxPackButton = view.findViewById(R.id.box_pack_btn);
        RecyclerView allStickerList = view.findViewById(R.id.sticker_list);
        selectedStickerList = view.findViewById(R.id.selected_sticker_list);


        // All five tool buttons share one listener, and onToolbarClick tells them apart by view
        // id.
        view.findViewById(R.id.gallery_btn).setOnClickListener(toolbarClickListener);
        view.findViewById(R.id.text_btn).setOnClickListener(toolbarClickListener);
        view.findViewById(R.id.mask_btn).setOnClickListener(toolbarClickListener);
        view.findViewById(R.id.meme_btn).setOnClickListener(toolbarClickListener);
        view.findViewById(R.id.emotion_btn).setOnClickListener(toolbarClickListener);

        if(getPresenter().isEditMode()){
            boxPackButton.setVisibility(View.GONE);
        }else{
            boxPackButton.setVisibility(View.VISIBLE);
        }


        // Whatever the branch above chose, the install button ends hidden and disabled.
        // updateCounts later changes only its enabled state, never its visibility.
        boxPackButton.setVisibility(View.GONE);
        boxPackButton.setEnabled(false);

        // The counter stays hidden until updateCounts reports at least one sticker.
        stickerCountText.setVisibility(View.INVISIBLE);
        makePackButton.setOnClickListener(this::onMakePackClick);
        boxPackButton.setOnClickListener(this::onBoxPackClick);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedStickerList.setLayoutManager(linearLayoutManager);
        // The strip uses square cells of imageSize pixels, with the same padding on every side.
        int imageSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding);
        StickerAdapter selectedStickerAdapter = new StickerAdapter(selectListener, getLayoutInflater(), R.drawable.sticker_error, imageSize, padding);

        int spanCount = 4;
        int spacing = ViewUtils.getDimenPixelSize(R.dimen.common_7);
        // Grid cell width is the screen width minus five gaps (one before each of the 4 columns
        // plus one at the right edge), divided by 4. With a 1080 px screen and 21 px spacing that
        // is (1080 - 105) / 4 = 243 px after integer division.
        int itemSize = (DensityUtils.getScreenWidth( AppContext.get()) - (spacing * (spanCount + 1))) / spanCount;


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        StickerSelectAdapter selectStickerAdapter = new StickerSelectAdapter(stickerActionListener, getLayoutInflater(), R.drawable.sticker_error, itemSize);
        // A section header fills all 4 columns, so each section starts on a new row; each sticker
        // takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return selectStickerAdapter.isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        allStickerList.setLayoutManager(gridLayoutManager);
        allStickerList.addItemDecoration(new GridSpacingDecoration(spacing, spanCount));
        allStickerList.setAdapter(selectStickerAdapter);
        // Once attached, both adapters go to the presenter. This fragment never fills them itself.
        selectedStickerList.setAdapter(selectedStickerAdapter);
        ((PackEditPresenter) getPresenter()).setAdapters(selectedStickerAdapter, selectStickerAdapter);

        // Every edit is pushed to the presenter, including the change caused by setPackName
        // writing the field.
        packNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                getPresenter().setPackName(packNameInput.getText().toString());
            }
        });

        View closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this::onCloseClick);
        // After the gallery preference is on, the scan tip is skipped for good and the method
        // stops here.
        if (StickerPrefs.isStickerGalleryEnabled()) {
            return;
        }

        EventTracker.logEvent("PackEdit_Tips_Show");
        //try add tips
        View scanTipLayout = view.findViewById(R.id.scan_tip_layout);
        scanTipLayout.setVisibility(View.VISIBLE);

        // The yes button first requests storage permission; the scan only starts in that request's
        // callback.
        View yesBtn = view.findViewById(R.id.scan_btn);
        yesBtn.setOnClickListener(v -> requestStoragePermission(yesBtn, view, scanTipLayout, v));
    }

    /**
     * Dismisses the prompt and keeps the user on the screen.
     */
    private static void onExitCancel(ReportDialog reportDialog, View v){
        EventTracker.logEvent("PackEdit_Back_Cancel");
        reportDialog.dismiss();
    }

    /**
     * A confirmed exit closes the hosting activity without calling the presenter.
     */
    private void onExitConfirm(ReportDialog reportDialog, View v){
        EventTracker.logEvent("PackEdit_Back_Submit");
        reportDialog.dismiss();
        getActivity().finish();
    }

    /**
     * Runs 5000 ms after the scan starts. It hides the tip and asks the presenter to load stickers
     * again.
     */
    private void dismissScanTip(View scanTipLayout) {
        scanTipLayout.setVisibility(View.GONE);
        getPresenter().loadStickers();
    }

    /**
     * Permission callback that does nothing unless NotifSettingsOpener.isEnabled() is true.
     * Otherwise it hides the yes button and turns on the gallery preference, so initViews skips
     * the tip next time. It then shows the spinner and schedules dismissScanTip.
     */
    private void showScanProgress(View btnYes, View root, View scanTipLayout, PermissionResult result) {

        if (!NotifSettingsOpener.isEnabled()) {
            return;
        }
        EventTracker.logEvent("PackEdit_Tips_Click");
        btnYes.setVisibility(View.INVISIBLE);
        StickerPrefs.enableStickerGallery();
        LoadingView loadingView = root.findViewById(R.id.scan_progressing);
        loadingView.smoothToShow();
        ThreadUtils.postDelayed(() -> dismissScanTip(scanTipLayout), 5000L);
    }

    /**
     * PermissionManager does the check and request for the storage type, then calls the lambda
     * with its result.
     */
    private void requestStoragePermission(View btnYes, View view, View scanTipLayout, View v) {
        PermissionManager.checkAndRequest(requireActivity(),
                getParentFragmentManager(),
                PermissionType.STORAGE,
                "Home_Sticker_ConnectWA",
                false,
                r -> showScanProgress(btnYes, view, scanTipLayout, r));
    }


    /**
     * Handles the shared toolbar listener by view id; any id not listed is ignored.
     */
    private void onToolbarClick(View view){
        switch (view.getId()){
            case R.id.gallery_btn:
                //遮罩
                getPresenter().openMaskEditor();
                break;
            case R.id.mask_btn:
                //离线图库
                getPresenter().openGallery();
                break;
            case R.id.text_btn:
                //文字贴纸
                getPresenter().openTextEditor();
                break;
            case R.id.meme_btn:
                //梗图
                getPresenter().openMemeEditor();
                break;
            case R.id.emotion_btn:
                getPresenter().openEmotionEditor();
                break;

        }
    }
    /**
     * Shows the preview popup for one sticker, and returns before showing it when the path is
     * empty. Share and delete go to the matching presenter methods, export goes to onDeleteClick,
     * and related search is ignored.
     */
    private void showItemMenu(View view, String path){
        if(StringUtils.isEmpty(path)){
            return;
        }
        StickerPreviewPopup.showPreviewInActivity(getActivity(), "pack_edit", view, path, new StickerPreviewPopup.StickerPreviewListener() {
            @Override
            public void onShare(String path) {
                getPresenter().shareSticker(path);
            }

            @Override
            public void onExport(String path) {
                getPresenter().onDeleteClick(path);
            }

            @Override
            public void onRelatedSearch(String content, String path) {

            }

            @Override
            public void onDelete(String path) {
                getPresenter().deleteSticker(path);
            }
        });
    }


    /**
     * Outcome callbacks for export. Success logs an event and shows a long toast with the name;
     * failure logs and shows a short toast.
     */
    @Override
    public void showName(String packName) {
        EventTracker.logEvent("PackEdit_Export_Succ");
        ToastUtils.showLong(getContext(), "SUCC: " + packName);
    }

    @Override
    public void showDefaultName() {
        EventTracker.logEvent("PackEdit_Export_Failed");
        ToastUtils.showShort(getContext(), "FAILED");
    }

    /**
     * Scrolls the strip, then asks the whole window to lay out again. Failures, such as a missing
     * layout manager or a detached activity, are ignored.
     */
    @Override
    public void scrollToPosition(int position) {
        try {
            selectedStickerList.getLayoutManager().scrollToPosition(position);
            getActivity().getWindow().getDecorView().requestLayout();
        }catch (Exception e){

        }
    }

    /**
     * Always runs the exit flow (a prompt or finish), then returns the base class result
     * unchanged.
     */
    @Override
    public boolean onBackPressListener() {
        confirmExit();
        return super.onBackPressListener();
    }

    @Override
    public void showPermissionError() {
        ToastUtils.showShort(getContext(), "Choose Photo Failed");
    }

    @Override
    public void showPermissionDenied() {
        ToastUtils.showShort(getContext(), "need permission");
    }

    /**
     * The toast is handed to ThreadUtils.runDelayed with zero delays instead of being shown
     * inline. Other callbacks below do the same.
     */
    @Override
    public void showMessage(String msg) {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                ToastUtils.showShort(getContext(), msg);
            }
        }, 0L, 0L);
    }

    @Override
    public void showToast(int resId) {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                ToastUtils.showShortRes(getActivity(), resId);
            }
        }, 0L, 0L);
    }



    @Override
    public void hideLoading() {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {

            }
        }, 0L, 0L);

    }

    /**
     * With count 2, install is enabled (though hidden) and make pack is disabled because it needs
     * 3. The label shows make_pack with "2" and the counter shows "2/30". With count 0, both
     * buttons are disabled and the strip and counter are hidden. In update mode the label is
     * always R.string.update.
     */
    @Override
    public void updateCounts(boolean isUpdate, int stickerCount) {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                if(stickerCount > 0){
                    makePackButton.setEnabled(stickerCount >= 3);  // needs at least 3 stickers
                    boxPackButton.setEnabled(true);
                    if(!isUpdate) {
                        makePackText.setText(getResources().getString(R.string.make_pack, String.valueOf(stickerCount)));
                    }else {
                        makePackText.setText(getResources().getString(R.string.update));
                    }
                    // The empty branch hides the strip, so LoadingAnimator reveals it again only
                    // when it is not already shown.
                    if(!selectedStickerList.isShown()){
                        LoadingAnimator.show(selectedStickerList, null);
                    }
                    // 30 is the same cap that StickerSelectAdapter enforces on selection.
                    stickerCountText.setText(stickerCount + "/" + 30);
                    stickerCountText.setVisibility(View.VISIBLE);
                }else {
                    makePackButton.setEnabled(false);
                    boxPackButton.setEnabled(false);
                    if(!isUpdate) {
                        makePackText.setText(getResources().getString(R.string.tap_sticker));
                    }else {
                        makePackText.setText(getResources().getString(R.string.update));
                    }
                    selectedStickerList.setVisibility(View.INVISIBLE);
                    stickerCountText.setVisibility(View.INVISIBLE);
                }
            }
        }, 0L, 0L);
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void showLoading() {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {

            }
        }, 0L, 0L);
    }

    /**
     * Writing the field fires the text watcher, which sends the same name back to the presenter.
     */
    @Override
    public void setPackName(String name) {
        ThreadUtils.runDelayed(new Task3() {
            @Override
            public void run() {
                packNameInput.setText(name);
            }
        }, 0L, 0L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pack_edit, container, false);
    }

    /**
     * Every result, whatever the request code, goes to the presenter; super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Without arguments initPack is never called, and initViews still runs.
            getPresenter().initPack(bundle.getBoolean("edit_mode"), bundle.getString("edit_pack_id"));
        }

        initViews(view);
    }


    /**
     * Save and install call the presenter directly; updateCounts decides whether these buttons are
     * enabled.
     */
    private void onMakePackClick(View v){
        getPresenter().savePack();
    }

    private void onBoxPackClick(View v){
        getPresenter().installPack();
    }

    @Override
    public PackEditPresenter createPresenter() {
        return new PackEditPresenter(this);
    }

    /**
     * Returning to visible reloads the stickers, the same as onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            //恢复时更新贴纸
            getPresenter().loadStickers();
        }
    }

    /**
     * Stickers load on every resume; initViews itself never loads them.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPresenter().loadStickers();
    }

    /**
     * The close button and back press share the same confirm path.
     */
    private void onCloseClick(View v) {
        confirmExit();
    }
}
