/*
 * Carries six nullable strings decoded by Moshi, whose property names match the JSON keys exactly.
 */
package com.calrolin.permission.dialog

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermissionResumeRequestConfig(
    val title: String?,
    val subtitle: String?,
    val image: String?,
    val confirm_title: String?,
    val cancel_title: String?,
    val display_times: String?,
)
