/*
 * Imports sticker records from JSON files in a folder under the app's external files directory
 * into the SQLite store, and passes through random pack queries. A background task walks the
 * folder and skips each file whose modified-time and size signature matches the one saved in
 * preferences. Other files are parsed as a JSON array of stickers, grouped in order into packs of
 * up to 30, and saved. The database helper is created lazily and shared.
 */
package app.sticker2;

import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import app.media.CollectionUtils;
import app.media.StringUtils;
import app.session.Prefs;

import com.calrolin.common.utils.ThreadUtils;

import local.LocalPack;
import local.LocalSticker;

import logging.Logger;

import files.ByteArrayCodec;
import files.FileBytesReader;

import core.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaStickerImporter {

    /**
     * Index 0 of getExternalFilesDirs is the primary external storage; the path is built once,
     * when the class loads.
     */
    private static final String storagePath = ContextCompat.getExternalFilesDirs(AppContext.getContext(), null)[0].getAbsolutePath()
            + File.separator + "dratetia" + File.separator + ".r0";
    private static volatile WaStickerDbHelper dbHelper;

    public static void releaseDatabase() {
        // Opening and releasing at once leaves the holder count as it was; when no one else holds
        // the connection, it ends up closed.
        SQLiteDatabase db = getDbHelper().readDatabase();
        getDbHelper().closeDatabase(db);
    }

    private static WaStickerDbHelper getDbHelper() {
        if (dbHelper != null) {
            return dbHelper;
        }

        // Double-checked locking on the volatile field means at most one helper is ever created.
        synchronized (WaStickerImporter.class) {
            if (dbHelper != null) {
                return dbHelper;
            }

            return dbHelper = new WaStickerDbHelper(AppContext.getContext());
        }
    }

    public static void importWaStickers() {
        ThreadUtils.execute(new ThreadUtils.NamedTask("WASticker.Import") {
            @Override
            public void run() {
                FileBytesReader storageDir = FileBytesReader.fromPath(storagePath);
                storageDir.process(file -> importFile(file));
            }

            private static boolean importFile(FileBytesReader file) {
                try {
                    // The signature combines modification time and size, e.g. time 123 and size
                    // 456 gives "123_456"; a change to either one triggers a re-import.
                    String sign = file.getLastModified() + "_" + file.getSize();
                    boolean handled = StringUtils.equals(sign, Prefs.getInstance().getString("wapack_k_" + file.getName()));
                    if (handled) {
                        return false;
                    }

                    // The signature is saved before parsing, so a file that fails to parse is not
                    // retried until it changes.
                    Prefs.getInstance().putString("wapack_k_" + file.getName(), sign);
                    JSONArray content = new JSONArray(ByteArrayCodec.readText(file));

                    List<LocalPack> packs = new ArrayList<>();
                    List<LocalSticker> stickers = new ArrayList<>();
                    LocalPack pack = null;
                    // Starts at the current time and only rises, across the whole file, so each
                    // pack timestamp is the import time or a later sticker timestamp seen so far.
                    long latestTs = System.currentTimeMillis();

                    for (int i = 0; i < content.length(); i++) {
                        // Each element is taken as text and parsed again as an object, so its JSON
                        // is also kept for addSticker.
                        JSONObject packStickers = new JSONObject(content.getString(i));
                        LocalSticker sticker = LocalSticker.fromJson(packStickers.toString());
                        // Entries that do not parse into a sticker are skipped and do not count
                        // toward a pack.
                        if (sticker == null) {
                            continue;
                        }
                        if (pack == null) {
                            // A pack is opened by the next valid sticker and indexed by how many
                            // packs exist, so ids run "name_0", "name_1" and so on.
                            pack = new LocalPack(sticker, CollectionUtils.size(packs));
                            pack.setId(file.getName() + "_" + CollectionUtils.size(packs));
                            packs.add(pack);
                        }
                        latestTs = Math.max(latestTs, sticker.getTimestamp());
                        sticker.setPackId(pack.getId());
                        pack.addSticker(sticker, packStickers);
                        pack.setTimestamp(latestTs);
                        stickers.add(sticker);

                        // A pack closes at 30 stickers, e.g. 65 stickers give packs of 30, 30 and
                        // 5.
                        if (CollectionUtils.size(pack.getStickers()) >= 30) {
                            pack = null;
                        }
                    }

                    Logger.info("WAPackManager", "importWAStickers: " + CollectionUtils.size(stickers) + "; Packs=" + CollectionUtils.size(packs));
                    if (!CollectionUtils.isEmpty(stickers)) {
                        getDbHelper().saveStickers(stickers);
                    }

                    if (!CollectionUtils.isEmpty(packs)) {
                        getDbHelper().savePacks(packs);
                        // True only when packs were handed to the store; the result of savePacks
                        // is not checked.
                        return true;
                    }

                    return false;
                } catch (Exception e) {
                    // Only the file name is logged; since the signature is already saved, the file
                    // is not tried again until it changes.
                    Logger.error("WAPackManager", "importWAStickers: " + file.getName());
                    return false;
                }
            }
        });
    }

    public static List<LocalPack> loadPacks(int minSticker, String excludeId, int count) {
        // Returns up to count random packs with at least minSticker stickers, excluding the pack
        // with excludeId.
        return getDbHelper().queryPacks(minSticker, excludeId, count);
    }

}
