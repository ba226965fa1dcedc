/*
 * Keeps the app's record of local stickers in key-value preferences: an ordered id list, per-id
 * JSON info strings, and id sets for new, used, downloaded, uploaded, emotion, text and reported
 * stickers. The save methods write an info record under "info_" plus the file name and then add
 * that name to the id list, and created stickers are also inserted into MineLocalRepository under
 * the name without ".webp". deleteLocalSticker removes the list entry, the prefixed per-id keys,
 * the set memberships and the repository row in one pass, so a new per-id key on the save side
 * needs a matching removal there. Image work writes into the app's private files directory, and
 * reports are mirrored to a file under the external sticker directory on a background thread.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker;

import app.ads.feed.AdSession;
import app.localdata.MineLocalRepository;
import app.media.BitmapUtils;
import app.media.CollectionUtils;
import app.media.FileUtils;
import app.media.StringUtils;
import app.media.UriUtils;
import app.media.WebpStickerUtils;
import app.session.Prefs;
import logging.Logger;
import files.ByteArrayCodec;
import files.FileBytesReader;
import core.AppContext;
import events.EventBus;
import events.MessageEvent;
import locator.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no state beyond its two directory paths, so every
 * read goes back to Prefs.
 */
public class LocalStickerHelper {
    private static final String TAG = "LocalStickerHelper";

    /**
     * Plain keys name whole arrays or sets; those ending in "_" are prefixes joined with a sticker
     * id to give one key per sticker, e.g. "info_" plus "a.webp" gives "info_a.webp".
     */
    private static final String KEY_LOCAL_STICKER = "LocalStickerKey";
    private static final String KEY_NEW_STICKER = "NewStickerKey";
    private static final String KEY_NEW_GALLERY_STICKER = "new_gallery_sticker";
    private static final String KEY_MY_SHOW_STICKERS = "MyShowStickerKey";
    private static final String KEY_USED_STICKERS = "used_stickers";
    private static final String KEY_ONLINE_STICKER_DOWNLOADED = "OnlineStickersDownloaded";
    private static final String KEY_ONLINE_STICKER_UPLOADED = "StickerUploaded";
    private static final String KEY_EMOTION_STICKER = "EmotionStickerKey";
    private static final String KEY_TEXT_STICKER = "TextStickerKey";
    private static final String KEY_CREATE_STICKER = "CreateStickerKey";
    private static final String KEY_REPORT_STICKERS = "ReportStickers";
    private static final String KEY_REPORT_STICKERS_ID = "report_sticker_ids";
    private static final String KEY_ONLINE_DIY_DOWNLOADED = "OnlineDIYDownloaded";
    private static final String KEY_ONLINE_DIY_INFO = "online_info_";
    private static final String KEY_STICKER_INFO = "info_";
    private static final String KEY_EMOTION_STICKER_INFO = "emotion_info_";
    private static final String KEY_IMAGE_URL_PREFIX = "page_url_";
    private static final String KEY_KEYWORD_PREFIX = "keyword_";
    private static final String KEY_STICKER_USED_PREFIX = "used_";

    private static final String TEMPLATE_SUBJECT = "subject";
    private static final String TEMPLATE_TEXT = "text";

    /**
     * Only ids starting with this prefix get a label from getEmotionLabel.
     */
    private static final String SID_EMOTION_STICKER_PREFIX = "sticker_emotion_";

    private static final String EMOTION_ANGRY = "angry";
    private static final String EMOTION_HAPPY = "happy";
    private static final String EMOTION_LOVE = "love";
    private static final String EMOTION_SAD = "sad";

    static final String stickerDir;

    static {
        // Runs once at class load and uses the first directory that getExternalFilesDirs returns,
        // with a fixed subfolder appended.
        File[] dirs = ContextCompat.getExternalFilesDirs(AppContext.getContext(), null);
        stickerDir = dirs[0].getAbsolutePath() + File.separator + "dratetia";
    }

    /**
     * Declared after the static block, so Java's textual order of static initializers sets
     * stickerDir before this is built from it.
     */
    private static final String reportDir = stickerDir + File.separator + ".report";


