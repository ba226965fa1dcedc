/*
 * Carries one required-slot and one optional URL into the sticker detail screen as a Parcelable.
 */
package com.bratelio.sticker.moudle.stickers.detail

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 进入表情详情预加载设置
 */
data class StickerDetailPreLoadData(
    val url: String?,
    val secondUrl: String? = null,
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them. Changing the order on either side
     * would swap url and secondUrl.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(secondUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StickerDetailPreLoadData> {
        override fun createFromParcel(parcel: Parcel): StickerDetailPreLoadData {
            return StickerDetailPreLoadData(parcel)
        }

        override fun newArray(size: Int): Array<StickerDetailPreLoadData?> {
            return arrayOfNulls(size)
        }
    }
}
