package app.collection;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.calrolin.collection.EntryCollection;
import com.calrolin.collection.EntryCollectionSticker;
import com.calrolin.collection.EntrySticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** CollectionDao on the collections database's three tables (schema in CollectionsDatabase_Impl). */
public final class EntryDaoImpl implements CollectionDao {
    private static final String COLLECTION = "lib_entry_collection";
    private static final String STICKER = "lib_entry_sticker";
    private static final String LINK = "lib_entry_collection_sticker";

    private final RoomDatabase database;

    public EntryDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    private SupportSQLiteDatabase db() {
        return database.getOpenHelper().getWritableDatabase();
    }

    private static ContentValues values(EntryCollection entry) {
        ContentValues v = new ContentValues();
        v.put("id", entry.getId());
        v.put("name", entry.getName());
        v.put("anim", entry.getAnim());
        v.put("allowSearch", entry.getAllowSearch() ? 1 : 0);
        v.put("updateId", entry.getUpdateId() ? 1 : 0);
        v.put("sourceType", entry.getSourceType());
        v.put("sourceValue", entry.getSourceValue());
        return v;
    }

    private static ContentValues values(EntrySticker entry) {
        ContentValues v = new ContentValues();
        v.put("id", entry.getId());
        v.put("anim", entry.getAnim());
        v.put("thumbnail", entry.getThumbnail());
        return v;
    }

    private static ContentValues values(EntryCollectionSticker entry) {
        ContentValues v = new ContentValues();
        v.put("collectionName", entry.getCollectionName());
        v.put("stickerId", entry.getStickerId());
        v.put("collectionTime", entry.getCollectionTime());
        return v;
    }

