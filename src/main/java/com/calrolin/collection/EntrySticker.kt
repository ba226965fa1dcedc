/*
 * A Room entity for lib_entry_sticker. The id string is the primary key, set by the caller rather
 * than generated, and each row stores an anim integer and a thumbnail string.
 */
package com.calrolin.collection

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lib_entry_sticker")
@Keep
data class EntrySticker(
    @PrimaryKey(false)
    @NonNull
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "anim")
    val anim: Int,
    @ColumnInfo(name = "thumbnail")
    val thumbnail: String
)
