package com.bratelio.sticker.moudle.main.mine.v3.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import app.localdata.MineLocalDaoImpl;
import app.localdata.MineLocalDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m5.g0_2;
import m5.i0_2;

import q5.h_2;

public final class LocalDatabase_Impl extends LocalDatabase {
  /**
   * Volatile so a DAO built inside the synchronized block is fully visible to threads that read it
   * on the unlocked fast path.
   */
  private volatile MineLocalDataSource stickerDao;

  @Override
  public MineLocalDataSource mineDao() {
    if (stickerDao != null) {
      return stickerDao;
    } else {
      // Second null check under the lock. At most one MineLocalDaoImpl is built per database
      // instance, even when several threads make the first call at once.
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
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are tracked, and both maps are empty. A new entity table must also be
    // added to this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mine_local_sticker","mine_local_pack");
  }

  @Override
  @NonNull
  protected h_2 h(@NonNull m5.f_2 configuration) {
    final i0_2 _openHelperDelegate = new i0_2(configuration, new i0_2.b_2(1) {
      @Override
      public void a(@NonNull q5.g_2 db) {
        db.G("CREATE TABLE IF NOT EXISTS `mine_local_sticker` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `classification` TEXT, `templateId` TEXT, `bgId` TEXT, `styleTid` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.G("CREATE TABLE IF NOT EXISTS `mine_local_pack` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed to the delegate constructor below. Later
        // opens compare against this stored row, so change both literals together.
        db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0f5cbbeef0be23356a65e308a0c5d1f')");
      }

      @Override
      public void b(@NonNull q5.g_2 db) {
        // Both tables are dropped before any callback runs, so callbacks see a database without
        // them.
        db.G("DROP TABLE IF EXISTS `mine_local_sticker`");
        db.G("DROP TABLE IF EXISTS `mine_local_pack`");
        // When h is null, no callbacks run.
        final List<? extends g0_2.b_2> _callbacks = LocalDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (g0_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(@NonNull q5.g_2 db) {
        final List<? extends g0_2.b_2> _callbacks = LocalDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (g0_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(@NonNull q5.g_2 db) {
        // The handle is stored in a before u and the callbacks receive it.
        LocalDatabase_Impl.this.a = db;
        LocalDatabase_Impl.this.u(db);
        final List<? extends g0_2.b_2> _callbacks = LocalDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (g0_2.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      @Override
      public void e(@NonNull q5.g_2 db) {
      }

      @Override
      public void f(@NonNull q5.g_2 db) {
        o5.b_2.a(db);
      }

      @Override
      @NonNull
      public i0_2.c_2 g(@NonNull q5.g_2 db) {
        // Expected schema. Each entry must mirror the mine_local_sticker CREATE TABLE statement:
        // name, type, NOT NULL flag, and primary-key position 1 for id. Any difference makes the
        // check fail.
        final HashMap<String, o5.e_2.a_2> _columnsMineLocalSticker = new HashMap<String, o5.e_2.a_2>(9);
        _columnsMineLocalSticker.put("id", new o5.e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsMineLocalSticker.put("name", new o5.e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsMineLocalSticker.put("anim", new o5.e_2.a_2("anim", "INTEGER", true, 0, null, 1));
        _columnsMineLocalSticker.put("classification", new o5.e_2.a_2("classification", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("templateId", new o5.e_2.a_2("templateId", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("bgId", new o5.e_2.a_2("bgId", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("styleTid", new o5.e_2.a_2("styleTid", "TEXT", false, 0, null, 1));
        _columnsMineLocalSticker.put("createTime", new o5.e_2.a_2("createTime", "INTEGER", true, 0, null, 1));
        _columnsMineLocalSticker.put("updateTime", new o5.e_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<o5.e_2.c_2> _foreignKeysMineLocalSticker = new HashSet<o5.e_2.c_2>(0);
        final HashSet<o5.e_2.e_3> _indicesMineLocalSticker = new HashSet<o5.e_2.e_3>(0);
        final o5.e_2 _infoMineLocalSticker = new o5.e_2("mine_local_sticker", _columnsMineLocalSticker, _foreignKeysMineLocalSticker, _indicesMineLocalSticker);
        final o5.e_2 _existingMineLocalSticker = o5.e_2.a(db, "mine_local_sticker");
        // On mismatch this returns false with both schemas in the message and stops before
        // mine_local_pack is checked.
        if (! _infoMineLocalSticker.equals(_existingMineLocalSticker)) {
          return new i0_2.c_2(false, "mine_local_sticker(com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker).\n"
                  + " Expected:\n" + _infoMineLocalSticker + "\n"
                  + " Found:\n" + _existingMineLocalSticker);
        }
        // Must mirror the mine_local_pack CREATE TABLE statement column for column.
        final HashMap<String, o5.e_2.a_2> _columnsMineLocalPack = new HashMap<String, o5.e_2.a_2>(5);
        _columnsMineLocalPack.put("id", new o5.e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsMineLocalPack.put("name", new o5.e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsMineLocalPack.put("anim", new o5.e_2.a_2("anim", "INTEGER", true, 0, null, 1));
        _columnsMineLocalPack.put("createTime", new o5.e_2.a_2("createTime", "INTEGER", true, 0, null, 1));
        _columnsMineLocalPack.put("updateTime", new o5.e_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<o5.e_2.c_2> _foreignKeysMineLocalPack = new HashSet<o5.e_2.c_2>(0);
        final HashSet<o5.e_2.e_3> _indicesMineLocalPack = new HashSet<o5.e_2.e_3>(0);
        final o5.e_2 _infoMineLocalPack = new o5.e_2("mine_local_pack", _columnsMineLocalPack, _foreignKeysMineLocalPack, _indicesMineLocalPack);
        final o5.e_2 _existingMineLocalPack = o5.e_2.a(db, "mine_local_pack");
        if (! _infoMineLocalPack.equals(_existingMineLocalPack)) {
          return new i0_2.c_2(false, "mine_local_pack(com.bratelio.sticker.moudle.main.mine.v3.data.pack.MineLocalPack).\n"
                  + " Expected:\n" + _infoMineLocalPack + "\n"
                  + " Found:\n" + _existingMineLocalPack);
        }
        return new i0_2.c_2(true, null);
      }
    }, "a0f5cbbeef0be23356a65e308a0c5d1f", "9ce70298c9084abcb8336b3614747664");
    final h_2.b_2 _sqliteConfigBuilder = h_2.b_2.a(configuration.a).c(configuration.b).b(_openHelperDelegate).a();
    final h_2 _helper = configuration.c.a(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation requires. Another DAO
    // would need its own entry.
    _result.put(MineLocalDataSource.class, MineLocalDaoImpl.getRequiredConverters());
    return _result;
  }

  @Override
  @NonNull
  public List<n5.a_2> j(
      @NonNull Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // Always a new empty list. The map argument is never read.
    return new ArrayList<n5.a_2>();
  }

  @Override
  @NonNull
  public Set<Class<Object>> o() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }
}
