/*
 * Shows a two-tab picker (saved stickers and device photos) above a square crop view, and hands
 * the cropped result to the sticker editor. Tab index, adapters and the crop view are shared
 * fields: data loads on a worker thread in onResume, while selection, tab switching and view
 * updates are posted to the UI thread. Picking an item loads it into photoView and enables Next.
 * Next captures the view, crops and processes it in the background, then stores the bitmap in
 * AppContext and starts StickerEditorActivity. A diversion button may also launch another app
 * resolved for this screen.
 */
package app.stickers;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.sticker.StickerEditorActivity;
import com.bratelio.sticker.moudle.maker.sticker.widget.CustomPhotoDraweeView;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.widgets.CustomTitleBar;
import com.bratelio.sticker.widgets.ViewPagerIndicator;
import com.bratelio.sticker.widgets.coordinator.CoordinatorLinearLayout;
import com.bratelio.sticker.widgets.coordinator.CoordinatorRecyclerView;

import app.media.GridSpacingDecoration;
import app.media.BitmapUtils;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;

import app.config.RemoteConfigManager;

import titlebar.TitleBar;

import helper.LocalStickerHelper;

import core.AppContext;
import logging.Logger;
import app.task.WorkerTask;
import task.UiTask;
import app.diversion.DerivativeApp;
import app.diversion.DerivativeManager;
import app.diversion.PackageDiversion;
import app.analytics.EventTracker;
import tracking.EventBuilder;
import app.analytics.EventParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.permission.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionType;

public class StickerChooseFragment extends BaseFragment {
    /**
     * Tab indices follow the order the tabs are added in setupIndicator: the sticker tab is added
     * first (0) and the gallery tab second (1).
     */
    private static int stickerPage = 0;
    private static int galleryPage = 1;
    private CustomPhotoDraweeView photoView;
    private ViewPagerIndicator pageIndicator;
    private CoordinatorRecyclerView photoRecyclerView;
    private CoordinatorRecyclerView stickerRecyclerView;
    private CoordinatorLinearLayout parentLayout;
    /**
     * The starting tab comes from remote config, so it also decides which list is shown first and
     * whether the gallery permission prompt appears on entry.
     */
    private int currentPage = RemoteConfigManager.getInstance().getStickerChooseIndex();
    private TitleBar.TitleBarAction nextAction;
    /**
     * 0 is meme mode (see isMemeMode); any other value is treated as mask mode for analytics and
     * permission tags, and is forwarded to the editor as "type".
     */
    private int mode = 0;
    private String portal = "Unknown";
    private ToolsMakerProcess process = null;
    private LocalImageAdapter photoAdapter;
    private LocalImageAdapter stickerAdapter;
    /**
     * One listener serves both grids; onItemClick uses currentPage, not the adapter, to decide
     * which list to scroll.
     */
    private LocalImageAdapter.ItemClickListener itemClickListener = (itemView, item, position) -> {
        StickerChooseFragment.this.onItemClick(itemView, item, position);
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_maker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read before initViews so that mode is set when showGuide runs 300 ms later
        // and chooses its permission tag from isMemeMode.
        mode = getArguments() != null ? getArguments().getInt("type") : 0;
        portal = getArguments() != null ? getArguments().getString("portal") : "Unknown";
        process = getArguments() != null ? getArguments().getParcelable("process") : null;

        initViews(view);

        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        setupTitleBar(view);

        parentLayout = view.findViewById(R.id.parent_layout);
        photoRecyclerView = view.findViewById(R.id.photo_recycler_view);
        stickerRecyclerView = view.findViewById(R.id.sticker_recycler_view);
        photoView = view.findViewById(R.id.photo_view);
        pageIndicator = view.findViewById(R.id.sticker_indicator);

        bindLayout(view);
        setupRecyclerViews();
        setupIndicator();

        parentLayout.setOnStateChanged(state -> onStateChanged(state));
    }

