package com.bratelio.sticker.pojo

import com.squareup.moshi.Moshi

/** A bookmark (a user's public sticker list) as the backend serves it; read by OnlineBookmarkJsonAdapter. */
data class OnlineBookmark(
    val id: String = "",
    val shortId: String = "",
    val name: String = "",
    val authorInfo: OnlineBookmarkAuthorInfo? = null,
    val previews: MutableList<OnlineBookmarkSticker> = ArrayList(),
    val stickerCount: Int = 0,
    val subscribeCount: Int = 0,
    @get:JvmName("isSubscribed")
    val subscribed: Boolean = false,
) {
    /** For events: "none" without an author, else "user". */
    fun getAuthorTypeName(): String = if (authorInfo == null) "none" else "user"

    fun toJson(): String = OnlineBookmarkJsonAdapter(Moshi.Builder().build()).toJson(this)
}

data class OnlineBookmarkAuthorInfo(
    val name: String? = null,
    val id: String? = null,
    val avatar: String? = null,
)

data class OnlineBookmarkSticker(
    val id: String = "",
    val thumbnail: String? = null,
)
