/*
 * Exports local sticker packs as zips for upload and imports downloaded or preset pack folders
 * back into the local pack provider. Export builds a folder with contents.json, stickers_ext, an
 * optional classifications.json and the images, zips it, and hands it to uploadZip, which uploads
 * the file through PackTransfer and then registers it with OnlinePackApi. Import either downloads
 * and unzips a pack or reads a preset directory, then importPackFromDir normalises every webp
 * image, inserts the pack through PackFileUris and records author and id data in Prefs. The Prefs
 * value "ugc_packs" holds a JSON root whose "sticker_packs" array is edited by the save and remove
 * helpers. Static id lists mirror the Prefs sets "upload_packs", "upload_private_packs" and
 * "download_packs"; they are rebuilt by reloadPackIds under the class lock, and the installed
 * subset is refreshed on a ThreadUtils worker.
 */
package app.permission.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.ads.feed.AdSession;
import app.analytics.EventTracker;
import app.sticker.api.OnlinePackApi;
import core.AppContext;
import kotlin.Triple;
import data.callback.ListLoadCallback;
import com.calrolin.common.data.JsonModels;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.libs.stickerpackuser.R;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.OnlineUserInfo;
import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerExt;
import com.bratelio.sticker.pojo.StickerPack;

import tracking.EventBuilder;

import fileid.FileIdUtils;

import files.ByteArrayCodec;
import files.FileBytesReader;

import helper.LocalStickerHelper;
import helper.WhatsAppPackageCheck;

import logging.ElapsedTimer;
import logging.Logger;

import app.session.Prefs;

import locator.ServiceLocator;

import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.FingerprintUtils;
import app.media.SourceClassifier;
import app.media.StringUtils;
import app.media.WebpStickerUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static and shares the id lists and Prefs keys below.
 */
public class UGCPackHelper {

    /**
     * Used by exportPack and uploadZip. onError receives 100 when building the zip throws, 200
     * when the file transfer fails and 300 when registering the uploaded pack fails.
     */
    public interface ExportListener {
        void onExported(OnlineStickerPack pack);

        void onError(int code);
    }

    /**
     * Used by downloadPack and importPackFromDir. onError receives 100 for an exception, 200 for a
     * missing url or failed download, 300 for an unzip failure, 400 for an unreadable config and
     * 500 when the provider insert fails. For preset packs the callbacks run on the ThreadUtils
     * worker.
     */
    public interface PackLoadListener {
        void onLoaded(StickerPack pack);

        void onError(int code);
    }

    /**
     * In-memory copy of the "upload_packs" set. Downloaded packs are also added to that set by
     * importPackFromDir, so it holds downloaded ids as well as uploaded ones. Guarded by the
     * UGCPackHelper.class monitor.
     */
    private static final List<String> uploadPackIds = new ArrayList<>();
    private static final List<String> uploadPrivatePackIds = new ArrayList<>();
    private static final List<String> downloadPackIds = new ArrayList<>();
    /**
     * Subset of downloadPackIds that WhatsAppPackageCheck reports as whitelisted. reloadPackIds
     * never clears it; only refreshInstalledPacks adds or removes entries, and only for ids that
     * are currently in downloadPackIds.
     */
    private static final List<String> installedPackIds = new ArrayList<>();
    /**
     * Read without the lock in the fast path of reloadPackIds, so it is volatile to make a
     * completed load visible to other threads.
     */
    private static volatile boolean idsLoaded = false;

