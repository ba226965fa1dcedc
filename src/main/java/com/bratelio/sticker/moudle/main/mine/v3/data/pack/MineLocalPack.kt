/*
 * Holds a locally stored sticker pack record that can be passed between Android components as a
 * Parcelable. Its file path is derived from name under the app files directory, and a StickerPack
 * can be attached after construction.
 */
package com.bratelio.sticker.moudle.main.mine.v3.data.pack

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bratelio.sticker.pojo.StickerPack
import core.AppContext
import java.io.File

@Keep
class MineLocalPack(
    val id: String,
    val name: String,
    val anim: Int = -1,
    val createTime: Long = 0,
    val updateTime: Long = 0,
) : Parcelable {

    /**
     * Not written to the parcel, so it is null on any copy recreated by CREATOR.
     */
    var stickerPack: StickerPack? = null

    val path: String
        get() = File(AppContext.get().filesDir, name).absolutePath

    val isAnim: Boolean
        get() = anim == 1

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(anim)
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
    }

    companion object CREATOR : Parcelable.Creator<MineLocalPack> {
        override fun createFromParcel(parcel: Parcel): MineLocalPack {
            return MineLocalPack(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<MineLocalPack?> {
            return arrayOfNulls(size)
        }
    }
}
