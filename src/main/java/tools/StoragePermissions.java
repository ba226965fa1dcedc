package tools;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import core.AppContext;

/**
 * Whether the app may read and write shared storage.
 */
public final class StoragePermissions {
    private StoragePermissions() {
    }

    public static boolean isGranted() {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
