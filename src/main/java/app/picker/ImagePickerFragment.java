/*
 * Lets the user pick pictures either from device storage or, when the portal is "Library", from
 * the app's saved stickers, shown in a three-column staggered grid with an optional folder list.
 * onResume calls loadPictures, which scans on a background thread and posts the built feed items
 * and folder entries to the main thread in one step. In Library mode it then loads online stickers
 * and passes them to the adapter through updateOnlineItems. A single tap opens one picture in the
 * sticker maker, multi-select mode hands the selection to NewPackDialog, and add mode (intent
 * extra "isOpenAdd" equal to "openAdd") copies the selected files into a pack taken from
 * AppContext. Loads are skipped or fail until bindViews has created the adapters and views they
 * use.
 */
package app.picker;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment;
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.feed.FeedViewHolder;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;
import com.bratelio.sticker.pack.PackFileUris;

import account.AccountState;
import app.analytics.EventParams;
import app.analytics.EventTracker;
import app.sticker.api.OnlinePackApi;
import app.sticker.api.OnlineStickerApi;
import callback.ListLoadCallback;
import app.media.AppConfig;
import beldetro.BeldeTro;
import core.AppContext;
import app.diversion.DerivativeManager;
import feed.FeedItem;
import helper.LocalStickerHelper;
import helper.MineRedDotHelper;
import helper.PackBoxHelper;
import logging.Logger;
import files.ByteArrayCodec;
import files.FileBytesReader;
import navigation.Navigable;
import app.sheet.NewPackDialog;
import app.sticker.items.OnlineStickerItem;
import app.sticker.items.PageVisibilityAware;
import task.BackgroundTask;
import task.MainTask;
import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.StringUtils;
import app.media.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class ImagePickerFragment extends PageVisibilityAware {

    /**
     * Root of the storage scan: the Pictures folder on external storage. It is used when no path
     * argument is given, as the root of the folder list, and as the path whose title reads "all
     * photos".
     */
    public static final String DEFAULT_PATH =
            Environment.getExternalStorageDirectory() + File.separator + "Pictures";

    private RecyclerView pictureRv;
    private RecyclerView folderRv;
    private ImagePickerAdapter pictureAdapter;
    private FolderAdapter folderAdapter;
    private TextView folderNameView;
    private FrameLayout nextContainer;
    private FrameLayout doneContainer;
    private ConstraintLayout noStickersView;
    private TextView doneButton;
    private LinearLayout titleContainer;
    private TextView multipleButton;
    private TextView nextButton;
    private TextView cancelButton;
    private ImageView doneBackImage;
    /**
     * Folder whose images loadPictures lists outside Library mode; set from the arguments in
     * onCreate and replaced by loadSingleFolder when a folder is chosen.
     */
    private String currentPath;
    private String openFrom;
    private StickerPack stickerPack;
    /**
     * True only when the intent asks to add stickers to an existing pack; then the Done bar
     * replaces the title bar and no leading IntegerItem is added.
     */
    private boolean addMode = false;
    /**
     * When true, which is the default, the updated pack is exported after saving.
     */
    private boolean openUpdatePack = true;
    /**
     * Backing list of folderAdapter; it is only changed inside main-thread posts.
     */
    private final List<FolderItem> folders = new ArrayList<>();
    /**
     * Cache of converted online stickers; once filled, loadOnlineStickers reuses it instead of
     * requesting again.
     */
    private final List<FeedItem> onlineItems = new ArrayList<>();
    private Callback callback;
    /**
     * Decides which list onVisibilityChanged shows when the page becomes visible.
     */
    private boolean showingFolders = false;
    /**
     * Filter for Library stickers read from the intent: 2 keeps all, 4 only animated, 8 only
     * static, and any other value keeps none; 4 also makes the online request ask for animated
     * stickers.
     */
    private int pickType = 0;

    /**
     * Walks root depth-first and returns every file whose name passes isImageFile, descending into
     * subfolders except those whose name starts with a dot. A missing root gives an empty list; an
     * error stops the walk at that level and returns what was collected so far, so an unreadable
     * subfolder contributes nothing.
     */
    private List<File> listImageFiles(String root) {
        List<File> imageFiles = new ArrayList<>();
        try {
            File rootFile = new File(root);
            if (!rootFile.exists()) return imageFiles;

            File[] fileList = rootFile.listFiles();
            if (fileList != null) {
                for (File f: fileList) {
                    if (f.isFile() && isImageFile(f.getName())) {
                        imageFiles.add(f);
                    } else if (f.isDirectory() && !f.getName().startsWith(".")) {
                        imageFiles.addAll(listImageFiles(f.getAbsolutePath()));
                    }
                }
            }
        } catch (Throwable throwable) {
            // unreadable folders are skipped
        }
        return imageFiles;
    }

    /**
     * Builds one FolderItem per non-hidden subfolder of root that holds at least one image
     * anywhere beneath it, then recurses so nested folders follow their parent. The count is
     * recursive: for Pictures/A holding a.jpg and a subfolder B holding b.png, A gets count 2 and
     * B gets count 1.
     */
    private List<FolderItem> listFolders(String root) {
        Logger.log("ImagePickerFragment", "getAllPictureFolder: ");
        List<FolderItem> pictureFolders = new ArrayList<>();
        try {
            File rootFile = new File(root);
            if (!rootFile.exists()) return pictureFolders;
            File[] fileList = rootFile.listFiles();
            if (fileList == null) return pictureFolders;
            for (File f: fileList) {
                if (f.isDirectory() && !f.getName().startsWith(".")) {
                    boolean hasNoMediaFile = false;
                    String representImage = null;
                    List<File> imageFiles = listImageFiles(f.getAbsolutePath());
                    // Every returned file already passed isImageFile, so after the loop the flag
                    // is true and representImage holds the last file's path exactly when the list
                    // is non-empty.
                    for (File imageFile : imageFiles) {
                        hasNoMediaFile = isImageFile(imageFile.getName());
                        if (hasNoMediaFile) {
                            representImage = imageFile.getAbsolutePath();
                        }
                    }
                    boolean includeNoMedia = hasNoMediaFile
                            && !StringUtils.isEmpty(representImage);
                    if (includeNoMedia) {
                        FolderItem folderItem = new FolderItem(imageFiles.size(),
                                f.getName(),
                                representImage,
                                f.getPath());
                        // Each folder is also posted to the shared list as soon as it is found, so
                        // the folder panel fills while the scan runs; loadPictures later clears
                        // that list and refills it from the returned items.
                        ThreadUtils.runOnMain(() -> {
                            folders.add(folderItem);
                            folderAdapter.notifyDataSetChanged();
                        });
                        pictureFolders.add(folderItem);
                    }
                    pictureFolders.addAll(listFolders(f.getAbsolutePath()));
                }
            }
        } catch (Throwable throwable) {
            // unreadable folders are skipped
        }
        return pictureFolders;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_image_picker, container, false);
    }

    /**
     * The work runs on the main thread through postOnMain; the null check covers calls that arrive
     * before bindViews has found the lists.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        ThreadUtils.postOnMain(new MainTask() {
            @Override
            public void execute() {
                if (folderRv == null || pictureRv == null) return;
                // At most one list shows at a time: the folder list when showingFolders is set,
                // otherwise the picture grid; hiding the page hides both.
                if (visible) {
                    folderRv.setVisibility(showingFolders ? View.VISIBLE : View.GONE);
                    pictureRv.setVisibility(!showingFolders ? View.VISIBLE : View.GONE);
                } else {
                    folderRv.setVisibility(View.GONE);
                    pictureRv.setVisibility(View.GONE);
                }
            }
        }, 0, 0);
    }

    /**
     * Stores the folder to scan under "path"; onCreate reads it back and falls back to
     * DEFAULT_PATH when it is null.
     */
    public static ImagePickerFragment newInstance(String path) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Finds the views, builds both adapters and wires every click. The portal decides Library mode
     * and the intent extras decide add mode; onViewCreated calls this before any load can run.
     */
    private void bindViews(View contentView) {
        pictureRv = contentView.findViewById(R.id.picture_rv);
        nextContainer = contentView.findViewById(R.id.next_container);
        cancelButton = contentView.findViewById(R.id.cancel_btn);
        cancelButton.setId(R.id.cancel_btn);
        nextButton = contentView.findViewById(R.id.next_btn);
        titleContainer = contentView.findViewById(R.id.title_container);
        multipleButton = contentView.findViewById(R.id.multiple_btn);
        multipleButton.setId(R.id.multiple_btn);
        // The adapter's second argument is true only outside Library mode.
        pictureAdapter = new ImagePickerAdapter(getLayoutInflater(), !StringUtils.equals(getPortal(), "Library"));
        doneContainer = contentView.findViewById(R.id.done_container);
        doneButton = contentView.findViewById(R.id.done_btn);
        doneBackImage = contentView.findViewById(R.id.done_container_back);
        noStickersView = contentView.findViewById(R.id.image_pick_no_Stickers);
        // Only Library mode gets a footer listener: load-more and action 2 fetch online stickers,
        // action 1 opens the default link, and action 3 only records a show event.
        if (StringUtils.equals(getPortal(), "Library")) {
            pictureAdapter.setFooterListener(new FeedViewHolder.Listener() {
                @Override
                public void onLoadMore() {
                    loadOnlineStickers("loadMore");
                }

                @Override
                public void onFooterAction(int action) {
                    if (action == 2) {
                        loadOnlineStickers("loadMore");
                    } else if (action == 1) {
                        DerivativeManager.openUrl(getActivity(), DerivativeManager.getDefaultUrl(), true);
                        EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "ImagePicker"));
                    } else if (action == 3) {
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "ImagePicker"));
                    }
                }
            });
        }
        pictureAdapter.setListener(new ImagePickerAdapter.PickerListener() {
            @Override
            public void onStickerPicked(OnlineSticker sticker) {
                EventTracker.logEvent("ImagePicker_Related_Item_Click");
                BeldeTro.openStickerDetail(requireContext(),
                        sticker.getId(), null, null, true,
                        "online", null,
                        sticker.getIsHD(), sticker.getAnim(), null);
            }

            // Library picks open the maker with flag 2 and the "pe" source; storage picks open it
            // as a "gallery" source.
            @Override
            public void onPathPicked(String path) {
                EventTracker.logEvent("ImagePicker_Photo_Item_Click");
                Uri fileUri = Uri.fromFile(new File(path));
                if (StringUtils.equals(getPortal(), "Library")) {
                    ToolsMakerProcess.create().addFlag(2)
                            .openVirtualSticker(requireContext(), null, fileUri.toString(), "pe", "PE", null);
                } else {
                    Logger.log("ImagePickerFragment","isAnimSticker:"+BitmapUtils.isAnimSticker(path));
                    ToolsMakerProcess.create().openVirtualSticker(requireContext(), null, fileUri.toString(), "gallery", "Gallery", null);
                }
            }

            // Next is enabled from three selections up (size above 2), matching the guard in
            // onNextClick, and Done from one. Only the backgrounds change, so the click handlers
            // still check the counts themselves.
            @Override
            public void onSelectionChanged(int pos, boolean isSelected) {
                EventTracker.logEvent("StickerChoose_Item_Click");
                pictureAdapter.toggleSelection(pos, isSelected);
                setNextEnabled(!pictureAdapter.getSelectedOrder().isEmpty() && pictureAdapter.getSelectedOrder().size() > 2);
                setDoneEnabled(!pictureAdapter.getSelectedOrder().isEmpty());
            }

            // Forwards to the host callback when one is set; with none set, the tap is only
            // logged.
            @Override
            public void onLimitReached() {
                EventTracker.logEvent("MakePack_AddSticker_Click");
                if (callback != null) {
                    callback.onAddSticker();
                }
            }
        });
        // The picture grid has three vertical columns; the folder list is a single column.
        pictureRv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        pictureRv.setAdapter(pictureAdapter);
        folderRv = contentView.findViewById(R.id.folder_rv);
        folderAdapter = new FolderAdapter(getLayoutInflater(), folders);
        folderRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        folderRv.setAdapter(folderAdapter);
        folderAdapter.setListener(path -> onFolderSelected(path));
        folderNameView = contentView.findViewById(R.id.folder_name);
        folderNameView.setText(R.string.library_title);

        contentView.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        View headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_image_picker, pictureRv, false);
        headerView.setOnClickListener(this::onHeaderClick);
        FrameLayout container = headerView.findViewById(R.id.container);
        // When the account state is disabled, the header's container is hidden and its height
        // forced to 0, so the header takes no space.
        AccountState accountState = AppConfig.accountState;
        container.setVisibility(accountState.isEnabled() ? View.VISIBLE : View.GONE);
        if (!accountState.isEnabled()) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = 0;
            container.setLayoutParams(layoutParams);
        }
        pictureAdapter.setHeaderView(headerView);

        TextView nextTextView = contentView.findViewById(R.id.next_btn);
        nextTextView.setOnClickListener(this::onNextClick);
        // The tag holds the multi-select state as a Boolean; onSelectModeClick casts it, so it
        // must be set before the first click.
        multipleButton.setTag(false);

        View.OnClickListener selectClickListener = this::onSelectModeClick;
        multipleButton.setOnClickListener(selectClickListener);
        // Select and cancel share one handler that toggles the mode, so either button flips it.
        cancelButton.setOnClickListener(selectClickListener);

        pictureAdapter.setFooterStatus(1);
        pictureAdapter.setFooterStatus(2);

        // openFrom decides the empty-list fallback in loadPictures.
        openFrom = getActivity().getIntent().getStringExtra("open_from");
        // In add mode the pack is taken from AppContext and removed so a later open does not reuse
        // it. The adapter is put in the same selection state that multi-select mode uses, and the
        // Done bar, with its own back button, replaces the title and Next bars.
        if (getActivity().getIntent().getStringExtra("isOpenAdd") != null && getActivity().getIntent().getStringExtra("isOpenAdd").equals("openAdd")) {
            stickerPack = (StickerPack) AppContext.get("needUpdatePack");
            AppContext.remove("needUpdatePack");
            addMode = true;
            pictureAdapter.setSingleMode(true);
            titleContainer.setVisibility(View.GONE);
            pictureAdapter.getSelectedOrder().clear();
            nextContainer.setVisibility(View.GONE);
            doneContainer.setVisibility(View.VISIBLE);
            doneBackImage.setVisibility(View.VISIBLE); //done back_button
            doneBackImage.setOnClickListener(this::onStickerBackClick);
            doneContainer.setOnClickListener(this::onDoneClick);
        }
    }

    /**
     * Case-insensitive suffix test on a name or path: "IMG.JPG" and "a.webp" pass, "clip.gif" does
     * not.
     */
    private boolean isImageFile(String path) {
        String lowName = path.toLowerCase();
        return lowName.endsWith(".jpg")
                || lowName.endsWith(".jpeg")
                || lowName.endsWith(".webp")
                || lowName.endsWith(".png");
    }

    /**
     * Loads the chosen folder and clears showingFolders, so a later visibility change shows the
     * picture grid.
     */
    private void onFolderSelected(String path) {
        EventTracker.logEvent("ImagePicker_Folder_Select");
        loadSingleFolder(path);
        showingFolders = false;
    }

    private void onBackClick(View v) {
        EventTracker.logEvent("ImagePicker_Back_Click");
        requireActivity().onBackPressed();
    }

    /**
     * Switches the parent to the "template" page only when the parent implements Navigable;
     * otherwise the tap is only logged.
     */
    private void onHeaderClick(View v) {
        EventTracker.logEvent("ImagePicker_Header_Click");
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof Navigable) {
            ((Navigable) parentFragment).navigate("template");
        }
    }

    /**
     * Ignores throttled repeat taps and selections under three, then passes the whole item list
     * and the selected positions to the new-pack dialog.
     */
    private void onNextClick(View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        List items = pictureAdapter.getItems();
        if (items == null || pictureAdapter.getSelectedOrder().size() < 3) {
            return;
        }
        EventTracker.logEvent("ImagePicker_Next_Click");
        NewPackDialog.launcher.launch(
                getActivity(),
                items,
                pictureAdapter.getSelectedOrder().keySet(),
                "PackEdit");
    }

    /**
     * Toggles multi-select by clearing the selection, flipping the Boolean tag and swapping the
     * title bar for the Next bar. With the tag false, a tap sets it true, hides the title bar and
     * shows the Next bar; a second tap reverses this. In Library mode the select button hides
     * while multi-select is on or when there are fewer than three pictures.
     */
    private void onSelectModeClick(View v) {
        EventTracker.logEvent("MakePack_" + (v.getId() == R.id.multiple_btn ? "Select" : "Cancel") + "_Click");
        pictureAdapter.clearSelection();
        boolean isMultipleScene = (boolean) multipleButton.getTag();
        multipleButton.setTag(!isMultipleScene);
        isMultipleScene = !isMultipleScene;
        if (StringUtils.equals(getPortal(), "Library")) {
            multipleButton.setVisibility(isMultipleScene || pictureAdapter.countPictures() < 3 ? View.GONE : View.VISIBLE);
        }
        pictureAdapter.setSingleMode(isMultipleScene);
        titleContainer.setVisibility(isMultipleScene ? View.GONE : View.VISIBLE);
        nextContainer.setVisibility(isMultipleScene ? View.VISIBLE : View.GONE);
        // Next starts disabled because the selection was just cleared.
        setNextEnabled(false);
        pictureAdapter.getSelectedOrder().clear();
    }

    private void onStickerBackClick(View v) {
        EventTracker.logEvent("StickerChoose_Back");
        getActivity().finish();
    }

    /**
     * Needs a selection; the loading dialog shown here is dismissed by saveStickersToPack after
     * the files are saved. stickerPack is only set in add mode, which is also the only mode that
     * wires this handler.
     */
    private void onDoneClick(View v) {
        if (pictureAdapter.getSelectedOrder().isEmpty()) {
            return;
        }
        EventTracker.logEvent("StickerChoose_Done");
        LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE).showLoading(getChildFragmentManager());
        Logger.log("ImagePickerFragment", "saveStickersToPack Before: " + stickerPack.getStickers().toString());
        saveStickersToPack(stickerPack);
    }

    /**
     * Stops if the path is empty or the copy to the path from ByteArrayCodec.getFileName fails.
     * Otherwise it registers the local sticker, sets both red dots, appends the sticker to the
     * pack and builds box packs for it.
     */
    private void saveStickerFile(StickerPack stickerPack, String filePath) {
        if (StringUtils.isEmpty(filePath)) return;
        String localPath = ByteArrayCodec.getFileName(filePath);
        if (!FileUtils.copyFile(filePath, localPath)) return;
        LocalStickerHelper.insertNewSticker(localPath);
        MineRedDotHelper.instance.setTabMineRedDot();
        MineRedDotHelper.instance.setNavMineRedDot();
        addStickerToPack(stickerPack, localPath, filePath);
        PackBoxHelper.buildBoxPacks(localPath);
    }

    /**
     * Appends a sticker for localPath to a fresh copy of the pack's list, taking its size from the
     * original file, then saves the pack. A pack whose tray image name starts with "empty_sticker"
     * gets a PNG thumbnail of this sticker as its tray. Nothing happens if the path is empty or
     * the pack is null.
     */
    private void addStickerToPack(StickerPack stickerPack, String localPath, String oldPath) {
        if (StringUtils.isEmpty(localPath) || stickerPack == null) return;
        List<Sticker> stickers = new ArrayList<>(stickerPack.getStickers());
        Sticker sticker = new Sticker(localPath, Collections.emptyList());
        sticker.setSize(FileBytesReader.inspect(oldPath).getSize());
        stickers.add(sticker);
        stickerPack.setStickers(stickers);
        if (StringUtils.startsWith(stickerPack.getTrayImageFile(), "empty_sticker")) {
            String trayImage = LocalStickerHelper.saveThumbnailAsPng(localPath);
            stickerPack.setTrayImageFile(trayImage);
        }
        PackFileUris.saveStickerPack(AppContext.getContext(), stickerPack);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle that newInstance sets.
        String targetPath = getArguments().getString("path");
        if (targetPath == null) {
            targetPath = DEFAULT_PATH;
        }
        this.currentPath = targetPath;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so the grid reflects stickers or files added while another
        // screen was open.
        super.onResume();
        loadPictures();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews runs before the intent extras are read; loadPictures, started later from
        // onResume, then uses pickType.
        bindViews(view);
        EventTracker.logEvent("StickerChoose_Open");
        if (getActivity().getIntent() != null) {
            // Missing extras give type 2, which keeps every sticker, and export after saving.
            pickType = getActivity().getIntent().getIntExtra("type", 2);
            openUpdatePack = getActivity().getIntent().getBooleanExtra("isOpenUpdatePack", true);
        }
    }

    /**
     * On the main thread, sets footer status 4 and passes the online list to the adapter.
     */
    private void updateOnlineItems(List<FeedItem> onlineStickers) {
        ThreadUtils.postOnMain(new MainTask() {
            @Override
            public void execute() {
                pictureAdapter.setFooterStatus(4);
                pictureAdapter.setItems(onlineStickers);
                pictureAdapter.notifyDataSetChanged();
            }
        }, 0, 0);
    }

    /**
     * Sets footer status 3 on the main thread after a failed online load.
     */
    private void showOnlineError() {
        ThreadUtils.postOnMain(new MainTask() {
            @Override
            public void execute() {
                pictureAdapter.setFooterStatus(3);
            }
        }, 0, 0);
    }

    /**
     * Fetches online stickers on a background thread, or reuses onlineItems when it is already
     * filled, so load-more requests after the first success re-post the same list.
     */
    private void loadOnlineStickers(String portal) {
        ThreadUtils.runInBackground(new BackgroundTask() {
            @Override
            public void run() {
                if (!CollectionUtils.isEmpty(onlineItems)) {
                    updateOnlineItems(onlineItems);
                    return;
                }

                // Unqualified hashCode() here resolves to the anonymous BackgroundTask, so each
                // call passes a different key.
                OnlineStickerApi.loadStickersForTab(String.valueOf(hashCode()), portal, 3, "",
                        pickType == 4, true, false, new ListLoadCallback<OnlineSticker>() {
                    @Override
                    public void onSuccess(boolean fromCache, boolean hasMore,
                            List<OnlineSticker> stickers) {
                        // Results are converted to OnlineStickerItem and cached on a background
                        // thread before being posted.
                        ThreadUtils.runInBackground(new BackgroundTask() {
                            @Override
                            public void run() {
                                List<FeedItem> feedItems = new ArrayList<>();
                                for (OnlineSticker onlineSticker: stickers) {
                                    feedItems.add(new OnlineStickerItem(onlineSticker));
                                }
                                onlineItems.clear();
                                onlineItems.addAll(feedItems);
                                updateOnlineItems(onlineItems);
                            }
                        }, 0);
                    }

                    @Override
                    public void onFailed(List<OnlineSticker> stickers, String message) {
                        ThreadUtils.runInBackground(new BackgroundTask() {
                            @Override
                            public void run() {
                                Logger.log("ImagePickerFragment", message);
                                showOnlineError();
                            }
                        }, 0);
                    }
                });
            }
        }, 0);
    }

    /**
     * Both setters only swap the background drawable; they do not block clicks.
     */
    private void setDoneEnabled(boolean isEnabled) {
        doneButton.setBackground(getResources().getDrawable(isEnabled ? R.drawable.image_pick_next_enable : R.drawable.image_pick_next_disenable));
    }

    private void setNextEnabled(boolean isEnabled) {
        nextButton.setBackground(getResources().getDrawable(isEnabled ? R.drawable.image_pick_next_enable : R.drawable.image_pick_next_disenable));
    }

    /**
     * Saves every selected picture into the pack on a background thread, exports the pack when
     * openUpdatePack is set, then dismisses the loading dialog and finishes the activity. Any
     * exception is only logged, and the dismiss and finish steps are then skipped.
     */
    private void saveStickersToPack(StickerPack stickerPack) {
        ThreadUtils.runInBackground(new BackgroundTask() {
            @Override
            public void run() {
                try {
                    // Selection keys are adapter positions, one ahead of the item index, so
                    // position 3 reads getItems().get(2).
                    Set<Integer> positions = pictureAdapter.getSelectedOrder().keySet();
                    for (int position : positions) {
                        PictureStickerItem item = (PictureStickerItem) pictureAdapter.getItems().get(position - 1);
                        File file = (File) item.getData();
                        saveStickerFile(stickerPack, file.getAbsolutePath());
                    }
                    Logger.log("ImagePickerFragment", "saveStickersToPack: " + stickerPack.getStickers().toString());
                    Logger.log("ImagePickerFragment", "saveStickersToPack: " + openUpdatePack);
                    if (openUpdatePack) {
                        OnlinePackApi.exportPack(stickerPack, "ImagePicker");
                    }
                    ThreadUtils.runOnMain(() -> hideLoading());
                    getActivity().finish();
                } catch (Exception e) {
                    Logger.log("ImagePickerFragment", "saveStickersToPack: " + e);
                }
            }

            private void hideLoading() {
                LoadingWithTitleFragment.dismissLoading(getChildFragmentManager());
            }
        }, 0);
    }

    /**
     * Builds the grid off the main thread: Library mode lists saved stickers filtered by pickType,
     * and other modes list image files under currentPath. The results reach the adapters in one
     * main-thread post, and the method returns at once if bindViews has not created the adapters
     * yet.
     */
    private void loadPictures() {
        ThreadUtils.runInBackground(new BackgroundTask() {
            @Override
            public void run() {
                if (pictureAdapter == null || folderAdapter == null) return;
                List<File> files = new ArrayList<>();
                List<File> defaultStickers = new ArrayList<>();
                boolean inLibrary = StringUtils.equals(getPortal(), "Library");
                if (inLibrary) {
                    // Saved ids are walked in reverse of their stored order; ids starting with
                    // "sticker_photo_" are skipped, and default sticker ids are set aside for the
                    // empty-list fallback.
                    List<String> stickerIds = Arrays.asList(LocalStickerHelper.getLocalStickerIds());
                    if (!CollectionUtils.isEmpty(stickerIds)) {
                        Collections.reverse(stickerIds);   // reverse order
                        for (String stickerId: stickerIds) {
                            if (StringUtils.startsWith(stickerId, "sticker_photo_")) {
                                continue;
                            } else {
                                File stickerFile = new File(AppContext.getContext().getFilesDir(), stickerId);
                                if (Arrays.asList(AppConfig.DEFAULT_STICKER_IDS).contains(stickerId)) {
                                    defaultStickers.add(stickerFile);
                                    continue;
                                }
                                boolean isAnimSticker = BitmapUtils.isAnimFile(stickerFile);
                                // pickType 2 keeps every sticker, 4 only animated ones and 8 only
                                // static ones.
                                if (pickType == 2) {
                                    files.add(stickerFile);
                                } else if ((pickType == 4) && isAnimSticker) {
                                    files.add(stickerFile);
                                } else if ((pickType == 8) && (!isAnimSticker)) {
                                    files.add(stickerFile);
                                }
                            }
                        }
                    }
                } else {
                    List<File> imageFiles = listImageFiles(currentPath);
                    files.addAll(imageFiles);
                }


                List<FeedItem> items = new ArrayList<>();
                // Library mode outside add mode starts the list with an IntegerItem(0) ahead of
                // the pictures.
                if (inLibrary && !addMode) {
                    items.add(new IntegerItem(0));
                }
                // Storage files are sorted newest-modified first; Library order is left as read.
                if (!inLibrary) {
                    Collections.sort(files, new Comparator<File>() {
                        private int compareByModified(File left, File right) {
                            return Long.compare(right.lastModified(), left.lastModified());
                        }
                        @Override
                        public int compare(File left, File right) {
                            return compareByModified(left, right);
                        }
                    });
                }
                // When nothing matched and openFrom is null, the default stickers are used. From
                // "open_from_main" they are used only for pickType 8; from anywhere else, type 8
                // gets them and other types show the no-stickers view. Outside Library the default
                // list is empty, so this adds nothing there.
                if (CollectionUtils.isEmpty(files)) {
                    if (openFrom != null) {
                        if (openFrom.equals("open_from_main")) {
                            if (pickType == 8) {
                                files.addAll(defaultStickers);
                            }
                        } else {
                            if (pickType == 8) {
                                files.addAll(defaultStickers);
                            } else {
                                ThreadUtils.runOnMain(() -> noStickersView.setVisibility(View.VISIBLE));
                            }
                        }
                    } else {
                        files.addAll(defaultStickers);
                    }
                }
                for (File file: files) {
                    items.add(new PictureStickerItem(file));
                }
                // NoContentItem is added only when nothing else was, which cannot happen in
                // Library mode outside add mode because of the leading IntegerItem.
                if (CollectionUtils.isEmpty(items)) {
                    items.add(new NoContentItem(null));
                }
                // Library mode always ends the local part with a divider.
                if (inLibrary) {
                    items.add(new RecommendDividerItem(null));
                }
                List<FolderItem> folderItems = new ArrayList<>();
                if (!inLibrary) {
                    folderItems.addAll(listFolders(DEFAULT_PATH));
                }
                Logger.log("ImagePickerFragment", "scanPicturesFolder file count" + files.size() + "folder count" + folderItems.size());
                // Every view and list change happens here on the main thread. The "all photos"
                // entry counts items, which outside Library equals the file count, and uses the
                // newest file as its cover.
                ThreadUtils.runOnMain(() -> {
                    if (!inLibrary) {
                        folders.clear();
                        if (!CollectionUtils.isEmpty(files)) {
                            folders.add(new FolderItem(items.size(), getString(R.string.all_photos), files.get(0).getAbsolutePath(), DEFAULT_PATH));
                        }
                        folders.addAll(folderItems);
                        folderAdapter.notifyDataSetChanged();
                    }
                    pictureAdapter.clearItems();
                    pictureAdapter.setItems(items);
                    pictureAdapter.notifyDataSetChanged();
                    // The select button shows only in Library mode with at least three pictures.
                    multipleButton.setVisibility(pictureAdapter.countPictures() < 3 || !inLibrary ? View.GONE : View.VISIBLE);
                    if (inLibrary) {
                        // Online stickers load only after the local items are set.
                        loadOnlineStickers("OnLoadData");
                    }
                });
            }
        }, 0);
    }

    /**
     * Scans one folder recursively in the background, sorts it newest-modified first and shows it
     * in the grid. currentPath is updated, so the next onResume reload lists the same folder.
     */
    private void loadSingleFolder(String selectedPath) {
        ThreadUtils.runInBackground(new BackgroundTask() {
            @Override
            public void run() {
                Logger.log("ImagePickerFragment", "scanSingleFolder");
                currentPath = selectedPath;
                List<File> files = listImageFiles(selectedPath);

                List<FeedItem> items = new ArrayList<>();
                Collections.sort(files, new Comparator<File>() {
                    private int compareByModified(File left, File right) {
                        return Long.compare(right.lastModified(), left.lastModified());
                    }
                    @Override
                    public int compare(File left, File right) {
                        return compareByModified(left, right);
                    }
                });
                for (File file: files) {
                    items.add(new PictureStickerItem(file));
                }
                if (CollectionUtils.isEmpty(items)) {
                    items.add(new NoContentItem(null));
                }
                if (StringUtils.equals(getPortal(), "Library")) {
                    items.add(new RecommendDividerItem(null));
                }
                ThreadUtils.runOnMain(() -> {
                    // The title is the name from ByteArrayCodec.getFileName, or "all photos" for
                    // DEFAULT_PATH.
                    if (!StringUtils.equals(selectedPath, DEFAULT_PATH)) {
                        folderNameView.setText(ByteArrayCodec.getFileName(selectedPath));
                    } else {
                        folderNameView.setText(R.string.all_photos);
                    }
                    // Forces the grid visible and the folder list hidden.
                    folderRv.setVisibility(View.GONE);
                    pictureRv.setVisibility(View.VISIBLE);
                    pictureAdapter.clearItems();
                    pictureAdapter.setItems(items);
                    pictureAdapter.notifyDataSetChanged();
                });
            }
        }, 0);
    }

    /**
     * Only onLimitReached uses this callback, and it may stay null.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Host hook called when the adapter reports its limit was reached.
     */
    public interface Callback {
        void onAddSticker();
    }
}
