/*
 * Keeps one sticker pack's state for a detail screen, as a local StickerPack, an online
 * OnlineStickerPack, or both. Most getters prefer the local copy and fall back to the online one.
 * setPackData deserializes an incoming pack and fills one or both fields, and loadLocalPack and
 * getOnlinePack fill a missing side on demand. register attaches two store callbacks that forward
 * upload and download events to the listener sets the view adds; release clears those sets and
 * detaches the callbacks. uploadPrivatePack blocks its calling thread while the store performs the
 * upload.
 */
package packdetail2;

import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.permission.model.AppSession;
import app.permission.model.PackDownloadManager;
import app.permission.model.UGCPackHelper;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.OnlineUserInfo;
import com.bratelio.sticker.pojo.PojoUtils;
import com.bratelio.sticker.pojo.Rating;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import app.media.ArrayUtils;
import app.media.BlockingWaiter;
import app.media.CollectionUtils;
import app.media.StringUtils;
import app.media.TimeFormatter;
import app.media.UriUtils;

import app.collections.NonNullHashSet;
import app.localdata.MineLocalRepository;
import app.sticker.api.OnlinePackApi;

import logging.Logger;
import files.FileBytesReader;
import core.AppContext;
import kotlin.Triple;
import app.media.AppConfig;
import account.AccountState;

import helper.LocalStickerHelper;
import helper.StickerPackRepository;

