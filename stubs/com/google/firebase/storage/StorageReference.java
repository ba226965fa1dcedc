// Stand-in for Firebase Cloud Storage's StorageReference (see FirebaseStorage): a file path in the
// stand-in bucket directory.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    private File file() {
        return new File(storage.root, path);
    }

    /** Stores the content of a file or content Uri at this location. */
    public Task<Void> putFile(Uri uri) {
        return Tasks.call(IO, () -> {
            File target = file();
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                    ? Files.newInputStream(new File(uri.getPath()).toPath())
                    : com.google.firebase.FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
                if (in == null) throw new FileNotFoundException(uri.toString());
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return null;
        });
    }

    /** The location's URL (gs://bucket/path); fails if nothing is stored there. */
    public Task<Uri> getDownloadUrl() {
        return Tasks.call(IO, () -> {
            if (!file().isFile()) throw new FileNotFoundException("Object does not exist at location: " + path);
            return Uri.parse("gs://" + storage.bucket + "/" + path);
        });
    }

    /** Copies the stored object into destination. */
    public Task<Void> getFile(File destination) {
        return Tasks.call(IO, () -> {
            if (!file().isFile()) throw new FileNotFoundException("Object does not exist at location: " + path);
            File parent = destination.getParentFile();
            if (parent != null) parent.mkdirs();
            Files.copy(file().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return null;
        });
    }

}
