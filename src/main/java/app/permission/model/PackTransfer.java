package app.permission.model;

import android.net.Uri;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import core.AppContext;
import logging.Logger;

/**
 * Moves pack zips to and from Firebase Storage. Callbacks come on the main thread.
 */
public class PackTransfer {
    private static final String TAG = "PackTransfer";

    public interface Callback {
        /** Upload: the stored file's URL; download: the local file's path. */
        void onSuccess(String result);

        void onError(int code, String msg);
    }

    /** Stores the file at packs/{packId}/{file name}. */
    public static void uploadFile(String path, String packId, Callback callback) {
        File file = new File(path);
        StorageReference ref = FirebaseStorage.getInstance().getReference().child("packs/" + packId + "/" + file.getName());
        ref.putFile(Uri.fromFile(file))
                .continueWithTask(task -> {
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    return ref.getDownloadUrl();
                })
                .addOnSuccessListener(uri -> callback.onSuccess(uri.toString()))
                .addOnFailureListener(e -> {
                    Logger.e(TAG, "upload failed " + path, e);
                    callback.onError(1, e.getMessage());
                });
    }

    /** Downloads into the cache dir under the stored file's name. */
    public static void downloadFile(String url, Callback callback) {
        StorageReference ref;
        try {
            ref = FirebaseStorage.getInstance().getReferenceFromUrl(url);
        } catch (IllegalArgumentException e) {
            callback.onError(2, e.getMessage());
            return;
        }
        File dest = new File(AppContext.get().getCacheDir(), "pack_download" + ref.getPath());
        dest.getParentFile().mkdirs();
        ref.getFile(dest)
                .addOnSuccessListener(ignored -> callback.onSuccess(dest.getAbsolutePath()))
                .addOnFailureListener(e -> {
                    Logger.e(TAG, "download failed " + url, e);
                    callback.onError(1, e.getMessage());
                });
    }
}
