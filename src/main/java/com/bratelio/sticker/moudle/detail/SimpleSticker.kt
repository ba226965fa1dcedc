package com.bratelio.sticker.moudle.detail

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import sticker.StickerInfo

/** A sticker shown by its image URI alone (a pack's sticker, a local file); its text is the URI. */
class SimpleSticker(
    var id: String?,
    val uri: Uri,
    var anim: Boolean,
    @get:JvmName("isDownloaded")
    var downloaded: Boolean,
) : Parcelable, StickerInfo {

    override fun toString(): String = uri.toString()

    override fun generateStickerUri(): Uri = uri

    override fun generateSecondUri(): Uri = uri

    override fun generateStickerId(): String = id ?: ""

    override fun generateShortId(): String = ""

    override fun generateAuthName(): String = ""

    override fun generateCreateTime(): Long = 0L

    override fun isHdSticker(): Boolean = false

    override fun isTemplateSticker(): Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(uri, flags)
        dest.writeInt(if (anim) 1 else 0)
        dest.writeInt(if (downloaded) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SimpleSticker> {
        override fun createFromParcel(source: Parcel): SimpleSticker = SimpleSticker(
            source.readString(),
            source.readParcelable(Uri::class.java.classLoader)!!,
            source.readInt() == 1,
            source.readInt() == 1,
        )

        override fun newArray(size: Int): Array<SimpleSticker?> = arrayOfNulls(size)
    }
}