    /**
     * The Me tab's create-pack entry was used: the tab's red dot is cleared, then the Me tab hears
     * of it (code 640000), as the created-stickers page does for its own entry.
     */
    public static void onCreatePackClick() {
        MineRedDotHelper.INSTANCE.clearTabMineRedDot();
        EventBus.getDefault().post(new MessageEvent(640000, "MineRed"));
    }

    /**
     * True while the recent new list has entries or the gallery flag is set; clearNewStickerFlags
     * removes both keys, so this stays false until something sets one of them again.
     */
    public static boolean hasNewStickers() {
        return !getRecentNewStickerList().isEmpty() || Prefs.getInstance().getBoolean(KEY_NEW_GALLERY_STICKER, false);
    }

    public static boolean isLocalSticker(String id) {
        return Prefs.getInstance().containsInSet(KEY_LOCAL_STICKER, id);
    }

    public static String[] getLocalStickerIds() {
        String[] ids = Prefs.getInstance().getStringArray(KEY_LOCAL_STICKER);
        return StickerArrays.filterNonNull(ids);
    }

    /** The WhatsApp files already taken in as local stickers: the "wa_path" saveWaInfo stored. */
    public static Set<String> getInstalledPaths() {
        Set<String> paths = new HashSet<>();
        for (String id : getLocalStickerIds()) {
            String info = Prefs.getInstance().getString(KEY_STICKER_INFO + id);
            // Ids with no info record, or with info that is not valid JSON (logged), add nothing,
            // and equal paths collapse into one set entry.
            if (TextUtils.isEmpty(info)) continue;
            try {
                String path = new JSONObject(info).optString("wa_path");
                if (!TextUtils.isEmpty(path)) paths.add(path);
            } catch (JSONException e) {
                Logger.e(TAG, e);
            }
        }
        return paths;
    }

    /** Every local sticker id (its file name), in stored order. */
    public static List<String> loadAllLocalStickers() {
        // The result is copied into an ArrayList because Arrays.asList is fixed-size, so callers
        // can add or remove without touching the stored array.
        return new ArrayList<>(Arrays.asList(getLocalStickerIds()));
    }

    public static String[] getMyShowStickerIds() {
        return Prefs.getInstance().getStringArray(KEY_MY_SHOW_STICKERS);
    }

    public static String[] getUsedStickerIds() {
        return Prefs.getInstance().getStringArray(KEY_USED_STICKERS);
    }

    public static void markOnlineStickerDownloaded(String id) {
        Prefs.getInstance().addToSet(KEY_ONLINE_STICKER_DOWNLOADED, id);
    }

    public static void markStickerUploaded(String id) {
        Prefs.getInstance().addToSet(KEY_ONLINE_STICKER_UPLOADED, id);
    }

    public static void addLocalStickerKey(String key) {
        // Both flags false, so the name is moved to the end of the list, or appended there if it
        // was absent.
        updateLocalStickerKeys(key, false, false);
    }

    public static List<String> getRecentNewStickerList() {
        return getNewStickers(30);
    }

    /**
     * A max below 1 becomes 1. The stored array is reversed and cut to max, e.g. stored [a, b, c]
     * with max 2 gives [c, b]. The sublist is a view of a fresh list, so changing it never writes
     * back to prefs.
     */
    public static List<String> getNewStickers(int max) {
        if (max < 1) max = 1;
        List<String> stickerList = new ArrayList<>(Arrays.asList(Prefs.getInstance().getStringArray(KEY_NEW_STICKER)));
        Collections.reverse(stickerList);
        if (stickerList.size() > max) {
            return stickerList.subList(0, max);
        }
        return stickerList;
    }

    /**
     * Counts every local id, except that when the AdSession is not clickable any id containing
     * "sticker_photo_" is left out: [a, sticker_photo_1, b] counts 3 when clickable and 2 when
     * not.
     */
    public static int countVisibleLocalStickers() {
        String[] strings = getLocalStickerIds();
        int size = strings.length;
        if (!ServiceLocator.get(AdSession.class).isClickable()) {
            for (int i = strings.length - 1; i >= 0; i--) {
                if (strings[i].contains("sticker_photo_")) {
                    size--;
                }
            }
        }
        return size;
    }

