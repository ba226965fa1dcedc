package com.bratelio.sticker.push

/**
 * A recall push suggested by the backend for a user who has not opened the app for a while.
 */
data class PushRecallData(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val imageUrl: String? = null,
    val deepLink: String? = null,
)
