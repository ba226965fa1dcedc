/*
 * Copies a status media file into type-specific folders under FileUtils.rootDir/status and checks
 * whether a copy is already there. saveStatus and isStatusSaved use the same mediaType mapping and
 * keep the source file name, so a saved copy is found by name alone.
 */
package helper;

import com.bratelio.sticker.pojo.Status;

import app.media.FileUtils;
import app.media.StringUtils;
import logging.Logger;
import files.FileBytesReader;
import scanner.MediaScanner;

import java.io.File;

public class StatusHelper {
    /**
     * Media type 0 goes to Images, 1 to Videos, 2 to Gifs, and any other value to this status
     * folder itself.
     */
    private static final String statusDir = FileUtils.rootDir + File.separator + "status";
    private static final String gifDir = statusDir + File.separator + "Gifs";
    private static final String videoDir = statusDir + File.separator + "Videos";
    private static final String imageDir = statusDir + File.separator + "Images";

    public static boolean saveStatus(Status status) {
        if (status == null || StringUtils.isEmpty(status.getPath())) {
            return false;
        }

        String targetDir;
        switch (status.getMediaType()) {
            case 0:
                targetDir = imageDir;
                break;
            case 1:
                targetDir = videoDir;
                break;
            case 2:
                targetDir = gifDir;
                break;
            default:
                targetDir = statusDir;
        }
        FileUtils.createDir(targetDir);
        FileBytesReader reader = FileBytesReader.of(status.getPath());

        String targetPath = targetDir + File.separator + reader.getName();
        // Treats an empty result from copyFileToExternal as failure; on success the new file is
        // passed to MediaScanner.scanFile.
        String result = FileUtils.copyFileToExternal(status.getPath(), targetPath);
        if (StringUtils.isEmpty(result)) {
            return false;
        }
        MediaScanner.scanFile(targetPath);
        return true;
    }

    public static boolean isStatusSaved(Status status) {
        if (status == null || StringUtils.isEmpty(status.getPath())) {
            return false;
        }

        String statusDir;

        switch (status.getMediaType()) {
            case 0:
                statusDir = imageDir;
                break;
            case 1:
                statusDir = videoDir;
                break;
            case 2:
                statusDir = gifDir;
                break;
            default:
                // The local statusDir hides the field, so the fallback folder is read through the
                // class name.
                statusDir = StatusHelper.statusDir;
        }

        FileBytesReader reader = FileBytesReader.of(status.getPath());
        String statusPath = statusDir + File.separator + reader.getName();

        Logger.info("StatusHelper", "isStatusSaved: " + statusPath);

        // Checks existence by name only, so a different file with the same name counts as saved.
        return FileBytesReader.of(statusPath).exists();
    }

}
