/*
 * Defines a version-1 SQLite file with two tables and reads and writes them. WASticker holds rows
 * keyed by a unique name, and WAPACK holds rows keyed by a unique id, with each pack's stickers
 * stored as JSON text. Every read and write borrows the shared connection through DatabaseManager
 * and hands it back in a finally block, so opens and closes stay paired. Packs come back in random
 * order, filtered by a minimum sticker count and an excluded id, and are rebuilt from their
 * stickers JSON.
 */
package app.sticker2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.media.CollectionUtils;

import local.LocalPack;
import local.LocalSticker;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaStickerDbHelper extends SQLiteOpenHelper {

    WaStickerDbHelper(Context context) {
        super(context, "wasticker.db", null, 1);
    }

    /**
     * A null database means no connection was handed out, so there is nothing to release.
     */
    void closeDatabase(SQLiteDatabase database) {
        if (database == null) {
            return;
        }
        // DatabaseManager keeps the first helper it was given, so a later helper instance still
        // shares that connection.
        DatabaseManager.getInstance(this).closeDatabase();
    }

    SQLiteDatabase readDatabase() {
        // Each call adds one holder to the shared count and must be matched by closeDatabase.
        return DatabaseManager.getInstance(this).openReadableDatabase();
    }

    SQLiteDatabase writeDatabase() {
        return DatabaseManager.getInstance(this).openWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The name column's UNIQUE constraint is what lets INSERT OR REPLACE overwrite a sticker
        // with the same name.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS WASticker ("
                + "name TEXT NOT NULL UNIQUE,"
                + "pack_id TEXT,"
                + "pack_name TEXT,"
                + "pack_publisher TEXT,"
                + "gp_link TEXT,"
                + "ios_link TEXT,"
                + "path TEXT,"
                + "file_size INTEGER NOT NULL DEFAULT 0,"
                + "timestamp INTEGER NOT NULL DEFAULT 0"
                + ")");
      
        // The unique id lets a re-import of a pack overwrite its earlier row.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS WAPACK ("
                + "id TEXT NOT NULL UNIQUE,"
                + "name TEXT," // LocalPack name
                + "src_id TEXT," // LocalPack source id
                + "sticker_ids TEXT," // [...]
                + "publisher TEXT,"
                + "count INTEGER NOT NULL DEFAULT 0,"
                + "gp_link TEXT,"
                + "ios_link TEXT,"
                + "size INTEGER NOT NULL DEFAULT 0,"
                + "timestamp INTEGER NOT NULL DEFAULT 0,"
                + "stickers TEXT" // [{...}]
                + ")");

        Logger.info("WAStickerDBHelper", "onCreate: ****");
    }

    void saveStickers(List<LocalSticker> stickers) {
        SQLiteDatabase db = null;
        try {
            db = writeDatabase();
            for (LocalSticker sticker : stickers) {
                // Each statement runs on its own, so stickers written before a failure stay saved
                // while the ones after it are skipped.
                db.execSQL("INSERT OR REPLACE INTO WASticker("
                                + "name, pack_id, pack_name, pack_publisher, gp_link, ios_link, path, "
                                + "file_size, timestamp) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{
                                sticker.getName(), sticker.getPackId(), sticker.getPackName(),
                                sticker.getPackPublisher(), sticker.getGpLink(),
                                sticker.getIosLink(), sticker.getPath(), sticker.getFileSize(),
                                sticker.getTimestamp()
                        });
            }
        } catch (Exception e) {
            // Errors are only logged; callers get no signal of how many stickers were written.
            Logger.exception("WAStickerDBHelper", e);
        } finally {
            closeDatabase(db);
        }
    }

    boolean savePacks(List<LocalPack> packs) {
        SQLiteDatabase db = null;
        try {
            db = writeDatabase();
            for (LocalPack pack : packs) {
                // sticker_ids holds the file names taken from each sticker path, as a JSON array.
                JSONArray stickerIds = new JSONArray();
                for (LocalSticker sticker : pack.getStickers()) {
                    stickerIds.put(new File(sticker.getPath()).getName());
                }
                // The column list names src_id before name, so values bind by that list and not by
                // the table's column order.
                db.execSQL("INSERT OR REPLACE INTO WAPACK("
                                + "id, src_id, name, sticker_ids, publisher, count, "
                                + "gp_link, ios_link, size, timestamp, stickers) VALUES"
                                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{
                                pack.getId(), pack.getSrcId(), pack.getName(),
                                stickerIds.toString(), pack.getPublisher(),
                                CollectionUtils.size(pack.getStickers()),
                                pack.getGpLink(), pack.getIosLink(), pack.getSize(),
                                pack.getTimestamp(), pack.getStickersJson()
                        });
            }
        } catch (Exception e) {
            Logger.exception("WAStickerDBHelper", e);
            // A failure stops the remaining packs and reports false; the connection is still
            // released by the finally block.
            return false;
        } finally {
            closeDatabase(db);
        }

        return true;
    }

    private void closeCursor(Cursor cursor) {
        try {
            // Skips null or already-closed cursors, and close errors are swallowed so they cannot
            // hide an earlier result.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
    }

    public List<LocalPack> queryPacks(int minCount, String excludeId, int num) {
        List<LocalPack> allPacks = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = readDatabase();
            String sql = "SELECT * FROM WAPACK WHERE count>=? AND id != ? ORDER BY RANDOM() LIMIT ?";
            // Numbers are bound as strings; SQLite converts them where the count and LIMIT values
            // are compared.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(minCount), excludeId, String.valueOf(num)});
            if (cursor == null) {
                // A null cursor gives the empty list, and the finally block still releases the
                // connection.
                return allPacks;
            }

            // rows are read from the first; at most the requested number is queried
            while (cursor.moveToNext()) {
                LocalPack pack = new LocalPack();
                // Indexes follow the CREATE TABLE order for SELECT *: 0 id, 1 name, 2 src_id, 4
                // publisher, 6 gp_link, 7 ios_link, 8 size, 9 timestamp, 10 stickers; sticker_ids
                // (3) and count (5) are not read.
                pack.setId(cursor.getString(0));
                pack.setName(cursor.getString(1));
                pack.setSrcId(cursor.getString(2));
                pack.setPublisher(cursor.getString(4));
                pack.setGpLink(cursor.getString(6));
                pack.setIosLink(cursor.getString(7));
                pack.setSize(cursor.getLong(8));
                pack.setTimestamp(cursor.getLong(9));
                String stickersJson = cursor.getString(10);
                try {
                    JSONArray array = new JSONArray(stickersJson);
                    List<LocalSticker> stickers = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject stickerObj = array.getJSONObject(i);
                        stickers.add(LocalSticker.fromJson(stickerObj.toString()));
                    }

                    // A pack whose JSON holds no stickers is left out of the result.
                    if (CollectionUtils.isEmpty(stickers)) {
                        continue;
                    }

                    pack.setStickers(stickers);
                    allPacks.add(pack);
                } catch (Exception e) {
                    // A bad stickers JSON drops only that pack, and later rows are still read.
                    Logger.warn("WAStickerDBHelper", "loadPacks: ", e);
                }
            }
        } catch (Exception e1) {
            Logger.warn("WAStickerDBHelper", "loadPacks: ", e1);
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }

        return allPacks;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.info("WAStickerDBHelper", "onUpgrade: ****");
        // Re-running the IF NOT EXISTS statements leaves existing tables and rows untouched, so an
        // upgrade keeps all data.
        onCreate(sqLiteDatabase);
    }

}