    private void setupRecyclerViews() {
        int padding = getResources().getDimensionPixelSize(R.dimen.common_3);
        // Four paddings are subtracted because three columns have two outer edges and two inner
        // gaps; for example, a 1080 px screen with a 9 px padding gives (1080 - 36) / 3 = 348 px
        // per cell.
        int itemWidth = (DensityUtils.getScreenWidth(AppContext.getContext()) - 4 * padding) / 3;

        photoAdapter = new LocalImageAdapter(itemClickListener, itemWidth);
        GridLayoutManager photoLayoutManager = new GridLayoutManager(AppContext.getContext(), 3);
        photoLayoutManager.setSmoothScrollbarEnabled(true);
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        photoRecyclerView.addItemDecoration(new GridSpacingDecoration(padding, 3));
        photoRecyclerView.setAdapter(photoAdapter);

        stickerAdapter = new LocalImageAdapter(itemClickListener, itemWidth);
        GridLayoutManager stickerLayoutManager = new GridLayoutManager(AppContext.getContext(), 3);
        stickerLayoutManager.setSmoothScrollbarEnabled(true);
        stickerRecyclerView.setLayoutManager(stickerLayoutManager);
        stickerRecyclerView.addItemDecoration(new GridSpacingDecoration(padding, 3));
        stickerRecyclerView.setAdapter(stickerAdapter);
    }

    private void setupIndicator() {
        pageIndicator.setIndicatorClickListener(pageIndicatorListener);
        pageIndicator.addDefaultIndicator(getResources().getString(R.string.maker_sticker));
        pageIndicator.addDefaultIndicator(getResources().getString(R.string.maker_gallery));
        // The indicator is set to the remote-config page before updateTabVisibility, so the
        // visible list matches the highlighted tab.
        pageIndicator.setCurrentItem(currentPage);
        // The delay lets the view attach before a permission dialog may be requested from the
        // fragment manager.
        pageIndicator.postDelayed(this::showGuide, 300);
        updateTabVisibility();
    }

    private void setupTitleBar(View view) {
        CustomTitleBar titleBar = view.findViewById(R.id.main_title);
        nextAction = new TitleBar.TitleBarAction(view.getContext(), getString(R.string.next));
        nextAction.setTextColor(getResources().getColor(R.color.colorAccent));
        nextAction.getTextView().getPaint().setFakeBoldText(true);
        // Next starts disabled and is enabled only in selectImage, so confirmCrop is not reached
        // before an image is loaded.
        nextAction.getTextView().setEnabled(false);
        nextAction.setOnClickListener(this::onNextClick);

        titleBar.setConfig(new TitleBar.TitleBarConfig.TitleBarConfigBuilder()
                .setBackgroundColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleColor(getResources().getColor(R.color.titlebar_title_color))
                .setBackListener(this::onBackClick)
                .addAction(nextAction)
                .setBackIcon(R.drawable.thin_back)
                .setShowBack(true)
                .build());

        titleBar.setTitle(getString(R.string.choose_image));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, but both loaders return early once their adapter has
        // items, so only the first successful load queries storage.
        refreshData();
    }

    private void refreshData() {
        ThreadUtils.runOnWorker(new WorkerTask() {
            @Override
            public void run() {
                loadStickerImages();
                loadGalleryImages();
                // updateTabVisibility posts its own UI task, so calling it from the worker thread
                // is allowed.
                updateTabVisibility();
            }
        }, 0);
    }

