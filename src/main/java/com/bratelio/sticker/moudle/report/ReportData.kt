/*
 * Carries what the report screen needs about one reported item and travels in an Intent as a
 * Parcelable. Each companion factory builds it from a sticker, pack, bookmark, user or Tenor id
 * and stamps a fixed reportType code. typeName maps that code to a label, and resolvedShareLink
 * uses it to choose how the link is made. The link is built lazily and stored back into shareLink.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.bratelio.sticker.moudle.report

import android.os.Parcel
import android.os.Parcelable
import app.link.DynamicLinkUtils
import com.calrolin.usercenter.User
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerPack

data class ReportData(private val id: String, private val shortId: String?, private var shareLink: String?, private val valid: Boolean, private val reportType: Int) : Parcelable {

    val itemId: String
        get() = id

    /**
     * This label is sent as the analytics type. A code outside 1, 2, 4, 5 and 6, such as 3, gives
     * "Unknown".
     */
    val typeName: String
        get() = when (reportType) {
            1 -> "Sticker"
            2 -> "Pack"
            4 -> "Bookmark"
            5 -> "User"
            6 -> "Tenor"
            else -> "Unknown"
        }

    val isValid: Boolean
        get() = valid

    val reportTypeValue: Int
        get() = reportType

    val resolvedShareLink: String
        get() {
            // A stored non-empty link wins. Otherwise a sticker, pack or bookmark link is created
            // and a non-empty result is kept in shareLink, so later calls return it without
            // calling DynamicLinkUtils again.
            if (!shareLink.isNullOrEmpty()) {
                return shareLink!!
            }

            return when (reportType) {
                1 -> {
                    shareLink = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.STICKER, id, shortId).second
                    shareLink ?: ""
                }
                2 -> {
                    shareLink = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.PACK, id, shortId).second
                    shareLink ?: ""
                }
                4 -> {
                    shareLink = DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.BOOKMARK, id, shortId).second
                    shareLink ?: ""
                }
                // Tenor and user links are never stored: the Tenor link is rebuilt from the id on
                // each call, and a user (code 5) falls through to the empty string.
                6 -> "https://tenor.com/view/$id"
                else -> ""
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(shortId)
        dest.writeString(shareLink)
        dest.writeInt(if (valid) 1 else 0)
        dest.writeInt(reportType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportData> = object : Parcelable.Creator<ReportData> {
            override fun createFromParcel(`in`: Parcel): ReportData {
                // This reads the fields in the order writeToParcel writes them. Because id is
                // non-null when written, the !! holds for parcels this class produced.
                return ReportData(id = `in`.readString()!!,
                        shortId = `in`.readString(),
                        shareLink = `in`.readString(),
                        valid = `in`.readInt() != 0,
                        reportType = `in`.readInt())
            }

            override fun newArray(size: Int): Array<ReportData?> {
                return arrayOfNulls(size)
            }
        }

        fun fromSticker(onlineSticker: OnlineSticker): ReportData {
            return ReportData(onlineSticker.id, onlineSticker.shortId, onlineSticker.shareLink, onlineSticker.isValid, 1)
        }

        fun fromStickerPack(onlineStickerPack: OnlineStickerPack): ReportData {
            return ReportData(onlineStickerPack.identifier, onlineStickerPack.shortId, onlineStickerPack.shareLink, onlineStickerPack.isValid, 2)
        }

        fun fromBookmark(onlineBookmark: OnlineBookmark): ReportData {
            return ReportData(onlineBookmark.id, onlineBookmark.shortId, "", false, 4)
        }

        fun fromUser(user: User): ReportData {
            return ReportData(user.id ?: "", "", "", false, 5)
        }

        fun fromTenorId(tenorId: String): ReportData {
            return ReportData(tenorId, "", "", false, 6)
        }
    }
}