    /**
     * Emotion, new and text entries are set members keyed by the whole info string, so the delete
     * methods must pass the identical string.
     */
    public static void insertEmotionSticker(String info) {
        Logger.d(TAG, "insertEmotionSticker: " + info);
        Prefs.getInstance().addToSet(KEY_EMOTION_STICKER, info);
    }

    public static void insertNewSticker(String info) {
        Logger.d(TAG, "insertNewSticker: " + info);
        Prefs.getInstance().addToSet(KEY_NEW_STICKER, info);
    }

    public static void insertTextSticker(String info) {
        Logger.d(TAG, "insertTextSticker: " + info);
        Prefs.getInstance().addToSet(KEY_TEXT_STICKER, info);
    }

    /**
     * reportSticker writes each id under both keys; the two arrays are joined and deduplicated
     * into one set.
     */
    public static Set<String> getReportedStickerIds() {
        String[] ids1 = Prefs.getInstance().getStringArray(KEY_REPORT_STICKERS);
        String[] ids2 = Prefs.getInstance().getStringArray(KEY_REPORT_STICKERS_ID);
        List<String> ids = new ArrayList<>();
        ids.addAll(Arrays.asList(ids1));
        ids.addAll(Arrays.asList(ids2));
        return new HashSet<>(ids);
    }

    /**
     * Takes the last path segment and strips "stickers/" and ".webp", so a URL ending in
     * "/abc.webp" gives "abc". Any exception, such as a URL with no path giving a null segment, is
     * logged and yields an empty string.
     */
    public static String getStickerIdFromUrl(String url) {
        try {
            Uri uri = UriUtils.parse(url);
            String id = uri.getLastPathSegment();
            return id.replace("stickers/", "").replace(".webp", "");
        } catch (Exception e) {
            Logger.e(TAG, e);
            return "";
        }
    }

    @Deprecated
    public static void recordCreateStickerBasic(String bgName) {
        if (StringUtils.isEmpty(bgName)) return;
        recordCreateSticker(bgName, null, null, null, null);
    }

    /**
     * An empty bgName is a no-op. The repository id is bgName without ".webp"; deleteLocalSticker
     * strips the same suffix to find the row again.
     */
    public static void recordCreateSticker(String bgName, String data, String templateId, String old, String from) {
        if (StringUtils.isEmpty(bgName)) return;
        Logger.d(TAG, "recordCreateSticker: " + bgName);
        String id = bgName.replace(".webp", "");
        boolean originIsImg = false;
        try {
            // The flag is 1 only if the file of that name in the app files directory passes
            // BitmapUtils.isImageFile; any failure here is swallowed and leaves 0.
            File file = new File(AppContext.getContext().getFilesDir(), bgName);
            originIsImg = BitmapUtils.isImageFile(file.getAbsolutePath());
        } catch (Exception e) {
        }
        // Creation and update times both start at the same current time.
        MineLocalSticker mineLocalSticker = new MineLocalSticker(id, bgName, originIsImg ? 1 : 0, data, templateId, old, from, System.currentTimeMillis(), System.currentTimeMillis());
        MineLocalRepository.insertSticker(mineLocalSticker);
    }

    /**
     * An empty templateId is a no-op; otherwise name joins the downloaded DIY set and
     * {"templateId": ...} is stored under "online_info_" plus name, the two entries
     * deleteOnlineDiyInfo removes.
     */
    public static void saveOnlineDiyInfo(String name, String templateId) {
        if (StringUtils.isEmpty(templateId)) return;
        try {
            JSONObject json = new JSONObject();
            json.put("templateId", templateId);
            Prefs.getInstance().addToSet(KEY_ONLINE_DIY_DOWNLOADED, name);
            Prefs.getInstance().putString(KEY_ONLINE_DIY_INFO +name, json.toString());
        } catch (Throwable e) {
        }
    }

    public static void reportSticker(String id) {
        // Empty ids are ignored. The id is added under both report keys before the file write is
        // queued, so the background write reads it.
        if (StringUtils.isEmpty(id)) return;
        Prefs.getInstance().addToSet(KEY_REPORT_STICKERS, id);
        Prefs.getInstance().addToSet(KEY_REPORT_STICKERS_ID, id);
        ThreadUtils.execute(LocalStickerHelper::writeReportFile);
    }

