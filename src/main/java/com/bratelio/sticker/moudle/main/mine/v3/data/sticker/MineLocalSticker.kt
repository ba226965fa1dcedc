/*
 * Describes a locally stored sticker that works as a JSON model, as a Parcelable, and through the
 * StickerInfo interface. Its sticker and second URIs both point to the same file, named by name,
 * under the app files directory, and its id also serves as the sticker id. Most other StickerInfo
 * answers are fixed values.
 */
package com.bratelio.sticker.moudle.main.mine.v3.data.sticker

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.net.toUri
import com.calrolin.common.data.JsonModels
import core.AppContext
import sticker.StickerInfo
import java.io.File

@Keep
class MineLocalSticker(
    val id: String,
    val name: String,
    val anim: Int = -1,
    val classification: String? = "",
    val templateId: String? = "",
    val bgId: String? = "",
    val styleTid: String? = "",
    val createTime: Long = 0,
    val updateTime: Long = 0,
) : JsonModels(), Parcelable, StickerInfo {

    val path: String
        get() = File(AppContext.get().filesDir, name).absolutePath

    /**
     * Only an anim of 1 counts as animated, so the default of -1 reads as not animated.
     */
    val isAnim: Boolean
        get() = anim == 1

    override fun isHdSticker(): Boolean = false

    override fun isTemplateSticker(): Boolean = false

    override fun generateSecondUri(): Uri {
        return path.toUri()
    }

    override fun generateStickerUri(): Uri {
        return path.toUri()
    }

    override fun generateStickerId(): String {
        return id
    }

    override fun generateShortId(): String {
        return ""
    }

    fun generateSaveId(): String {
        return ""
    }

    override fun generateAuthName(): String {
        return ""
    }

    /**
     * Returns 0 rather than the createTime field.
     */
    override fun generateCreateTime(): Long {
        return 0L
    }

    fun isStyleDiy(): Boolean {
        return false
    }

    fun isDiyFlag(): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nine fields in an order that createFromParcel must read back in the same sequence,
     * and the four nullable strings may be written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(anim)
        dest.writeString(classification)
        dest.writeString(templateId)
        dest.writeString(bgId)
        dest.writeString(styleTid)
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
    }

    companion object CREATOR : Parcelable.Creator<MineLocalSticker> {
        /**
         * The first two reads use !!, so a parcel holding a null id or name throws when it is
         * unparceled.
         */
        override fun createFromParcel(parcel: Parcel): MineLocalSticker {
            return MineLocalSticker(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<MineLocalSticker?> {
            return arrayOfNulls(size)
        }
    }


}