    private List<EntryCollection> collections(String where, Object... args) {
        List<EntryCollection> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT * FROM `" + COLLECTION + "`" + where, args)) {
            while (c.moveToNext()) {
                int sourceValue = c.getColumnIndexOrThrow("sourceValue");
                out.add(new EntryCollection(
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getInt(c.getColumnIndexOrThrow("anim")),
                        c.getInt(c.getColumnIndexOrThrow("allowSearch")) != 0,
                        c.getInt(c.getColumnIndexOrThrow("updateId")) != 0,
                        c.getInt(c.getColumnIndexOrThrow("sourceType")),
                        c.isNull(sourceValue) ? null : c.getString(sourceValue)));
            }
        }
        return out;
    }

    private List<EntryCollectionSticker> links(String where, Object... args) {
        List<EntryCollectionSticker> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT * FROM `" + LINK + "`" + where + " ORDER BY `collectionTime`", args)) {
            while (c.moveToNext()) {
                out.add(new EntryCollectionSticker(
                        c.getString(c.getColumnIndexOrThrow("collectionName")),
                        c.getString(c.getColumnIndexOrThrow("stickerId")),
                        c.getLong(c.getColumnIndexOrThrow("collectionTime"))));
            }
        }
        return out;
    }

    private int count(String sql, Object... args) {
        try (Cursor c = db().query(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public List<EntryCollection> getAllCollections() {
        return collections("");
    }

    @Override
    public long insertCollection(EntryCollection entry) {
        return db().insert(COLLECTION, SQLiteDatabase.CONFLICT_IGNORE, values(entry));
    }

    @Override
    public int deleteCollection(String collectionName) {
        return db().delete(COLLECTION, "`name` = ?", new Object[]{collectionName});
    }

    @Override
    public int deleteCollectionStickers(String collectionName) {
        return db().delete(LINK, "`collectionName` = ?", new Object[]{collectionName});
    }

    @Override
    public int updateSticker(EntrySticker sticker) {
        return db().update(STICKER, SQLiteDatabase.CONFLICT_ABORT, values(sticker), "`id` = ?", new Object[]{sticker.getId()});
    }

    /** Binds an open collection (anim -1) to the anim; one already bound to it counts as updated too. */
    @Override
    public int updateAnim(String collectionName, int stickerAnim) {
        ContentValues v = new ContentValues();
        v.put("anim", stickerAnim);
        return db().update(COLLECTION, SQLiteDatabase.CONFLICT_ABORT, v,
                "`name` = ? AND (`anim` = -1 OR `anim` = ?)", new Object[]{collectionName, stickerAnim});
    }

    @Override
    public void insertCollectionSticker(EntryCollectionSticker entry) {
        db().insert(LINK, SQLiteDatabase.CONFLICT_REPLACE, values(entry));
    }

    @Override
    public void insertSticker(EntrySticker entry) {
        db().insert(STICKER, SQLiteDatabase.CONFLICT_REPLACE, values(entry));
    }

    @Override
    public int updateCollectionSticker(EntryCollectionSticker entry) {
        return db().update(LINK, SQLiteDatabase.CONFLICT_ABORT, values(entry),
                "`collectionName` = ? AND `stickerId` = ?", new Object[]{entry.getCollectionName(), entry.getStickerId()});
    }

    @Override
    public List<EntrySticker> getStickersByIds(List<String> ids) {
        List<EntrySticker> out = new ArrayList<>();
        if (ids.isEmpty()) {
            return out;
        }
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        try (Cursor c = db().query("SELECT * FROM `" + STICKER + "` WHERE `id` IN (" + marks + ")", ids.toArray())) {
            while (c.moveToNext()) {
                out.add(new EntrySticker(
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getInt(c.getColumnIndexOrThrow("anim")),
                        c.getString(c.getColumnIndexOrThrow("thumbnail"))));
            }
        }
        return out;
    }

    @Override
    public int deleteCollectionSticker(String collectionName, String stickerId) {
        return db().delete(LINK, "`collectionName` = ? AND `stickerId` = ?", new Object[]{collectionName, stickerId});
    }

    /** Marks the collection as held by the server (updateId), once its create there succeeded. */
    @Override
    public int markUpdated(String collectionName) {
        ContentValues v = new ContentValues();
        v.put("updateId", 1);
        return db().update(COLLECTION, SQLiteDatabase.CONFLICT_ABORT, v, "`name` = ?", new Object[]{collectionName});
    }

    @Override
    public int countCollectionStickers(String collectionName) {
        return count("SELECT COUNT(*) FROM `" + LINK + "` WHERE `collectionName` = ?", collectionName);
    }

    @Override
    public List<EntryCollectionSticker> getStickersOfCollection(String collectionName, String stickerId) {
        return links(" WHERE `collectionName` = ? AND `stickerId` = ?", collectionName, stickerId);
    }

    @Override
    public List<EntryCollectionSticker> getCollectionStickers(String collectionName) {
        return links(" WHERE `collectionName` = ?", collectionName);
    }

    @Override
    public List<EntryCollectionSticker> getCollectionStickersBySticker(String stickerId) {
        return links(" WHERE `stickerId` = ?", stickerId);
    }

    @Override
    public List<String> getAllCollectionNames() {
        List<String> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT `name` FROM `" + COLLECTION + "`")) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    @Override
    public List<EntryCollection> getCollectionsBySource(int sourceType, String sourceValue) {
        return collections(" WHERE `sourceType` = ? AND `sourceValue` = ?", sourceType, sourceValue);
    }

    @Override
    public List<EntryCollection> getCollectionsByType(int sourceType) {
        return collections(" WHERE `sourceType` = ?", sourceType);
    }

    @Override
    public List<EntryCollection> getCollectionsByName(String collectionName) {
        return collections(" WHERE `name` = ?", collectionName);
    }

    /** Collections of this name whose source type lies within the given type bits. */
    @Override
    public List<EntryCollection> getCollectionsByNameAndSource(String collectionName, int sourceType) {
        return collections(" WHERE `name` = ? AND (`sourceType` & ?) = `sourceType`", collectionName, sourceType);
    }

    @Override
    public List<EntryCollection> getCollectionsByAnim(int bindAnim, int unbindAnim) {
        return collections(" WHERE `anim` IN (?, ?)", bindAnim, unbindAnim);
    }

    @Override
    public int renameCollection(String oldCollectionName, String newCollectionName) {
        ContentValues v = new ContentValues();
        v.put("name", newCollectionName);
        return db().update(COLLECTION, SQLiteDatabase.CONFLICT_ABORT, v, "`name` = ?", new Object[]{oldCollectionName});
    }
}
