/*
 * Keeps one lazily built Room LocalDatabase for the process and wraps each DAO call in a lock on
 * that database object, so reads and writes from different threads run one at a time. After each
 * write, and after the lock is released, it calls markChange on MineDataSource's CreatePack or
 * CreateSticker marker so observers can reload. Sticker inserts also raise the mine red dots.
 * Queries may run on the main thread because the builder allows it.
 */
package app.localdata

import androidx.room.Room
import com.bratelio.sticker.moudle.main.mine.v3.data.LocalDatabase
import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MineLocalPack
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker
import core.AppContext
import helper.MineRedDotHelper

object MineLocalRepository {
    @Volatile
    private var database: LocalDatabase? = null

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a database built by
     * another thread, and the second check inside the lock stops two threads that both saw null
     * from building two instances.
     */
    private fun getDatabase(): LocalDatabase {
        if (database == null) {
            synchronized(LocalDatabase::class) {
                if (database != null) return database!!
                val context = AppContext.get().applicationContext
                database =
                    Room.databaseBuilder(context, LocalDatabase::class.java, "app_local_database.db")
                        .allowMainThreadQueries()
                        .build()
            }
        }
        return database!!
    }

    @JvmStatic
    fun insertPack(pack: MineLocalPack) {
        synchronized(getDatabase()) {
            getDatabase().mineDao().insertPack(pack)
        }
        MineDataSource.Marked.CreatePack.markChange()
    }

    @JvmStatic
    fun getPacks(): List<MineLocalPack> {
        return synchronized(getDatabase()) {
            getDatabase().mineDao().getAllPacks()
        }
    }

    @JvmStatic
    fun getPackIds(): List<String> {
        return getPacks().map { it.id }.toList()
    }

    @JvmStatic
    fun deleteAllPacks() {
        synchronized(getDatabase()) {
            getDatabase().mineDao().deleteAllPacks()
        }
        MineDataSource.Marked.CreatePack.markChange()
    }

    @JvmStatic
    fun insertSticker(sticker: MineLocalSticker) {
        synchronized(getDatabase()) {
            getDatabase().mineDao().insertSticker(sticker)
        }
        // Red dots are set only when a sticker is inserted, not for pack writes or any deletion.
        MineRedDotHelper.instance.setTabMineRedDot()
        MineRedDotHelper.instance.setNavMineRedDot()
        MineDataSource.Marked.CreateSticker.markChange()
    }

    @JvmStatic
    fun getSticker(id: String): MineLocalSticker? {
        return synchronized(getDatabase()) {
            // Returns the first matching row, or null when no sticker has this id.
            getDatabase().mineDao().getStickersById(id).firstOrNull()
        }
    }

    @JvmStatic
    fun getStickers(): List<MineLocalSticker> {
        return synchronized(getDatabase()) {
            getDatabase().mineDao().getAllStickers()
        }
    }

    @JvmStatic
    fun deleteAllStickers() {
        synchronized(getDatabase()) {
            getDatabase().mineDao().deleteAllStickers()
        }
        MineDataSource.Marked.CreateSticker.markChange()
    }

    @JvmStatic
    fun deleteSticker(stickerId: String) {
        synchronized(getDatabase()) {
            getDatabase().mineDao().deleteSticker(stickerId)
        }
        MineDataSource.Marked.CreateSticker.markChange()
    }

    @JvmStatic
    fun deletePack(packId: String) {
        synchronized(getDatabase()) {
            getDatabase().mineDao().deletePack(packId)
        }
        MineDataSource.Marked.CreatePack.markChange()
    }
}
