package app.localdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MineLocalPack;
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MineLocalDataSource on the local database's two tables (schema in LocalDatabase_Impl).
 * Stickers are kept in a pack by their classification.
 */
public final class MineLocalDaoImpl implements MineLocalDataSource {
    private static final String STICKER = "mine_local_sticker";
    private static final String PACK = "mine_local_pack";

    private final RoomDatabase database;

    public MineLocalDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private SupportSQLiteDatabase db() {
        return database.getOpenHelper().getWritableDatabase();
    }

    private List<MineLocalSticker> stickers(String where, Object... args) {
        List<MineLocalSticker> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT * FROM `" + STICKER + "`" + where + " ORDER BY `createTime` DESC", args)) {
            while (c.moveToNext()) {
                out.add(new MineLocalSticker(
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getInt(c.getColumnIndexOrThrow("anim")),
                        c.getString(c.getColumnIndexOrThrow("classification")),
                        c.getString(c.getColumnIndexOrThrow("templateId")),
                        c.getString(c.getColumnIndexOrThrow("bgId")),
                        c.getString(c.getColumnIndexOrThrow("styleTid")),
                        c.getLong(c.getColumnIndexOrThrow("createTime")),
                        c.getLong(c.getColumnIndexOrThrow("updateTime"))));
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
    public long insertSticker(MineLocalSticker sticker) {
        ContentValues v = new ContentValues();
        v.put("id", sticker.getId());
        v.put("name", sticker.getName());
        v.put("anim", sticker.getAnim());
        v.put("classification", sticker.getClassification());
        v.put("templateId", sticker.getTemplateId());
        v.put("bgId", sticker.getBgId());
        v.put("styleTid", sticker.getStyleTid());
        v.put("createTime", sticker.getCreateTime());
        v.put("updateTime", sticker.getUpdateTime());
        return db().insert(STICKER, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    @Override
    public List<MineLocalSticker> getAllStickers() {
        return stickers("");
    }

    @Override
    public List<MineLocalPack> getAllPacks() {
        List<MineLocalPack> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT * FROM `" + PACK + "` ORDER BY `createTime` DESC")) {
            while (c.moveToNext()) {
                out.add(new MineLocalPack(
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getInt(c.getColumnIndexOrThrow("anim")),
                        c.getLong(c.getColumnIndexOrThrow("createTime")),
                        c.getLong(c.getColumnIndexOrThrow("updateTime"))));
            }
        }
        return out;
    }

    @Override
    public int getPackTotal() {
        return count("SELECT COUNT(*) FROM `" + PACK + "`");
    }

    @Override
    public int getStickerTotal() {
        return count("SELECT COUNT(*) FROM `" + STICKER + "`");
    }

    @Override
    public List<MineLocalSticker> getStickersByPack(String packId) {
        return stickers(" WHERE `classification` = ?", packId);
    }

    @Override
    public long insertPack(MineLocalPack pack) {
        ContentValues v = new ContentValues();
        v.put("id", pack.getId());
        v.put("name", pack.getName());
        v.put("anim", pack.getAnim());
        v.put("createTime", pack.getCreateTime());
        v.put("updateTime", pack.getUpdateTime());
        return db().insert(PACK, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    @Override
    public int getPackCountByKeyword(String pId) {
        return count("SELECT COUNT(*) FROM `" + PACK + "` WHERE `id` = ?", pId);
    }

    @Override
    public int getPackStickerCount(String pId) {
        return count("SELECT COUNT(*) FROM `" + STICKER + "` WHERE `classification` = ?", pId);
    }

    @Override
    public List<MineLocalSticker> getStickersById(String id) {
        return stickers(" WHERE `id` = ?", id);
    }

    @Override
    public int deleteSticker(String id) {
        return db().delete(STICKER, "`id` = ?", new Object[]{id});
    }

    @Override
    public int deleteAllStickers() {
        return db().delete(STICKER, null, null);
    }

    @Override
    public int deletePack(String id) {
        return db().delete(PACK, "`id` = ?", new Object[]{id});
    }

    @Override
    public int deleteAllPacks() {
        return db().delete(PACK, null, null);
    }
}
