package app.permission.model;

import androidx.fragment.app.FragmentActivity;

import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.StickerPack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads online packs onto the device and uploads local packs (through UGCPackHelper), and
 * tells the registered callbacks how each one goes. Callbacks name their methods in more than one
 * way; each name defaults to its other name, so a callback overrides whichever it likes.
 */
public class PackDownloadManager {

    /** One install, download or upload as a whole. */
    public interface Listener {
        default void onStart() {
        }

        default void onProgress(long downloaded, long total) {
        }

        default void onSuccess() {
        }

        default void onFailed(int errorCode, String errorMsg) {
            onError(errorCode, errorMsg);
        }

        default void onError(int errorCode, String errorMsg) {
        }

        default void onCancelled() {
            onCancel();
        }

        default void onCancel() {
        }

        default void onComplete() {
        }
    }

    public static class ListenerAdapter implements Listener {
    }

    public interface Callback extends Listener {
    }

    public interface DownloadListener extends Listener {
    }

    public interface UploadListener extends Listener {
    }

    /** The downloads of online packs this callback cares for (matches). */
    public interface DownloadCallback<T> {
        default boolean matches(T pack) {
            return isTargetPack(pack);
        }

        default boolean isTargetPack(T pack) {
            return false;
        }

        default void onDownloadStart(T pack) {
            onStart(pack);
        }

        default void onStart(T pack) {
        }

        default void onDownloadProgress(T pack, long current, long total) {
            onProgress(pack, current, total);
        }

        default void onProgress(T pack, long current, long total) {
        }

        default void onDownloadSuccess(T pack, StickerPack result) {
            onSuccess(pack, result);
        }

        default void onSuccess(T pack, StickerPack result) {
        }

        default void onDownloadFailed(T pack) {
        }

        default void onDownloadError(T pack, Throwable throwable) {
            onFailed(pack, throwable);
        }

        default void onFailed(T pack, Throwable throwable) {
        }

        default void onDownloadPermissionDenied(T pack) {
            onRequestPermissionFailed(pack);
        }

        default void onRequestPermissionFailed(T pack) {
        }
    }

    /** The uploads of local packs this callback cares for (matches). */
    public interface UploadCallback {
        default boolean matches(StickerPack pack) {
            return false;
        }

        default void onUploadStart(StickerPack pack) {
        }

        default void onUploadProgress(StickerPack pack, long current, long total) {
        }

        default void onUploadSuccess(StickerPack pack, OnlineStickerPack onlinePack) {
        }

        default void onUploadFailed(StickerPack pack) {
        }

        default void onUploadError(StickerPack pack, Throwable throwable) {
        }

        default void onPermissionDenied(StickerPack pack) {
        }
    }

    /** UploadCallback by its other names. */
    public interface PackDownloadListener extends UploadCallback {
        @Override
        default boolean matches(StickerPack pack) {
            return accept(pack);
        }

        default boolean accept(StickerPack pack) {
            return false;
        }

        @Override
        default void onUploadStart(StickerPack pack) {
            onStart(pack);
        }

        default void onStart(StickerPack pack) {
        }

        @Override
        default void onUploadProgress(StickerPack pack, long current, long total) {
            onProgress(pack, current, total);
        }

        default void onProgress(StickerPack pack, long current, long total) {
        }

        @Override
        default void onUploadSuccess(StickerPack pack, OnlineStickerPack onlinePack) {
            onSuccess(pack, onlinePack);
        }

        default void onSuccess(StickerPack pack, OnlineStickerPack onlinePack) {
        }

        @Override
        default void onUploadFailed(StickerPack pack) {
            onCancelled(pack);
        }

        default void onCancelled(StickerPack pack) {
        }

        @Override
        default void onUploadError(StickerPack pack, Throwable throwable) {
            onFailed(pack, throwable);
        }

        default void onFailed(StickerPack pack, Throwable throwable) {
        }

        @Override
        default void onPermissionDenied(StickerPack pack) {
            onRejected(pack);
        }

        default void onRejected(StickerPack pack) {
        }
    }

    public static class PackDownloadListenerAdapter implements PackDownloadListener {
    }

    private final List<DownloadCallback<OnlineStickerPack>> downloadCallbacks = new CopyOnWriteArrayList<>();
    private final List<UploadCallback> uploadCallbacks = new CopyOnWriteArrayList<>();
    private final Map<String, OnlineStickerPack> downloading = new LinkedHashMap<>();
    private final Map<String, StickerPack> uploading = new LinkedHashMap<>();

