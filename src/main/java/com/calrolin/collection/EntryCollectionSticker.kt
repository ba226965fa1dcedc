package com.calrolin.collection

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * table for collection & sticker, not support id, we should use the primary key of two columns
 */
@Entity(tableName = "lib_entry_collection_sticker", primaryKeys = ["collectionName", "stickerId"])
@Keep
data class EntryCollectionSticker(
    @ColumnInfo(name = "collectionName")
    @NonNull
    val collectionName: String,
    @ColumnInfo(name = "stickerId")
    @NonNull
    val stickerId: String,
    @ColumnInfo(name = "collectionTime")
    val collectionTime: Long = System.currentTimeMillis()
)
