package scanner;

import android.media.MediaScannerConnection;

import core.AppContext;

/**
 * Asks the system media scanner to index a file the app wrote, so galleries list it.
 */
public class MediaScanner {

    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{path}, null, null);
    }
}
