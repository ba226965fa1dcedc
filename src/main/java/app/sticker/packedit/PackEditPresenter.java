/*
 * Drives the sticker pack editor screen. It keeps the pack's stickers and name in a PackModel,
 * mirrors each change into two list adapters, and pushes counts, names, messages and navigation to
 * the attached PackEditView. Additions from the gallery or addSticker pass duplicate, size and
 * animated-versus-static checks, while the recent-sticker list is filtered by animation type. File
 * inspection and model I/O run on background threads, and their callbacks notify the adapters and
 * update the view. Saving builds a StickerPack, then either finishes the screen in edit mode or
 * installs the pack and opens it.
 */
package app.sticker.packedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.data.ListDataSource;

import app.analytics.EventTracker;

import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.box.PackBoxActivity;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.sticker.StickerEditorChooserActivity;
import com.bratelio.sticker.pojo.StickerPack;

import beldetro.BeldeTro;

import core.AppContext;

import app.permission.model.PackDownloadManager;

import tracking.EventBuilder;

import helper.LocalStickerHelper;
import helper.PackBoxHelper;
import helper.WhatsAppPackageCheck;

import installer.PackInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import logging.Logger;

import app.media.ArrayUtils;
import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.PhotoPicker;
import app.media.StringUtils;
import app.media.ViewUtils;

import org.json.JSONObject;

import app.permission.PermissionManager;
import app.permission.PermissionResult;
import app.permission.PermissionType;

import mvp.BasePresenter;

import app.session.Prefs;

import task.TaskRunnable;

public class PackEditPresenter extends BasePresenter<PackEditView> {
    /**
     * Starts as a PackLoader and holds all pack state. Every read of stickers, names and counts in
     * this presenter goes through it.
     */
    private PackModel model = new PackLoader();
    private PhotoPicker imagePicker;
    /**
     * Set only by initPack. When true, loadStickers skips preloading, automatic naming is turned
     * off, and createPack finishes the screen instead of installing.
     */
    private boolean editMode;
    /**
     * True once the user has given the pack a name of their own, which stops refreshPackName from
     * overwriting it. refreshStickers resets it to false.
     */
    private boolean nameEdited;
    /**
     * Both adapters are null until setAdapters runs. insertSticker, removeSticker and the async
     * callbacks notify them without a null check.
     */
    private ListDataSource<String> stickerAdapter;
    private StickerDataSource headerAdapter;

    public PackEditPresenter(@NonNull PackEditView view) {
        super(view);
        imagePicker = new PhotoPicker();
    }

    /**
     * Appends without any checks, so callers must have done the duplicate, size and type checks
     * already. The view scrolls to position 0 after each add, then the counts and the automatic
     * name are refreshed.
     */
    private void insertSticker(String sticker) {
        model.appendSticker(sticker);
        stickerAdapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
        getView().scrollToPosition(0);
        getView().updateCounts(editMode, model.getStickers().size());
        refreshPackName();
    }

