/*
 * Hosts the sticker maker: a preview image from a path or online template, a draw view of image,
 * emoji, meme and text stickers over it, a background layer and a bottom sheet. Setup runs
 * readArguments, initViewModels, initViews and loadTemplateAsync in that order. The last of these
 * schedules PreviewImageTask and MaterialLoadTask, which call back into package-visible members.
 * Text is edited in a child TextEditFragment or rendered from a StyleEditText into bitmaps. Done
 * renders overlay and background, merges them with the source into a WebP, and saveAndFinish
 * stores it as a local sticker and leaves the screen.
 */
package app.telrelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.ralmelix.RalmeLixBackgroundsDialog;
import app.ralmelix.RalmeLixGifStickersDialogFragment;
import app.ralmelix.EmojiMakerDialog;
import app.ralmelix.EmojiMemeSheet;
import base.BaseFragment;
import app.binding.FragmentRalmeLixBinding;
import app.config.RemoteConfigManager;
import core.AppContext;
import logging.Logger;
import app.maker.viewmodel.MakerStyleViewModel;
import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.DialogShower;
import app.media.FileUtils;
import app.media.SolreRenConverter;
import app.media.PhotoPicker;
import app.media.ScreenUtils;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;
import app.media.UuidUtils;
import app.media.ViewUtils;
import app.media.WebpStickerUtils;
import app.session.Prefs;
import app.sticker3.StickerItem;
import app.sticker.api.RandomTextApiHelper;
import app.sticker.api.StickerTemplateApi;
import app.task.SimpleTask;
import task.Task;
import textstyle.TextBackground;
import app.textedit.TextEditFragment;
import textstyle.TextGradient;
import textstyle.TextShadow2;
import textstyle.TextStroke;
import app.ui.meme.MakerViewModel;

import anim.maker.background.RalmeLixBackgroundComponent;

import com.bumptech.glide.Glide;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.webp.libwebp;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment;
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.Region;
import com.bratelio.sticker.moudle.maker.StickerBitmap;
import com.bratelio.sticker.moudle.maker.StickerTemplate;
import com.bratelio.sticker.moudle.maker.TextStyle;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.anim.entity.MakerEmojiMemeTab;
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity;
import com.bratelio.sticker.moudle.maker.photo.StyleEditText;
import com.bratelio.sticker.moudle.maker.result.save.to.pack.TelraTorActivity;
import com.bratelio.sticker.pojo.OnlineStickerTemplate;
import com.bratelio.sticker.widgets.photoeditor.DrawView;

import solreren.Resizer;

import helper.LocalStickerHelper;
import helper.MineRedDotHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.json.JSONArray;

public class RalmeLixFragment extends BaseFragment {

    /**
     * Set in onCreateView. It is read by this class and by the package's tasks (PreviewImageTask,
     * ShowPreviewTask, MaterialLoadTask); several methods check it for null first.
     */
    FragmentRalmeLixBinding binding;

    private final String TAG = "RalmeLixFragment";

    private final List<String> tags = new ArrayList<>();

    @Nullable private String pathUrl;

    private String templateId;

    private String editId;

    private String classification;

    private String portal;

    private String bgId;

    /**
     * Style id of the fetched online template, handed to process.openEditorSave in saveAndFinish.
     */
    private String styleId;

    /**
     * Optional text material from the arguments, applied once as a styled text sticker in
     * setupDrawView.
     */
    private Material textMaterial;

    private TextEditFragment editFragment;

    private MakerStyleViewModel makerViewModel;

    private BottomSheetBehavior<LinearLayout> bottomSheet;

    /**
     * Written by ShowPreviewTask: true when the preview's final image came with an Animatable.
     * When it is false and the path is http, renderAndEncode exports one static frame.
     */
    boolean isAnimatable;
    private ToolsMakerProcess process;
    File tempFile;
    private RalmeLixBackgroundComponent toolbarController;

    private MakerViewModel backgroundViewModel;

