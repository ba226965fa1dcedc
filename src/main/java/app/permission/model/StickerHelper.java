/*
 * Turns local sticker files into server stickers and keeps per-action sticker id lists in
 * preferences. importStickerFile, syncSticker and importWhatsAppSticker resolve a file name and an
 * id, then hand off to createSticker. createSticker records the action locally and returns the
 * server's sticker when one exists. Otherwise it submits the file, uploads the metadata and blocks
 * the calling thread for up to 8 seconds while it waits for the upload callback. The read helpers
 * look up ids in string arrays stored under fixed keys.
 */
package app.permission.model;

import androidx.annotation.Nullable;

import app.ads.feed.AdSession;
import app.collection.CollectionManager;
import app.media.BitmapUtils;
import app.media.BlockingWaiter;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.StringUtils;
import app.media.UriUtils;
import app.session.Prefs;
import app.sticker.api.OnlineStickerApi;

import callback.Callback;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.WASticker;

import events.EventBus;
import events.MessageEvent;

import helper.LocalStickerHelper;

import logging.Logger;

import files.ByteArrayCodec;
import files.FileBytesReader;

import core.AppContext;

import org.json.JSONObject;

import locator.ServiceLocator;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class StickerHelper {
    /**
     * createSticker passes its portalName as portal, so the operation tag comes from portalName.
     * extras goes into the portal field, and a non-empty category marks the sticker as template
     * type 3, with the category as its template id.
     */
    private static OnlineSticker buildSticker(String stickerFile, String portal, String category, boolean isApng, String extras) {
        OnlineSticker sticker = new OnlineSticker();
        sticker.setId(stickerFile);
        sticker.setAuthorName(UserManager.getInstance().getUserOrFake().getName());
        sticker.setAuthorId(UserManager.getInstance().getUserOrFake().getId());
        sticker.setAuthorAvatar(UserManager.getInstance().getPhotoUrl());
        sticker.operate(OnlineStickerApi.StickerOperation.fromValue(portal), "self");
        sticker.setPortal(extras);
        sticker.setAnim(isApng ? 1 : 0);
        if (!StringUtils.isEmpty(category)) {
            sticker.setIsTemplate(3);
            sticker.setTemplateId(category);
        }
        return sticker;
    }

    public static List<String> getCommentStickerIds() {
        // Arrays.asList returns a fixed-size view, so callers cannot add to or remove from the
        // list.
        String[] value = Prefs.getInstance().getStringArray("sticker_comment_ids");
        return Arrays.asList(value);
    }

    public static boolean isLiked(String stickerFile) {
        String[] value = Prefs.getInstance().getStringArray("like_sticker_ids");
        // Each call reloads the array and searches it linearly.
        return Arrays.asList(value).contains(stickerFile);
    }

    public static boolean isArchived(String stickerFile) {
        String[] value = Prefs.getInstance().getStringArray("archive_sticker_ids");
        return Arrays.asList(value).contains(stickerFile);
    }

    /**
     * True when the sticker is in the favorites collection (source type 1), the one the sticker
     * detail's favorite button fills.
     */
    public static boolean isBookmarked(String stickerId) {
        // An empty id returns false without querying the collection.
        return !StringUtils.isEmpty(stickerId) && CollectionManager.getInstance().hasStickerInSource(stickerId, 1);
    }

    public static List<String> getLikeStickerIds() {
        String[] value = Prefs.getInstance().getStringArray("like_sticker_ids");
        return Arrays.asList(value);
    }

    public static void recordStickerAction(OnlineSticker sticker, String portal) {
        // The local id list changes before the operation is reported to the server.
        updateStickerIds(sticker.getId(), portal);
        OnlineStickerApi.recordOperationBasic(sticker, OnlineStickerApi.StickerOperation.fromValue(portal));
    }

    private static void updateStickerIds(String stickerId, String portal) {
        OnlineStickerApi.StickerOperation operation = OnlineStickerApi.StickerOperation.fromValue(portal);
        // OTHER operations keep no id list.
        if (operation == OnlineStickerApi.StickerOperation.OTHER) return;

        // The key is the operation value followed by "_sticker_ids", so an operation value v uses
        // the key v_sticker_ids.
        String[] value = Prefs.getInstance().getStringArray(operation.getOperationValue() + "_sticker_ids");
        List<String> datas = Arrays.asList(value);
        // LIKE toggles: an id that is already stored is removed, and an absent one is added. Other
        // operations only add, so repeating one changes nothing.
        if (datas.contains(stickerId)) {
            if (operation == OnlineStickerApi.StickerOperation.LIKE) {
                Prefs.getInstance().removeItem(operation.getOperationValue() + "_sticker_ids", stickerId);
            }
        } else {
            Prefs.getInstance().addItem(operation.getOperationValue() + "_sticker_ids", stickerId);
        }
    }

    /**
     * The download is recorded only after the sticker file is cached.
     */
    public static boolean markDownloaded(OnlineSticker onlineSticker) {
        // A null cache result leaves the id lists and the server untouched, and the method returns
        // false.
        if (CloudStorageManager.cacheSticker(onlineSticker.getId(), onlineSticker.getUrl()) == null) {
            return false;
        }
        recordStickerAction(onlineSticker, "download");
        return true;
    }

    public static OnlineSticker importStickerFile(String path, String portal, String portalName) {
        try {
            File file = new File(path);
            if (!file.exists()) return null;

            // The returned name is both the copy target and the id source: "abc.webp" gives the id
            // "abc".
            String md5 = ByteArrayCodec.fileNameOf(path);
            boolean ok = FileUtils.copyFileTo(file, md5);
            if (ok == false) return null;

            String stickerFile = md5.replace(".webp", "");

            String templateId = null;
            try {
                // For emotion stickers the template id comes from JSON saved under emotion_info_
                // plus the file name. Any read or parse failure leaves it null, and the import
                // continues.
                if (StringUtils.startsWith(stickerFile, "sticker_emotion")) {
                    String emotionInfo = Prefs.getInstance().getString("emotion_info_" + md5);
                    JSONObject jo = new JSONObject(emotionInfo);
                    templateId = jo.getString("templateId");
                }
            } catch (Throwable ignore) {}

            // Imports always pass isApng true and extras "whatsapp".
            return createSticker(md5, portal, stickerFile, templateId, null, null, true, portalName, "whatsapp");
        } catch (Throwable e) {
            // Any failure, including a missing file or a failed copy, returns null.
            return null;
        }
    }

    public static OnlineSticker syncSticker(String path, String portal, String stickerFile, @Nullable String category, @Nullable String isCustom, @Nullable String makingIds, boolean isApng, String portalName, String extras, boolean isCopy) {
        OnlineSticker sticker = null;
        try {
            String md5 = ByteArrayCodec.fileNameOf(path);
            Logger.debug("StickerHelper", "sync fileName = " + md5);
            // With isCopy false no copy is made, and the file name is handed to createSticker as
            // it is.
            if (isCopy) {
                File file = new File(path);
                if (!file.exists()) {
                    return null;
                }
                boolean ok = FileUtils.copyFileTo(file, md5);
                if (ok == false) {
                    return null;
                }
            }
            sticker = createSticker(md5, portal, stickerFile, category, isCustom, makingIds, isApng, portalName, extras);
        } catch (Throwable ignore) {
        }
        return sticker;
    }

    public static OnlineSticker createSticker(String md5, String portal, String stickerFile, @Nullable String category, @Nullable String isCustom, @Nullable String makingIds, boolean isApng, String portalName, String extras) {
        // An empty file name or id returns null before any preference changes.
        if (StringUtils.isEmpty(md5) || StringUtils.isEmpty(stickerFile)) {
            return null;
        }

        try {
            Logger.debug("StickerHelper", "operate sticker id=" + stickerFile + "; path=" + md5);
            // The id is recorded before any network call, so it stays recorded even if the lookup
            // and the upload both fail.
            updateStickerIds(stickerFile, portalName);
            // A sticker the server already knows is returned without an upload. For portalName
            // "upload" no operation is recorded.
            OnlineSticker sticker = OnlineStickerApi.fetchStickerInfo(stickerFile, 8000L);
            if (sticker != null) {
                if (StringUtils.isEqual(portalName, "upload")) {
                    return sticker;
                }
                OnlineStickerApi.recordOperationBasic(sticker, OnlineStickerApi.StickerOperation.fromValue(portalName));
                return sticker;
            }

            FileBytesReader fileBytes;
            // md5 may be a full path, either a local path or one starting with "/data". Anything
            // else is taken as a file name inside the app's files directory.
            if (UriUtils.isLocalPath(md5) || StringUtils.startsWith(md5, "/data")) {
                fileBytes = FileBytesReader.fromPath(md5);
            } else {
                fileBytes = FileBytesReader.fromFile(new File(AppContext.getContext().getFilesDir(), md5));
            }

            // When the submit fails, the code falls through and returns null.
            if (CloudStorageManager.submitSticker(fileBytes, stickerFile)) {
                // The identifier is a digest of the whole file, read into memory.
                final String identifier = DensityUtils.digest(fileBytes.readBytes());
                // The animated flag comes from the file content, while the isApng argument goes
                // separately to uploadSticker.
                OnlineSticker onlineSticker = buildSticker(stickerFile, portalName, category, BitmapUtils.isAnimated(fileBytes.getSource()), extras);
                // Either callback releases this single count.
                final BlockingWaiter.Latch latch = BlockingWaiter.newLatch(1);
                final BlockingWaiter.Holder<OnlineSticker> holder = new BlockingWaiter.Holder<>();
                OnlineStickerApi.uploadSticker(onlineSticker, portal, category, isCustom, makingIds, isApng, identifier, portalName, new Callback<OnlineSticker>() {
                    @Override
                    public void onSuccess(boolean freshData, boolean hasNext, List<OnlineSticker> data) {
                        // The event is posted on every success. With empty data the method returns
                        // before countDown, so the caller waits the full 8 seconds and gets null.
                        EventBus.getInstance().post(new MessageEvent(ServiceLocator.get(AdSession.class).getCount(), String.valueOf(false)));
                        if (CollectionUtils.isEmpty(data)) return;

                        OnlineSticker sticker = data.get(0);
                        if (sticker != null && !StringUtils.isEmpty(sticker.getId())) {
                            // The local uploaded mark needs a non-empty id, but the sticker is
                            // handed back even without one.
                            LocalStickerHelper.markStickerUploaded(sticker.getId());
                        }
                        holder.set(sticker);
                        latch.countDown();
                    }

                    @Override
                    public void onFailed(List<OnlineSticker> data, String errMsg) {
                        Logger.debug("StickerHelper", errMsg);
                        // The holder stays empty here, so the caller gets null.
                        latch.countDown();
                    }
                });
                // wait up to 8s for the upload result
                latch.await(8000L);
                // Null after a failure or a timeout. A callback that arrives after the wait does
                // not change the value returned.
                return holder.get();
            }
        } catch (Throwable e) {
            // Any exception is logged and ends in null.
            Logger.error("StickerHelper", e);
        }
        return null;
    }

    public static OnlineSticker importWhatsAppSticker(WASticker item, String portalName) {
        if (item == null) return null;

        String fileName;
        // Without a template id, the id comes from the internal file's name. With one, it comes
        // from the store path derived from the item path.
        if (StringUtils.isEmpty(item.getTemplateId())) {
            FileBytesReader fileBytes = FileBytesReader.fromPath(item.getInternalFileName());
            fileName = fileBytes.getName();
        } else {
            fileName = ByteArrayCodec.getStorePath(item.getPath());
            FileBytesReader fileBytes = FileBytesReader.fromPath(fileName);
            fileName = fileBytes.getName();
        }

        String id = fileName.replace(".webp", "");
        // The item path goes in as md5, so createSticker reads it directly when it is a local path
        // and otherwise from the files directory. The portal is passed as an empty string.
        return createSticker(item.getPath(), "", id, item.getTemplateId(), null, null, true, portalName, "whatsapp");
    }

    public static String buildStickerUrl(String title, @Deprecated String name, @Nullable String isCustom, String message) {
        // An empty title returns an empty string and uploads nothing.
        if (StringUtils.isEmpty(title)) return "";

        PermissionText text = new PermissionText();
        // A title starting with "http" is stored as the message, anything else as the title. A
        // null message becomes empty button text.
        if (StringUtils.startsWith(title, "http")) {
            text.setMessage(title);
        } else {
            text.setTitle(title);
        }
        text.setButtonText(message == null ? "" : message);
        return CloudStorageManager.uploadBackground(text, isCustom);
    }

    public static boolean hasLocalSticker(String exportFileName) {
        return CollectionManager.getInstance().hasSticker(exportFileName);
    }
}
