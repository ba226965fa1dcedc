/*
 * Holds a local sticker's uri, id and animated flag as a Parcelable value type. Two instances are
 * equal only when all three fields match.
 */
package com.bratelio.sticker.pack.update.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import items.LocalStickerItem

class LocalStickerEntity(
    val uri: Uri,
    val id: String,
    val isAnim: Boolean
) : Parcelable, LocalStickerItem {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalStickerEntity) return false

        if (uri != other.uri) return false
        if (id != other.id) return false
        if (isAnim != other.isAnim) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (isAnim) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LocalStickerEntity(uri=$uri, id=$id, isAnim=$isAnim)"
    }

    /**
     * The field order must match createFromParcel: uri, then id, then the flag stored as 1 or 0.
     * Any nonzero int is read back as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uri, flags)
        out.writeString(id)
        out.writeInt(if (isAnim) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LocalStickerEntity> {
        override fun createFromParcel(parcel: Parcel): LocalStickerEntity {
            return LocalStickerEntity(
                parcel.readParcelable(LocalStickerEntity::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an all-null array of the requested size, which Parcelable.Creator uses when
         * unparceling typed arrays.
         */
        override fun newArray(size: Int): Array<LocalStickerEntity?> {
            return arrayOfNulls(size)
        }
    }
}
