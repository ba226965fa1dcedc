/*
 * Unpacks a bundled sticker-pack archive from assets into the app cache, then copies each pack's
 * .webp and .png images into one flat DayOne sticker folder. preparePackPresetData does this once:
 * a flag file in the preset directory is created only when the method reaches its end, and that
 * flag makes later calls return at once. clearPresetCache deletes the preset directory, flag
 * included, so the next prepare call runs again. containsPack reads the unpacked folders to find a
 * pack by identifier.
 */
package app.permission.model;

import app.media.FileUtils;
import app.media.StringUtils;

import com.bratelio.sticker.pojo.OnlineStickerPack;

import helper.PresetAssetsHelper;

import logging.Logger;

import java.io.File;
import java.io.InputStream;

import files.FileBytesReader;

import core.AppContext;

public class PackPresetHelper {
    public static void clearPresetCache() {
        try {
            FileUtils.deleteDir(getPresetDir());
        } catch (Throwable e) {
            Logger.error("PackPresetHelper", e);
        }
    }

    public static boolean containsPack(OnlineStickerPack pack) {
        // Only subdirectories of the unpacked pack folder count, and a null listing is taken to
        // mean no packs, for example before prepare has run.
        FileBytesReader[] packFiles = FileBytesReader.fromPath(getPackPresetDir()).listFiles(FileBytesReader::isDirectory);
        if (packFiles == null) return false;
        for (FileBytesReader packFolder : packFiles) {
            // The match is an exact, case-sensitive String.equals on the folder name.
            if (packFolder.getName().equals(pack.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isImageSticker(FileBytesReader fs) {
        String name = fs.getName();
        return StringUtils.endsWith(name, ".webp") || StringUtils.endsWith(name, ".png");
    }

    public static void preparePackPresetData() {
        try {
            String cache = getPresetDir();
            File flagFile = new File(cache, "preparePackPresetData.ok");
            // The flag marks an earlier run that reached the end, so every step is skipped.
            if (flagFile.exists()) return;
            File cacheDir = new File(cache);
            if (!cacheDir.exists()) {
                // mkdir makes one level only, which is enough because the parent is the app cache
                // directory.
                if (!cacheDir.mkdir()) {
                    Logger.info("PackPresetHelper", "preparePackPresetData: create cache dir failed");
                    return;
                }
            }

            // 从assets目录拷贝文件到缓存目录
            String packZip = cache + "/pack_preset.zip";
            if (!FileUtils.copyAssetToFile(PresetAssetsHelper.withAssetPrefix("pack_preset.zip"), packZip)) {
                Logger.info("PackPresetHelper", "preparePackPresetData: copy pack_preset.zip failed");
                return;
            }

            // 解压文件
            Logger.info("PackPresetHelper", "preparePackPresetData: result=" + FileUtils.unzip(cache, packZip));

            // The DayOne folder sits beside the preset directory, not inside it, so
            // clearPresetCache leaves the copied images in place. mkdirs is used because several
            // levels may be missing.
            String dayOneCache = AppContext.getContext().getCacheDir().getAbsolutePath() + "/" + "DayOne";
            String dayOneStickerCache = dayOneCache + "/stickers/dayones";
            File dayOneCacheDir = new File(dayOneStickerCache);
            if (!dayOneCacheDir.exists()) {
                if (!dayOneCacheDir.mkdirs()) {
                    Logger.info("PackPresetHelper", "prepareDayOneData: create cache dir failed");
                    return;
                }
            }

            // 保存到DayOne缓存路径
            FileBytesReader packFolders = FileBytesReader.fromPath(getPackPresetDir());
            // Target files are named by sticker file name only, with no pack folder in the path.
            for (FileBytesReader packFolder : packFolders.listFiles(FileBytesReader::isDirectory)) {
                for (FileBytesReader sticker : packFolder.listFiles(item -> isImageSticker(item))) {
                    try (InputStream in = sticker.openStream()) {
                        FileUtils.writeStream(dayOneStickerCache + File.separator + sticker.getName(), in);
                    } finally {
                        // Each reader and its stream are released right after the stream is written, even when the write fails.
                        sticker.release();
                    }
                }
            }

            // An early return or exception skips this line, so the next call retries the whole
            // preparation.
            flagFile.createNewFile();
        } catch (Throwable e) {
            // Errors are logged and swallowed, and the caller gets no result.
            Logger.error("PackPresetHelper", e);
        }
    }

    public static String getPresetDir() {
        return AppContext.getContext().getCacheDir().getAbsolutePath() + "/preset";
    }

    public static String getPackPresetDir() {
        return getPresetDir() + "/pack_preset";
    }
}
