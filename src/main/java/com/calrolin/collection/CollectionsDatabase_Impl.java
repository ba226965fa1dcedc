package com.calrolin.collection;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import app.collection.CollectionDao;
import app.collection.EntryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m5.f_2;
import m5.g0_2;
import m5.i0_2;
import o5.e_2;
import q5.g_2;
import q5.h_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionsDatabase_Impl extends CollectionsDatabase {
  // Volatile so the double-checked read in getCollectionDao sees a fully built object without
  // taking the lock.
  private volatile CollectionDao collectionDao;

  // 创建 SQLite 打开助手
  @Override
  protected h_2 h(f_2 config) {
    final i0_2 _openCallback = new i0_2(config, new i0_2.b_2(2) {
      // 创建所有表
      @Override
      public void a(g_2 _db) {
        // The key is name, not id, so two rows may share an id but never a name; the link table
        // points at name.
        _db.G("CREATE TABLE IF NOT EXISTS `lib_entry_collection` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `allowSearch` INTEGER NOT NULL, `updateId` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `sourceValue` TEXT, PRIMARY KEY(`name`))");
        _db.G("CREATE TABLE IF NOT EXISTS `lib_entry_sticker` (`id` TEXT NOT NULL, `anim` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The composite key lets a sticker sit in a collection once; the cascades remove or rename
        // links when either parent row changes.
        _db.G("CREATE TABLE IF NOT EXISTS `lib_entry_collection_sticker` (`collectionName` TEXT NOT NULL, `stickerId` TEXT NOT NULL, `collectionTime` INTEGER NOT NULL, PRIMARY KEY(`collectionName`, `stickerId`), FOREIGN KEY(`collectionName`) REFERENCES `lib_entry_collection`(`name`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`stickerId`) REFERENCES `lib_entry_sticker`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The primary key starts with collectionName, so lookups by stickerId alone need this
        // separate index; the check below expects it.
        _db.G("CREATE INDEX IF NOT EXISTS `index_lib_entry_collection_sticker_stickerId` ON `lib_entry_collection_sticker` (`stickerId`)");
        _db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed after the callback, or the identity check
        // fails.
        _db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2385eda4612a514c4e593a26cb2b3f0c')");
      }

      // 删除所有表并通知回调
      @Override
      public void b(g_2 _db) {
        _db.G("DROP TABLE IF EXISTS `lib_entry_collection`");
        _db.G("DROP TABLE IF EXISTS `lib_entry_sticker`");
        _db.G("DROP TABLE IF EXISTS `lib_entry_collection_sticker`");
        // The list may be null, in which case no callbacks run.
        if (CollectionsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = CollectionsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((g0_2.b_2) CollectionsDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(g_2 _db) {
        if (CollectionsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = CollectionsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((g0_2.b_2) CollectionsDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      // 打开数据库时启用外键并通知回调
      @Override
      public void d(g_2 _db) {
        CollectionsDatabase_Impl.this.a = _db;
        // SQLite leaves foreign keys off on each new connection, so the cascades only work after
        // this runs on every open.
        _db.G("PRAGMA foreign_keys = ON");
        CollectionsDatabase_Impl.this.u(_db);
        if (CollectionsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = CollectionsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((g0_2.b_2) CollectionsDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        o5.b_2.a(_db);
      }

      // 校验三张表的结构是否与实体一致
      @Override
      protected i0_2.c_2 g(g_2 _db) {
        // These entries must mirror the CREATE statements exactly; the fourth argument follows the
        // primary key order, 1 for name here.
        final HashMap<String, e_2.a_2> _columnsLibEntryCollection = new HashMap<String, e_2.a_2>(7);
        _columnsLibEntryCollection.put("id", new e_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnsLibEntryCollection.put("name", new e_2.a_2("name", "TEXT", true, 1, null, 1));
        _columnsLibEntryCollection.put("anim", new e_2.a_2("anim", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("allowSearch", new e_2.a_2("allowSearch", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("updateId", new e_2.a_2("updateId", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("sourceType", new e_2.a_2("sourceType", "INTEGER", true, 0, null, 1));
        _columnsLibEntryCollection.put("sourceValue", new e_2.a_2("sourceValue", "TEXT", false, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysLibEntryCollection = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesLibEntryCollection = new HashSet<e_2.e_3>(0);
        final e_2 _infoLibEntryCollection = new e_2("lib_entry_collection", _columnsLibEntryCollection, _foreignKeysLibEntryCollection, _indicesLibEntryCollection);
        final e_2 _existingLibEntryCollection = e_2.a(_db, "lib_entry_collection");
        // Returns on the first mismatching table, so later tables are not checked once one fails.
        if (!_infoLibEntryCollection.equals(_existingLibEntryCollection)) {
          return new i0_2.c_2(false, "lib_entry_collection(com.calrolin.collection.EntryCollection).\n"
                  + " Expected:\n" + _infoLibEntryCollection + "\n"
                  + " Found:\n" + _existingLibEntryCollection);
        }
        final HashMap<String, e_2.a_2> _columnsLibEntrySticker = new HashMap<String, e_2.a_2>(3);
        _columnsLibEntrySticker.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsLibEntrySticker.put("anim", new e_2.a_2("anim", "INTEGER", true, 0, null, 1));
        _columnsLibEntrySticker.put("thumbnail", new e_2.a_2("thumbnail", "TEXT", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysLibEntrySticker = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesLibEntrySticker = new HashSet<e_2.e_3>(0);
        final e_2 _infoLibEntrySticker = new e_2("lib_entry_sticker", _columnsLibEntrySticker, _foreignKeysLibEntrySticker, _indicesLibEntrySticker);
        final e_2 _existingLibEntrySticker = e_2.a(_db, "lib_entry_sticker");
        if (!_infoLibEntrySticker.equals(_existingLibEntrySticker)) {
          return new i0_2.c_2(false, "lib_entry_sticker(com.calrolin.collection.EntrySticker).\n"
                  + " Expected:\n" + _infoLibEntrySticker + "\n"
                  + " Found:\n" + _existingLibEntrySticker);
        }
        final HashMap<String, e_2.a_2> _columnsLibEntryCollectionSticker = new HashMap<String, e_2.a_2>(3);
        // collectionName is 1 and stickerId is 2, matching PRIMARY KEY(collectionName, stickerId).
        _columnsLibEntryCollectionSticker.put("collectionName", new e_2.a_2("collectionName", "TEXT", true, 1, null, 1));
        _columnsLibEntryCollectionSticker.put("stickerId", new e_2.a_2("stickerId", "TEXT", true, 2, null, 1));
        _columnsLibEntryCollectionSticker.put("collectionTime", new e_2.a_2("collectionTime", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysLibEntryCollectionSticker = new HashSet<e_2.c_2>(2);
        _foreignKeysLibEntryCollectionSticker.add(new e_2.c_2("lib_entry_collection", "CASCADE", "CASCADE", Arrays.asList("collectionName"), Arrays.asList("name")));
        _foreignKeysLibEntryCollectionSticker.add(new e_2.c_2("lib_entry_sticker", "CASCADE", "CASCADE", Arrays.asList("stickerId"), Arrays.asList("id")));
        final HashSet<e_2.e_3> _indicesLibEntryCollectionSticker = new HashSet<e_2.e_3>(1);
        _indicesLibEntryCollectionSticker.add(new e_2.e_3("index_lib_entry_collection_sticker_stickerId", false, Arrays.asList("stickerId"), Arrays.asList("ASC")));
        final e_2 _infoLibEntryCollectionSticker = new e_2("lib_entry_collection_sticker", _columnsLibEntryCollectionSticker, _foreignKeysLibEntryCollectionSticker, _indicesLibEntryCollectionSticker);
        final e_2 _existingLibEntryCollectionSticker = e_2.a(_db, "lib_entry_collection_sticker");
        if (!_infoLibEntryCollectionSticker.equals(_existingLibEntryCollectionSticker)) {
          return new i0_2.c_2(false, "lib_entry_collection_sticker(com.calrolin.collection.EntryCollectionSticker).\n"
                  + " Expected:\n" + _infoLibEntryCollectionSticker + "\n"
                  + " Found:\n" + _existingLibEntryCollectionSticker);
        }
        // Reached only when all three tables match what was expected.
        return new i0_2.c_2(true, null);
      }
    }, "2385eda4612a514c4e593a26cb2b3f0c", "dade077429ee139072f50ec35a848a08");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  // 跟踪三张表的变化
  @Override
  protected InvalidationTracker g() {
    // No shadow tables or views, so exactly these three tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lib_entry_collection","lib_entry_sticker","lib_entry_collection_sticker");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CollectionDao.class, EntryDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> o() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<n5.a_2> j(
      @NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
    // Empty list, so no automatic migrations run.
    final List<n5.a_2> _autoMigrations = Arrays.asList(new n5.a_2[0]);
    return _autoMigrations;
  }

  @Override
  public CollectionDao getCollectionDao() {
    // Only the first caller to find the field empty builds the DAO; every later call returns that
    // same instance.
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
