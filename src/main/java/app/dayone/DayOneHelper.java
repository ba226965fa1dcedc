/*
 * Copies stickers and templates bundled in the app assets into a DayOne folder under the cache
 * directory, each step done once. Every step writes its own .ok marker file when it finishes, and
 * returns early on later calls if the marker exists. prepareDayOneData runs the anim, template and
 * emotion steps and then unpacks dayones.zip. getStickerPath resolves names against
 * DayOne/stickers/dayones, where all of these steps put their files. clearCache deletes the whole
 * folder, markers included, so the next prepare call redoes every step. Errors are logged and
 * never thrown to the caller.
 */
package app.dayone;

import com.bratelio.sticker.pojo.OnlineSticker;

import app.media.FileUtils;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.AppContext;

import helper.PresetAssetsHelper;

import app.media.AppConfig;

import account.AccountState;

public class DayOneHelper {
    public static void clearCache() {
        try {
            String root = AppContext.getContext().getCacheDir().getAbsolutePath();
            // Removing the markers along with the files makes each prepare step run again on its
            // next call.
            FileUtils.deleteDir(root + "/DayOne");
        } catch (Throwable e) {
            Logger.exception("DayOneHelper", e);
        }
    }

    /**
     * Returns the file names under an assets folder. A failed listing yields an empty list, not an
     * exception.
     */
    private static List<String> listAssets(String dirName) {
        List<String> files = new ArrayList<>();
        try {
            files.addAll(Arrays.asList(AppContext.getContext().getAssets().list(dirName)));
        } catch (Throwable ignore) {
        }
        return files;
    }

    // Removes the first "_<size>x<size>" thumbnail suffix found in the name.
    private static String stripThumbSize(String filename) {
        // Sizes are tried in enum order, and the first suffix found wins. For example, if a size
        // were 256, "a_256x256.webp" would become "a.webp". String.replace removes every
        // occurrence of that suffix.
        OnlineSticker.ThumbSize[] values = OnlineSticker.ThumbSize.values();
        for (OnlineSticker.ThumbSize value : values) {
            int size = value.getSize();
            String suffix = "_" + size + "x" + size;
            if (filename.contains(suffix)) {
                return filename.replace(suffix, "");
            }
        }
        return filename;
    }

    /**
     * Tries the exact name first and then the name with its size suffix removed. It returns null
     * when neither file exists.
     */
    public static String getStickerPath(String filename) {
        String root = AppContext.getContext().getCacheDir().getAbsolutePath();
        String parent = root + "/DayOne/stickers/dayones";
        File f = new File(parent + "/" + filename);
        if (!f.exists()) {
            filename = stripThumbSize(filename);
            f = new File(parent + "/" + filename);
        }
        if (f.exists()) {
            return f.getAbsolutePath();
        }
        return null;
    }