import com.bratelio.sticker.pack.PackFileUris;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PackDetailModelImpl implements PackDetailModel {
    private static final String TAG = "PackDetailMdl";

    private StickerPack localPack;
    private OnlineStickerPack onlinePack;
    /**
     * Set and cleared only by uploadPrivatePack around its blocking wait; volatile so isUploading
     * read on another thread sees the change.
     */
    private volatile boolean uploading;
    private Callback callback;
    /**
     * Synchronized because the view adds listeners while store callbacks notify them; callbacks
     * loop over a copy from copySet, so adding or removing a listener during notification does not
     * change the loop in progress.
     */
    private final Set<PackDownloadManager.Listener> uploadListeners = Collections.synchronizedSet(new NonNullHashSet<>());
    private final Set<PackDownloadManager.Listener> downloadListeners = Collections.synchronizedSet(new NonNullHashSet<>());
    private String source;
    /**
     * Result of the last checkWhitelist; stays false until a matching remote pack reports true.
     */
    private boolean whitelisted;
    /**
     * When true, getSimpleStickers shows the add tile for restricted or free accounts even if the
     * pack is missing from the mine list.
     */
    protected boolean alwaysShowAdd = false;

    /**
     * Applies packs loaded by checkWhitelist: every entry whose identifier equals the local pack's
     * copies its whitelist flag, so with several matches the last one wins. The listener completes
     * on both the empty and the non-empty path.
     */
    private void onWhitelistChecked(PackDownloadManager.Listener listener, List<StickerPack> packs) {
        if (CollectionUtils.isEmpty(packs)) {
            if (listener != null) listener.onComplete();
            return;
        }
 
        for (StickerPack remote : packs) {
            if (StringUtils.isEqual(remote.getIdentifier(), localPack.getIdentifier())) {
                localPack.setIsWhitelisted(remote.isWhitelisted());
                whitelisted = localPack.isWhitelisted();
            }
        }

        if (listener != null) listener.onComplete();
    }
    /**
     * Store callback for uploads; matches keeps only events for a pack equal to localPack, and
     * each event goes to a snapshot of uploadListeners. Failure codes passed on: 1 for permission
     * denied, 3 for failure, 4 for an error with the throwable's message. exportPack also calls
     * onUploadStart and onUploadSuccess on it directly.
     */
    private PackDownloadManager.UploadCallback uploadListener = new PackDownloadManager.UploadCallback() {
        @Override
        public boolean matches(StickerPack stickerPack) {
            return PojoUtils.isEquals(localPack, stickerPack);
        }

        @Override
        public void onUploadSuccess(StickerPack pack, OnlineStickerPack nPack) {
            Logger.log(TAG, "onUploadSucc: " + nPack.toString());
            // Keeps the server copy, so online getters such as counts, tags and short id reflect
            // the pack just uploaded.
            onlinePack = nPack;
            for (PackDownloadManager.Listener listener : copySet(uploadListeners)) listener.onSuccess();
        }

        @Override
        public void onUploadFailed(StickerPack pack) {
            Logger.log(TAG, "onUploadFailed: ");
            for (PackDownloadManager.Listener listener : copySet(uploadListeners))
                listener.onFailed(3, "upload failed");
        }

        @Override
        public void onUploadError(StickerPack pack, Throwable throwable) {
            Logger.log(TAG, "onFailed: ");
            for (PackDownloadManager.Listener listener : copySet(uploadListeners))
                listener.onFailed(4, throwable.getMessage());
        }

        @Override
        public void onUploadProgress(StickerPack pack, long current, long total) {
            Logger.log(TAG, "onProcess: ");
            for (PackDownloadManager.Listener listener : copySet(uploadListeners))
                listener.onProgress(current, total);
        }

        @Override
        public void onPermissionDenied(StickerPack pack) {
            Logger.log(TAG, "onRequestPermissionFailed: ");
            for (PackDownloadManager.Listener listener : copySet(uploadListeners))
                listener.onFailed(1, "permission deny");
        }

        @Override
        public void onUploadStart(StickerPack pack) {
            Logger.log(TAG, "onStart: ");
            for (PackDownloadManager.Listener listener : copySet(uploadListeners))
                listener.onStart();
        }
    };

    /**
     * Download counterpart of uploadListener. Besides matches, each handler checks the identifier
     * again with isSamePack, and every kind of failure reaches listeners as onFailed(0, null).
     */
    private final PackDownloadManager.DownloadCallback<OnlineStickerPack> downloadListener = new PackDownloadManager.DownloadCallback<OnlineStickerPack>() {
        @Override
        public boolean matches(OnlineStickerPack pack) {
            return PojoUtils.isEquals(onlinePack, pack);
        }

        @Override
        public void onDownloadSuccess(OnlineStickerPack pack, StickerPack nPack) {
            if (!isSamePack(pack)) return;
            Logger.log(TAG, "onSuccess: ");
            // From here on the downloaded local pack wins in every getter that prefers localPack.
            localPack = nPack;
            for (PackDownloadManager.Listener listener : copySet(downloadListeners))
                listener.onSuccess();
        }

        @Override
        public void onDownloadFailed(OnlineStickerPack pack) {
            if (!isSamePack(pack)) return;
            Logger.log(TAG, "onDownloadFailed: ");
            for (PackDownloadManager.Listener listener : copySet(downloadListeners))
                listener.onFailed(0, null);
        }

        @Override
        public void onDownloadError(OnlineStickerPack pack, Throwable throwable) {
            if (!isSamePack(pack)) return;
            Logger.log(TAG, "onFailed: ");
            for (PackDownloadManager.Listener listener : copySet(downloadListeners))
                listener.onFailed(0, null);
        }

        @Override
        public void onDownloadProgress(OnlineStickerPack pack, long current, long total) {
            if (!isSamePack(pack)) return;
            Logger.log(TAG, "onProcess: ");
            for (PackDownloadManager.Listener listener : copySet(downloadListeners))
                listener.onProgress(current, total);
        }

        @Override
        public void onDownloadStart(OnlineStickerPack pack) {
            if (!isSamePack(pack)) return;
            Logger.log(TAG, "onStart: ");
            for (PackDownloadManager.Listener listener : copySet(downloadListeners))
                listener.onStart();
        }

        @Override
        public void onDownloadPermissionDenied(OnlineStickerPack pack) {
            if (!isSamePack(pack)) return;
            Logger.log(TAG, "onRequestPermissionFailed: ");
            for (PackDownloadManager.Listener listener : copySet(downloadListeners))
                listener.onFailed(0, null);
        }
    };

    /**
     * For each sticker with a non-blank src_path extra, hashes the source file, caches the image
     * as sticker_wa_<hash>.webp, stores that file name and the source length, and adds the length
     * to the pack total. When the pack has no tray image, the first such sticker supplies one. The
     * pack is then updated if a pack with its identifier already exists, otherwise added.
     */
    private void processLocalStickers(StickerPack pack) {
        // Checked before the loop, so the choice between update and add reflects storage as it was
        // before these stickers were processed.
        boolean modify = PackFileUris.findPack(AppContext.getApp(), pack.getIdentifier()) != null;
        List<Sticker> stickers = pack.getStickers();
        for (Sticker sticker : stickers) {
            String srcPath = sticker.getExtras().getStringExtra("src_path");
            if (StringUtils.isBlank(srcPath)) continue;
            String imageHash = DensityUtils.hashFile(new File(srcPath));
            String fileName = "sticker_wa_" + imageHash + ".webp";
            LocalStickerHelper.cacheStickerImage(srcPath, imageHash, false);
            sticker.setImageFileName(fileName);
            sticker.setSize(FileBytesReader.open(srcPath).length());
            pack.setTotalSize(pack.getTotalSize() + sticker.getSize());

            if (StringUtils.isBlank(pack.getTrayImageFile())) {
                pack.setTrayImageFile(LocalStickerHelper.saveThumbnailAsPng(fileName));
            }
        }
        if (modify) {
            PackFileUris.updatePack(AppContext.getApp(), pack);
        } else {
            PackFileUris.addPack(AppContext.getApp(), pack);
        }
    }


    /**
     * Falls back from the local publisher to the online author name, then to the name of
     * UserManager's user-or-fake, so a screen with no pack still shows a name.
     */
    @Override
    public String getPublisherName() {
        if (localPack != null) {
            return localPack.getPublisher();
        } else if (onlinePack != null && onlinePack.getAuthorInfo() != null) {
            return onlinePack.getAuthorInfo().getName();
        } else {
            return UserManager.getInstance().getUserOrFake().getName();
        }
    }

    /**
     * Fetches by getId, with 5000 passed as the second argument, and keeps the result. A null
     * result is not kept, so the next call fetches again.
     */
    @Override
    public OnlineStickerPack getOnlinePack() {
        if (onlinePack != null) return onlinePack;
        onlinePack = OnlinePackApi.loadPackInfoWithCache(getId(), 5000);
        return onlinePack;
    }

    /**
     * Builds the preview items. For a local pack, an add tile with a res-scheme Uri of add_icon
     * and no id comes first, for restricted or free accounts whose mine list holds the pack or
     * when alwaysShowAdd is set; one file Uri per sticker follows. Otherwise each online sticker
     * gives an item with its id and original Uri. Items whose toString contains brand_preset, or
     * whose Uri contains empty_sticker, are then dropped.
     */
    @Override
    public List<SimpleSticker> getSimpleStickers() {
        List<SimpleSticker> list = new ArrayList<>();
        if (localPack != null) {
            AccountState state = AppConfig.accountState;
            if ((state.isRestricted() || state.isFree()) && (MineLocalRepository.getPackIds().contains(localPack.getIdentifier()) || alwaysShowAdd)) {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.add_icon)).build();
                SimpleSticker sticker = new SimpleSticker(null, uri, false, false);
                list.add(sticker);
            }
            for (Sticker stk : localPack.getStickers()) {
                Uri uri = PackFileUris.getFileUri(localPack.getIdentifier(), stk.getImageFileName());
                SimpleSticker sticker = new SimpleSticker(null, uri, false, false);
                list.add(sticker);
            }

        } else if (onlinePack != null) {
            for (OnlineStickerPack.Sticker stk : onlinePack.getStickers()) {
                Uri uri = UriUtils.parse(stk.getOriginal());
                SimpleSticker sticker = new SimpleSticker(stk.getId(), uri, false, false);
                list.add(sticker);
            }
        }
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being iterated.
        List<SimpleSticker> tmp = new ArrayList<>();
        for (SimpleSticker sticker : list) {
            if (StringUtils.contains(sticker.toString(), "brand_preset")) {
                tmp.add(sticker);
            } else if (sticker.getUri().toString().contains("empty_sticker")) {
                tmp.add(sticker);
            }
        }
        list.removeAll(tmp);
        Logger.log(TAG, "getSimpleStickers: " + list.toString());
        return list;
    }

    /**
     * True when an online pack exists whose state is not 300 and whose author is absent or is not
     * the current user. Otherwise a local pack qualifies when status flag one or three is set, or
     * flag two is set and the current user is its publisher. With no local pack the final line
     * returns true, so an online-only pack in state 300 or by the current user still counts as
     * editable.
     */
    @Override
    public boolean canEditPack() {
        if (onlinePack != null && onlinePack.getState() != 300 && (onlinePack.getAuthorInfo() == null || !StringUtils.isEqual(UserManager.getInstance().getUserOrFake().getId(), onlinePack.getAuthorInfo().getId()))) {
            return true;
        } else {
            if (localPack != null) {
                Triple<Boolean, Boolean, Boolean> status = UGCPackHelper.getPackStatus(localPack.getIdentifier());
                if (status.getFirst() || status.getThird() || (status.getSecond() && TextUtils.equals(UserManager.getInstance().getUserOrFake().getId(), localPack.getPublisher()))) {
                    return true;
                }
            }
        }
        return localPack == null;
    }

    /**
     * Same rule as canEditPack, except that the third status flag is not considered.
     */
    @Override
    public boolean canUpload() {
        if (onlinePack != null && onlinePack.getState() != 300 && (onlinePack.getAuthorInfo() == null || !StringUtils.isEqual(UserManager.getInstance().getUserOrFake().getId(), onlinePack.getAuthorInfo().getId()))) {
            return true;
        } else {
            if (localPack != null) {
                Triple<Boolean, Boolean, Boolean> status = UGCPackHelper.getPackStatus(localPack.getIdentifier());
                if (status.getFirst()) {
                    return true;
                }
                if (status.getSecond() && TextUtils.equals(UserManager.getInstance().getUserOrFake().getId(), localPack.getPublisher())) {
                    return true;
                }
            }
        }
        return localPack == null;
    }

    /**
     * With no local pack the listener completes at once; otherwise StickerPackRepository loads
     * packs for the local pack and onWhitelistChecked applies them when the repository calls back.
     */
    @Override
    public void checkWhitelist(PackDownloadManager.Listener listener) {
        if (localPack == null) {
            if (listener != null) listener.onComplete();
            return;
        }
        StickerPackRepository.loadStickers(it -> onWhitelistChecked(listener, it), localPack);
    }

    /**
     * Reports upload start first, then branches. A privately uploaded pack runs setAllowSearch in
     * the background and reports onUploadSuccess with the returned pack. If that call returns null
     * or throws before assigning, the pack is opened in the store instead, which is also what
     * happens directly for any other pack.
     */
    @Override
    public void exportPack(final @NonNull FragmentActivity activity) {
        if (localPack == null) return;
        uploadListener.onUploadStart(localPack);
        if (UGCPackHelper.isPrivateUploaded(localPack.getIdentifier())) {
            ThreadUtils.runTask(new ThreadUtils.BackgroundTask() {
                private OnlineStickerPack fetchedPack;

                @Override
                public void callback(Exception e) {
                    if (fetchedPack == null) {
                        AppSession.getInstance().getStore().openPack(activity, localPack, false, false, "PackDetail");
                    } else {
                        uploadListener.onUploadSuccess(localPack, fetchedPack);
                    }
                }

                @Override
                public void execute() throws Exception {
                    fetchedPack = OnlinePackApi.setAllowSearch(localPack.getIdentifier(), true);
                }
            });
        } else {
            AppSession.getInstance().getStore().openPack(activity, localPack, false, false, "PackDetail");
        }
    }

    /**
     * Online counts are longs narrowed with an int cast, so values beyond the int range lose their
     * high bits; with no online pack this returns 0, as do the like and download counts.
     */
    @Override
    public int getShareCount() {
        if (onlinePack == null) return 0;
        return (int) onlinePack.getsCount();
    }

    /**
     * Looks up the installed pack by getId and, when one is found, replaces its publisher and
     * avatar with UGCPackHelper's user info. If localPack is already set, getId returns its
     * identifier, so the same pack is read again.
     */
    @Override
    public void loadLocalPack() {
        if (StringUtils.isBlank(getId())) return;
        localPack = PackFileUris.findPack(AppContext.getApp(), getId());
        if (localPack == null) return;
        OnlineUserInfo info = UGCPackHelper.getPackUser(localPack.getIdentifier());
        localPack.setPublisher(info.getName());
        localPack.setAvatar(info.getAvatar());
    }

    /**
     * Unlike getPublisherName this ignores the local pack: it returns the online author id, or
     * else the current user-or-fake id.
     */
    @Override
    public String getPublisherId() {
        if (onlinePack != null && onlinePack.getAuthorInfo() != null) {
            return onlinePack.getAuthorInfo().getId();
        } else {
            return UserManager.getInstance().getUserOrFake().getId();
        }
    }

    /**
     * Prefers the local total size over the online one; an empty string when no pack is loaded.
     */
    @Override
    public String getSizeText() {
        String sizeText;
        if (localPack != null) {
            sizeText = Formatter.formatShortFileSize(AppContext.getApp(), localPack.getTotalSize());
        } else if (onlinePack != null) {
            sizeText = Formatter.formatShortFileSize(AppContext.getApp(), onlinePack.getTotalSize());
        } else {
            sizeText = "";
        }
        return sizeText;
    }

    /**
     * Attaches both store callbacks before asking the store to refresh, so events triggered by the
     * refresh can reach them.
     */
    @Override
    public void register() {
        AppSession.getInstance().getStore().addListener(uploadListener);
        AppSession.getInstance().getStore().addListener(downloadListener);
        AppSession.getInstance().getStore().refresh();
    }

    @Override
    public String getTimestampText() {
        if (onlinePack == null) return "";
        return TimeFormatter.format(onlinePack.getTimestamp());
    }

    @Override
    public int getDownloadCount() {
        if (onlinePack == null) return 0;
        return (int) onlinePack.getdCount();
    }

    /**
     * True only when status flag one is set and the publisher id equals UserManager.getUserId.
     * Without online author info, getPublisherId returns the user-or-fake id, so the comparison is
     * between that id and getUserId.
     */
    @Override
    public boolean showInstallTip() {
        boolean packUploaded = UGCPackHelper.getPackStatus(getId()).getFirst();
        if (!packUploaded) return false;
        return StringUtils.isEqual(getPublisherId(), UserManager.getInstance().getUserId());
    }

    /**
     * Wraps the caller's listener so that either outcome also releases a latch of one count. It
     * adds the wrapper to uploadListeners, lets a CompletionTask open the pack in the store with
     * the upload flag, then waits up to 20000 ms. The listener must not be null, since the wrapper
     * calls it without a check. The wrapper is removed after the wait, so results arriving after a
     * timeout are not forwarded to it.
     */
    @Override
    public void uploadPrivatePack(FragmentActivity activity, PackDownloadManager.Listener listener) {
        if (localPack == null) return;
        final BlockingWaiter.Latch latch = BlockingWaiter.create(1);
        uploading = true;
        PackDownloadManager.UploadListener uploadWrapper = new PackDownloadManager.UploadListener() {
            @Override
            public void onSuccess() {
                Logger.log(TAG, "upload private pack SUCCESS");
                listener.onSuccess();
                latch.countDown();
            }

            @Override
            public void onFailed(int err, String errMsg) {
                Logger.log(TAG, "upload private pack FAILED");
                listener.onFailed(err, errMsg);
                latch.countDown();
            }
        };
        uploadListeners.add(uploadWrapper);
        ThreadUtils.runTask(new ThreadUtils.CompletionTask() {
            @Override
            public void callback(Exception e) {
                // Runs in the completion callback whatever e holds, so the store is asked to open
                // the pack even if the task reported an exception.
                AppSession.getInstance().getStore().openPack(activity, localPack, true, false, "Share");
            }
        });
        // Blocks until the upload reports back or 20 seconds pass.
        latch.await(20000);
        uploading = false;
        uploadListeners.remove(uploadWrapper);
    }

    @Override
    public Rating getRating() {
        if (onlinePack != null) return onlinePack.getRating();
        return null;
    }

    /**
     * Records the current source in the online pack's extras before handing the pack to the store;
     * does nothing without an online pack.
     */
    @Override
    public void openOnlinePack(@NonNull FragmentActivity activity) {
        if (onlinePack == null) return;
        onlinePack.getExtras().putExtra("source", source);
        AppSession.getInstance().getStore().openOnline(activity, onlinePack);
    }

    /**
     * Deserializes the payload and branches on its type. A StickerPack becomes localPack. For free
     * or restricted accounts, stickers whose file name contains empty are removed, and packs whose
     * from extra equals wa in any case are copied into app storage. An OnlineStickerPack becomes
     * onlinePack, and the installed pack with the same identifier, or null, becomes localPack. Any
     * other result only refreshes the publisher of an existing localPack. Every branch ends with a
     * store refresh and a callback notification.
     */
    @Override
    public void setPackData(String data) {
        Object o = AppContext.deserialize(data);
        if (o instanceof StickerPack) {
            localPack = (StickerPack) o;
            AccountState state = AppConfig.accountState;
            if (state.isFree() || state.isRestricted()) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing inside a for-each loop would throw.
                Iterator<Sticker> iterator = localPack.getStickers().iterator();
                while (iterator.hasNext()) {
                    Sticker sticker = iterator.next();
                    if (StringUtils.contains(sticker.getImageFileName(), "empty")) {
                        iterator.remove();
                    }
                }
            }
            // Defaults to local when the extra is missing, so only packs marked wa go through
            // processLocalStickers.
            String from = localPack.getExtras().getExtra("from", "local");
            if (StringUtils.isEqualIgnoreCase(from, "wa")) {
                processLocalStickers(localPack);
            }
        } else if (o instanceof OnlineStickerPack) {
            this.onlinePack = (OnlineStickerPack) o;
            this.localPack = PackFileUris.findPack(AppContext.getApp(), onlinePack.getIdentifier());
        } else {
            if (localPack != null) {
                OnlineUserInfo info = UGCPackHelper.getPackUser(localPack.getIdentifier());
                localPack.setPublisher(info.getName());
            }
        }
        AppSession.getInstance().getStore().refresh();
        if (callback != null) callback.onChanged();
    }

    @Override
    public void setSource(String source) {
        Logger.log("PackDetailMdl", "setSource: " + source);
        this.source = source;
    }

    /**
     * Clears the view's listeners before detaching the store callbacks, so an event delivered in
     * between reaches no listener.
     */
    @Override
    public void release() {
        uploadListeners.clear();
        downloadListeners.clear();
        AppSession.getInstance().getStore().removeListener(uploadListener);
        AppSession.getInstance().getStore().removeListener(downloadListener);
    }

    /**
     * Prefers the local identifier, then the online one; the empty string when neither exists
     * makes loadLocalPack return early.
     */
    @Override
    public String getId() {
        if (localPack != null) {
            return localPack.getIdentifier();
        } else if (onlinePack != null) {
            return onlinePack.getIdentifier();
        } else {
            return "";
        }
    }

    @Override
    public String getName() {
        if (localPack != null) {
            return localPack.getName();
        } else if (onlinePack != null) {
            return onlinePack.getName();
        } else {
            return "";
        }
    }

    @Override
    public String[] getTags() {
        if (onlinePack != null && !CollectionUtils.isEmpty(onlinePack.getTags())) {
            return ArrayUtils.toArray(onlinePack.getTags(), String.class);
        }
        return new String[0];
    }

    @Override
    public String getShortId() {
        if (onlinePack != null) {
            return onlinePack.getShortId();
        }
        return "";
    }

    @Override
    public int getLikeCount() {
        if (onlinePack == null) return 0;
        return (int) onlinePack.getlCount();
    }

    /**
     * A local pack counts only with the ugc_ prefix; any pack known only online counts.
     */
    @Override
    public boolean isUgc() {
        if (localPack != null) {
            return StringUtils.startsWith(localPack.getIdentifier(), "ugc_");
        }
        return onlinePack != null;
    }

    /**
     * Local packs resolve through their stored tray file, online packs by parsing the tray string;
     * null when no pack is loaded.
     */
    @Override
    public Uri getTrayUri() {
        if (localPack != null) {
            return PackFileUris.getFileUri(localPack.getIdentifier(), localPack.getTrayImageFile());
        }
        if (onlinePack != null) {
            return UriUtils.parse(onlinePack.getTrayImageFile());
        }
        return null;
    }

    /**
     * Null never matches; otherwise the identifier is compared with getId, which prefers the local
     * identifier.
     */
    private boolean isSamePack(OnlineStickerPack pack) {
        if (pack == null) return false;
        return StringUtils.isEqual(pack.getIdentifier(), getId());
    }


    /**
     * Snapshot for notification loops, so listener changes made during a callback do not affect
     * the iteration.
     */
    private Set<PackDownloadManager.Listener> copySet(Set<PackDownloadManager.Listener> set) {
        return new HashSet<>(set);
    }

    @Override
    public void addDownloadListener(PackDownloadManager.Listener listener) {
        downloadListeners.add(listener);
    }

    @Override
    public void setAlwaysShowAdd(boolean alwaysShowAdd) {
        this.alwaysShowAdd = alwaysShowAdd;
    }

    /**
     * Asks UGCPackHelper whether getId belongs to type 2, whereas isInstalledLocally checks
     * localPack against the installed packs.
     */
    @Override
    public boolean isInstalled() {
        return UGCPackHelper.isPackInType(getId(), 2);
    }

    @Override
    public void addUploadListener(PackDownloadManager.Listener listener) {
        uploadListeners.add(listener);
    }

    @Override
    public StickerPack getLocalPack() {
        return localPack;
    }

    @Override
    public boolean isUploading() {
        return uploading;
    }

    @Override
    public boolean isFromPush() {
        return StringUtils.startsWith(source, "push");
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public boolean isWhitelisted() {
        return whitelisted;
    }

    @Override
    public boolean isPublished() {
        return UGCPackHelper.getPackStatus(getId()).getSecond();
    }

    @Override
    public OnlineStickerPack getOnlinePackRaw() {
        return onlinePack;
    }

    @Override
    public boolean isEditorSource() {
        return StringUtils.isEqual(source, "editor");
    }

    @Override
    public boolean isInstalledLocally() {
        return PackFileUris.isPackInstalled(AppContext.getApp(), localPack);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Notified at the end of every setPackData, after both pack fields have been updated.
     */
    public interface Callback {
        void onChanged();
    }
}
