package com.bratelio.sticker.data.api.http

/** One row of a follower or following list (GET /r/u/users/{userId}/followers|following). */
data class UserFollow(
    val id: String,
    val name: String?,
    /** The user's photo ("photoUrl" in the JSON). */
    val avatar: String?,
    /** The user's bio ("bio" in the JSON). */
    val description: String?
) {
    val userId: String get() = id
}
