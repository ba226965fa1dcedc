package cache;

import java.io.File;

import core.AppContext;

/**
 * Images kept on the device under their md5 key (the last segment of their URL), so ImageLoader
 * loads them from the file instead of the network. The Application registers it in the
 * ServiceLocator.
 */
public class LocalCache {
    private static final String DIR = "local_cache";

    /** The file kept for md5, or null when there is none. */
    public String getLocalPath(String md5) {
        if (md5 == null || md5.isEmpty()) {
            return null;
        }
        File file = new File(new File(AppContext.getContext().getFilesDir(), DIR), md5);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Whether animated images play by themselves once loaded. */
    public boolean isEnabled() {
        return true;
    }
}