    /**
     * synchronized on the class, so report writes queued close together run one at a time.
     */
    private static synchronized void writeReportFile() {
        try {
            String reportIds = Prefs.getInstance().getString(KEY_REPORT_STICKERS);
            // Written before it is read back: until the first report there is no file to read.
            ByteArrayCodec.encode(reportIds, FileBytesReader.readBytes(reportDir));
            ByteArrayCodec.decode(FileBytesReader.readBytes(reportDir));
        } catch (Throwable e) {
        }
    }

    /**
     * Writes two records. "info_" gets the text, a one-element tags array and the emotion;
     * "emotion_info_" gets the same plus templateId when tid is non-empty, and getEmotionLabel
     * reads that one.
     */
    public static void saveEmotionInfo(String bgName, String text, String emotion, String tid) {
        try {
            JSONObject json = new JSONObject();
            json.put("text", text);
            JSONArray arr = new JSONArray();
            arr.put(text);
            json.put("tags", arr);
            json.put("emotion", emotion);
            Logger.d(TAG, "sticker info = " + json.toString());
            Prefs.getInstance().putString(KEY_STICKER_INFO + bgName, json.toString());

            if (!StringUtils.isEmpty(tid)) {
                json.put("templateId", tid);
            }
            Prefs.getInstance().putString(KEY_EMOTION_STICKER_INFO + bgName, json.toString());
            recordCreateSticker(bgName, "emotion", tid, null, null);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        // Outside the try, so the name is listed even when building or saving the info failed.
        addLocalStickerKey(bgName);
    }

    /**
     * Stores {"info":""}, giving the sticker an info record without text, and then lists the name.
     */
    public static void saveEmptyInfo(String bgName) {
        try {
            JSONObject json = new JSONObject();
            json.put("info", "");
            Logger.d(TAG, "sticker info = " + json.toString());
            Prefs.getInstance().putString(KEY_STICKER_INFO + bgName, json.toString());
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        addLocalStickerKey(bgName);
    }

    /**
     * Only rewrites the info record: unlike the other save methods it neither lists the name nor
     * records it in the repository.
     */
    public static void saveDualTextInfo(String bgName, String text1, String text2) {
        try {
            JSONObject json = new JSONObject();
            json.put("text1", text1);
            json.put("text2", text2);
            Logger.d(TAG, "sticker info = " + json.toString());
            Prefs.getInstance().putString(KEY_STICKER_INFO + bgName, json.toString());
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Any existing copy of key is removed first (List.remove drops the first match), so the key is
     * moved, not duplicated; prev or isNew puts it at the front, otherwise it goes to the end.
     * Example: [a, b, c] with key b gives [a, c, b] with both flags false and [b, a, c] with
     * isNew.
     */
    public static void updateLocalStickerKeys(String key, boolean prev, boolean isNew) {
        List<String> stickerList = new ArrayList<>();
        Collections.addAll(stickerList, Prefs.getInstance().getStringArray(KEY_LOCAL_STICKER));
        stickerList.remove(key);

        if (prev) {
            stickerList.add(0, key);
        } else if (isNew) {
            stickerList.add(0, key);
        } else {
            stickerList.add(key);
        }

        Prefs.getInstance().putArray(KEY_LOCAL_STICKER, stickerList.toArray());
    }

    public static void saveSubjectInfo(String bgName, String subject) {
        try {
            JSONObject json = new JSONObject();
            json.put("text", subject);
            Logger.d(TAG, "sticker info = " + json.toString());
            Prefs.getInstance().putString(KEY_STICKER_INFO + bgName, json.toString());
            recordCreateSticker(bgName, TEMPLATE_SUBJECT, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        addLocalStickerKey(bgName);
    }

    public static void saveTextStickerInfo(String bgName, String text, String from) {
        try {
            JSONObject json = new JSONObject();
            json.put("text", text);
            Logger.d(TAG, "sticker info = " + json.toString());
            Prefs.getInstance().putString(KEY_STICKER_INFO + bgName, json.toString());
            // The raw text is also kept under the info key with ":input_text" appended, but only
            // when it is non-empty.
            if (!TextUtils.isEmpty(text)) {
                Prefs.getInstance().putString(KEY_STICKER_INFO + bgName + ":input_text", text);
            }
            recordCreateSticker(bgName, TEMPLATE_TEXT, null, null, null);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        addLocalStickerKey(bgName);
    }

    /**
     * The "wa_path" stored here is what getInstalledPaths collects; the md5 is the same one
     * cacheStickerImage puts in the file name.
     */
    public static void saveWaInfo(String bgName, String md5, String path) {
        try {
            JSONObject json = new JSONObject();
            json.put("wa_path", path);
            json.put("md5", md5);
            Logger.d(TAG, "sticker info = " + json.toString());
            Prefs.getInstance().putString(KEY_STICKER_INFO + bgName, json.toString());
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        addLocalStickerKey(bgName);
    }

    /**
     * Empty tags is a no-op. Missing or malformed info starts a fresh object; other fields are
     * kept, and an earlier "tags" array is replaced, not merged.
     */
    public static void addTags(String bgName, ArrayList<String> tags) {
        if (CollectionUtils.isEmpty(tags)) return;
        String str = Prefs.getInstance().getString(KEY_STICKER_INFO + bgName);
        JSONObject json;
        if (!TextUtils.isEmpty(str)) {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }

        if (tags != null) {
            JSONArray arr = new JSONArray();
            for (String tag : tags) {
                arr.put(tag);
            }
            try {
                json.put("tags", arr);
            } catch (JSONException e) {
            }
        }

        Prefs.getInstance().putString(KEY_STICKER_INFO + bgName, json.toString());
    }

    public static void clearNewStickerFlags() {
        Prefs.getInstance().remove(KEY_NEW_STICKER);
        Prefs.getInstance().remove(KEY_NEW_GALLERY_STICKER);
    }

    /**
     * Caches an external file as "sticker_wa_" plus md5 plus ".webp" in app files, and reuses a
     * file of that name without converting again. Returns false on any throwable and true
     * otherwise.
     */
    public static boolean cacheStickerImage(String path, String md5, boolean needUpdateInfo) {
        Bitmap bmp = null;
        ByteArrayOutputStream bout = null;
        FileInputStream in = null;
        try {
            String fileName = "sticker_wa_" + md5 + ".webp";
            if (!FileUtils.existsInAppFiles(fileName)) {
                // Files that pass isImageFile are read whole and re-encoded by WebpStickerUtils
                // using the cache directory; other files are decoded to a bitmap, converted to
                // ARGB and compressed at quality 100.
                if (BitmapUtils.isImageFile(path)) {
                    in = new FileInputStream(new File(path));
                    byte[] input = new byte[in.available()];
                    in.read(input);
                    input = WebpStickerUtils.encodeAnimDefault(AppContext.getContext().getCacheDir().getAbsolutePath(), input);
                    FileUtils.writeAppFile(fileName, input);
                } else {
                    bmp = BitmapFactory.decodeFile(path);
                    bmp = BitmapUtils.convertToArgb(bmp);
                    bout = new ByteArrayOutputStream();
                    BitmapUtils.compress(bmp, bout, 100f);
                    byte[] output = bout.toByteArray();
                    FileUtils.writeAppFile(fileName, output);
                }
            }

            // With needUpdateInfo, saveWaInfo records path and md5 and lists the name, even when
            // the cached file already existed.
            if (needUpdateInfo) {
                saveWaInfo(fileName, md5, path);
            }
        } catch (Throwable e) {
            Logger.e(TAG, e);
            return false;
        } finally {
            // Streams are closed and the bitmap recycled on both success and failure.
            DensityUtils.closeQuietly(bout);
            DensityUtils.closeQuietly(in);
            BitmapUtils.recycle(bmp);
        }
        return true;
    }

    public static void deleteLocalSticker(String id) {
        List<String> keys = new ArrayList<>(Arrays.asList(Prefs.getInstance().getStringArray(KEY_LOCAL_STICKER)));
        keys.remove(id);
        // A value stored under the bare id is itself a key. It is read before the bare id is
        // removed, since afterwards it could not be found.
        String infoKey = Prefs.getInstance().getString(id);
        if (!TextUtils.isEmpty(infoKey)) {
            Prefs.getInstance().remove(infoKey);
        }
        Prefs.getInstance().remove(id);
        Prefs.getInstance().remove(KEY_IMAGE_URL_PREFIX + id);
        Prefs.getInstance().remove(KEY_KEYWORD_PREFIX + id);
        Prefs.getInstance().remove(KEY_STICKER_INFO + id);
        Prefs.getInstance().putArray(KEY_LOCAL_STICKER, keys.toArray());
        Prefs.getInstance().remove(KEY_STICKER_USED_PREFIX + id);
        // The id also leaves the used, downloaded, DIY and created sets, so no list still refers
        // to a deleted sticker.
        Prefs.getInstance().removeFromSet(KEY_USED_STICKERS, id);
        Prefs.getInstance().removeFromSet(KEY_ONLINE_STICKER_DOWNLOADED, id);
        deleteOnlineDiyInfo(id);
        Prefs.getInstance().removeFromSet(KEY_CREATE_STICKER, id);
        // Repository ids carry no ".webp" (see recordCreateSticker), so the suffix is stripped to
        // match.
        MineLocalRepository.deleteSticker(id.replace(".webp", ""));
    }

    public static void deleteOnlineDiyInfo(String id) {
        if (StringUtils.isEmpty(id)) return;
        try {
            Prefs.getInstance().removeFromSet(KEY_ONLINE_DIY_DOWNLOADED, id);
            Prefs.getInstance().remove(KEY_ONLINE_DIY_INFO +id);
        } catch (Throwable e) {
        }
    }

    public static void deleteEmotionSticker(String info) {
        Logger.d(TAG, "deleteEmotionSticker: " + info);
        Prefs.getInstance().removeFromSet(KEY_EMOTION_STICKER, info);
    }

    public static void deleteTextSticker(String info) {
        Logger.d(TAG, "deleteTextSticker: " + info);
        Prefs.getInstance().removeFromSet(KEY_TEXT_STICKER, info);
    }

    /**
     * Reads an app file, scales it to 96 by 96 and writes it as PNG under the same name with
     * ".webp" replaced by ".png", e.g. "a.webp" becomes "a.png". On a failure before the rename,
     * the original key is returned unchanged.
     */
    public static String saveThumbnailAsPng(String key) {
        FileInputStream in = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream out = null;
        FileOutputStream fos = null;
        try {
            in = AppContext.getContext().openFileInput(key);
            bitmap = BitmapFactory.decodeStream(in);
            bitmap = BitmapUtils.scale(bitmap, 96, 96);
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            key = key.replace(".webp", ".png");
            fos = AppContext.getContext().openFileOutput(key, Context.MODE_PRIVATE);
            fos.write(out.toByteArray());
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            DensityUtils.closeQuietly(in);
            BitmapUtils.recycle(bitmap);
            DensityUtils.closeQuietly(out);
            DensityUtils.closeQuietly(fos);
        }

        return key;
    }

    /**
     * Only ids with the emotion prefix are looked up. The "emotion" field of the emotion_info_
     * record maps each of the four known names to a fixed label string; unknown names, missing
     * info and parse errors all give null.
     */
    public static String getEmotionLabel(String id) {
        if (!StringUtils.startsWith(id, SID_EMOTION_STICKER_PREFIX)) return null;
        String labelStr = null;
        String infoStr = Prefs.getInstance().getString(KEY_EMOTION_STICKER_INFO + id);
        if (!StringUtils.isEmpty(infoStr)) {
            try {
                JSONObject json = new JSONObject(infoStr);
                if (json.has("emotion")) {
                    String emotionLabel = json.getString("emotion");
                    switch (emotionLabel) {
                        case EMOTION_ANGRY:
                            labelStr = "\uD83D\uDCA2";
                            break;
                        case EMOTION_HAPPY:
                            labelStr = "\uD83D\uDE00";
                            break;
                        case EMOTION_LOVE:
                            labelStr = "\u2764";
                            break;
                        case EMOTION_SAD:
                            labelStr = "\u2639";
                            break;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return labelStr;
    }

    public static String[] getRecentNewStickerArray() {
        List<String> list = getRecentNewStickerList();
        // An empty list gives a fresh zero-length array; otherwise the array keeps the order
        // getNewStickers returned.
        if (list.isEmpty()) {
            return new String[0];
        } else {
            return list.toArray(new String[0]);
        }
    }
}
