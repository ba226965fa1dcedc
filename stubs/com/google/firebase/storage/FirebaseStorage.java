// Stand-in for Firebase Cloud Storage (it needs Google's servers): the default bucket is a
// directory in the app's files dir ("firebase-storage/<bucket>"); references are paths in it or
// gs://<bucket>/<path> URLs. Transfers run on a worker thread; listeners run on the main thread.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    final String bucket;
    final File root;

    private FirebaseStorage(Context context) {
        bucket = context.getPackageName() + ".appspot.com";
        root = new File(context.getFilesDir(), "firebase-storage/" + bucket);
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(FirebaseApp.getInstance().getApplicationContext());
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Accepts gs://<bucket>/<path> for this bucket. */
    public StorageReference getReferenceFromUrl(String url) {
        String prefix = "gs://" + bucket + "/";
        if (url == null || !url.startsWith(prefix)) {
            throw new IllegalArgumentException("not a location in bucket " + bucket + ": " + url);
        }
        return new StorageReference(this, url.substring(prefix.length()));
    }
}
