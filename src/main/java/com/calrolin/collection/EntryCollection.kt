/*
 * A Room entity for lib_entry_collection, keyed by name rather than id. Its columns match the
 * table Migration1To2 creates, and sourceType and sourceValue hold the values that migration
 * derives from the old name and cloneId.
 */
package com.calrolin.collection

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lib_entry_collection")
@Keep
data class EntryCollection(
    @ColumnInfo(name = "id")
    var id: String,
    @ColumnInfo(name = "name")
    @PrimaryKey(false)
    @NonNull
    var name: String,
    @ColumnInfo(name = "anim")
    val anim: Int,
    @ColumnInfo(name = "allowSearch")
    val allowSearch: Boolean,
    @ColumnInfo(name = "updateId")
    var updateId: Boolean,
    @ColumnInfo(name = "sourceType")
    var sourceType: Int,
    @ColumnInfo(name = "sourceValue")
    var sourceValue: String? = null
)