    private void showGuide() {
        // The permission prompt is shown on entry only when the gallery is the starting tab;
        // switching to the gallery later asks again through the indicator listener.
        if (currentPage == galleryPage) {
            PermissionManager.requestFromFragment(
                    this,
                    getParentFragmentManager(),
                    PermissionType.GALLERY,
                    isMemeMode() ? "MMEME_FirstIn" : "Mask_FirstIn",
                    true,
                    this::onFirstInPermission
            );
        }
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            EventTracker.logEvent("StickerChoose_Back_Click");
            getActivity().finish();
        }
    }

    private void onNextClick(View view) {
        confirmCrop();
    }

    private ViewPagerIndicator.IndicatorClickListener pageIndicatorListener = new ViewPagerIndicator.IndicatorClickListener() {
        @Override
        public void onIndicatorClick(View view, int index) {
            try {
                // The indicator's tag holds the last shown page; updateTabVisibility writes it
                // too, so a tap on the current tab returns early without logging or re-requesting
                // permission.
                int lastTag = pageIndicator.getTag() == null ? 0 : (int) pageIndicator.getTag();
                if (index == lastTag) return;

                EventTracker.logEventWithParams(
                        "StickerChoose_Page_Click",
                        EventBuilder.create().put("page", String.valueOf(index)).build()
                );
                pageIndicator.setCurrentItem(index);
                currentPage = index;
                pageIndicator.setTag(currentPage);
                updateTabVisibility();

                // When the gallery tab is opened, the permission callback calls loadGalleryImages,
                // which fills the grid if the first load found nothing.
                if (currentPage == galleryPage) {
                    PermissionManager.requestFromFragment(
                            StickerChooseFragment.this,
                            getParentFragmentManager(),
                            PermissionType.GALLERY,
                            isMemeMode() ? "MMEME_Resume" : "Mask_Resume",
                            true,
                            StickerChooseFragment.this::onPermissionResult
                    );
                }
            } catch (Exception e) {
                Logger.error("StickerEditorChoos", e);
            }
        }

        @Override
        public void onIndicatorDoubleClick(View view, int index) {

        }
    };

    private void loadStickerImages() {
        try {
            // A non-empty adapter means the list was already loaded, so a resume does not reset
            // it.
            if (stickerAdapter.getItemCount() > 0) {
                return;
            }

            String[] localIds = LocalStickerHelper.getLocalStickerIds();
            List<String> uriList = new ArrayList<>(Arrays.asList(localIds));
            // The helper's id order is reversed before display, and the first entry after reversal
            // is the one preselected.
            Collections.reverse(uriList);
            stickerAdapter.setDatas(uriList);

            // An image is preselected only when this tab is showing, so the gallery loader and the
            // sticker loader do not both replace the photo.
            if (!uriList.isEmpty() && currentPage == stickerPage) {
                selectImage(uriList.get(0));
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private void loadGalleryImages() {
        try {
            if (photoAdapter.getItemCount() > 0) {
                return;
            }
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            };
            // Only JPEG and PNG rows are returned, newest modified first, so the first kept path
            // is the most recently changed qualifying photo.
            String selection = "mime_type=? or mime_type=?";
            String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            Cursor cursor = AppContext.getContext().getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
            List<String> uriList = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    // Rows are kept only for widths from 100 to 3000 px inclusive; an image 80 px
                    // or 4000 px wide is skipped.
                    if (width >= 100 && width <= 3000) {
                        // The DATA column holds a file path, which selectImage detects with
                        // UriUtils.isLocalPath and turns into a file Uri.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        uriList.add(path);
                    }
                }
                cursor.close();
            }

            photoAdapter.setDatas(uriList);

            if (!uriList.isEmpty() && currentPage == galleryPage) {
                selectImage(uriList.get(0));
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private void selectImage(final String localId) {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void runUi() {
                // Choosing the image already shown, matched through the view's tag, skips
                // reloading so the user's zoom and pan are kept.
                if (StringUtils.isSame(localId, photoView.getTag())) {
                    return;
                }

                // Gallery entries are file paths; anything else is treated as a sticker pack id
                // and resolved through PackFileUris.
                Uri uri = UriUtils.isLocalPath(localId) ? Uri.fromFile(new File(localId)) : PackFileUris.toUri(localId);
                photoView.setPhotoUri(uri);
                photoView.setTag(localId);
                nextAction.getTextView().setEnabled(true);
            }
        }, 0, 0);
    }

    private void scrollToPosition(RecyclerView recyclerView, int pos) {
        try {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // A target at or above the first visible cell, or below the last visible one, uses
            // smoothScrollToPosition; a target already on screen is scrolled so its row moves to
            // the top.
            if (pos <= firstVisibleItem) {
                recyclerView.smoothScrollToPosition(pos);
            } else if (pos <= lastVisibleItem) {
                // getChildAt counts only attached children, so the index is relative to the first
                // visible item; for example, first visible 6 and pos 8 gives child 2.
                View itemView = recyclerView.getChildAt(pos - firstVisibleItem);
                recyclerView.smoothScrollBy(0, itemView.getTop());
            } else {
                recyclerView.smoothScrollToPosition(pos);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private void bindLayout(View view) {
        // The expanded height is a square as wide as the screen plus 48 dp, and the collapsed
        // height is 48 dp; with a 1080 px width at 3x density that is 1224 and 144 px.
        int maxHeight = DensityUtils.getScreenWidth(AppContext.getContext()) + DensityUtils.dpToPx(48);
        int minHeight = DensityUtils.dpToPx(48);

        parentLayout.setHeightRange(maxHeight, minHeight);

        // Photo
        photoView.getLayoutParams().width = DensityUtils.getScreenWidth(AppContext.getContext());
        photoView.getLayoutParams().height = DensityUtils.getScreenWidth(AppContext.getContext());
        view.findViewById(R.id.photo_view_parent).getLayoutParams().height = DensityUtils.getScreenWidth(AppContext.getContext());
        // The parent is made tall enough for the expanded header plus a full screen height, which
        // matches the screen-high recycler views set below.
        parentLayout.getLayoutParams().height = maxHeight + DensityUtils.getScreenHeight(AppContext.getContext());
        photoView.requestLayout();

        // RV
        photoRecyclerView.getLayoutParams().height = DensityUtils.getScreenHeight(AppContext.getContext());
        // Both grids report scrolling to parentLayout, which expands or collapses the photo header
        // and reports the result through onStateChanged.
        photoRecyclerView.setCoordinatorListener(parentLayout);

        stickerRecyclerView.getLayoutParams().height = DensityUtils.getScreenHeight(AppContext.getContext());
        stickerRecyclerView.setCoordinatorListener(parentLayout);

        view.findViewById(R.id.rescale_btn).setOnClickListener(this::onRescaleClick);

        DerivativeApp app = PackageDiversion.INSTANCE.resolveTarget("maker_choose");
        Logger.debug("StickerEditorChoos", "Android Id : " + app);

        View.OnClickListener listener = v -> onExtendClick(app, v);
        // The diversion button is shown only when the resolved app is a different package from
        // this one.
        if(!TextUtils.equals(AppContext.getContext().getPackageName(), app.getPackageName())) {
            View scanTextBtn = view.findViewById(R.id.app_text_btn);
            View scanBtn1 = view.findViewById(R.id.app_derivative_style_1);
            View scanBtn2 = view.findViewById(R.id.app_derivative_style_2);

            // Style 1 uses the first button; style 2 and every other style value use the second.
            if(app.getStyle() == 1) {
                scanBtn1.setVisibility(View.VISIBLE);
                scanBtn1.setOnClickListener(listener);
            } else if(app.getStyle() == 2){
                scanBtn2.setVisibility(View.VISIBLE);
                scanBtn2.setOnClickListener(listener);
            } else {
                scanBtn2.setVisibility(View.VISIBLE);
                scanBtn2.setOnClickListener(listener);
            }
        }
    }

    private void onExtendClick(DerivativeApp app, View view) {
        // The launch carries the resolved package, this screen's source name, the app key resource
        // and a fixed channel.
        DerivativeManager.launch(DerivativeManager.builder().setPackageName(app.getPackageName()).setFrom("maker_choose").setAppKey(getString(R.string.app_key)).setChannel("maker_extend").build());
        EventTracker.logEventWithParams("StickerChoose_Extend_Click", EventBuilder.create().put("portal", isMemeMode() ? "meme" : "mask").build());
    }

    private void onRescaleClick(View view) {
        // Tapping toggles between scale 1 and the view's crop scale, then expands the header so
        // the photo is fully visible.
        if (photoView.getScale() != 1) {
            photoView.zoomTo(1, true);
        } else {
            photoView.zoomTo((float) photoView.getCropScale(), true);
        }
        parentLayout.expand();
        EventTracker.logEvent("StickerChoose_Scale_Click");
    }

    private void onPermissionResult(PermissionResult result) {
        // Any permission result triggers a reload; loadGalleryImages itself returns early if the
        // grid already has items.
        loadGalleryImages();
    }

    private void onFirstInPermission(PermissionResult result) {
        onPermissionResult(result);
    }

    private void onItemClick(View itemView, String item, int position) {
        selectImage(item);

        try {
            if (currentPage == galleryPage) {
                // Scrolling follows currentPage, since both grids share one listener and only one
                // grid is visible at a time.
                scrollToPosition(photoRecyclerView, position);
            } else {
                scrollToPosition(stickerRecyclerView, position);
            }
            EventTracker.logEvent("StickerChoose_Item_Click");
            // The header is expanded 500 ms later, after the scroll started above has had time to
            // run.
            ThreadUtils.runOnUiThread(new ThreadUtils.Callback() {
                @Override
                public void callback(Exception e) {
                    parentLayout.expand();
                }
            }, 0, 500);
        } catch (Exception e) {
            // Ignore
        }
    }

    private void onStateChanged(int state) {
        if (photoView != null) {
            // The photo accepts touch only in state 0 of the parent layout, so zoom and pan
            // gestures work only in that state.
            photoView.setEnabled(state == 0);
        }
    }

    private void updateTabVisibility() {
        ThreadUtils.runOnUiThread(new UiTask() {
            @Override
            public void runUi() {
                // Keeping the tag in step with currentPage is what lets the indicator listener
                // detect a repeat tap on the same tab.
                pageIndicator.setTag(currentPage);

                if (currentPage == galleryPage) {
                    photoRecyclerView.setVisibility(View.VISIBLE);
                    stickerRecyclerView.setVisibility(View.GONE);
                } else {
                    photoRecyclerView.setVisibility(View.GONE);
                    stickerRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }, 0, 0);
    }

    private void confirmCrop() {
        if (photoView == null) {
            return;
        }

        // The view is captured here on the UI thread; cropping and processing run in the task.
        photoView.setDrawingCacheEnabled(true);
        photoView.buildDrawingCache();
        Bitmap cache = photoView.getDrawingCache();
        final Bitmap captured = cache == null ? null : cache.copy(cache.getConfig(), false);
        // The view size is read here on the UI thread because the background task crops to exactly
        // these bounds from the top-left corner.
        final int captureWidth = photoView.getWidth();
        final int captureHeight = photoView.getHeight();
        photoView.setDrawingCacheEnabled(false);
        photoView.destroyDrawingCache();

        ThreadUtils.execute(new ThreadUtils.BackgroundTask() {
            private Bitmap bitmap;

            @Override
            public void callback(Exception e) {
                if (getActivity() == null) {
                    return;
                }
                // bitmap is null when the background step did not produce one, and the user sees
                // the failure toast instead of moving on.
                if (bitmap == null) {
                    ToastUtils.showShortRes(getActivity(), R.string.choose_failed);
                } else {
                    // Mode 0 logs the meme event and any other mode the mask event, each tagged
                    // with the tab the image came from.
                    if (mode == 0) {
                        EventTracker.logEventWithParams(
                                "MEME_Choose_Next_Click",
                                new EventParams().withValue(currentPage == galleryPage ? "Gallery" : "Sticker")
                        );
                    } else {
                        EventTracker.logEventWithParams(
                                "Mask_Choose_Next_Click",
                                new EventParams().withValue(currentPage == galleryPage ? "Gallery" : "Sticker")
                        );
                    }

                    // The bitmap is passed to the editor through AppContext, not the Intent; only
                    // its key goes in the extras, and the editor reads it back with "bitmap_key".
                    AppContext.putObject("maker_bitmap", bitmap);
                    Intent intent = new Intent(getActivity(), StickerEditorActivity.class);
                    intent.putExtra("bitmap_key", "maker_bitmap");
                    intent.putExtra("portal", portal);
                    intent.putExtra("type", mode);
                    intent.putExtra("process", process);
                    getActivity().startActivity(intent);
                    // This screen is finished after starting the editor, so going back from the
                    // editor skips the chooser.
                    getActivity().finish();
                }
            }

            @Override
            public void execute() throws Exception {
                // The crop is taken from the captured copy at the width and height recorded on the
                // UI thread, and the result then goes through BitmapUtils.processBitmap.
                bitmap = Bitmap.createBitmap(captured, 0, 0, captureWidth, captureHeight);
                bitmap = BitmapUtils.processBitmap(bitmap);
            }
        });
    }

    private boolean isMemeMode() {
        // Only mode 0 counts as meme mode; it picks the "MMEME" permission tags and the "meme"
        // portal value, while any other mode uses the mask ones.
        return mode == 0;
    }

}