    /**
     * Holds export subscriptions. It is cleared at the start of each export and disposed in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Style panel that is told the selected style and scrolled to the top when the sheet hides;
     * each call is skipped while it is null.
     */
    private RalmeLixStyleFragment panelListener;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentRalmeLixBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels a running export; after this, RxJava disposes anything added to the
        // composite right away.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments runs first because initViews reads portal and textMaterial, and
        // loadTemplateAsync reads editId and process. initViewModels creates backgroundViewModel
        // before template loading or an export can use it.
        readArguments();
        initViewModels();
        initViews();
        loadTemplateAsync();
    }

    /**
     * Receives the exported file uri and the draw view's text marks. exportSticker calls it only
     * after a render that produced a non-empty path.
     */
    public interface ExportCallback {
        void onExported(Uri uri, ArrayList<String> tagList);
    }

    /**
     * Closes an open text editor and clears the sticker selection, so the capture starts from an
     * unselected draw view with the editor gone.
     */
    public void exportSticker(ExportCallback callback) {
        dismissEditIfShown();
        binding.drawView.clearSelection();
        binding.preview.setBackgroundResource(android.R.color.transparent);
        // clear disposes earlier export subscriptions but, unlike dispose, lets the composite take
        // the new one.
        disposables.clear();
        // renderAndEncode fills this with the final file path on success; onComplete reads it on
        // the main thread.
        final AtomicReference<String> reference = new AtomicReference<>(null);
        LoadingWithTitleFragment.newInstance(
                        LoadingWithTitleStyle.STYLE_WHILE,
                        false,
                        getString(R.string.sticker_progress))
                .showLoading(getChildFragmentManager());
        // renderAndEncode runs on the io scheduler and waits there while the draw steps run
        // through drawOnMain. Results and errors are observed on the main thread, and the (frame,
        // total) progress pairs are ignored in onNext.
        Observable.<Pair<Integer, Integer>>create(emitter -> renderAndEncode(reference, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Pair<Integer, Integer>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(@NonNull Pair<Integer, Integer> integerIntegerPair) {}

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Errors are logged and the loading dialog dismissed; the callback
                                // is not called.
                                if (ViewUtils.isActivityDead(getActivity())) {
                                    return;
                                }
                                LoadingWithTitleFragment.dismissLoading(getChildFragmentManager());
                                Logger.logThrowable(TAG, e);
                            }

                            @Override
                            public void onComplete() {
                                // When the activity is gone nothing is touched, not even the
                                // loading dialog.
                                if (ViewUtils.isActivityDead(getActivity())) {
                                    return;
                                }
                                LoadingWithTitleFragment.dismissLoading(getChildFragmentManager());
                                // An empty path means no output was made: the dialog closes and
                                // the callback is skipped.
                                if (!StringUtils.isEmpty(reference.get())) {
                                    if (callback != null) {
                                        callback.onExported(
                                                UriUtils.parse(reference.get()),
                                                binding.drawView.getTextMarks());
                                    }
                                }
                            }
                        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the bundle written by newInstance into fields. Keys that newInstance left out because
     * their value was empty read back as null. Tags are added only for a non-empty list, and
     * process is read as a Parcelable.
     */
    private void readArguments() {
        templateId = requireArguments().getString("template_id");
        if (requireArguments().containsKey("tags")) {
            List<String> givenTags = requireArguments().getStringArrayList("tags");
            if (givenTags != null && !givenTags.isEmpty()) {
                tags.addAll(givenTags);
            }
        }

        editId = requireArguments().getString("edit_id");
        bgId = requireArguments().getString("bg_id");
        portal = requireArguments().getString("portal");
        classification = requireArguments().getString("classification");
        textMaterial = (Material) requireArguments().getSerializable("anim_maker_text");
        process = requireArguments().getParcelable("process");
    }

    /**
     * makerViewModel is scoped to this fragment. backgroundViewModel comes from the activity's
     * store, so it is shared with anything else in that activity that asks for MakerViewModel. Its
     * four streams add stickers, load memes, change the background and open the frame picker, and
     * each observer stops with the view lifecycle.
     */
    private void initViewModels() {
        makerViewModel = new ViewModelProvider(this).get(MakerStyleViewModel.class);
        makerViewModel.preview();

        backgroundViewModel =
                new ViewModelProvider(requireActivity().getViewModelStore(), requireActivity().getDefaultViewModelProviderFactory())
                        .get(MakerViewModel.class);

        backgroundViewModel.getStickerBitmaps().observe(
                getViewLifecycleOwner(), this::addBitmapSticker);
        backgroundViewModel.getMemeEntities().observe(
                getViewLifecycleOwner(), this::loadMemeSticker);
        backgroundViewModel.getLoadState().observe(
                getViewLifecycleOwner(), this::onBackgroundChanged);
        backgroundViewModel.getMessages().observe(
                getViewLifecycleOwner(), this::showAnimatedPreview);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Top padding equal to the status bar height keeps the title bar below it.
        binding.llTitleBar.setPadding(
                0, ScreenUtils.getStatusBarHeight(requireContext()), 0, 0);

        // Setting a click listener makes clickContainer clickable, so it consumes taps even though
        // the listener does nothing.
        binding.clickContainer.setOnClickListener(RalmeLixFragment::onDummyClick);
        // The lowercased portal, or an empty string when there is none, becomes the tag of
        // makeChoose.
        String lowerPortal = StringUtils.isEmpty(portal) ? "" : portal.toLowerCase();
        binding.makeChoose.setTag(lowerPortal);
        binding.bottomContainer.setOnClickListener(this::onCloseClick);
        binding.closeBtn.setOnClickListener(this::onBackClick);
        binding.btnDone.setOnClickListener(this::onDoneClick);

        // The sheet starts hidden and can be dragged and hidden again. Its peek height and
        // expanded offset follow the content container's layout through updateBottomSheetHeight.
        bottomSheet = BottomSheetBehavior.from(binding.bottomSheet);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.setDraggable(true);
        binding.contentContainer.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        updateBottomSheetHeight(
                                v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        bottomSheet.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // slideOffset runs from -1 (hidden) to 0 (collapsed), so the masks fade in
                        // with the sheet: at -0.25 the alpha is 0.75. Above collapsed the offset
                        // is positive and the alpha stays as it was.
                        float alpha = 1 + slideOffset;
                        Logger.debug("BOTTOM_SHEET_AB", "value : " + slideOffset + " --> " + (int) (255 * alpha));
                        if (slideOffset <= 0) {
                            binding.ivTitleMask.setAlpha(alpha);
                            binding.ivBottomMask.setAlpha(alpha);
                        }
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        Logger.debug("BOTTOM_SHEET_AB", "onStateChanged : " + newState);
                        // When the sheet hides, the style panel, if set, scrolls back to the top
                        // and both masks are hidden.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            if (panelListener != null) {
                                panelListener.scrollToTop();
                            }
                            binding.ivTitleMask.setVisibility(View.INVISIBLE);
                            binding.ivBottomMask.setVisibility(View.INVISIBLE);
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            binding.ivTitleMask.setVisibility(View.VISIBLE);
                            binding.ivBottomMask.setVisibility(View.VISIBLE);
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            binding.ivTitleMask.setVisibility(View.VISIBLE);
                            binding.ivBottomMask.setVisibility(View.VISIBLE);
                        } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                            // Coming out of hidden, the masks become visible at alpha 0, so
                            // onSlide fades them in instead of showing them at full opacity.
                            if (binding.ivTitleMask.getVisibility() == View.INVISIBLE) {
                                binding.ivTitleMask.setAlpha(0f);
                                binding.ivBottomMask.setAlpha(0f);
                                binding.ivTitleMask.setVisibility(View.VISIBLE);
                                binding.ivBottomMask.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // The background component is bound to the view lifecycle; onBackgroundChanged forwards
        // each background load state to it.
        toolbarController = new RalmeLixBackgroundComponent();
        toolbarController.bind(
                binding.backgroundView, getViewLifecycleOwner(), getChildFragmentManager());

        setupDrawView();
        bindClickListeners();
    }

    private static void onDummyClick(View view) {}

    private void setupDrawView() {
        binding.drawView.setHideFeatureEnable(true);
        // captureOverlay enables the drawing cache again before building it and disables it
        // afterwards, so after an export the cache is off.
        binding.drawView.setDrawingCacheEnabled(true);
        binding.drawView.setLayerType(View.LAYER_TYPE_NONE, null);
        binding.drawView.setOnStickerMarkFocusChangeListener(
                new DrawView.OnStickerMarkFocusChangeListener() {
                    @Override
                    public void onStickerFocusChanged(
                            int oldId, StickerItem oldItem,
                            int focused, StickerItem newItem) {
                        Logger.debug(
                                TAG,
                                "new item == null " + (newItem == null));
                        // Focus changes keep the style panel in step: a null new item clears the
                        // selected style, otherwise the item's style name is selected.
                        if (newItem == null) {
                            setSelectedText(null);
                        } else {
                            setSelectedText(newItem.getStyleName());
                        }
                    }
                });
        binding.drawView.setOnDrawViewClickListener(this::onDrawViewClick);
        binding.drawView.setOnTextStickerSelect(
                new DrawView.OnTextStickerSelectListener() {
                    @Override
                    public void onTextStickerSelected(
                            int stickerId,
                            String text,
                            TextGradient colors,
                            TextStroke stroke,
                            TextBackground bg,
                            TextShadow2 shadow,
                            float textSize,
                            int fontResId,
                            int align,
                            @Nullable String bubbleId) {
                        // A tap on a text sticker is ignored while the editor shows. With the
                        // bottom sheet open it only deselects; only with the sheet hidden does it
                        // open a new text editor.
                        if (editFragment != null && editFragment.isVisible()) {
                            return;
                        }
                        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                            binding.drawView.deselect();
                        } else {
                            openTextEditor();
                        }
                    }

                    @Override
                    public void onTextStickerEdit(
                            int stickerId,
                            String text,
                            TextGradient colors,
                            TextStroke stroke,
                            TextBackground bg,
                            TextShadow2 shadow,
                            float textSize,
                            int fontResId,
                            int align,
                            @Nullable String bubbleId) {
                        // The sticker's id and current values are passed so the editor starts from
                        // them and onSaved can update that same sticker.
                        EventTracker.logEvent("DIYMaker_Text_Edit");
                        openEditFragment(
                                stickerId,
                                text,
                                colors,
                                stroke,
                                bg,
                                shadow,
                                textSize,
                                fontResId,
                                align,
                                "Content",
                                bubbleId);
                    }
                });
        // Starts a fetch of style names when the cache is empty, then applies the text material
        // from the arguments, if there is one.
        loadStyleNames(true);
        applyMaterial(textMaterial);
    }

    private void bindClickListeners() {
        binding.toolAddImageView.setOnClickListener(this::onAddClick);
        binding.toolAddTextView.setOnClickListener(this::onTextClick);

        // Which tools show depends on remote config: the sticker tool only when the tab list has a
        // meme tab, the emoji tool only when an emoji tab is found. The click lambda captures the
        // found tab.
        List<MakerEmojiMemeTab> tabs =
                RemoteConfigManager.getInstance().getMakerEmojiMemeList();
        boolean hasMeme = EmojiMemeSheet.containsMemeTab(tabs);
        binding.toolStickerView.setVisibility(hasMeme ? View.VISIBLE : View.GONE);
        binding.toolStickerView.setOnClickListener(this::onEmojiClick);

        MakerEmojiMemeTab emojiTab = EmojiMakerDialog.findEmojiTab(tabs);
        binding.toolEmojiView.setVisibility(
                emojiTab == null ? View.GONE : View.VISIBLE);
        binding.toolEmojiView.setOnClickListener(
                v -> onEmojiTabClick(emojiTab, v));

        binding.toolBackgroundView.setOnClickListener(this::onBackgroundClick);
        binding.toolGifStickerView.setOnClickListener(this::onStickerClick);
    }

    private void onAddClick(View view) {
        EventTracker.logEvent("DIYMaker_Add_Click");
        // The picked image comes back in onActivityResult, where PhotoPicker recognizes the
        // request and loadImageSticker adds it.
        imagePicker.pickImage(this);
    }

    private void onTextClick(View view) {
        if (ViewUtils.isClickThrottled(view)) {
            return;
        }
        EventTracker.logEvent("DIYMaker_Text_Click");
        openTextEditor();
    }

    private void onEmojiClick(View view) {
        openStickerPicker();
    }

    private void onEmojiTabClick(MakerEmojiMemeTab tab, View view) {
        openEmojiPicker(tab);
    }

    private void onBackgroundClick(View view) {
        openBackgroundPicker();
    }

    private void onStickerClick(View view) {
        openGifPicker();
    }

    private void onCloseClick(View view) {
        if (binding != null) {
            binding.drawView.clearStickerFocus();
        }
    }

    private void onDoneClick(View view) {
        exportSticker(this::saveAndFinish);
    }

    public void setEditEnabled(boolean enabled) {
        if (editFragment != null) {
            editFragment.setInteractive(enabled);
        }
    }

    /**
     * Inside a Task, loads the meme thumbnail with Glide's blocking submit().get(). It then adds
     * it on the main thread as a kind-4 sticker, with the entity id as style id; any failure is
     * logged and nothing is added.
     */
    private void loadMemeSticker(LanviRixEntity entity) {
        ThreadUtils.runDelayed(
                new Task() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Glide.with(requireContext())
                                    .asBitmap()
                                    .load(entity.getThumb())
                                    .submit().get();
                            final StickerBitmap stickerBitmap =
                                    new StickerBitmap(4, entity.getThumb(), bitmap);
                            ThreadUtils.runOnMain(() -> addMemeSticker(stickerBitmap, entity));
                        } catch (Throwable t) {
                            Logger.error(TAG, "getMemeBitmap error ", t);
                        }
                    }

                    private void addMemeSticker(StickerBitmap stickerBitmap, LanviRixEntity entity) {
                        binding.drawView.addSticker(stickerBitmap, entity.getId());
                    }
                },
                0);
    }

    /**
     * Loads the picked uri with Glide's blocking get, passes it through Resizer.resize with 800,
     * and adds it as a kind-5 sticker with no style id. Exceptions are printed and the image is
     * dropped.
     */
    private void loadImageSticker(Uri uri) {
        ThreadUtils.runDelayed(
                new Task() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Glide.with(requireContext())
                                    .asBitmap()
                                    .load(uri)
                                    .submit().get();
                            bitmap = Resizer.resize(bitmap, 800);
                            final StickerBitmap stickerBitmap =
                                    new StickerBitmap(5, uri.toString(), bitmap);
                            binding.drawView.addSticker(stickerBitmap, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                0);
    }

    private void onBackgroundChanged(Background holder) {
        toolbarController.setBackground(holder);
    }

    /**
     * Callback for allRandomText in loadStyleNames. The cache is replaced only by a non-empty
     * list, so an empty or null answer keeps the earlier names.
     */
    private Unit onStylesLoaded(List<String> styles) {
        if (styles != null && !styles.isEmpty()) {
            styleCache.clear();
            styleCache.addAll(styles);
        }
        return null;
    }

    /**
     * Receives the export from exportSticker. It logs finish events, copies the file to a new
     * local sticker named by a prefix and a dash-free UUID, registers it with LocalStickerHelper,
     * stores the draw view's template JSON, then opens TelraTorActivity or returns to the caller.
     * A Throwable inside the try is logged and the screen stays open.
     */
    private void saveAndFinish(Uri uri, ArrayList tagList) {
        if (TextUtils.equals(process.getTool(), "NGallery")) {
            EventTracker.sendEvent("Tool_Finish", EventParams.ofPortal("Ngallery_Diy"));
        } else {
            EventTracker.sendEvent("Tool_Finish", EventParams.ofPortal("Diy"));
        }
        EventTracker.sendEvent(
                "DIYMaker_Done_Click",
                EventParams.ofPortal(
                        TextUtils.isEmpty(portal) ? "Other" : portal));
        String fileId;
        try {
            // A null export uri falls back to the preview path; if the result is still null,
            // nothing is saved.
            if (uri == null) {
                uri = UriUtils.parse(pathUrl);
            }

            if (uri != null) {
                // Prefix order: a template id wins, then a portal containing tenor, else pe. With
                // no template id and portal tenor_search, the id is sticker_tenor_ followed by the
                // UUID.
                if (!StringUtils.isEmpty(templateId)) {
                    fileId = "sticker_meme_" + UuidUtils.randomUuidNoDash();
                } else if (StringUtils.contains(portal, "tenor")) {
                    fileId = "sticker_tenor_" + UuidUtils.randomUuidNoDash();
                } else {
                    fileId = "sticker_pe_" + UuidUtils.randomUuidNoDash();
                }

                // dstPath is only the file name. The same name keys LocalStickerHelper and goes
                // into editIds and the result intent.
                String dstPath = fileId + ".webp";
                boolean copied = FileUtils.copyFile(uri.toString(), dstPath);
                // A failed copy shows a toast and stops before anything is registered.
                if (!copied) {
                    ToastUtils.showLong(AppContext.get(), "Save failed, please try again!");
                    return;
                }

                List<String> allTags = new ArrayList<>();
                if (!CollectionUtils.isEmpty(tagList)) {
                    allTags.addAll(tagList);
                }

                // editIds holds the one new file; styleUids holds the edit id only when one was
                // given.
                ArrayList<String> editIds = new ArrayList<>();
                ArrayList<String> styleUids = new ArrayList<>();
                editIds.add(dstPath);
                if (!TextUtils.isEmpty(editId)) {
                    styleUids.add(editId);
                }
                Activity activity = getActivity();

                LocalStickerHelper.addLocalStickerKey(dstPath);
                LocalStickerHelper.insertNewSticker(dstPath);
                LocalStickerHelper.recordCreateSticker(dstPath, classification, templateId, null, null);
                MineRedDotHelper redDotHelper = MineRedDotHelper.instance;
                redDotHelper.setTabMineRedDot();
                redDotHelper.setNavMineRedDot();

                // The draw view's template is saved as JSON under s_tmpl: followed by the file id.
                StickerTemplate pkg = binding.drawView.getTemplate();
                if (pkg != null) {
                    String json = new Gson().toJson(pkg);
                    Logger.debug(TAG, "tmpl data: " + json);
                    Prefs.getInstance().putString("s_tmpl:" + fileId, json);
                }

                // With the remote switch on, the save screen is launched for result, and
                // onLaunchResult finishes the activity on RESULT_OK. Otherwise, while the activity
                // lives, process flag 1 returns the sticker id and path as the activity result;
                // without it everything goes to process.openEditorSave. The activity then
                // finishes.
                if (RemoteConfigManager.getInstance().isOpenTelraTorInDiy()) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(dstPath);
                    resultLauncher.launch(
                            TelraTorActivity.Companion.createIntent(requireContext(), paths, "DIYMaker", this::requireActivity));
                } else if (!ViewUtils.isActivityDead(activity)) {
                    if (process.hasFlag(1)) {
                        Intent result = new Intent();
                        result.putExtra("LOCAL_STICKER", fileId);
                        result.putExtra("LOCAL_STICKER_PATH", dstPath);
                        activity.setResult(Activity.RESULT_OK, result);
                    } else {
                        process.openEditorSave(
                                activity, editIds, new ArrayList<>(allTags), styleUids, classification, portal, bgId, pathUrl, styleId);
                    }
                    activity.finish();
                }
            }
        } catch (Throwable t) {
            Logger.error(TAG, "error ", t);
        }
    }

    /**
     * Runs on every layout change of the content container. Peek height is what remains of the
     * container after the title bar, makeChoose and the editor area: container 2000, title 150,
     * makeChoose 100 and square editor 1080 give 670. The expanded offset is two thirds of the
     * screen width for a square editor, else two thirds of its shorter side. Division by 3 comes
     * first, so 1080 gives 720.
     */
    private void updateBottomSheetHeight(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        int screenWidth = DensityUtils.getScreenWidth(requireContext());

        int margin = binding.makeChoose.getHeight();

        int videoHeight = binding.editorContainerParent.getWidth();
        int videoWidth = binding.editorContainerParent.getHeight();
        int peekHeight;
        if (videoHeight == videoWidth) {
            peekHeight =
                    binding.contentContainer.getHeight()
                            - binding.flTitleBar.getHeight()
                            - margin
                            + 0
                            - videoHeight;
            bottomSheet.setPeekHeight(peekHeight);
            bottomSheet.setExpandedOffset((screenWidth / 3) * 2);
        } else {
            int horizontalVideoHeight = Math.min(videoHeight, videoWidth);
            peekHeight =
                    binding.contentContainer.getHeight()
                            - binding.flTitleBar.getHeight()
                            - margin
                            + 0
                            - horizontalVideoHeight;
            bottomSheet.setPeekHeight(peekHeight);
            bottomSheet.setExpandedOffset((horizontalVideoHeight / 3) * 2);
        }
    }

    /**
     * Arguments arrive by position from finishTextCapture: bitmap, text, colors, stroke,
     * background, shadow, size, font resource id, alignment. Implementing lambdas use their own
     * names for them.
     */
    interface TextCaptureCallback {
        void onCaptured(
                Bitmap bitmap,
                String text,
                TextGradient colors,
                TextStroke stroke,
                TextBackground bg,
                TextShadow2 shadow,
                float size,
                int align,
                int style);
    }

    /**
     * Text stickers from the editor whose text differs from the text the editor started with.
     */
    private final List<StickerItem> stickerItems = new ArrayList<>();

    private final PhotoPicker imagePicker = new PhotoPicker();

    /**
     * Registered in a field initializer, as the Activity Result API requires before the fragment
     * is started; onLaunchResult handles the save screen's result.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onLaunchResult);

    /**
     * Adds a StyleEditText that fills editorContainer. addStyledText renders text through it and
     * captureTextBitmap removes it; both methods lock on this fragment.
     */
    private synchronized StyleEditText addEditText() {
        StyleEditText editText = new StyleEditText(requireContext());
        binding.editorContainer.addView(
                editText,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return editText;
    }

    private void onLaunchResult(ActivityResult result) {
        Logger.debug(TAG, "result code : " + result);
        if (result.getResultCode() == Activity.RESULT_OK
                && !ViewUtils.isActivityDead(requireActivity())) {
            requireActivity().finish();
        }
    }

    /**
     * Runs on the io thread for exportSticker and reports through the emitter. It saves the draw
     * view overlay to a temp WebP and captures the background. It then makes one of three outputs:
     * a static 512 px composition for non-animated http sources or data that is neither GIF nor
     * WebP, an overlaid WebP converted from GIF data, or an animated WebP rescaled to 512 by 512.
     * Each success stores the path in reference before onComplete.
     */
    private void renderAndEncode(AtomicReference<String> reference, ObservableEmitter<Pair<Integer, Integer>> emitter)
            throws Exception {
        try {
            // The draw view is captured on the main thread while this thread waits for it.
            Bitmap overlay = drawOnMain(this::captureOverlay);

            // Both temp files sit under FileUtils.rootDir/temp and are overwritten by every
            // export.
            String tempDir = FileUtils.rootDir + File.separator + "temp";
            FileUtils.createDir(tempDir);
            String textLayerPath = tempDir + File.separator + ".effect_edit_out.webp";
            boolean saved = BitmapUtils.saveBitmap(overlay, textLayerPath);

            // The overlay is recycled right after saving and read back from the file as textBitmap
            // below.
            BitmapUtils.recycle(overlay);
            if (!saved) {
                Logger.warn(TAG, "save bitmap failed");
                throw new RuntimeException("Error while encoding anim webp");
            }

            // Null when the background view model is inactive; composeStaticImage then draws
            // without a background.
            Bitmap background = drawOnMain(this::captureBackground);

            Log.w(
                    TAG,
                    "bgBitmap = "
                            + background
                            + " getBackgroundChangedEvent = "
                            + backgroundViewModel.getLoadState().getValue());

            // textBitmap, the overlay read back from textLayerPath, is what every composition
            // below uses.
            Bitmap textBitmap = BitmapFactory.decodeFile(textLayerPath);
            String finalPath = tempDir + File.separator + ".edit_out.webp";

            // A remote image that is not animated is composed into a single static frame
            if (!isAnimatable && StringUtils.startsWith(pathUrl, "http")) {
                composeStaticImage(textBitmap, background, finalPath);
                reference.set(finalPath);
                emitter.onComplete();
                return;
            }

            InputStream inputStream;
            if (StringUtils.startsWith(pathUrl, "asset:///")) {
                inputStream = requireContext().getAssets()
                        .open(pathUrl.replace("asset:///", ""));
            } else if (StringUtils.startsWith(pathUrl, "file://")) {
                inputStream = new FileInputStream(Uri.parse(pathUrl).getPath());
            } else {
                inputStream = new FileInputStream(tempFile);
            }

            byte[] data;
            try {
                // The array length comes from available(), and one read call fills it.
                int length = inputStream.available();
                data = new byte[length];
                inputStream.read(data);

                Log.i(TAG, "length = " + length);
            } finally {
                DensityUtils.closeQuietly(inputStream);
            }

            // GIF is recognized from the bytes, not the path. The data, textBitmap and background
            // go through saveWebp to SolreRenConverter, and frame progress goes to onNext.
            if (SolreRenConverter.isGifData(data)) {
                boolean ok =
                        saveWebp(
                                data,
                                textBitmap,
                                background,
                                finalPath,
                                new libwebp.Callback() {
                                    @Override
                                    public void onStart() {}

                                    @Override
                                    public void onProcess(int current, int total) {
                                        emitter.onNext(new Pair<>(current, total));
                                    }

                                    @Override
                                    public void onFinished() {}

                                    @Override
                                    public void onError(int errorcode) {}
                                });
                if (ok) {
                    reference.set(finalPath);
                    emitter.onComplete();
                } else {
                    if (!disposables.isDisposed()) {
                        emitter.onError(new RuntimeException("encode gif failed"));
                    }
                }
                return;
            }

            // Data that is neither GIF nor WebP is composed as a static image, so only WebP data
            // reaches the animated scaler.
            if (!BitmapUtils.isWebp(data)) {
                composeStaticImage(textBitmap, background, finalPath);
                reference.set(finalPath);
                emitter.onComplete();
                return;
            }

            // scaleAnimWebp gets the cache dir, the source bytes, the overlay, the background and
            // a 512 by 512 target; a null result fails the export.
            byte[] scaled =
                    WebpStickerUtils.scaleAnimWebp(
                            AppContext.get().getCacheDir().getAbsolutePath(),
                            data,
                            textBitmap,
                            background,
                            512,
                            512,
                            new libwebp.Callback() {
                                @Override
                                public void onStart() {}

                                @Override
                                public void onProcess(int currentFrame, int totalFrames) {
                                    emitter.onNext(new Pair<>(currentFrame, totalFrames));
                                }

                                @Override
                                public void onFinished() {}

                                @Override
                                public void onError(int errorcode) {}
                            });
            if (scaled == null) {
                throw new RuntimeException("Error while encoding anim webp");
            }

            FileUtils.saveBytes(finalPath, scaled);
            reference.set(finalPath);
            emitter.onComplete();

        } catch (Throwable t) {
            // Once the subscriber has disposed, the error is dropped.
            if (!emitter.isDisposed()) {
                emitter.onError(t);
            }
        }
    }

    /**
     * Runs draw on the main thread and waits for its result.
     */
    private static Bitmap drawOnMain(Callable<Bitmap> draw) throws Exception {
        // task.get() blocks the caller until the callable has run and rethrows its exception
        // wrapped in ExecutionException.
        FutureTask<Bitmap> task = new FutureTask<>(draw);
        ThreadUtils.runOnMain(task);
        return task.get();
    }

    /**
     * Must run on the main thread. The drawing cache is disabled and destroyed right after the
     * copy, so the cache bitmap is not kept.
     */
    private Bitmap captureOverlay() {
        binding.drawView.setDrawingCacheEnabled(true);
        binding.drawView.buildDrawingCache();
        binding.drawView.setDrawingCacheQuality(1 << 20);
        // The copy has the draw view's pixel size, which need not be 512.
        Bitmap overlay =
                Bitmap.createBitmap(
                        binding.drawView.getDrawingCache(),
                        0,
                        0,
                        binding.drawView.getWidth(),
                        binding.drawView.getHeight());
        binding.drawView.setDrawingCacheEnabled(false);
        binding.drawView.destroyDrawingCache();
        return overlay;
    }

    /**
     * Names from RandomTextApiHelper, filled by onStylesLoaded.
     */
    private final List<String> styleCache = new ArrayList<>();
    /**
     * Names parsed from remote config while styleCache is empty; once filled, they are reused
     * without parsing again.
     */
    private final List<String> fallbackStyles = new ArrayList<>();

    /**
     * Returns names from the first non-empty source: the fetched cache, the fallback list, or the
     * remote config JSON array, which is parsed, filtered and kept as the fallback. With forceLoad
     * and an empty cache a fetch starts first, but its result reaches only later calls. A parse
     * error returns an empty list and leaves the fallback empty.
     */
    private List<String> loadStyleNames(boolean forceLoad) {
        if (forceLoad && CollectionUtils.isEmpty(styleCache)) {
            RandomTextApiHelper.INSTANCE.allRandomText(this::onStylesLoaded);
        }
        if (!CollectionUtils.isEmpty(styleCache)) {
            return styleCache;
        }
        if (!CollectionUtils.isEmpty(fallbackStyles)) {
            return fallbackStyles;
        }
        List<String> result = new ArrayList<>();
        try {
            String json = RemoteConfigManager.getInstance().getMemeTextList();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Only entries shorter than 12 characters are kept: hello world (11) passes, hello
                // world! (12) does not.
                if (array.optString(i).length() < 12) {
                    result.add(array.optString(i));
                }
            }
            fallbackStyles.addAll(result);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Inside a Task, schedules the blank draw view bitmap, then fetches the online template when
     * editId is set and process lacks flag 64, taking pathUrl, bgId and styleId from it. pathUrl
     * falls back to the path argument while still empty. The preview is then scheduled, before the
     * template materials.
     */
    private void loadTemplateAsync() {
        ThreadUtils.runDelayed(
                new Task() {
                    @Override
                    public void run() {
                        initDrawViewBitmap();
                        OnlineStickerTemplate template = null;
                        if (!StringUtils.isEmpty(editId) && !process.hasFlag(64)) {
                            template = StickerTemplateApi.fetchTemplate(editId);
                            if (template != null) {
                                pathUrl = template.getUrl();
                                bgId = template.getBgId();
                                styleId = template.getStyleId();
                            }
                        }
                        if (StringUtils.isEmpty(pathUrl) && getArguments() != null) {
                            pathUrl = getArguments().getString("path");
                        }
                        previewPath(pathUrl);
                        applyTemplate(template);
                    }
                },
                0);
    }

    /**
     * A null template or a missing template package does nothing; exceptions while scheduling the
     * materials are ignored.
     */
    private void applyTemplate(OnlineStickerTemplate template) {
        if (template == null) {
            return;
        }
        StickerTemplate pkg = template.getTemplate();
        if (pkg == null) {
            return;
        }
        try {
            applyTemplateMaterials(pkg, template.getStyleId());
        } catch (Exception e) {
        }
    }

    private void previewPath(String path) {
        previewImage(path, null);
    }

    /**
     * Runs PreviewImageTask through ThreadUtils.schedule; previewPath passes no low-resolution
     * URL.
     */
    private void previewImage(String path, String previewPath) {
        ThreadUtils.schedule(new PreviewImageTask(this, path, previewPath), 0, 0);
    }

    /**
     * Observer for the view model's messages: each uri opens the frame selection screen for
     * result.
     */
    private void showAnimatedPreview(String uri) {
        RalmeLixFrameSelectFragment.startForResult(this, uri);
    }

    private void applyTemplateMaterials(@NonNull StickerTemplate pkg, @Nullable String styleId) {
        ThreadUtils.schedule(new MaterialLoadTask(this, pkg, styleId), 0, 0);
    }

    /**
     * Runs about 50 ms after addStyledText styled the StyleEditText. It asks for another layout,
     * takes the screenshot through captureTextBitmap (which removes the edit text), then passes
     * bitmap and style values to the callback.
     */
    private void finishTextCapture(
            StyleEditText editText,
            TextCaptureCallback callback,
            String text,
            TextGradient colors,
            TextStroke stroke,
            TextBackground bg,
            TextShadow2 shadow,
            float size,
            int fontResId,
            int align) {
        editText.requestLayout();
        callback.onCaptured(
                captureTextBitmap(editText),
                text,
                colors,
                stroke,
                bg,
                shadow,
                size,
                fontResId,
                align);
    }

    /**
     * Turns a Material from the arguments into a text sticker: addStyledText renders it, and
     * addMaterialSticker adds it with the material's tid and places it in its region with
     * cropToRegion set. A null material does nothing.
     */
    private void applyMaterial(Material material) {
        if (material == null) {
            return;
        }
        addStyledText(
                material.getText(),
                material.getTextStyle(),
                (bitmap,
                        bubbleId,
                        colors,
                        stroke,
                        bg,
                        shadow,
                        size,
                        fontResId,
                        align) ->
                        addMaterialSticker(
                                material,
                                bitmap,
                                bubbleId,
                                colors,
                                stroke,
                                bg,
                                shadow,
                                size,
                                fontResId,
                                align));
    }

    private void addMaterialSticker(
            Material material,
            Bitmap bitmap,
            String bubbleId,
            TextGradient colors,
            TextStroke stroke,
            TextBackground bg,
            TextShadow2 shadow,
            float size,
            int fontResId,
            int align) {
        StickerItem item =
                binding.drawView.addTextSticker(
                        bitmap,
                        bubbleId,
                        colors,
                        stroke,
                        bg,
                        shadow,
                        size,
                        fontResId,
                        align,
                        material.getTid());
        addStickerToRegion(material.getRegion(), item, true);
    }

    /**
     * Passes the sticker's matrix and bitmap, the screen width, the region and the crop flag to
     * StyleEditText.placeInRegion. A null item, when no sticker was added, is ignored.
     */
    final void addStickerToRegion(Region region, StickerItem item, boolean cropToRegion) {
        if (item == null) {
            return;
        }
        StyleEditText.placeInRegion(
                item.getMatrix(),
                item.getBitmap(),
                DensityUtils.getScreenWidth(AppContext.get()),
                region,
                cropToRegion);
    }

    /**
     * Gives the draw view a transparent 512 by 512 ARGB_8888 base bitmap; errors are logged.
     */
    private void initDrawViewBitmap() {
        ThreadUtils.schedule(
                new SimpleTask() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                            new Canvas(bitmap)
                                    .drawColor(getResources().getColor(R.color.transparent));
                            binding.drawView.setBitmap(bitmap);
                        } catch (Exception e) {
                            Logger.error(TAG, "setDrawViewBitmap: ", e);
                        }
                    }
                },
                0,
                0);
    }

    /**
     * Opens the editor for a new text: id -1 means there is no existing sticker. Defaults are
     * gradient, stroke and background defaults, no shadow, size 52, font id -1 and centred text.
     */
    private void openTextEditor() {
        if (binding == null) {
            return;
        }
        binding.drawView.clearStickerFocus();
        openEditFragment(
                -1,
                null,
                TextGradient.DEFAULT,
                TextStroke.DEFAULT,
                TextBackground.DEFAULT,
                null,
                52f,
                -1,
                Gravity.CENTER,
                "DIYMaker",
                "NoStyle");
    }

    /**
     * A tap on the canvas opens a new text editor only when no editor shows and the bottom sheet
     * is hidden.
     */
    private void onDrawViewClick() {
        if (editFragment == null || !editFragment.isVisible()) {
            Logger.debug(TAG, "cur state = " + bottomSheet.getState());
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                openTextEditor();
            }
        }
    }

    private void openEmojiPicker(MakerEmojiMemeTab tab) {
        binding.drawView.clearStickerFocus();
        EmojiMakerDialog dialog = new EmojiMakerDialog();
        Bundle args = new Bundle();
        // The tab title reaches the dialog as its text argument.
        args.putString("text", tab.getTitle());
        dialog.setArguments(args);
        DialogShower.showDialog(dialog, EmojiMakerDialog.class, getChildFragmentManager());
        EventTracker.logEvent("DIYMaker_Emoji_Click");
    }

    private void openStickerPicker() {
        binding.drawView.clearStickerFocus();
        DialogShower.showDialog(
                new EmojiMemeSheet(), EmojiMemeSheet.class, getChildFragmentManager());
        EventTracker.logEvent("DIYMaker_Sticker_Click");
    }

    private void openBackgroundPicker() {
        binding.drawView.clearStickerFocus();
        DialogShower.showDialog(
                new RalmeLixBackgroundsDialog(),
                RalmeLixBackgroundsDialog.class,
                getChildFragmentManager());
        EventTracker.logEvent("DIYMaker_Background_Click");
    }

    private void openGifPicker() {
        binding.drawView.clearStickerFocus();
        DialogShower.showDialog(
                new RalmeLixGifStickersDialogFragment(),
                RalmeLixGifStickersDialogFragment.class,
                getChildFragmentManager());
        EventTracker.logEvent("DIYMaker_GifSticker_Click");
    }

    /**
     * Creates the TextEditFragment, wires its outcomes, and commits it with commitNow so it is
     * attached before the screen switches to edit mode. It then hides the title bar, bottom bar
     * and sheet and blocks draw view touches. Every listener path calls closeEditFragment first
     * and resets pendingMaterial.
     */
    private void openEditFragment(
            int stickerId,
            String previousText,
            TextGradient colors,
            TextStroke stroke,
            TextBackground bg,
            TextShadow2 shadow,
            float size,
            int fontResId,
            int align,
            String bubbleId,
            @Nullable String styleName) {
        logColors("edit ", colors.getColors());
        editFragment =
                TextEditFragment.newInstance(
                        stickerId,
                        previousText,
                        colors,
                        stroke,
                        bg,
                        shadow,
                        size,
                        fontResId,
                        align,
                        bubbleId,
                        styleName);
        editFragment.setListener(
                new TextEditFragment.EditListener() {
                    @Override
                    public void onSaved(
                            Bitmap textBitmap,
                            int stickerId,
                            String text,
                            TextGradient colors,
                            TextStroke stroke,
                            TextBackground bg,
                            TextShadow2 shadow,
                            float size,
                            int fontResId,
                            int bubbleId) {
                        logColors("edit ", colors.getColors());
                        closeEditFragment();
                        // The editor closes even when there is nothing to add.
                        if (binding == null || textBitmap == null) {
                            return;
                        }
                        // addEditedSticker gets the original stickerId so that sticker is updated;
                        // it is recorded in stickerItems only when its text changed.
                        StickerItem item =
                                binding.drawView.addEditedSticker(
                                        textBitmap,
                                        stickerId,
                                        text,
                                        colors,
                                        stroke,
                                        bg,
                                        shadow,
                                        size,
                                        fontResId,
                                        bubbleId,
                                        null);
                        if (!TextUtils.equals(previousText, text)) {
                            stickerItems.add(item);
                        }
                        pendingMaterial = null;
                    }

                    @Override
                    public void onDeleted(int stickerId) {
                        closeEditFragment();
                        // -1 marks a new text that never became a sticker, so there is nothing to
                        // update.
                        if (stickerId != -1) {
                            binding.drawView.updateSticker(stickerId);
                        }
                        pendingMaterial = null;
                    }

                    @Override
                    public void onCancelled(int stickerId) {
                        closeEditFragment();
                        // Only an existing sticker (id 0 or more) needs a refresh; the style
                        // selection is cleared in every case.
                        if (stickerId >= 0) {
                            binding.drawView.refresh();
                        }
                        pendingMaterial = null;
                        setSelectedText(null);
                    }

                    @Override
                    public void onAdded(
                            Bitmap textBitmap,
                            String text,
                            TextGradient colors,
                            TextStroke stroke,
                            TextBackground bg,
                            TextShadow2 shadow,
                            float size,
                            int fontResId,
                            int bubbleId,
                            @Nullable String extraString) {
                        closeEditFragment();
                        if (binding == null || textBitmap == null) {
                            return;
                        }
                        StickerItem item =
                                binding.drawView.addTextSticker(
                                        textBitmap,
                                        text,
                                        colors,
                                        stroke,
                                        bg,
                                        shadow,
                                        size,
                                        fontResId,
                                        bubbleId,
                                        extraString);
                        if (!TextUtils.equals(previousText, text)) {
                            stickerItems.add(item);
                        }
                        // When a material is pending, the new text sticker moves into its region
                        // with cropToRegion set.
                        if (item != null && pendingMaterial != null) {
                            addStickerToRegion(pendingMaterial.getRegion(), item, true);
                        }
                        pendingMaterial = null;
                    }
                });
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_color_font_text, editFragment)
                .commitNow();

        binding.fragmentColorFontText.setVisibility(View.VISIBLE);
        binding.bottomContainer.setVisibility(View.GONE);
        binding.flTitleBar.setVisibility(View.INVISIBLE);
        binding.drawView.setIsTouchEnable(false);
        binding.bottomSheetContainer.setVisibility(View.INVISIBLE);
        // The status bar is black while editing; closeEditFragment restores it.
        ScreenUtils.setStatusBarColor(getActivity(), Color.BLACK, 0);
    }

    /**
     * Undoes openEditFragment's view changes and removes the editor with a slide-down exit
     * animation. Unlike the commitNow that added it, the removal is committed asynchronously.
     */
    private void closeEditFragment() {
        removeChildFragment(editFragment);
        binding.fragmentColorFontText.setVisibility(View.GONE);
        binding.bottomContainer.setVisibility(View.VISIBLE);
        binding.flTitleBar.setVisibility(View.VISIBLE);
        binding.drawView.setIsTouchEnable(true);
        binding.bottomSheetContainer.setVisibility(View.VISIBLE);
        ScreenUtils.restoreStatusBar(getActivity());
    }

    private void removeChildFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.slide_out_down);
        transaction.remove(fragment).commit();
    }

    /**
     * PreviewImageTask disables Done while loading and ShowPreviewTask enables it after a
     * successful preview; nothing happens while binding is null.
     */
    final void setSaveEnabled(boolean enabled) {
        if (binding == null) {
            return;
        }
        binding.btnDone.setEnabled(enabled);
        binding.btnDone.setClickable(enabled);
    }

    /**
     * Back closes the editor first, then the bottom sheet; only when both are closed does the base
     * class handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (editFragment != null && editFragment.isVisible()) {
            editFragment.dismissSafely();
            return true;
        }
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }
        return super.onBackPressed();
    }

    private void dismissEditIfShown() {
        if (editFragment != null && editFragment.isVisible()) {
            closeEditFragment();
        }
    }

    private void onBackClick(View view) {
        EventTracker.logEvent("RalmeLix_Back_Click");
        requireActivity().onBackPressed();
    }

    /**
     * Style name of the focused sticker, or null; setSelectedText keeps it in step with the panel.
     */
    private String selectedText;

    /**
     * Material whose region the next text added from the editor is placed into; reset after every
     * editor outcome.
     */
    private Material pendingMaterial = null;

    private void setSelectedText(String text) {
        this.selectedText = text;
        if (panelListener != null) {
            panelListener.selectStyle(text);
        }
    }

    /**
     * Takes the screenshot before removing the edit text from editorContainer, so each rendered
     * text uses its own edit text once.
     */
    private Bitmap captureTextBitmap(StyleEditText editText) {
        Bitmap bitmap = editText.getScrollScreenShot();
        removeEditText(editText);
        return bitmap;
    }

    /**
     * Debug helper: colors {1, 2} log as [ 1 , 2 ,].
     */
    private void logColors(String tag, int[] colors) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int color : colors) {
            builder.append(" ").append(color).append(" ,");
        }
        builder.append("]");
        Logger.debug(TAG, tag + "colors -> " + builder);
    }

    @Nullable
    private Bitmap captureBackground() {
        if (backgroundViewModel.isActive()) {
            return ViewKt.drawToBitmap(binding.backgroundView, Bitmap.Config.ARGB_8888);
        }
        return null;
    }

    public synchronized void removeEditText(StyleEditText editText) {
        binding.editorContainer.removeView(editText);
    }

    /**
     * Only RESULT_OK results are handled, and both checks below run independently. Request 100
     * with a bundle_url path is decoded and added as a kind-5 sticker keyed by its file uri.
     * Picker results go to PhotoPicker, which hands the chosen uri to loadImageSticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(
                TAG,
                "excuteActivityResult resultCode = "
                        + resultCode
                        + " requestCode = "
                        + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100 && data != null) {
            String path = data.getStringExtra("bundle_url");
            if (TextUtils.isEmpty(path)) {
                return;
            }

            File file = new File(path);
            Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
            final StickerBitmap stickerBitmap =
                    new StickerBitmap(5, Uri.fromFile(file).toString(), b);

            binding.drawView.addSticker(stickerBitmap, null);
        }

        if (imagePicker.isPickRequest(requestCode)) {
            imagePicker.onActivityResult(
                    this,
                    requestCode,
                    data,
                    false,
                    new PhotoPicker.ResultCallback() {
                        @Override
                        public void onSuccess(Uri resultUri) {
                            Logger.debug(
                                    TAG,
                                    "excuteActivityResult onSuccess uri = $intentUri"
                                            + resultUri);
                            loadImageSticker(resultUri);
                        }

                        @Override
                        public void onCancel() {
                            Logger.debug(TAG, "excuteActivityResult onFailed");
                        }
                    });
        }
    }

    /**
     * Observer for the view model's sticker bitmaps; each is added with no style id.
     */
    private void addBitmapSticker(StickerBitmap bitmap) {
        binding.drawView.addSticker(bitmap, null);
    }

    /**
     * Encodes the GIF data with the overlay and optional background through SolreRenConverter and
     * writes the bytes to path. It returns true only when the write finished. A null encoding or
     * any Throwable returns false, and the stream is closed on every path.
     */
    private boolean saveWebp(
            byte[] data,
            Bitmap overlay,
            @Nullable Bitmap background,
            String path,
            libwebp.Callback callback) {
        FileOutputStream fos = null;
        boolean success = false;
        try {
            byte[] webp =
                    SolreRenConverter.encodeGifWithOverlay(
                            overlay, background, data, callback);
            if (webp == null) {
                return false;
            }
            fos = new FileOutputStream(path);
            fos.write(webp);
            fos.flush();
            success = true;
        } catch (Throwable ignored) {
        } finally {
            DensityUtils.closeQuietly(fos);
        }
        return success;
    }

    /**
     * Renders text as a template describes it. A temporary StyleEditText gets the text, colors,
     * stroke, background, shadow, size, font and gravity, and finishTextCapture captures it 50 ms
     * later and calls back with the bitmap. Style sizes are in 512 px template units and are
     * converted with web512PxToPhoneSp. The callback therefore runs after this method has
     * returned.
     */
    final void addStyledText(String text, TextStyle style, TextCaptureCallback callback) {
        StyleEditText editText = addEditText();
        editText.setText(text);
        TextGradient colors = style.getStyleTextColor();
        // A stroke width of 0 means no stroke, so a default TextStroke is used instead of a
        // converted width.
        TextStroke stroke =
                style.getStyleTextStrokeColor().getWidth() == 0
                        ? new TextStroke()
                        : new TextStroke(
                                style.getStyleTextStrokeColor().getColor(),
                                TextStyle.web512PxToPhoneSp(
                                        style.getStyleTextStrokeColor().getWidthPx()));
        TextBackground bg = style.getStyleTextBgColor();
        TextShadow2 shadow = style.getStyleTextShadow();
        float textSize = TextStyle.web512PxToPhoneSp(style.getFontSize());
        int align = style.getGravity();
        int fontResId;
        // If the style's font can't be resolved, the edit text keeps its own font and that id is
        // reported instead.
        try {
            fontResId = style.getFontResId(requireContext());
            editText.setFontResId(fontResId);
        } catch (Exception e) {
            fontResId = editText.getFontResId();
        }
        editText.setGravity(align);
        editText.setFontSize(textSize);
        editText.applyStyles(colors, stroke, bg, shadow, true);
        editText.invalidate();
        editText.requestLayout();
        // fontResId is assigned in both try and catch, so it isn't effectively final; the lambda
        // needs this final copy.
        final int capturedFontResId = fontResId;
        editText.postDelayed(
                () ->
                        finishTextCapture(
                                editText,
                                callback,
                                text,
                                colors,
                                stroke,
                                bg,
                                shadow,
                                textSize,
                                capturedFontResId,
                                align),
                50);
    }

    /**
     * Builds one 512 by 512 frame, drawn at the origin in this order: the background scaled to 512
     * when present, the preview view captured on the main thread and scaled to 512, then the
     * overlay. BitmapUtils.compress with 100f encodes it and the bytes are written to path, with
     * write errors ignored. Every bitmap passed in is recycled, including the caller's overlay and
     * background.
     */
    private void composeStaticImage(
            Bitmap overlay, @Nullable Bitmap background, String path) throws Exception {
        Bitmap output = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Bitmap drawView =
                BitmapUtils.scaleBitmap(
                        Bitmap.createBitmap(drawOnMain(() -> ViewKt.drawToBitmap(binding.preview, Bitmap.Config.ARGB_8888))),
                        512,
                        512);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        if (background != null) {
            canvas.drawBitmap(BitmapUtils.scaleBitmap(background, 512, 512), 0f, 0f, paint);
        }
        canvas.drawBitmap(drawView, 0f, 0f, paint);
        // The overlay is drawn at its own size, without scaling.
        canvas.drawBitmap(overlay, 0f, 0f, paint);
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            fos = new FileOutputStream(path);
            BitmapUtils.compress(output, baos, 100f);
            fos.write(baos.toByteArray());
        } catch (Throwable ignored) {
        } finally {
            BitmapUtils.recycle(output, background, drawView, overlay);
            DensityUtils.closeQuietly(fos);
            DensityUtils.closeQuietly(baos);
        }
    }

    /**
     * Builds the argument bundle that readArguments reads. Empty strings and lists are left out so
     * they read back as null; portal and process are always stored, even when null.
     */
    public static RalmeLixFragment newInstance(
            String path,
            String templateId,
            List<String> tagList,
            String editId,
            Material textMaterial,
            String bgId,
            String classification,
            String portal,
            ToolsMakerProcess process) {
        RalmeLixFragment fragment = new RalmeLixFragment();
        Bundle args = new Bundle();
        if (!StringUtils.isEmpty(path)) {
            args.putString("path", path);
        }
        args.putString("portal", portal);
        if (!StringUtils.isEmpty(templateId)) {
            args.putString("template_id", templateId);
        }
        if (!StringUtils.isEmpty(editId)) {
            args.putString("edit_id", editId);
        }
        if (!CollectionUtils.isEmpty(tagList)) {
            args.putStringArrayList("tags", new ArrayList<>(tagList));
        }
        if (!StringUtils.isEmpty(classification)) {
            args.putString("classification", classification);
        }
        if (textMaterial != null) {
            args.putSerializable("anim_maker_text", textMaterial);
        }
        if (!StringUtils.isEmpty(bgId)) {
            args.putString("bg_id", bgId);
        }
        args.putParcelable("process", process);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Blocks in DataSources.waitForFinalResult until Fresco delivers the encoded bytes for
     * request. It copies them into a new temp file with a .webp suffix, whatever the real format,
     * and returns it. A null result or any failure returns null, and the buffer reference and data
     * source are closed on every path.
     */
    final File downloadImageFile(ImageRequest request) {
        File result = null;
        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(request, getContext());
        try {
            CloseableReference<PooledByteBuffer> ref = DataSources.waitForFinalResult(source);
            if (ref == null) {
                return null;
            }
            try {
                PooledByteBuffer buffer = ref.get();
                byte[] bytes = new byte[buffer.size()];
                Logger.debug(TAG, "fetchImageFileFromNetwork: " + buffer.size());
                buffer.read(0, bytes, 0, buffer.size());
                File temp = File.createTempFile(UUID.randomUUID().toString(), ".webp");
                OutputStream out = null;
                try {
                    out = new FileOutputStream(temp);
                    out.write(bytes);
                    out.flush();
                    result = temp;
                } catch (Throwable ignored) {
                } finally {
                    DensityUtils.closeQuietly(out);
                }
            } finally {
                CloseableReference.closeSafely(ref);
            }
        } catch (Throwable ignored) {
        } finally {
            source.close();
        }
        return result;
    }
}
