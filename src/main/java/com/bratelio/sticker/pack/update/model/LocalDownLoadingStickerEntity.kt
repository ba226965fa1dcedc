/*
 * Carries a downloading sticker's uri, id and animated flag as a Parcelable value. Equality and
 * the hash cover all three fields. writeToParcel and CREATOR must use the same field order: uri,
 * then id, then the flag as an int.
 */
package com.bratelio.sticker.pack.update.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import items.LocalDownloadingItem

class LocalDownLoadingStickerEntity(
    val uri: Uri,
    val id: String,
    val isAnim: Boolean
) : Parcelable, LocalDownloadingItem {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalDownLoadingStickerEntity) return false

        if (uri != other.uri) return false
        if (id != other.id) return false
        if (isAnim != other.isAnim) return false

        return true
    }

    /**
     * Combines the three fields with multiplier 31, so entities that equals treats as equal always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (isAnim) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LocalDownLoadingStickerEntity(uri=$uri, id=$id, isAnim=$isAnim)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uri, flags)
        out.writeString(id)
        out.writeInt(if (isAnim) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LocalDownLoadingStickerEntity> {
        override fun createFromParcel(parcel: Parcel): LocalDownLoadingStickerEntity {
            // The non-null assertions throw if the parcel yields a null uri or id, because both
            // fields are non-null.
            return LocalDownLoadingStickerEntity(
                parcel.readParcelable(LocalDownLoadingStickerEntity::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LocalDownLoadingStickerEntity?> {
            return arrayOfNulls(size)
        }
    }
}