    /**
     * outZip.first is the pack to register and outZip.second is the path of the zip on disk. Step
     * one uploads the file and step two passes the returned url, a hash of the zip and its size to
     * OnlinePackApi.uploadPack. The timer's elapsed value is divided by 1,000,000 before
     * formatting, so a reading of 2,500,000,000 is logged as 2500.
     */
    private static void uploadZip(StickerPack pack, boolean isUploadPrivate, @NonNull ExportListener listener, Pair<StickerPack, String> outZip) {
        Logger.i("UGCPackHelper", "writePack2DB " + outZip.first);
        ElapsedTimer timer = new ElapsedTimer();
        timer.start();

        PackTransfer.uploadFile(outZip.second, pack.getIdentifier(), new PackTransfer.Callback() {
            @Override
            public void onSuccess(String url) {
                Logger.i("UGCPackHelper", "zip url = " + url);
                File dbFile = new File(outZip.second);
                // The signature and size are read here because the zip is deleted at the end of
                // this callback; after that, neither value can be computed.
                String signature = DensityUtils.hashFile(dbFile);
                outZip.first.setTotalSize(dbFile.length());
                OnlinePackApi.uploadPack(url, outZip.first, isUploadPrivate, signature, new ListLoadCallback<OnlineStickerPack>() {
                    @Override
                    public void onLoaded(boolean empty, boolean hasMore, List<OnlineStickerPack> items) {
                        // The listener is called once per returned item. An empty list triggers
                        // neither onExported nor onError.
                        for (OnlineStickerPack item : items) {
                            Logger.i("UGCPackHelper", "onSuccess: " + item.getIdentifier());
                            if (!isUploadPrivate) {
                                // isUploadPrivate chooses which Prefs set receives the new server
                                // id, and that choice decides which flag getPackStatus later
                                // reports.
                                Prefs.get().addToSet("upload_packs", item.getIdentifier());
                            } else {
                                Prefs.get().addToSet("upload_private_packs", item.getIdentifier());
                            }
                            // The forced reload clears and re-reads all three id lists, so
                            // getPackStatus sees the new id immediately.
                            reloadPackIds(true);
                            listener.onExported(item);
                            EventTracker.logEventWithParams("Base_Upload_Succ", EventBuilder.builder()
                                    .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000)).build());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Logger.i("UGCPackHelper", "onFailed: " + msg);
                        listener.onError(300);
                        EventTracker.logEventWithParams("Base_Upload_Failed", EventBuilder.builder()
                                .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                                .put("reason", "write db failed").build());
                    }
                });
                // Runs as soon as uploadPack has been started, not when it finishes. The zip is
                // removed whatever the registration result.
                FileUtils.deletePath(outZip.second);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.i("UGCPackHelper", "failed code=" + code + "; msg=" + msg);
                // A transfer failure maps to 200, and the local zip is still deleted.
                listener.onError(200);
                FileUtils.deletePath(outZip.second);
                EventTracker.logEventWithParams("Base_Upload_Failed", EventBuilder.builder()
                        .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                        .put("reason", "upload failed").build());
            }
        });
    }

    /**
     * Upserts a pack into the "ugc_packs" array by identifier. A matching entry is replaced in
     * place, keeping its position; otherwise the pack is appended. With three stored packs and an
     * unknown id, the result has four entries. An empty Prefs value starts from an empty array. A
     * parse error, or an entry without "identifier", is logged and leaves Prefs unchanged.
     */
    public static void saveToUgcPacks(StickerPack pack) {
        String ugcPacksJson = Prefs.get().getString("ugc_packs");

        try {
            JSONObject array;
            if (StringUtils.isEmpty(ugcPacksJson)) {
                array = new JSONObject();
                array.put("sticker_packs", new JSONArray());
            } else {
                array = new JSONObject(ugcPacksJson);
            }
            JSONArray packArray = array.getJSONArray("sticker_packs");
            JSONArray newArray = new JSONArray();
            boolean found = false;
            for (int i = 0; i < packArray.length(); i++) {
                if (TextUtils.equals(pack.getIdentifier(), packArray.getJSONObject(i).getString("identifier"))) {
                    newArray.put(pack.toJson());
                    found = true;
                } else {
                    newArray.put(packArray.getJSONObject(i));
                }
            }
            if (!found) {
                newArray.put(pack.toJson());
            }
            array.put("sticker_packs", newArray);
            Prefs.get().putString("ugc_packs", array.toString());
        } catch (Exception e) {
            Logger.e("UGCPackHelper", e);
        }
    }

    /**
     * Expects unzipDir/<identifier>/ to hold a JSON config, an optional stickers_ext file and webp
     * images. It makes two passes over the files: the first counts animated and static webp
     * images, and the second writes each file according to those totals. It returns through the
     * listener on parse or insert failure, and throws on a bad identifier or an I/O error.
     */
    private static void importPackFromDir(String unzipDir, OnlineStickerPack packData, @NonNull PackLoadListener listener,
                                          ElapsedTimer timer) throws Exception {
        // Canonical-path containment check. An identifier such as "../x" resolves outside unzipDir
        // and is rejected by this exception, which callers map to code 100.
        if (!isInsideDir(new File(unzipDir), new File(unzipDir, packData.getIdentifier()))) {
            throw new Exception("invalid pack identifier: " + packData.getIdentifier());
        }
        FileBytesReader packDir = FileBytesReader.of(unzipDir + "/" + packData.getIdentifier());
        FileBytesReader[] files = packDir.listFiles();

        JSONArray packInfoArray = null;
        int animCount = 0;
        int staticCount = 0;
        boolean isAnimatedPack = false;
        String stickersExt = null;

        // This counting pass must finish first, because the per-file choice below depends on both
        // totals over the whole folder.
        for (FileBytesReader file : files) {
            if (StringUtils.endsWith(file.getName(), ".webp")) {
                if (BitmapUtils.isAnimated(file.getPath())) {
                    animCount++;
                } else {
                    staticCount++;
                }
            }
        }

        for (FileBytesReader file : files) {
            // Every file whose name ends in "json" is parsed as a JSON array, and packInfoArray
            // keeps whichever was parsed last in listFiles order.
            if (StringUtils.endsWith(file.getName(), "json")) {
                String json = ByteArrayCodec.readText(file);
                Logger.i("UGCPackHelper", "config=" + json);
                packInfoArray = new JSONArray(json);
            } else if (StringUtils.equals(file.getName(), "stickers_ext")) {
                // A stickers_ext that cannot be read is ignored and leaves stickersExt null.
                try {
                    stickersExt = ByteArrayCodec.readText(file);
                } catch (Throwable ignored) {
                }
            } else if (StringUtils.endsWith(file.getName(), ".webp")) {
                // Example with 3 static and 2 animated files: every webp goes through
                // copyAnimSticker, so the static ones are turned into animated webp and the pack
                // is flagged animated. With 3 static and no animated files, each file is
                // recompressed as a static webp instead.
                if (staticCount > 0 && animCount > 0) {
                    copyAnimSticker(file);
                    isAnimatedPack = true;
                } else if (staticCount > 0) {
                    convertAndCopySticker(file);
                } else if (animCount > 0) {
                    copyRawSticker(file);
                    isAnimatedPack = true;
                }
            } else {
                // Any other file, for example the tray image, is written unchanged under its own
                // name.
                FileUtils.writeStream(file.getName(), file.openStream());
            }
        }

        // A missing or empty config array is reported as 400, and the extracted folder is deleted
        // before returning.
        if (packInfoArray == null || packInfoArray.length() < 1) {
            Logger.i("UGCPackHelper", "failed : PARSE_ERROR");
            listener.onError(400);
            FileUtils.deletePath(packDir.getPath());
            EventTracker.logEventWithParams("Base_Download_Failed", EventBuilder.builder()
                    .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                    .put("reason", "PARSE")
                    .put("source", packData.getExtras().getStringExtra("source")).build());
            return;
        }

        // Only the first element of the config array is used. The animated flag derived from the
        // image counts overrides whatever the config said.
        packInfoArray.optJSONObject(0).put("animated_sticker_pack", isAnimatedPack);
        StickerPack stickerPack = StickerPack.fromJson(packInfoArray.optJSONObject(0));
        // The provider record is inserted with the online name and the app's publisher string. The
        // publisher is replaced by the author's name only on the object handed to the listener,
        // after the insert.
        stickerPack.setName(packData.getName());
        stickerPack.setPublisher(AppContext.getContext().getString(R.string.pack_publisher));

        // insertPack returning non-null is treated as success; null leads to the 500 branch.
        if (PackFileUris.insertPack(AppContext.getContext(), stickerPack) != null) {
            Logger.i("UGCPackHelper", "success: " + packDir.getPath());
            List<StickerExt> extList = JsonModels.createModels(stickersExt, StickerExt.class);
            if (!extList.isEmpty()) {
                for (StickerExt ext : extList) {
                    if (!TextUtils.isEmpty(ext.getFileName()) && !TextUtils.isEmpty(ext.getInfo())
                            && !Prefs.get().hasKey("info_" + ext.getFileName())) {
                        Prefs.get().putString("info_" + ext.getFileName(), ext.getInfo());
                    }
                }
            }

            stickerPack.setPublisher(packData.getAuthorInfo().getName());
            stickerPack.setTotalSize(packData.getTotalSize());
            // The id goes into both download_packs and upload_packs, which is why getPackStatus
            // reports downloaded packs as uploaded too.
            Prefs.get().addToSet("download_packs", packData.getIdentifier());
            Prefs.get().addToSet("upload_packs", packData.getIdentifier());
            // Stores the author for getPackUserInfo, which otherwise falls back to the current
            // user.
            Prefs.get().putString("online_pack_user_" + packData.getIdentifier(), JsonModels.model2Json(
                    new OnlineUserInfo(packData.getAuthorInfo().getId(), packData.getAuthorInfo()
                            .getName(), packData.getAuthorInfo().getAvartar())));
            reloadPackIds(true);
            listener.onLoaded(stickerPack);
            // setHours(24) rolls the date into the next day at hour 0, and the next two calls set
            // 00:59:59 there. Example: at 22:00:00.000, next is 2h59m59s, or 10,799,000 ms.
            Date date = new Date(System.currentTimeMillis());
            date.setHours(24);
            date.setMinutes(59);
            date.setSeconds(59);
            long next = date.getTime() - System.currentTimeMillis();
            // Re-stores the current "download_count" value with that span through putTimed; the
            // count itself is not changed here.
            Prefs.get().putTimed("download_count", next, Prefs.get().getLong("download_count"));
            AdSession adSession = ServiceLocator.get(AdSession.class);
            adSession.resume();
            String packInfoTransitItem = null;
            try {
                // If classifying the source throws, the download is still reported with a null
                // channel.
                packInfoTransitItem = SourceClassifier.classify(packData.getExtras().getStringExtra("source"));
            } catch (Throwable ignored) {
            }
            OnlinePackApi.operatePackWithChannel(packData.getIdentifier(), OnlinePackApi.OperationType.DOWNLOAD, packInfoTransitItem);
            // The extracted folder can be removed here because every image has already been
            // written out through FileUtils.
            FileUtils.deletePath(packDir.getPath());
            // Re-applies the online name and pushes it to the provider through
            // PackFileUris.updatePackName.
            applyPackName(packData, stickerPack);
            EventTracker.logEventWithParams("Base_Download_SUCC", EventBuilder.builder()
                    .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                    .put("source", packData.getExtras().getStringExtra("source")).build());
        } else {
            Logger.i("UGCPackHelper", "failed : INSERT_ERROR 1");
            listener.onError(500);
            FileUtils.deletePath(packDir.getPath());
            EventTracker.logEventWithParams("Base_Download_Failed", EventBuilder.builder()
                    .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                    .put("reason", "INSERT")
                    .put("source", packData.getExtras().getStringExtra("source")).build());
        }
    }

    /**
     * Static synchronized, so it holds the same UGCPackHelper.class monitor as the synchronized
     * blocks elsewhere. It is normally run on a worker thread scheduled by reloadPackIds.
     */
    public static synchronized void refreshInstalledPacks() {
        for (String packId : downloadPackIds) {
            if (WhatsAppPackageCheck.isStickerPackWhitelisted(AppContext.getContext(), packId)) {
                if (!installedPackIds.contains(packId)) {
                    installedPackIds.add(packId);
                }
            } else {
                installedPackIds.remove(packId);
            }
        }
    }

    /**
     * Keeps a copy of a downloaded zip at packs/share/<savedName>.zip, replacing any older copy.
     * Every failure is swallowed, so this step can never stop the import that follows it.
     */
    private static void copyToShareDir(String sourcePath, String savedName) {
        try {
            String destDir = FileUtils.rootDir + File.separator + "packs/share/";
            File destDirFile = new File(destDir);
            if (!destDirFile.exists()) {
                destDirFile.mkdirs();
            }
            File sourceFile = new File(sourcePath);
            Logger.i("UGCPackHelper", "copyFileToExt from " + sourceFile.getAbsolutePath() + " to " + destDir);
            File destFile = new File(destDir, savedName + ".zip");
            // A savedName such as "../x" would place the file outside packs/share, so the copy is
            // skipped.
            if (!isInsideDir(destDirFile, destFile)) {
                return;
            }
            if (destFile.exists()) {
                destFile.delete();
            }
            // The second check skips the copy if deleting the old file failed and it still exists.
            if (sourceFile.exists() && !destFile.exists()) {
                try (InputStream is = new FileInputStream(sourceFile);
                     BufferedInputStream bis = new BufferedInputStream(is);
                     FileOutputStream fos = new FileOutputStream(destFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = bis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (Exception e) {
                    Logger.e("UGCPackHelper", e);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The separator is
     * appended so that /a/packs does not match /a/packsX/f. A file equal to dir gives "/a/b"
     * against the prefix "/a/b/", which returns false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Removes every "ugc_packs" entry with packId and returns true even when none matched. An
     * unparseable stored value is logged and returns false. When removePack is given, its id is
     * also removed from download_packs, from the stored author and from downloadPackIds;
     * uploadPackIds and installedPackIds are left untouched.
     */
    public static boolean removeUgcPack(StickerPack removePack, String packId) {
        String ugcPacksJson = Prefs.get().getString("ugc_packs");

        try {
            JSONObject object = new JSONObject(ugcPacksJson);
            JSONArray array = object.getJSONArray("sticker_packs");
            JSONArray newArray = new JSONArray();

            for (int i = 0; i < array.length(); i++) {
                if (TextUtils.equals(packId, array.getJSONObject(i).getString("identifier"))) {
                    if (removePack != null) {
                        List<String> usedImageId = new ArrayList<>();
                        // Collects the image names of stickers whose "used_" count is not above 0.
                        // The array is rewritten for each matching entry, so the last match
                        // decides its contents.
                        for (Sticker st : removePack.getStickers()) {
                            if (Prefs.get().getCount("used_" + st.getImageFileName()) > 0) {
                                continue;
                            }
                            usedImageId.add(st.getImageFileName());
                        }
                        Prefs.get().setArray("used_stickers", usedImageId.toArray());
                    }
                } else {
                    newArray.put(array.getJSONObject(i));
                }
            }

            object.put("sticker_packs", newArray);
            Prefs.get().putString("ugc_packs", object.toString());

            if (removePack != null) {
                if (!TextUtils.isEmpty(removePack.getIdentifier())) {
                    Prefs.get().removeFromSet("download_packs", removePack.getIdentifier());
                    Prefs.get().remove("online_pack_user_" + removePack.getIdentifier());
                    // The shared list is edited under the same lock that reloadPackIds and
                    // getPackStatus use.
                    synchronized (UGCPackHelper.class) {
                        downloadPackIds.remove(removePack.getIdentifier());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e("UGCPackHelper", e);
            return false;
        }
    }

    /**
     * Deletes the sticker file first, then edits only the packs whose stored JSON text contains
     * imagePath. A pack keeps the sticker unless it has more than 3 stickers: a 4-sticker pack
     * drops to 3, while a 3-sticker pack stays at 3. The provider is refreshed afterwards.
     */
    public static void removeStickerFromPack(String imagePath) {
        LocalStickerHelper.deleteLocalSticker(imagePath);
        FileUtils.deleteAppFile(imagePath);
        String ugcPacksJson = Prefs.get().getString("ugc_packs");
        // A substring test on the raw JSON text avoids parsing when no pack can mention the path.
        if (!TextUtils.isEmpty(ugcPacksJson) && ugcPacksJson.contains(imagePath)) {
            Logger.i("UGCPackHelper", "scan pack...");
            try {
                JSONObject object = new JSONObject(ugcPacksJson);
                JSONObject newObject = new JSONObject();
                JSONArray oldArray = object.getJSONArray("sticker_packs");
                JSONArray newArray = new JSONArray();

                for (int i = 0; i < oldArray.length(); i++) {
                    JSONObject oldPack = oldArray.getJSONObject(i);
                    // The substring test only selects candidate packs; the exact comparison on
                    // image_file below decides which sticker is removed.
                    if (!oldPack.toString().contains(imagePath)) {
                        newArray.put(oldPack);
                    } else {
                        try {
                            JSONObject newPack = new JSONObject();
                            Iterator<String> keys = oldPack.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // Every key except one literally named "sticker" is copied; the
                                // "stickers" key copied here is then overwritten below.
                                if (TextUtils.equals("sticker", key)) {
                                    continue;
                                }
                                newPack.put(key, oldPack.get(key));
                            }

                            JSONArray stickers = oldPack.getJSONArray("stickers");
                            if (stickers.length() > 3) {
                                JSONArray newStickers = new JSONArray();
                                for (int j = 0; j < stickers.length(); j++) {
                                    if (!TextUtils.equals(stickers.getJSONObject(j).getString("image_file"), imagePath)) {
                                        newStickers.put(stickers.getJSONObject(j));
                                    }
                                }
                                newPack.put("stickers", newStickers);
                            } else {
                                newPack.put("stickers", stickers);
                            }
                            newArray.put(newPack);
                        } catch (Exception e) {
                            Logger.e("UGCPackHelper", e);
                        }
                    }
                }

                // Only "sticker_packs" is carried over into the new root object.
                newObject.put("sticker_packs", newArray);
                Prefs.get().putString("ugc_packs", newObject.toString());
                PackFileUris.refresh(AppContext.getContext());
            } catch (Exception e) {
                Logger.e("UGCPackHelper", e);
            }
        }
    }

    /**
     * Preset packs are imported from the preset directory on a ThreadUtils worker without any
     * network call; all other packs go through download, share copy, unzip and importPackFromDir.
     * A null pack or an empty download url fails at once with 200.
     */
    public static void downloadPack(OnlineStickerPack pack, @NonNull PackLoadListener listener) {
        if (pack == null || TextUtils.isEmpty(pack.getDownloadUrl())) {
            listener.onError(200);
            return;
        }
        ElapsedTimer timer = new ElapsedTimer();
        timer.start();
        String url = pack.getUrl();
        Logger.i("UGCPackHelper", "downloadPack: url=" + url + "; \nsignedUrl=" + pack.getSignedUrl());
        if (PackPresetHelper.containsPack(pack)) {
            ThreadUtils.execute(() -> importPackSafely(pack, listener, timer));
            return;
        }

        PackTransfer.downloadFile(url, new PackTransfer.Callback() {
            @Override
            public void onSuccess(String filePath) {
                try {
                    Logger.i("UGCPackHelper", "success " + filePath);
                    // Every download unzips into the same stickers/import folder, and
                    // importPackFromDir then reads the <identifier> subfolder inside it.
                    String unzipDir = FileUtils.rootDir + File.separator + "stickers/import";
                    copyToShareDir(filePath, pack.getIdentifier());
                    if (!FileUtils.unzip(unzipDir, filePath)) {
                        Logger.i("UGCPackHelper", "failed : UNZIP_ERROR");
                        EventTracker.logEventWithParams("Base_Download_Failed", EventBuilder.builder()
                                .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                                .put("reason", "UNZIP")
                                .put("source", pack.getExtras().getStringExtra("source")).build());
                        listener.onError(300);
                        return;
                    }
                    importPackFromDir(unzipDir, pack, listener, timer);
                } catch (Exception e) {
                    Logger.e("UGCPackHelper", e);
                    listener.onError(100);
                    EventTracker.logEventWithParams("Base_Download_Failed", EventBuilder.builder()
                            .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                            .put("reason", e.getMessage())
                            .put("source", pack.getExtras().getStringExtra("source")).build());
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(200);
                EventTracker.logEventWithParams("Base_Download_Failed", EventBuilder.builder()
                        .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                        .put("reason", "TOP_DOWNLOAD")
                        .put("source", pack.getExtras().getStringExtra("source")).build());
            }
        });
    }

    /**
     * Returns (uploaded, downloaded, uploadedPrivate) flags for packId. The lists are loaded on
     * first use; a non-forced reload is a no-op once they are loaded.
     */
    public static Triple<Boolean, Boolean, Boolean> getPackStatus(String packId) {
        reloadPackIds(false);
        synchronized (UGCPackHelper.class) {
            return new Triple<>(uploadPackIds.contains(packId), downloadPackIds.contains(packId), uploadPrivatePackIds.contains(packId));
        }
    }

    /**
     * Uses the author stored when the pack was downloaded. When none is stored, it builds one from
     * the current or fake user, taking fallbackName as the display name when it is not empty.
     */
    public static OnlineUserInfo getPackUserInfo(String packId, String fallbackName) {
        OnlineUserInfo userInfo = JsonModels.createModel(Prefs.get().getString("online_pack_user_" + packId), OnlineUserInfo.class);

        if (userInfo == null) {
            String userName = StringUtils.isEmpty(fallbackName) ? UserManager.getInstance().getUserOrFake().getName() : fallbackName;
            userInfo = new OnlineUserInfo(UserManager.getInstance().getUserOrFake().getId(),
                    userName, UserManager.getInstance().getPhotoUrl());
        }

        return userInfo;
    }

    /**
     * Seeds the value with {"sticker_packs":[]} when it is empty, so callers get a parseable root;
     * if seeding throws, whatever is stored is returned.
     */
    public static String getUgcPacksJson() {
        try {
            if (StringUtils.isEmpty(Prefs.get().getString("ugc_packs"))) {
                JSONObject rootJson = new JSONObject();
                rootJson.put("sticker_packs", new JSONArray());
                Prefs.get().putString("ugc_packs", rootJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Prefs.get().getString("ugc_packs");
    }

    /**
     * DOWNLOAD and OTHER are never tracked and always return false. Any other type is looked up in
     * the Prefs set "<type value>_pack_ids".
     */
    public static boolean isPackInType(String packId, int state) {
        OnlinePackApi.OperationType type = OnlinePackApi.OperationType.fromCode(state);
        if (type == OnlinePackApi.OperationType.DOWNLOAD || type == OnlinePackApi.OperationType.OTHER) {
            return false;
        }
        List<String> favArray = Arrays.asList(Prefs.get().getStringArray(type.getValue() + "_pack_ids"));
        return favArray.contains(packId);
    }

    /**
     * Worker-thread wrapper for preset imports, mapping any exception to 100 just as the download
     * path does.
     */
    private static void importPackSafely(OnlineStickerPack pack, PackLoadListener listener, ElapsedTimer timer) {
        try {
            importPackFromDir(PackPresetHelper.getPackPresetDir(), pack, listener, timer);
        } catch (Exception e) {
            Logger.e("UGCPackHelper", e);
            listener.onError(100);
            EventTracker.logEventWithParams("Base_Download_Failed", EventBuilder.builder()
                    .put("time", EventBuilder.formatDuration(timer.elapsed() / 1000000))
                    .put("reason", e.getMessage())
                    .put("source", pack.getExtras().getStringExtra("source")).build());
        }
    }

    /**
     * The fast path skips the lock once the lists are loaded. A forced reload clears the three
     * lists and re-adds everything from Prefs; installedPackIds is not cleared and is only
     * refreshed on a worker afterwards.
     */
    public static void reloadPackIds(boolean forceReload) {
        if (idsLoaded && !forceReload) {
            return;
        }
        synchronized (UGCPackHelper.class) {
            if (forceReload) {
                uploadPackIds.clear();
                uploadPrivatePackIds.clear();
                downloadPackIds.clear();
                idsLoaded = false;
            }
            uploadPackIds.addAll(Arrays.asList(Prefs.get().getStringArray("upload_packs")));
            uploadPrivatePackIds.addAll(Arrays.asList(Prefs.get().getStringArray("upload_private_packs")));
            downloadPackIds.addAll(Arrays.asList(Prefs.get().getStringArray("download_packs")));
            idsLoaded = true;
            ThreadUtils.execute(UGCPackHelper::refreshInstalledPacks);
        }
    }

    /**
     * Returns true for an add and false for a removal. Only LIKE toggles: an id already present is
     * removed and the method returns false. Other tracked types only add, so an id already present
     * returns true with no change. DOWNLOAD and OTHER return true without touching Prefs.
     */
    public static boolean updatePackIdList(String packId, int state) {
        boolean isAdd = true;
        OnlinePackApi.OperationType operationType = OnlinePackApi.OperationType.fromCode(state);
        if (operationType == OnlinePackApi.OperationType.DOWNLOAD || operationType == OnlinePackApi.OperationType.OTHER) {
            return isAdd;
        }

        List<String> favArray = Arrays.asList(Prefs.get().getStringArray(operationType.getValue() + "_pack_ids"));
        if (favArray.contains(packId)) {
            if (operationType == OnlinePackApi.OperationType.LIKE) {
                isAdd = false;
                Prefs.get().removeFromSet(operationType.getValue() + "_pack_ids", packId);
            }
        } else {
            Prefs.get().addToSet(operationType.getValue() + "_pack_ids", packId);
        }
        return isAdd;
    }

    /**
     * Reads the whole stream into a buffer sized by available() and filled by one read call, then
     * re-encodes it with encodeAnimDefault using the cache dir. A null result or any error leaves
     * no file written.
     */
    private static void copyRawSticker(FileBytesReader file) {
        try {
            InputStream in = file.openStream();
            byte[] bytes;
            try {
                bytes = new byte[in.available()];
                in.read(bytes);
            } finally {
                DensityUtils.closeQuietly(in);
            }
            byte[] converted = WebpStickerUtils.encodeAnimDefault(AppContext.getContext().getCacheDir().getAbsolutePath(), bytes);
            if (converted != null) {
                FileUtils.writeStream(file.getName(), new ByteArrayInputStream(converted));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Decodes the image, converts it to static and recompresses it as webp at quality 100. If any
     * step throws, the original bytes are copied unchanged instead. The finally block closes both
     * streams and recycles the bitmap on either path.
     */
    private static void convertAndCopySticker(FileBytesReader file) {
        Bitmap bitmapStatic = null;
        ByteArrayOutputStream out = null;
        InputStream in = null;
        try {
            in = file.openStream();
            bitmapStatic = BitmapFactory.decodeStream(in);
            bitmapStatic = BitmapUtils.convertToStatic(bitmapStatic);
            out = new ByteArrayOutputStream();
            BitmapUtils.compressWebp(bitmapStatic, out, 100.0f);
            FileUtils.writeAppFile(file.getName(), out.toByteArray());
            Logger.i("UGCPackHelper", "copy sticker=" + file.getName());
        } catch (Throwable e) {
            try (InputStream fallbackIn = file.openStream()) {
                FileUtils.writeStream(file.getName(), fallbackIn);
                Logger.e("UGCPackHelper", "copy sticker: " + file.getName(), e);
            } catch (Throwable ignored) {
            }
        } finally {
            DensityUtils.closeQuietly(out);
            DensityUtils.closeQuietly(in);
            BitmapUtils.recycle(bitmapStatic);
        }
    }

    /**
     * Used when a folder mixes animated and static images. Animated files go through
     * copyRawSticker; static ones are scaled into animated webp, and a null result is replaced by
     * the bundled anim_empty_sticker.webp asset. Errors are swallowed.
     */
    private static void copyAnimSticker(FileBytesReader file) {
        InputStream emptyIs = null;
        InputStream in = null;
        try {
            if (BitmapUtils.isAnimated(file.getPath())) {
                copyRawSticker(file);
                return;
            }
            in = file.openStream();
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            byte[] converted = WebpStickerUtils.scaleStaticToAnimWebp(bytes);
            if (converted == null) {
                emptyIs = AppContext.getContext().getAssets().open("stickers/anim_empty_sticker.webp");
                converted = new byte[emptyIs.available()];
                emptyIs.read(converted);
            }
            FileUtils.writeAppFile(file.getName(), converted);
        } catch (Throwable ignored) {
        } finally {
            DensityUtils.closeQuietly(in);
            DensityUtils.closeQuietly(emptyIs);
        }
    }

    /**
     * Prefers the online name and keeps the local name when the online one is empty, then writes
     * the result to the provider.
     */
    private static void applyPackName(OnlineStickerPack onlinePack, StickerPack localPack) {
        if (onlinePack == null || localPack == null) {
            return;
        }
        String packName = localPack.getName();
        if (!StringUtils.isEmpty(onlinePack.getName())) {
            packName = onlinePack.getName();
        }
        localPack.setName(packName);
        PackFileUris.updatePackName(AppContext.getContext(), localPack);
        Logger.i("UGCPackHelper", "target packName = " + packName);
    }

    /**
     * Builds stickers/export/<identifier> and checks the pack, failing with 100 on a "box_mix_"
     * id, a tray image that cannot be made, an "empty_sticker" path, mixed animated and static
     * images, or a failed copy. It then writes the metadata files, zips the folder, deletes it and
     * calls uploadZip. For "wa_" packs, duplicate images are removed first.
     */
    public static void exportPack(StickerPack pack, boolean open, @NonNull ExportListener listener) {
        boolean isWaPack = false;
        if (pack.getIdentifier().startsWith("wa_")) {
            isWaPack = true;
            Set<String> hashSet = new HashSet<>();
            List<Sticker> stickerList = new ArrayList<>();
            // collect stickers whose image hash repeats an earlier one
            for (Sticker sticker : pack.getStickers()) {
                String path = sticker.getImageFileName();
                // A path inside external storage is used as given; any other path is resolved
                // against the app's files dir.
                File file = new File(StringUtils.isInStorage(path, "sdcard", Environment.getExternalStorageDirectory().toString()) ?
                        path : new File(AppContext.getContext().getFilesDir(), path).getAbsolutePath());
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    continue;
                }
                String hash = FingerprintUtils.computeHash(bitmap);
                Logger.i("UGCPackHelper", "dHash -> " + hash);
                if (TextUtils.isEmpty(hash)) {
                    continue;
                }
                // The first sticker with a given hash is kept and later ones are removed. Stickers
                // that fail to decode or give an empty hash are always kept.
                if (hashSet.contains(hash)) {
                    stickerList.add(sticker);
                    continue;
                }
                hashSet.add(hash);
            }
            Logger.i("UGCPackHelper", "remove -> " + stickerList.size());
            pack.getStickers().removeAll(stickerList);
        }

        Logger.i("UGCPackHelper", "size -> " + pack.getStickers().size());
        String identifier = pack.getIdentifier();
        Logger.i("UGCPackHelper", "id   -> " + identifier);
        String exportDir = FileUtils.rootDir + File.separator + "stickers/export/" + identifier;
        String exportZip = FileUtils.rootDir + File.separator + "stickers/export/" + identifier + ".zip";
        FileUtils.createDir(exportDir);

        JSONArray packArray = new JSONArray();
        List<StickerExt> stickerExtList = new ArrayList<>();

        try {
            if (StringUtils.startsWith(pack.getIdentifier(), "box_mix_")) {
                throw new Exception("save error pack=" + pack.getName() + "; try to upload smart pack");
            }

            if (StringUtils.isEmpty(pack.getTrayImageFile())) {
                // An empty sticker list makes get(0) throw, which the catch below reports as 100.
                String firstFile = pack.getStickers().get(0).getImageFileName();
                String savedThumbFile = LocalStickerHelper.saveThumbnailAsPng(firstFile);
                // The thumbnail must be a new, non-empty file name; returning the input name
                // counts as a failure.
                if (StringUtils.isEmpty(savedThumbFile) || StringUtils.equals(firstFile, savedThumbFile)) {
                    throw new Exception("save error pack=" + pack.getName() + "; tray image file error");
                }
                pack.setTrayImageFile(savedThumbFile);
            }

            int animStickerCount = 0;
            int staticStickerCount = 0;
            List<Sticker> brandPresetList = new ArrayList<>();
            for (Sticker sticker : pack.getStickers()) {
                String path = sticker.getImageFileName();

                // Brand preset stickers are still counted as animated or static below, even though
                // they are removed before export.
                if (StringUtils.contains(sticker.getImageFileName(), "brand_preset")) {
                    brandPresetList.add(sticker);
                }

                File imageFile = new File(StringUtils.isInStorage(path, "sdcard", Environment.getExternalStorageDirectory().toString()) ?
                        path : new File(AppContext.getContext().getFilesDir(), path).getAbsolutePath());
                if (BitmapUtils.isAnimatedFile(imageFile)) {
                    animStickerCount++;
                } else {
                    staticStickerCount++;
                }
            }

            if (!CollectionUtils.isEmpty(brandPresetList)) {
                // Example: 5 stickers of which 3 are brand presets leaves 2 (fewer than 3), so the
                // export throws unless this is a "wa_" pack.
                if (pack.getStickers().size() - brandPresetList.size() < 3 && !isWaPack) {
                    throw new Exception("save error pack=" + pack.getName() + "; stickers count <3");
                }
                pack.getStickers().removeAll(brandPresetList);
            }

            com.google.gson.JsonArray classifications = new com.google.gson.JsonArray();

            for (Sticker sticker : pack.getStickers()) {
                String path = sticker.getImageFileName();

                try {
                    // Classification lookup runs per sticker, and its failures are only printed,
                    // so they never stop the export.
                    String fileId = FileIdUtils.getFileId(new File(path));
                    String classification = app.sticker4.LocalStickerHelper.getStickerClassification(fileId, Boolean.FALSE);
                    if (!TextUtils.isEmpty(classification)) {
                        com.google.gson.JsonObject obj = new com.google.gson.JsonObject();
                        obj.addProperty("id", fileId);
                        obj.addProperty("classification", classification);
                        classifications.add(obj);
                    }
                    Logger.i("UGCPackHelper", "id = " + fileId + " classification = " + classification);
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                Logger.i("UGCPackHelper", "sticker path = " + path);
                if (path.contains("empty_sticker")) {
                    throw new Exception("save error pack=" + pack.getName() + "; detect empty sticker");
                }

                // The counts are fixed before this loop, so a mixed pack throws on its first
                // sticker. Example: 4 animated and 1 static stickers.
                if (animStickerCount > 0 && staticStickerCount > 0) {
                    pack.setAnimatedStickerPack(true);
                    throw new Exception("save error pack=" + pack.getName() + " can not mix anim and sticker sticker");
                } else if (animStickerCount > 0 && staticStickerCount == 0) {
                    pack.setAnimatedStickerPack(true);
                } else if (staticStickerCount > 0 && animStickerCount == 0) {
                    pack.setAnimatedStickerPack(false);
                } else {
                    throw new Exception("save error pack=" + pack.getName());
                }

                // Copies the image into the export folder under the sticker's file name. The
                // sticker_ext entry is kept only when the stored info is not empty.
                String copyPath = FileUtils.copyFileToExternal(path, exportDir + "/" + sticker.getImageFileName());
                String imageName = path.replace(".webp", "");
                String info = Prefs.get().getString("info_" + sticker.getImageFileName());
                StickerExt ext = new StickerExt(imageName, sticker.getImageFileName(), info);
                if (!TextUtils.isEmpty(info)) {
                    stickerExtList.add(ext);
                }
                if (TextUtils.isEmpty(copyPath)) {
                    throw new Exception("save error pack=" + pack.getName() + "; image=" + sticker.getImageFileName());
                }
            }

            Logger.i("UGCPackHelper", "classifications = " + classifications);

            // The tray image copy result is not checked.
            FileUtils.copyFileToExternal(pack.getTrayImageFile(), exportDir + "/" + pack.getTrayImageFile());
            packArray.put(pack.toJson());

            // contents.json is a one-element array, which matches importPackFromDir reading
            // element 0.
            ByteArrayCodec.writeText(packArray.toString(), FileBytesReader.of(exportDir + "/contents.json"));
            if (!classifications.isEmpty()) {
                ByteArrayCodec.writeText(classifications.toString(), FileBytesReader.of(exportDir + "/classifications.json"));
            }
            // stickers_ext is written even when no sticker has stored info.
            ByteArrayCodec.writeText(JsonModels.models2Json(stickerExtList), FileBytesReader.of(exportDir + "/stickers_ext"));

            // The folder is named after the identifier, the same name importPackFromDir looks for
            // under its unzip directory.
            FileUtils.zipFiles(new File[] {new File(exportDir)}, exportZip);
            ByteArrayCodec.delete(FileBytesReader.of(exportDir));

            Logger.i("UGCPackHelper", "export json=" + packArray);
            Logger.i("UGCPackHelper", "export stickers info=" + JsonModels.models2Json(stickerExtList));
            Logger.i("UGCPackHelper", "outZip = " + exportZip);

            // The open flag becomes isUploadPrivate, so it picks which Prefs set records the
            // uploaded id.
            uploadZip(pack, open, listener, new Pair<>(pack, exportZip));
        } catch (Exception e) {
            Logger.e("UGCPackHelper", e);
            listener.onError(100);
        }
    }

    public static List<String> getInstalledPackIds() {
        synchronized (UGCPackHelper.class) {
            // Returns a snapshot, so later refreshes do not change the list a caller holds.
            return new ArrayList<>(installedPackIds);
        }
    }

    public static OnlineUserInfo getPackUser(String packId) {
        return getPackUserInfo(packId, null);
    }

    public static boolean isPrivateUploaded(String packId) {
        // Reads the Prefs set "private_upload_packs", which markPrivateUploaded fills; it is a
        // different key from "upload_private_packs" used by uploadZip.
        List<String> uploaded = Arrays.asList(Prefs.get().getStringArray("private_upload_packs"));
        return uploaded.contains(packId);
    }

    public static void markPrivateUploaded(String packId) {
        Prefs.get().addToSet("private_upload_packs", packId);
    }
}
