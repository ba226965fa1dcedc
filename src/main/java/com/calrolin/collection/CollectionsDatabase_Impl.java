/*
 * Provides the Room database for three tables: collections keyed by name, stickers keyed by id,
 * and a join table linking the two through cascading foreign keys. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, opens and validates this schema at version 2, then
 * passes it to the configured SQLite helper factory. createInvalidationTracker and clearAllTables
 * both name the same three tables, so change notifications and wipes cover each of them.
 * getCollectionDao builds one EntryDaoImpl over this database when first asked and caches it in a
 * volatile field shared across threads.
 */
package com.calrolin.collection;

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

import app.collection.CollectionDao;
import app.collection.EntryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionsDatabase_Impl extends CollectionsDatabase {
  // Set at most once, under the instance lock in getCollectionDao. It is volatile so that a thread
  // reading it outside the lock sees a fully built object.
  private volatile CollectionDao collectionDao;

  // 创建 SQLite 打开助手
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The two strings passed after the delegate are the identity and legacy hashes. RoomOpenHelper
    // checks them against the row kept in room_master_table to decide whether the file on disk
    // matches this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // 创建所有表
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is name, not id, so two rows may share an id but never a name. The join
        // table's collectionName column refers to this name column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lib_entry_collection` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `allowSearch` INTEGER NOT NULL, `updateId` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `sourceValue` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lib_entry_sticker` (`id` TEXT NOT NULL, `anim` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Both foreign keys cascade on update and on delete. Renaming a collection rewrites its
        // links, and deleting a collection or a sticker removes its links. This holds only while
        // foreign_keys is switched on, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lib_entry_collection_sticker` (`collectionName` TEXT NOT NULL, `stickerId` TEXT NOT NULL, `collectionTime` INTEGER NOT NULL, PRIMARY KEY(`collectionName`, `stickerId`), FOREIGN KEY(`collectionName`) REFERENCES `lib_entry_collection`(`name`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`stickerId`) REFERENCES `lib_entry_sticker`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The composite primary key starts with collectionName, so lookups by collection already
        // use it. This separate index serves lookups by stickerId and the cascade from
        // lib_entry_sticker.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_lib_entry_collection_sticker_stickerId` ON `lib_entry_collection_sticker` (`stickerId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps a single row holding the identity hash, and INSERT OR REPLACE
        // overwrites that row each time the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2385eda4612a514c4e593a26cb2b3f0c')");
      }

      // 删除所有表并通知回调
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped. room_master_table stays in place, and its row
        // is overwritten by the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `lib_entry_collection`");
        _db.execSQL("DROP TABLE IF EXISTS `lib_entry_sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `lib_entry_collection_sticker`");
        // mCallbacks may be null, hence the check. Each registered callback is told of the
        // destructive migration only after the tables are gone.
        if (CollectionsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CollectionsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CollectionsDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (CollectionsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CollectionsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CollectionsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // 打开数据库时启用外键并通知回调
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before any other step so that later calls on this instance use
        // it.
        CollectionsDatabase_Impl.this.mDatabase = _db;
        // SQLite leaves foreign key enforcement off for each new connection. Without this line the
        // cascades on the join table would not run.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection before the user onOpen callbacks
        // run.
        CollectionsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CollectionsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CollectionsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CollectionsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers after a migration, although this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // 校验三张表的结构是否与实体一致
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQLite type, a not-null flag, the primary-key position
        // (0 when the column is not in the key, counting up from 1 within a composite key), a
        // default value and a source flag.
        final HashMap<String, TableInfo.Column> _columnsLibEntryCollection = new HashMap<String, TableInfo.Column>(7);
        _columnsLibEntryCollection.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        // Key position 1 makes name the only key column, matching PRIMARY KEY(`name`) in
        // createAllTables. Changing one without the other makes validation fail.
        _columnsLibEntryCollection.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsLibEntryCollection.put("anim", new TableInfo.Column("anim", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("allowSearch", new TableInfo.Column("allowSearch", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("updateId", new TableInfo.Column("updateId", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("sourceValue", new TableInfo.Column("sourceValue", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLibEntryCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLibEntryCollection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLibEntryCollection = new TableInfo("lib_entry_collection", _columnsLibEntryCollection, _foreignKeysLibEntryCollection, _indicesLibEntryCollection);
        // TableInfo.read loads the live table's columns, foreign keys and indices, and equals
        // compares them with the expected shape. The first mismatch returns false with both shapes
        // in the message, and the later tables are not checked.
        final TableInfo _existingLibEntryCollection = TableInfo.read(_db, "lib_entry_collection");
        if (!_infoLibEntryCollection.equals(_existingLibEntryCollection)) {
          return new RoomOpenHelper.ValidationResult(false, "lib_entry_collection(com.calrolin.collection.EntryCollection).\n"
                  + " Expected:\n" + _infoLibEntryCollection + "\n"
                  + " Found:\n" + _existingLibEntryCollection);
        }
        final HashMap<String, TableInfo.Column> _columnsLibEntrySticker = new HashMap<String, TableInfo.Column>(3);
        _columnsLibEntrySticker.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLibEntrySticker.put("anim", new TableInfo.Column("anim", "INTEGER", true, 0, null, 1));
        _columnsLibEntrySticker.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLibEntrySticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLibEntrySticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLibEntrySticker = new TableInfo("lib_entry_sticker", _columnsLibEntrySticker, _foreignKeysLibEntrySticker, _indicesLibEntrySticker);
        final TableInfo _existingLibEntrySticker = TableInfo.read(_db, "lib_entry_sticker");
        if (!_infoLibEntrySticker.equals(_existingLibEntrySticker)) {
          return new RoomOpenHelper.ValidationResult(false, "lib_entry_sticker(com.calrolin.collection.EntrySticker).\n"
                  + " Expected:\n" + _infoLibEntrySticker + "\n"
                  + " Found:\n" + _existingLibEntrySticker);
        }
        final HashMap<String, TableInfo.Column> _columnsLibEntryCollectionSticker = new HashMap<String, TableInfo.Column>(3);
        _columnsLibEntryCollectionSticker.put("collectionName", new TableInfo.Column("collectionName", "TEXT", true, 1, null, 1));
        // Positions 1 and 2 record the order of the composite key, collectionName then stickerId,
        // as in PRIMARY KEY(`collectionName`, `stickerId`).
        _columnsLibEntryCollectionSticker.put("stickerId", new TableInfo.Column("stickerId", "TEXT", true, 2, null, 1));
        _columnsLibEntryCollectionSticker.put("collectionTime", new TableInfo.Column("collectionTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLibEntryCollectionSticker = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysLibEntryCollectionSticker.add(new TableInfo.ForeignKey("lib_entry_collection", "CASCADE", "CASCADE", Arrays.asList("collectionName"), Arrays.asList("name")));
        _foreignKeysLibEntryCollectionSticker.add(new TableInfo.ForeignKey("lib_entry_sticker", "CASCADE", "CASCADE", Arrays.asList("stickerId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesLibEntryCollectionSticker = new HashSet<TableInfo.Index>(1);
        // A non-unique index on stickerId in ascending order, which mirrors the CREATE INDEX
        // statement above.
        _indicesLibEntryCollectionSticker.add(new TableInfo.Index("index_lib_entry_collection_sticker_stickerId", false, Arrays.asList("stickerId"), Arrays.asList("ASC")));
        final TableInfo _infoLibEntryCollectionSticker = new TableInfo("lib_entry_collection_sticker", _columnsLibEntryCollectionSticker, _foreignKeysLibEntryCollectionSticker, _indicesLibEntryCollectionSticker);
        final TableInfo _existingLibEntryCollectionSticker = TableInfo.read(_db, "lib_entry_collection_sticker");
        if (!_infoLibEntryCollectionSticker.equals(_existingLibEntryCollectionSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "lib_entry_collection_sticker(com.calrolin.collection.EntryCollectionSticker).\n"
                  + " Expected:\n" + _infoLibEntryCollectionSticker + "\n"
                  + " Found:\n" + _existingLibEntryCollectionSticker);
        }
        // Reached only when all three tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2385eda4612a514c4e593a26cb2b3f0c", "dade077429ee139072f50ec35a848a08");
    // The database file name comes from config.name, and config.sqliteOpenHelperFactory decides
    // how the SQLite helper is built around the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // 跟踪三张表的变化
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because there are no shadow tables or views. Observers can watch only
    // the three named tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lib_entry_collection","lib_entry_sticker","lib_entry_collection_sticker");
  }

  @Override
  public void clearAllTables() {
    // Passing true tells performClear that the schema has foreign keys, which matters here because
    // the join table references the other two tables.
    super.performClear(true, "lib_entry_collection", "lib_entry_sticker", "lib_entry_collection_sticker");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CollectionDao.class, EntryDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations, so this returns a fixed-size empty list.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public CollectionDao getCollectionDao() {
    // The first read skips the lock once the DAO exists. The second check inside the lock stops
    // two threads from each building an EntryDaoImpl.
    if (collectionDao != null) {
      return collectionDao;
    } else {
      synchronized(this) {
        if(collectionDao == null) {
          collectionDao = new EntryDaoImpl(this);
        }
        return collectionDao;
      }
    }
  }
}
