/*
 * Defines the Room database behind the locally saved stickers and packs, at schema version 1, with
 * two tables: mine_local_sticker and mine_local_pack. mineDao lazily builds one MineLocalDaoImpl
 * bound to this database and hands that same instance to every caller. createOpenHelper gives Room
 * a delegate that creates, drops and checks the two tables; on open it stores the handle and
 * starts invalidation tracking before user callbacks run. The table names are repeated in the
 * CREATE statements, the invalidation tracker, clearAllTables and schema validation, so adding or
 * renaming a table means changing all four.
 */
package com.bratelio.sticker.moudle.main.mine.v3.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.localdata.MineLocalDaoImpl;
import app.localdata.MineLocalDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalDatabase_Impl extends LocalDatabase {
  /**
   * Volatile so that the unlocked null check in mineDao sees a fully built DAO once another thread
   * has assigned it inside the synchronized block.
   */
  private volatile MineLocalDataSource stickerDao;

  @Override
  public MineLocalDataSource mineDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two racing threads from each building a DAO.
    if (stickerDao != null) {
      return stickerDao;
    } else {
      synchronized(this) {
        if(stickerDao == null) {
          stickerDao = new MineLocalDaoImpl(this);
        }
        return stickerDao;
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so only the
    // two named tables are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mine_local_sticker","mine_local_pack");
  }

  @Override
  public void clearAllTables() {
    // The false argument agrees with the empty foreign-key sets used in validation; both tables
    // are emptied.
    super.performClear(false, "mine_local_sticker", "mine_local_pack");
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 1 is the schema version Room compares with the on-disk version. The first hash passed
    // after this delegate must equal the value written to room_master_table in createAllTables, or
    // opening fails with an identity mismatch.
    final RoomOpenHelper _openHelperDelegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Each NOT NULL and PRIMARY KEY here must agree with the TableInfo.Column entries in
        // onValidateSchema. For example, classification has no NOT NULL here and is marked
        // not-null false there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mine_local_sticker` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `classification` TEXT, `templateId` TEXT, `bgId` TEXT, `styleTid` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mine_local_pack` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Row id 42 holds the identity hash that Room reads back on later opens to detect a
        // changed schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0f5cbbeef0be23356a65e308a0c5d1f')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `mine_local_sticker`");
        db.execSQL("DROP TABLE IF EXISTS `mine_local_pack`");
        // When mCallbacks is null, no callbacks run.
        final List<? extends RoomDatabase.Callback> _callbacks = LocalDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Runs only after both tables are dropped, so callbacks see the database without its
            // data tables.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = LocalDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The handle is stored in mDatabase before internalInitInvalidationTracker and the callbacks
        // receive it.
        LocalDatabase_Impl.this.mDatabase = db;
        LocalDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = LocalDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers after a migration; the invalidation tracker sets up its
        // own tracking again on open.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // The capacity of 9 matches the column count. Column arguments are name, type, not-null,
        // primary-key position (1 only for id), default value and creation source.
        final HashMap<String, TableInfo.Column> _columnsMineLocalSticker = new HashMap<String, TableInfo.Column>(9);
        _columnsMineLocalSticker.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMineLocalSticker.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMineLocalSticker.put("anim", new TableInfo.Column("anim", "INTEGER", true, 0, null, 1));
        _columnsMineLocalSticker.put("classification", new TableInfo.Column("classification", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("templateId", new TableInfo.Column("templateId", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("bgId", new TableInfo.Column("bgId", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("styleTid", new TableInfo.Column("styleTid", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsMineLocalSticker.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMineLocalSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMineLocalSticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMineLocalSticker = new TableInfo("mine_local_sticker", _columnsMineLocalSticker, _foreignKeysMineLocalSticker, _indicesMineLocalSticker);
        // Reads the columns, foreign keys and indices actually on disk. Any difference makes this
        // return failure with the expected and found descriptions, and the pack table is then not
        // checked at all.
        final TableInfo _existingMineLocalSticker = TableInfo.read(db, "mine_local_sticker");
        if (! _infoMineLocalSticker.equals(_existingMineLocalSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "mine_local_sticker(com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker).\n"
                  + " Expected:\n" + _infoMineLocalSticker + "\n"
                  + " Found:\n" + _existingMineLocalSticker);
        }
        final HashMap<String, TableInfo.Column> _columnsMineLocalPack = new HashMap<String, TableInfo.Column>(5);
        _columnsMineLocalPack.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMineLocalPack.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMineLocalPack.put("anim", new TableInfo.Column("anim", "INTEGER", true, 0, null, 1));
        _columnsMineLocalPack.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsMineLocalPack.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMineLocalPack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMineLocalPack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMineLocalPack = new TableInfo("mine_local_pack", _columnsMineLocalPack, _foreignKeysMineLocalPack, _indicesMineLocalPack);
        final TableInfo _existingMineLocalPack = TableInfo.read(db, "mine_local_pack");
        if (! _infoMineLocalPack.equals(_existingMineLocalPack)) {
          return new RoomOpenHelper.ValidationResult(false, "mine_local_pack(com.bratelio.sticker.moudle.main.mine.v3.data.pack.MineLocalPack).\n"
                  + " Expected:\n" + _infoMineLocalPack + "\n"
                  + " Found:\n" + _existingMineLocalPack);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a0f5cbbeef0be23356a65e308a0c5d1f", "9ce70298c9084abcb8336b3614747664");
    // The database file name and the helper factory both come from the configuration Room built,
    // and the Room delegate becomes the SQLite callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelperDelegate).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converter classes the DAO declares so Room can confirm that each required
    // converter was supplied.
    _result.put(MineLocalDataSource.class, MineLocalDaoImpl.getRequiredConverters());
    return _result;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so version changes depend on migrations supplied through the
    // configuration.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