    public static void prepareAnimDayOneData() {
        // When animated DayOne is disabled, nothing is copied and no marker is written, so a later
        // call with the flag on still copies the files.
        if (!AppConfig.accountState.isAnimDayOneEnabled()) return;

        try {
            String root = AppContext.getContext().getCacheDir().getAbsolutePath();
            // marker file written once the assets have been copied
            File doneFile = new File(root + "/DayOne", "prepareAnimDayOneData.ok");
            if (doneFile.exists()) {
                return;
            }

            final String stickerDir = root + "/DayOne/stickers/dayones/";
            File dir = new File(stickerDir);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent levels; if it fails no marker is written,
                // so a later call tries again.
                if (!dir.mkdirs()) {
                    Logger.info("DayOneHelper", "prepareDayOneData: create cache dir failed");
                    return;
                }
            }
            // Each file directly under the "anim" assets folder is copied flat into stickerDir,
            // keeping its name.
            String dirName = "anim";
            List<String> files = listAssets(dirName);
            for (String file : files) {
                String src = dirName + "/" + file;
                String dest = stickerDir + file;
                FileUtils.copyAsset(src, dest);
            }

            Logger.info("DayOneHelper", "prepareAnimDayOneData: ok");
            // The marker is created after the loop whatever copyAsset returns for each file.
            doneFile.createNewFile();
        } catch (Throwable e) {
            Logger.exception("DayOneHelper", e);
        }
    }

    public static void prepareDayOneData() {
        try {
            // The three sub-steps run before this method checks its own marker, so each is still
            // tried when the zip step is already done.
            prepareAnimDayOneData();
            prepareTemplateDayOneData();
            prepareEmotionDayOneData();

            String root = AppContext.getContext().getCacheDir().getAbsolutePath();
            File doneFile = new File(root + "/DayOne", "prepareDayOneData.ok");
            if (doneFile.exists()) {
                return;
            }
            File file = new File(root + "/DayOne");
            if (!file.exists()) {
                // mkdir creates only the last level, so it relies on the cache directory already
                // existing.
                if (!file.mkdir()) {
                    Logger.info("DayOneHelper", "prepareDayOneData: create cache dir failed");
                    return;
                }
            }
            String dayoneZip = root + "/DayOne/dayones.zip";
            String src = PresetAssetsHelper.withAssetPrefix("dayones.zip");
            boolean copy = FileUtils.copyAsset(src, dayoneZip);
            // On a failed copy no marker is written, so the next call tries the copy again.
            if (!copy) {
                Logger.info("DayOneHelper", "prepareDayOneData: copy dayones.zip failed");
                return;
            }
            String output = root + "/DayOne/stickers";
            // The zip is unpacked into DayOne/stickers. The marker is written only when unpacking
            // reports success.
            boolean ok = FileUtils.unzip(output, dayoneZip);
            Logger.info("DayOneHelper", "prepareDayOneData: result=" + ok);
            if (ok) {
                doneFile.createNewFile();
            }
        } catch (Throwable e) {
            Logger.exception("DayOneHelper", e);
        }
    }

    public static void prepareEmotionDayOneData() {
        AccountState state = AppConfig.accountState;
        // Runs when emotion DayOne is either enabled or forced; it is skipped only when both are
        // false.
        if (!state.isEmotionDayOneEnabled()
                && !state.isEmotionDayOneForced()
        ) {
            return;
        }

        try {
            String root = AppContext.getContext().getCacheDir().getAbsolutePath();
            File doneFile = new File(root + "/DayOne", "prepareEmotionDayOneData.ok");
            if (doneFile.exists()) {
                return;
            }
            // Uses the same folder as the anim step and getStickerPath, so the files of both steps
            // sit side by side.
            final String stickerDir = root + "/DayOne/stickers/dayones/";
            File dir = new File(stickerDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger.info("DayOneHelper", "prepareEmotionDayOneData: create cache dir failed");
                    return;
                }
            }
            String dirName = "emotion";
            List<String> files = listAssets(dirName);
            for (String file : files) {
                String src = dirName + "/" + file;
                String dest = stickerDir + file;
                FileUtils.copyAsset(src, dest);
            }

            Logger.info("DayOneHelper", "prepareEmotionDayOneData: ok");
            doneFile.createNewFile();
        } catch (Throwable e) {
            Logger.exception("DayOneHelper", e);
        }
    }

    /**
     * Runs with no account flag check. It unzips default_template.zip straight into
     * DayOne/stickers/dayones, and writes its marker only after a successful unzip.
     */
    public static void prepareTemplateDayOneData() {
        try {
            String root = AppContext.getContext().getCacheDir().getAbsolutePath();
            File doneFile = new File(root + "/DayOne", "prepareTemplateDayOneData.ok");
            if (doneFile.exists()) {
                return;
            }
            File file = new File(root + "/DayOne");
            if (!file.exists()) {
                if (!file.mkdir()) {
                    Logger.info("DayOneHelper", "prepareTemplateDayOneData: create cache dir failed");
                    return;
                }
            }
            String templateZip = root + "/DayOne/default_template.zip";
            String src = PresetAssetsHelper.withAssetPrefix("default_template.zip");
            boolean copy = FileUtils.copyAsset(src, templateZip);
            if (!copy) {
                Logger.info("DayOneHelper", "prepareTemplateDayOneData: copy default_template.zip failed");
                return;
            }
            String output = root + "/DayOne/stickers/dayones/";
            boolean ok = FileUtils.unzip(output, templateZip);
            Logger.info("DayOneHelper", "prepareTemplateDayOneData: result=" + ok);
            if (ok) {
                doneFile.createNewFile();
            }
        } catch (Throwable e) {
            Logger.exception("DayOneHelper", e);
        }
    }

}