    /**
     * Runs on the main thread after the background type check. A mismatch only shows a message,
     * and the adapters are still notified even though the model is unchanged.
     */
    private void addStickerChecked(boolean isAnimate, boolean isCurrentAnimate, String sticker) {
        if (!isViewAttached()) {
            return;
        }
        if (isAnimate == isCurrentAnimate) {
            insertSticker(sticker);
        } else {
            getView().showMessage("can not mix anim sticker with static sticker");
            stickerAdapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called off the main thread because it reads both files to detect animation. Only the first
     * existing sticker is compared, so the pack is assumed to be uniform. For example, an animated
     * first sticker and a static new one give true and false, and the add is refused.
     */
    private void checkAndAddSticker(final List stickers, final String newSticker) {
        File firstFile = new File(AppContext.get().getFilesDir(), (String) stickers.get(0));
        boolean isAnimate = BitmapUtils.isAnimated(firstFile);
        boolean currentSticker = BitmapUtils.isAnimated(new File(AppContext.get().getFilesDir(), newSticker));
        ThreadUtils.runOnMain(() -> addStickerChecked(isAnimate, currentSticker, newSticker));
    }

    /**
     * Rebuilds the model's sticker list from the recently created stickers, keeping only those
     * whose animation state matches the first entry.
     */
    public void loadStickers() {
        ThreadUtils.runAsync(new ThreadUtils.Task2() {
            String[] loaded;

            @Override
            public void execute() {
                // The model is cleared in both modes, on the main thread in callback. In edit mode
                // nothing is preloaded, because the stickers come from initPack.
                if (editMode) {
                    return;
                }
                String[] strings = LocalStickerHelper.getRecentNewStickerArray();
                List<String> filterStickers = new ArrayList<>();
                if (strings.length > 0) {
                    boolean anim = false;
                    // For recent stickers [a animated, b static, c animated], anim is taken from
                    // a, so b is dropped and [a, c] is loaded.
                    for (int i = 0; i < strings.length; i++) {
                        File stickerFile = new File(AppContext.get().getFilesDir(), strings[i]);
                        boolean isAnimated = BitmapUtils.isAnimated(stickerFile);
                        if (i == 0) {
                            anim = isAnimated;
                        }
                        if (anim == isAnimated) {
                            filterStickers.add(strings[i]);
                        }
                    }
                }
                loaded = filterStickers.toArray(new String[0]);
                // Flags are cleared only after the array has been read, so this pass still sees
                // them.
                LocalStickerHelper.clearNewStickerFlags();
            }

            @Override
            public void callback(Exception exception) {
                model.reset();
                // loaded stays null when execute returned early in edit mode, so only the reset
                // applies.
                if (loaded != null) {
                    model.appendStickers(loaded);
                }
                headerAdapter.notifyDataSetChanged();
                stickerAdapter.notifyDataSetChanged();
                runOnView(PackEditPresenter.this::updateView);
            }
        });
    }

    /**
     * Pushes the model's current name and sticker count once loading finishes.
     */
    private void updateView(PackEditView view) {
        view.setPackName(model.getPackName());
        view.updateCounts(editMode, model.getStickers().size());
        runOnActivity(PackEditPresenter::ignoreActivity);
    }

    private static void ignoreActivity(FragmentActivity fragmentActivity) {
        // Nothing to do with the activity here.
    }

    /**
     * Only writes a debug log entry; nothing is shared.
     */
    public void shareSticker(String sticker) {
        Logger.d("PackEditPtr", "shareSticker " + sticker);
    }

    public void openTextEditor() {
        EventTracker.logEvent("PackEdit_Text_Btn");
        ToolsMakerProcess.create().openText(getActivity(), null, "PackDetail");
    }

    public void openEmotionEditor() {
        EventTracker.logEvent("PackEdit_Emotion_Btn");
        ToolsMakerProcess.create().openEmotion(getActivity(), "PackEdit");

    }

    /**
     * The mask and meme actions open the same chooser activity and differ only in the type extra:
     * 1 here and 0 for memes.
     */
    public void openMaskEditor() {
        EventTracker.logEvent("PackEdit_Mask_Btn");
        Intent intent = new Intent(getActivity(), StickerEditorChooserActivity.class);
        intent.putExtra("type", 1);
        getActivity().startActivity(intent);
    }

    public void openMemeEditor() {
        EventTracker.logEvent("PackEdit_Meme_Btn");
        Intent intent = new Intent(getActivity(), StickerEditorChooserActivity.class);
        intent.putExtra("type", 0);
        getActivity().startActivity(intent);
    }

    /**
     * Callback of the gallery permission request. Picking needs a Fragment view, so a view that is
     * not a Fragment does nothing even when permission is granted. Any Throwable from the picker
     * is reported as a permission error.
     */
    private void handlePermissionResult(PermissionResult result) {
        PackEditView view = getView();
        if (result.isGrantedAll()) {
            if (view instanceof Fragment) {
                try {
                    imagePicker.pickImage((Fragment) view);
                } catch (Throwable throwable) {
                    view.showPermissionError();
                }
            }
        } else {
            view.showPermissionDenied();
        }
    }

    @SuppressLint("CheckResult")
    public void openGallery() {
        EventTracker.logEvent("PackEdit_Gallery_Btn");
        // The result goes to handlePermissionResult, and the picked image later returns through
        // onActivityResult.
        PermissionManager.checkAndRequest(getActivity(), getActivity().getSupportFragmentManager(), PermissionType.GALLERY, "WASticker_Select_ConnectWA", false, this::handlePermissionResult);
    }

    /**
     * Guards run in this order: a dead activity, a request code the picker does not own, a non-OK
     * result (shown as a permission error), and a view that is not a Fragment. Each stops the
     * method before the picker decodes the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ViewUtils.isActivityDead(getActivity())) {
            return;
        }
        if (!imagePicker.isPickRequest(requestCode)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            runOnView(PackEditView::showPermissionError);
            return;
        }
        if (!(getView() instanceof Fragment)) {
            return;
        }
        imagePicker.onActivityResult((Fragment) getView(), requestCode, data, true, new PhotoPicker.ResultCallback() {
            @Override
            public void onSuccess(Uri uri) {
                addStickerFromUri(uri);
            }

            @Override
            public void onCancel() {
                runOnView(PackEditView::showPermissionError);
            }
        });
    }

    /**
     * Duplicates are rejected silently. The limit is 30: with 30 stickers, size 30 exceeds 29 and
     * the tip is shown, while at 29 the add goes ahead. An empty pack takes the sticker directly,
     * since there is nothing to compare its type with.
     */
    public void addSticker(String stickerPath) {
        if (containsSticker(stickerPath)) {
            return;
        }
        List stickers = model.getStickers();
        if (stickers.size() > 29) {
            getView().showToast(R.string.max_30_tip);
        } else if (stickers.size() > 0) {
            // stickers is the model's list captured now. The type check runs on a background
            // thread and posts its result back.
            ThreadUtils.runOnBackground(() -> checkAndAddSticker(stickers, stickerPath));
        } else {
            insertSticker(stickerPath);
        }
    }

    /**
     * Must be called before any method that notifies the adapters. It gives the sticker adapter
     * the model's sticker list, and the header adapter the header, sticker, cover and footer
     * items.
     */
    public void setAdapters(ListDataSource<String> stickerAdapter, StickerDataSource headerAdapter) {
        this.stickerAdapter = stickerAdapter;
        this.headerAdapter = headerAdapter;
        stickerAdapter.setDatas(model.getStickers());
        headerAdapter.setData(model.getHeaderItems(), model.getStickers(), model.getCoverItems(), model.getFooterItems());
    }

    /**
     * The index is taken before removal so the view can scroll to the sticker just before it.
     * Removing index 3 scrolls to 2, and removing index 0 scrolls to 0.
     */
    public void removeSticker(String stickerPath) {
        int recentIndex;
        if (!containsSticker(stickerPath)) {
            return;
        }
        int indexOf = model.getStickers().indexOf(stickerPath);
        model.removeSticker(stickerPath);
        stickerAdapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
        PackEditView view = getView();
        if (indexOf > 0) {
            recentIndex = indexOf - 1;
        } else {
            recentIndex = 0;
        }
        view.scrollToPosition(recentIndex);
        getView().updateCounts(editMode, model.getStickers().size());
        refreshPackName();
    }

    public void onSearchClick() {
        EventTracker.logEvent("PackEdit_Search_Btn");
    }

    /**
     * Paths may be absolute external-storage paths or names relative to the app's files directory,
     * so each one is resolved before its animation is checked. The loop stops at the first sign of
     * mixing: an animated sticker followed by a static one gives animCount 1 and sCount 1, and the
     * save is refused.
     */
    public void savePack() {
        List<String> stickerPaths = model.getStickerPaths();
        if (stickerPaths.size() < 3) {
            getView().showToast(R.string.min_6_tip);
            return;
        }
        int animCount = 0;
        int sCount = 0;
        for (String stickerPath : stickerPaths) {
            File file;
            if (StringUtils.isAbsolutePath(stickerPath, "sdcard", Environment.getExternalStorageDirectory().toString())) {
                file = new File(stickerPath);
            } else {
                file = new File(AppContext.get().getFilesDir(), stickerPath);
            }
            if (BitmapUtils.isAnimated(file)) {
                animCount++;
            } else {
                sCount++;
            }
            if (animCount > 0 && sCount > 0) {
                getView().showMessage("can not mix anim sticker with static sticker");
                return;
            }
        }
        String name = model.getPackName();
        String mode = editMode ? "Edit" : "Make";
        EventTracker.logEventWithParams("PackEdit_" + mode, EventBuilder.create().put("name", name).put("count", String.valueOf(stickerPaths.size())).build());
        // A final copy is needed because animCount changes inside the loop, and the lambda can
        // only capture effectively final locals.
        int finalAnimCount = animCount;
        ThreadUtils.runOnBackground(() -> createPack(name, finalAnimCount));
    }

    /**
     * Runs off the main thread. A null pack from buildPack is the only failure path, and it is
     * logged and shown as a toast. animCount > 0 tells buildPack to build an animated pack.
     */
    private void createPack(String packName, int animCount) {
        StickerPack stickerPack = model.buildPack(packName, animCount > 0);
        if (stickerPack != null) {
            String mode = editMode ? "Edit" : "Make";
            EventTracker.logEvent("PackEdit_" + mode + "_Succ");
            // A name such as "Pack 12" matches the pattern, while "Cats" does not and is logged as
            // a new name. In both branches the model's name is then reset to "Pack " plus the
            // stored ugc_pack_count, with a default of 1 only in the custom-name branch.
            if (!Pattern.matches("^Pack [0-9]+$", packName)) {
                EventTracker.logEvent("PackEdit_NewName");
                model.setPackName("Pack " + Prefs.get().getInt("ugc_pack_count", 1));
            } else {
                model.setPackName("Pack " + Prefs.get().getInt("ugc_pack_count"));
            }
            runOnView(this::showPackName);
            Prefs.get().put("has_gen_pack", Boolean.TRUE);
            // In edit mode the update is only confirmed and the screen closed. In make mode the
            // model is reset through refreshStickers and the new pack is installed.
            if (editMode) {
                runOnView(PackEditPresenter::showUpdateSuccess);
                runOnActivity(Activity::finish);
            } else {
                refreshStickers();
                // Each installer outcome (start, error or success) passes the pack to
                // BeldeTro.openStickerPack with the "editor" source.
                PackInstaller.install(getActivity(), stickerPack, new PackDownloadManager.Listener() {
                    @Override
                    public void onStart() {
                        runOnActivity(activity -> openOnStart(stickerPack, activity));
                    }

                    @Override
                    public void onError(int code, String message) {
                        runOnActivity(fragmentActivity -> openOnError(stickerPack, fragmentActivity));
                    }

                    @Override
                    public void onSuccess() {
                        runOnActivity(fragmentActivity -> openOnSuccess(stickerPack, fragmentActivity));
                    }

                    private static void openOnSuccess(StickerPack stickerPack, FragmentActivity fragmentActivity) {
                        BeldeTro.openStickerPack(fragmentActivity, stickerPack, "editor");
                    }

                    private static void openOnError(StickerPack stickerPack, FragmentActivity fragmentActivity) {
                        BeldeTro.openStickerPack(fragmentActivity, stickerPack, "editor");
                    }

                    private static void openOnStart(StickerPack stickerPack, FragmentActivity fragmentActivity) {
                        BeldeTro.openStickerPack(fragmentActivity, stickerPack, "editor");
                    }
                });
            }
            Prefs.get().put("new_pack", Boolean.TRUE);
        } else {
            String mode2 = editMode ? "Edit" : "Make";
            EventTracker.logEventWithParams("PackEdit_" + mode2 + "_Failed", EventBuilder.create().put("reason", "pack gen failed").build());
            runOnView(PackEditPresenter::showGenFailed);
        }
    }

    private static void showGenFailed(PackEditView packEditView) {
        packEditView.showToast(R.string.gen_failed);
    }

    private static void showUpdateSuccess(PackEditView packEditView) {
        packEditView.showMessage("Update Success");
    }

    private static void openPackBoxActivity(FragmentActivity fragmentActivity) {
        fragmentActivity.startActivity(new Intent(fragmentActivity, PackBoxActivity.class));
    }

    private void showPackName(PackEditView packEditView) {
        packEditView.setPackName(model.getPackName());
    }

    public boolean containsSticker(String stickerPath) {
        return model.hasSticker(stickerPath);
    }

    /**
     * Builds a pack from the current stickers. Whenever a pack is built, the flow ends at the pack
     * box screen, whether the pack's identifier is already whitelisted or installation starts,
     * fails or succeeds. An empty list does nothing, and a null pack only hides the loader.
     */
    public void installPack() {
        ThreadUtils.postDelayed(new TaskRunnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(model.getStickers())) {
                    return;
                }
                getView().showLoading();
                StickerPack stickerPack = PackBoxHelper.buildBoxPacks(ArrayUtils.toArray(model.getStickers(), String.class));
                if (stickerPack == null) {
                    getView().hideLoading();
                } else {
                    refreshStickers();
                    if (WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.get(), stickerPack.getIdentifier())) {
                        openPackBox();
                        return;
                    }
                    PackInstaller.install(getActivity(), stickerPack, new PackDownloadManager.Listener() {
                        @Override
                        public void onSuccess() {
                            // Each listener callback queues openPackBox instead of calling it
                            // inline.
                            ThreadUtils.postDelayed(new TaskRunnable() {
                                @Override
                                public void run() {
                                    openPackBox();
                                }
                            }, 0);
                        }

                        @Override
                        public void onError(int code, String message) {
                            ThreadUtils.postDelayed(new TaskRunnable() {
                                @Override
                                public void run() {
                                    openPackBox();
                                }
                            }, 0);
                        }

                        @Override
                        public void onStart() {
                            ThreadUtils.postDelayed(new TaskRunnable() {
                                @Override
                                public void run() {
                                    openPackBox();
                                }
                            }, 0);
                        }
                    });
                }
            }
        }, 0);
    }

    private void openPackBox() {
        runOnActivity(PackEditPresenter::openPackBoxActivity);
    }

    /**
     * Chooses the automatic pack name. It does nothing further when the user has named the pack,
     * in edit mode, or when the pack is empty.
     */
    private void refreshPackName() {
        ThreadUtils.postDelayed(new TaskRunnable() {
            @Override
            public void run() {
                // For an empty new pack, the default "Pack N" name comes from the stored
                // ugc_pack_count string, which defaults to "1".
                if (!nameEdited && !editMode && model.getStickers().size() < 1) {
                    getView().setPackName("Pack " + Prefs.get().getString("ugc_pack_count", "1"));
                }
                if (nameEdited || editMode || model.getStickers().size() < 1) {
                    return;
                }
                String text = "";
                // The first sticker whose stored info_ entry has a non-empty text, or else a
                // non-empty keyword, names the pack. For example, entries {"text":""} and then
                // {"text":"hi"} give "hi". Entries that fail to parse or lack both fields are
                // skipped.
                Iterator<String> it = model.getStickers().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String key = it.next();
                    try {
                        JSONObject jSONObject = new JSONObject(Prefs.get().getString("info_" + key));
                        Logger.i("PackEditPtr", "genPackName " + jSONObject);
                        text = jSONObject.optString("text");
                        if (TextUtils.isEmpty(text)) {
                            text = jSONObject.optString("keyword");
                            if (TextUtils.isEmpty(text)) {
                                continue;
                            }
                        }
                        break;
                    } catch (Exception e) {
                    }
                }
                // When no usable text is found, the default Pack N name is used. auto_gen_name is
                // set only when text was found.
                if (TextUtils.isEmpty(text)) {
                    getView().setPackName("Pack " + Prefs.get().getString("ugc_pack_count", "1"));
                    return;
                }
                getView().setPackName(text);
                Prefs.get().putLong("auto_gen_name", 1L, Boolean.TRUE);
            }
        }, 0);
    }

    /**
     * Must run before loadStickers, because the edit flag decides whether recent stickers are
     * preloaded.
     */
    public void initPack(boolean edit, String packUri) {
        editMode = edit;
        model.initialize(packUri);
    }

    /**
     * Deletes through the model off the main thread, then refreshes both adapters and the count
     * display. The callback ignores its exception argument, so the refresh happens even when
     * execute threw.
     */
    public void deleteSticker(String sticker) {
        ThreadUtils.runAsync(new ThreadUtils.Task2() {
            @Override
            public void execute() {
                model.deleteSticker(sticker);
            }

            @Override
            public void callback(Exception exception) {
                EventTracker.logEvent("PackEdit_Delete_Click");
                stickerAdapter.notifyDataSetChanged();
                headerAdapter.notifyDataSetChanged();
                runOnView(this::refreshCounts);
            }

            private void refreshCounts(PackEditView view) {
                view.updateCounts(editMode, model.getStickers().size());
            }

        });
    }

    /**
     * Asks for gallery permission first. On grant, the sticker's label is loaded off the main
     * thread and shown, and the default name is shown instead when the label is empty.
     */
    @SuppressLint("CheckResult")
    public void onDeleteClick(String sticker) {
        EventTracker.logEvent("PackEdit_Delete_Click");
        PermissionManager.checkAndRequest(getActivity(), getActivity().getSupportFragmentManager(), PermissionType.GALLERY, "WASticker_Select_ConnectWA", false, (result) -> handleDeletePermission(sticker, result));
    }

    private void handleDeletePermission(String sticker, PermissionResult permissionResult) {
        if (permissionResult.isGrantedAll()) {
            ThreadUtils.runAsync(new ThreadUtils.Task2() {
                String label;

                @Override
                public void callback(Exception exception) {
                    runOnView(view -> showLabel(view));
                }

                private void showLabel(PackEditView view) {
                    if (TextUtils.isEmpty(label)) {
                        view.showDefaultName();
                    } else {
                        view.showName(label);
                    }
                }

                @Override
                public void execute() {
                    label = model.getStickerLabel(sticker);
                }
            });
        } else {
            getView().showPermissionDenied();
        }
    }

    /**
     * Copies the picked image into the model, then hands the returned key to addSticker, so the
     * duplicate, size and type checks still apply. The header adapter is notified before the add.
     */
    public void addStickerFromUri(Uri uri) {
        ThreadUtils.runAsync(new ThreadUtils.Task2() {
            String stickerKey;

            @Override
            public void execute() {
                try {
                    // If saving fails, stickerKey stays null and nothing is added. The callback
                    // then tells the user and logs no success event.
                    stickerKey = model.saveStickerImage(AppContext.get().getContentResolver().openInputStream(uri));
                } catch (Exception exception) {
                    Logger.e("PackEditPtr", "saveSticker->", exception);
                }
            }

            @Override
            public void callback(Exception exception) {
                if (!TextUtils.isEmpty(stickerKey)) {
                    headerAdapter.notifyDataSetChanged();
                    addSticker(stickerKey);
                    EventTracker.logEvent("PackEdit_Gallery_Succ");
                } else {
                    runOnView(PackEditPresenter::showGenFailed);
                }
            }
        });
    }

    /**
     * Calls model.prepare off the main thread, then clears nameEdited and shows the counts as if
     * the pack were new and empty, whatever the model's state.
     */
    public void refreshStickers() {
        ThreadUtils.runAsync(new ThreadUtils.Task2() {
            @Override
            public void execute() {
                model.prepare();
            }

            @Override
            public void callback(Exception exception) {
                nameEdited = false;
                headerAdapter.notifyDataSetChanged();
                stickerAdapter.notifyDataSetChanged();
                getView().updateCounts(false, 0);
            }
        });
    }

    /**
     * nameEdited is computed from the name held before the new one is stored. It becomes true only
     * when auto_gen_name is false and the old name is not of the form "Pack N". For example, an
     * old name "Cats" with auto_gen_name false sets it true, while an old "Pack 3" sets it false.
     */
    public void setPackName(String name) {
        ThreadUtils.postDelayed(new TaskRunnable() {
            @Override
            public void run() {
                nameEdited = !Prefs.get().getBoolean("auto_gen_name") && !Pattern.matches("^Pack [0-9]+$", model.getPackName());
                model.setPackName(name);
            }
        }, 0);
    }

    public int getStickerCount() {
        return model.getStickers().size();
    }

    public boolean isEditMode() {
        return editMode;
    }
}
