/*
 * A Room database over the sticker, collection and collection-sticker tables at schema version 2.
 * getDatabase lazily builds one process-wide instance on the application context, with main-thread
 * queries allowed. Migration1To2 is registered so that version 1 files are upgraded. The migration
 * rebuilds the collection table to add sourceType and sourceValue, then copies the old rows into
 * it and swaps the new table in.
 */
package com.calrolin.collection

import android.content.Context
import androidx.room.Database
import app.collection.CollectionDao
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import core.AppContext

@Database(
    entities = [
        EntrySticker::class,
        EntryCollection::class,
        EntryCollectionSticker::class,
    ],
    version = 2
)
abstract class CollectionsDatabase : RoomDatabase() {

    abstract fun getCollectionDao(): CollectionDao

    companion object {

        /**
         * The field is volatile, so a thread passing the outer null check sees a fully assigned
         * instance.
         */
        @Volatile
        private var instance: CollectionsDatabase? = null
        fun getDatabase(context: Context): CollectionsDatabase {
            if (instance == null) {
                synchronized(CollectionsDatabase::class) {
                    // This second check runs inside the lock, so two threads that both saw null do
                    // not build two databases.
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            CollectionsDatabase::class.java,
                            "app_collection_database.db"
                        ).allowMainThreadQueries().addMigrations(Migration1To2()).build()
                    }
                }
            }
            // The value is non-null here because the block above assigned it whenever it was null.
            return instance as CollectionsDatabase
        }

        /**
         * Steps run as create, copy, drop, rename; dropping the old table before the copy would
         * lose every collection row.
         */
        class Migration1To2 : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // 1. 新表结构（sourceType + sourceValue）
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `lib_entry_collection_new` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `anim` INTEGER NOT NULL, `allowSearch` INTEGER NOT NULL, `updateId` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `sourceValue` TEXT, PRIMARY KEY(`name`))"
                )

                // Quotes are doubled so a localized name cannot break the SQL literal
                val name1 = AppContext.getContext().getString(R.string.collection_liked_anim_sticker)
                    .replace("'", "''")
                // The names are resolved from the app's string resources at migration time and
                // matched against stored names.
                val name2 = AppContext.getContext().getString(R.string.collection_liked_static_stickers)
                    .replace("'", "''")

                // The sourceType value is 1 when the name equals either liked-collection name, 4
                // when cloneId is neither null nor empty, and otherwise 2. cloneId goes into
                // sourceValue. For example, a row with another name and cloneId "abc" gets 4 and
                // "abc".
                database.execSQL(
                    "INSERT INTO `lib_entry_collection_new` (`id`, `name`, `anim`, `allowSearch`, `updateId`, `sourceType`, `sourceValue`) " +
                        "SELECT `id`, `name`, `anim`, `allowSearch`, `updateId`, " +
                        "CASE WHEN `name` in ('$name1','$name2') THEN 1 " +
                        "WHEN `cloneId` IS NOT NULL AND `cloneId` != '' THEN 4 ELSE 2 END, " +
                        "`cloneId` FROM `lib_entry_collection`"
                )

                database.execSQL("DROP TABLE `lib_entry_collection`")

                database.execSQL(
                    "ALTER TABLE `lib_entry_collection_new` RENAME TO `lib_entry_collection`"
                )
            }
        }
    }
}
