/*
 * Lists the sticker files in the WhatsApp sticker folder, or in a custom folder or a
 * scoped-storage cache folder, and turns them into WASticker objects, either in pages or in random
 * slices. File names are kept in a static list sorted in descending name order. That list is
 * seeded from preferences (up to 900 names) or from a directory listing, and it is re-listed in a
 * posted task once the "wa_had_refresh" flag has expired. Paging uses the last returned file name
 * as a cursor. Preferences record downloaded paths so that countNewStickers can subtract them.
 */
package app.sticker2;

import android.os.Environment;
import android.util.Pair;

import app.config.RemoteConfigManager;
import app.media.AppConfig;
import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.SafHelper;
import app.media.StringUtils;
import app.session.Prefs;

import com.calrolin.common.utils.RandomUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.pojo.WASticker;

import helper.NotifSettingsOpener;
import helper.WhatsAppHelper;

import files.FileBytesReader;

import task.Task2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StickerFileManager {

    /**
     * Stickers shown as not yet downloaded; markAsDownloaded removes entries from it.
     */
    private static List<WASticker> cachedStickers;
    /**
     * File names shared by paging, random loading and counting; null or empty means not loaded
     * yet.
     */
    private static List<String> cachedNames;

    /**
     * Chosen when WhatsApp's newer media folder is reported missing.
     */
    private static String stickerDirWa = Environment.getExternalStorageDirectory()
            + File.separator + "WhatsApp/Media/WhatsApp Stickers";
    private static final String altStickerDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Stickers";
    /**
     * Used only while AppConfig enables custom folders and a value has been set.
     */
    private static String customDir = null;

    public static void markAsDownloaded(WASticker sticker) {
        if (sticker != null && !StringUtils.isEmpty(sticker.getPath())) {
            // Paths and internal names go to separate preference lists; the name is stored only
            // when present.
            Prefs.getInstance().addString("download_wasticker_paths", sticker.getPath());
            if (!StringUtils.isEmpty(sticker.getInternalFileName())) {
                Prefs.getInstance().addString("download_wa_sticker_names", sticker.getInternalFileName());
            }
            if (CollectionUtils.isEmpty(cachedStickers)) {
                return;
            }

            // Removal goes through List.remove, so it matches by the sticker's equals.
            cachedStickers.remove(sticker);
        }
    }

    /**
     * Any failure, such as an unreadable folder or missing preferences, gives 0 instead of
     * throwing.
     */
    public static int countNewStickers() {
        try {
            if (cachedNames == null) {
                cachedNames = listStickerFiles();
            }
            String[] downloadedPaths = Prefs.getInstance().getStringArray("download_wasticker_paths");
            // Subtracts the downloaded count and clamps at zero, e.g. 50 names with 60 recorded
            // downloads gives 0, not -10.
            return Math.max(cachedNames.size() - downloadedPaths.length, 0);
        } catch (Throwable th) {
            return 0;
        }
    }

    private static List<String> listStickerFiles() {
        String[] stickerNames = new File(getStickerDir()).list();
        // A missing or unreadable folder lists as null; it becomes an empty list, and no refresh
        // flag or cache is written.
        if (stickerNames == null) {
            return new ArrayList<>();
        }

        // Sorting ascending and then reversing gives descending name order.
        Arrays.sort(stickerNames);
        ArrayList<String> names = new ArrayList<>(Arrays.asList(stickerNames));
        Collections.reverse(names);
        // Marks the list as fresh so that getStickerNames skips re-listing until this flag
        // expires.
        Prefs.getInstance().putWithExpiry("wa_had_refresh", 60L, true);
        cacheNames(names);
        return names;
    }

    /**
     * Priority is an enabled custom folder, then the scoped-storage cache folder, then one of the
     * two WhatsApp paths.
     */
    public static String getStickerDir() {
        if (AppConfig.isCustomDirEnabled() && customDir != null) {
            return customDir;
        }

        if (SafHelper.isScopedStorageRequired()) {
            return SafHelper.getCacheStickerDir().getAbsolutePath();
        }

        return !WhatsAppHelper.hasWhatsAppStickerDir(false) ? stickerDirWa : altStickerDir;
    }

    public static Pair<String, List<WASticker>> loadStickerPageFiltered(String lastPath, int pageSize) {
        // The remote flag maps to a filter type through toFilterType.
        return loadStickerPage(lastPath, pageSize, toFilterType(RemoteConfigManager.getInstance().getWaLoadFlag()));
    }

    public static Pair<String, List<WASticker>> loadStickerPage(String lastPath, int pageSize, byte filterBy) {
        // When the notification-settings check is off, this reports "end" with no stickers, as if
        // the list were exhausted.
        if (!NotifSettingsOpener.isEnabled()) {
            return new Pair<>("end", Collections.emptyList());
        }

        List<String> stickerNames = getStickerNames();
        if (CollectionUtils.isEmpty(stickerNames)) {
            return new Pair<>("end", Collections.emptyList());
        }

        // indexOf gives -1 for an unknown or null cursor, so paging restarts at index 0; a cursor
        // found at index 4 resumes at index 5.
        int fromIndex = Math.max(0, stickerNames.indexOf(lastPath) + 1);
        // Scans up to 300 names beyond the page size so that non-webp or filtered-out files can
        // still fill the page, e.g. pageSize 20 from index 5 covers indexes 5 to 324.
        int toIndex = Math.min(fromIndex + pageSize + 300, stickerNames.size());
        List<String> requestNames = stickerNames.subList(fromIndex, toIndex);
        if (CollectionUtils.isEmpty(requestNames)) {
            return new Pair<>("end", Collections.emptyList());
        }

        List<WASticker> outputs = new LinkedList<>();
        // The cursor becomes the name of the last sticker added. If no sticker is added, it is the
        // last name scanned, or "end" when the scan reached the end of the list.
        String lastName = "end";
        for (String fileName : requestNames) {
            try {
                String filePath = getStickerDir() + File.separator + fileName;
                // Only .webp files become stickers; other names are skipped silently.
                if (!StringUtils.endsWith(filePath, ".webp")) {
                    continue;
                }

                FileBytesReader fileInfo = FileBytesReader.fromPath(filePath);
                boolean isAnimated = BitmapUtils.isAnimated(fileInfo.getPath());
                // filterBy 1 drops animated stickers, 2 drops static ones, and 0 keeps both.
                if (filterBy != 0 && ((isAnimated && filterBy == 1) || (!isAnimated && filterBy == 2))) {
                    continue;
                }

                WASticker sticker = new WASticker();
                sticker.setPath(fileInfo.getPath());
                sticker.setAuthor(UserManager.randomPublisherName());
                sticker.setAnim(isAnimated);
                sticker.setCreateTime(fileInfo.getLastModified());
                sticker.setSize(fileInfo.getSize());
                outputs.add(sticker);

                // A full page stops the scan, so the cursor is the last name returned and the next
                // call starts right after it.
                if (CollectionUtils.size(outputs) >= pageSize) {
                    lastName = fileName;
                    break;
                }
                lastName = fileName;
            } catch (Throwable ignored) {
            }
        }
        // When the window held no match but more names follow, the cursor jumps to the window's
        // last name so that the next call moves past it instead of stopping.
        if (outputs.isEmpty() && toIndex < stickerNames.size()) {
            lastName = requestNames.get(requestNames.size() - 1);
        }

        return new Pair<>(lastName, outputs);
    }

    /**
     * Flag 0 means no filter and 2 keeps only animated stickers; every other value, including 1,
     * keeps only static ones.
     */
    public static byte toFilterType(int waLoadFlag) {
        switch (waLoadFlag) {
            case 0:
                return 0;
            case 2: // anim
                return 2;
            default:
                return 1;
        }
    }

    public static void setCustomDir(String legacyStorage) {
        customDir = legacyStorage;
    }

    public static List<WASticker> loadRandomStickers(WASticker stickerLoc, int requestCount) {
        // Unlike paging, scoped storage lets this run even when the notification-settings check is
        // off.
        if (!SafHelper.isScopedStorageRequired() && !NotifSettingsOpener.isEnabled()) {
            return Collections.emptyList();
        }

        List<String> stickerNames = getStickerNames();
        // Picks a random start that leaves room for requestCount names, e.g. 100 names and
        // requestCount 10 gives a start from 0 up to about 90, as RandomUtils bounds it.
        int randomMin = RandomUtils.randomInt(0, Math.max(0, CollectionUtils.size(stickerNames) - requestCount));
        if (stickerLoc != null && !StringUtils.isEmpty(stickerLoc.getPath())) {
            // An anchor sticker overrides the random start, and loading continues right after its
            // file name (or from 0 if that name is not listed).
            randomMin = Math.max(0, stickerNames.indexOf(FileBytesReader.fromPath(stickerLoc.getPath()).getName()) + 1);
        }
        // Up to 10 extra names are read to make up for files that are skipped or fail to read.
        List<String> requestNames = stickerNames.subList(randomMin, Math.min(randomMin + requestCount + 10, stickerNames.size()));
        if (CollectionUtils.isEmpty(requestNames)) {
            return Collections.emptyList();
        }

        List<WASticker> outputs = new LinkedList<>();
        for (String name : requestNames) {
            try {
                String filePath = getStickerDir() + File.separator + name;
                WASticker sticker = readSticker(filePath);
                if (sticker != null) {
                    outputs.add(sticker);
                    if (CollectionUtils.size(outputs) >= requestCount) {
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return outputs;
    }

    /**
     * Returns null for a non-webp path or for any read failure, so callers can just skip nulls.
     */
    public static WASticker readSticker(String filePath) {
        try {
            if (!StringUtils.endsWith(filePath, ".webp")) {
                return null;
            }

            FileBytesReader fileInfo = FileBytesReader.fromPath(filePath);
            WASticker sticker = new WASticker();
            sticker.setPath(fileInfo.getPath());
            sticker.setAnim(BitmapUtils.isAnimated(fileInfo.getPath()));
            sticker.setAuthor(UserManager.randomPublisherName());
            sticker.setCreateTime(fileInfo.getLastModified());
            sticker.setSize(fileInfo.getSize());
            return sticker;
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Cached names are returned at once; an expired refresh flag posts a re-listing, but this call
     * still gets the current list.
     */
    public static List<String> getStickerNames() {
        if (!CollectionUtils.isEmpty(cachedNames)) {
            if (!Prefs.getInstance().getBoolean("wa_had_refresh", false)) {
                ThreadUtils.post(StickerFileManager::refreshNames);
            }
            return cachedNames;
        }

        // When nothing is cached in memory, the names saved in preferences are tried first, and
        // the directory is listed only when those are empty too.
        cachedNames = readCachedNames();
        if (CollectionUtils.isEmpty(cachedNames)) {
            cachedNames = listStickerFiles();
        }

        return cachedNames;
    }

    private static void cacheNames(List<String> names) {
        // Posted through ThreadUtils so the preferences write does not run inside the listing
        // call.
        ThreadUtils.postDelayed(new Task2() {
            @Override
            public void run() {
                // Stores at most the first 900 names, e.g. 1200 names saves 900, and an empty list
                // saves nothing.
                int toIndex = Math.min(900, CollectionUtils.size(names));
                if (toIndex == 0) {
                    return;
                }
                List<String> sublist = names.subList(0, toIndex);
                Prefs.getInstance().putArray("wasticker_cache_names", sublist.toArray());
            }
        }, 0L);
    }

    private static List<String> readCachedNames() {
        String[] names = Prefs.getInstance().getStringArray("wasticker_cache_names");
        // Copied into an ArrayList so that later subList and index calls work on a list this class
        // owns.
        return new ArrayList<>(Arrays.asList(names));
    }

    private static void refreshNames() {
        List<String> files = listStickerFiles();
        // Replaces the shared reference as a whole; callers already holding the old list keep
        // using it.
        cachedNames = files;
    }

}
