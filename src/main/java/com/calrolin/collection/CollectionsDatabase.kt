package com.calrolin.collection

import android.content.Context
import androidx.room.Database
import app.collection.CollectionDao
import m5.f0_2
import m5.g0_2
import n5.a_2
import q5.g_2
import core.AppContext

@Database(
    entities = [
        EntrySticker::class,
        EntryCollection::class,
        EntryCollectionSticker::class,
    ],
    version = 2
)
abstract class CollectionsDatabase : g0_2() {

    abstract fun getCollectionDao(): CollectionDao

    companion object {

        @Volatile
        private var instance: CollectionsDatabase? = null
        fun getDatabase(context: Context): CollectionsDatabase {
            // The unlocked check skips synchronization once the database is built.
            if (instance == null) {
                synchronized(CollectionsDatabase::class) {
                    // A second check inside the lock stops two threads from both building it.
                    if (instance == null) {
                        instance = f0_2.a(
                            context.applicationContext,
                            CollectionsDatabase::class.java,
                            "app_collection_database.db"
                        ).c().b(Migration1To2()).d()
                    }
                }
            }
            return instance as CollectionsDatabase
        }

        /**
         * Rebuilt through a copy table because version 2 drops cloneId and adds sourceType and
         * sourceValue.
         */
        class Migration1To2 : a_2(1, 2) {
            override fun a(database: g_2) {

                // 1. 新表结构（sourceType + sourceValue）
                database.G(
                    "CREATE TABLE IF NOT EXISTS `lib_entry_collection_new` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `allowSearch` INTEGER NOT NULL, `updateId` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `sourceValue` TEXT, PRIMARY KEY(`name`))"
                )

                // Quotes are doubled so a localized name cannot break the SQL literal
                val name1 = AppContext.getContext().getString(R.string.collection_liked_anim_sticker)
                    .replace("'", "''")
                val name2 = AppContext.getContext().getString(R.string.collection_liked_static_stickers)
                    .replace("'", "''")

                // Liked names give 1 even with a cloneId. Otherwise a non-empty cloneId gives 4,
                // else 2. Names match only in the current locale.
                database.G(
                    "INSERT INTO `lib_entry_collection_new` (`id`, `name`, `anim`, `allowSearch`, `updateId`, `sourceType`, `sourceValue`) " +
                        "SELECT `id`, `name`, `anim`, `allowSearch`, `updateId`, " +
                        "CASE WHEN `name` in ('$name1','$name2') THEN 1 " +
                        "WHEN `cloneId` IS NOT NULL AND `cloneId` != '' THEN 4 ELSE 2 END, " +
                        "`cloneId` FROM `lib_entry_collection`"
                )

                // Dropped only after the copy succeeds, then the new table takes the name the
                // entity uses.
                database.G("DROP TABLE `lib_entry_collection`")

                database.G(
                    "ALTER TABLE `lib_entry_collection_new` RENAME TO `lib_entry_collection`"
                )
            }
        }
    }
}