    public void addCallback(DownloadCallback<OnlineStickerPack> callback) {
        addListener(callback);
    }

    public void removeCallback(DownloadCallback<OnlineStickerPack> callback) {
        removeListener(callback);
    }

    public void addListener(DownloadCallback<OnlineStickerPack> callback) {
        if (callback != null && !downloadCallbacks.contains(callback)) {
            downloadCallbacks.add(callback);
        }
    }

    public void removeListener(DownloadCallback<OnlineStickerPack> callback) {
        downloadCallbacks.remove(callback);
    }

    public void addListener(UploadCallback callback) {
        if (callback != null && !uploadCallbacks.contains(callback)) {
            uploadCallbacks.add(callback);
        }
    }

    public void removeListener(UploadCallback callback) {
        uploadCallbacks.remove(callback);
    }

    /** Tells the callbacks again of the downloads and uploads still running. */
    public synchronized void refresh() {
        for (OnlineStickerPack pack : downloading.values()) {
            for (DownloadCallback<OnlineStickerPack> c : downloadCallbacks) {
                if (c.matches(pack)) c.onDownloadStart(pack);
            }
        }
        for (StickerPack pack : uploading.values()) {
            for (UploadCallback c : uploadCallbacks) {
                if (c.matches(pack)) c.onUploadStart(pack);
            }
        }
    }

    public void syncState() {
        refresh();
    }

    /** Downloads the online pack onto the device, unless it is on its way already. */
    public void download(FragmentActivity activity, OnlineStickerPack pack) {
        synchronized (this) {
            if (downloading.containsKey(pack.getIdentifier())) {
                return;
            }
            downloading.put(pack.getIdentifier(), pack);
        }
        for (DownloadCallback<OnlineStickerPack> c : downloadCallbacks) {
            if (c.matches(pack)) c.onDownloadStart(pack);
        }
        try {
            UGCPackHelper.downloadPack(pack, new UGCPackHelper.PackLoadListener() {
                @Override
                public void onLoaded(StickerPack result) {
                    finishDownload(pack);
                    for (DownloadCallback<OnlineStickerPack> c : downloadCallbacks) {
                        if (c.matches(pack)) c.onDownloadSuccess(pack, result);
                    }
                }

                @Override
                public void onError(int code) {
                    finishDownload(pack);
                    for (DownloadCallback<OnlineStickerPack> c : downloadCallbacks) {
                        if (c.matches(pack)) c.onDownloadFailed(pack);
                    }
                }
            });
        } catch (Throwable e) {
            finishDownload(pack);
            for (DownloadCallback<OnlineStickerPack> c : downloadCallbacks) {
                if (c.matches(pack)) c.onDownloadError(pack, e);
            }
        }
    }

    public void openOnline(FragmentActivity activity, OnlineStickerPack pack) {
        download(activity, pack);
    }

    private synchronized void finishDownload(OnlineStickerPack pack) {
        downloading.remove(pack.getIdentifier());
    }

    /** Uploads the local pack (privately where asked), unless it is on its way already. */
    public void openPack(FragmentActivity activity, StickerPack pack, boolean isPrivate, boolean silent, String portal) {
        synchronized (this) {
            if (uploading.containsKey(pack.getIdentifier())) {
                return;
            }
            uploading.put(pack.getIdentifier(), pack);
        }
        pack.getExtras().putExtra("source", portal);
        for (UploadCallback c : uploadCallbacks) {
            if (c.matches(pack)) c.onUploadStart(pack);
        }
        try {
            UGCPackHelper.exportPack(pack, isPrivate, new UGCPackHelper.ExportListener() {
                @Override
                public void onExported(OnlineStickerPack onlinePack) {
                    finishUpload(pack);
                    for (UploadCallback c : uploadCallbacks) {
                        if (c.matches(pack)) c.onUploadSuccess(pack, onlinePack);
                    }
                }

                @Override
                public void onError(int code) {
                    finishUpload(pack);
                    for (UploadCallback c : uploadCallbacks) {
                        if (c.matches(pack)) c.onUploadFailed(pack);
                    }
                }
            });
        } catch (Throwable e) {
            finishUpload(pack);
            for (UploadCallback c : uploadCallbacks) {
                if (c.matches(pack)) c.onUploadError(pack, e);
            }
        }
    }

    private synchronized void finishUpload(StickerPack pack) {
        uploading.remove(pack.getIdentifier());
    }
}
