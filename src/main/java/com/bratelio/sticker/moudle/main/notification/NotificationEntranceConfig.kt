package com.bratelio.sticker.moudle.main.notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 配置实体类
@JsonClass(generateAdapter = true) // 强制生成 Adapter
data class NotificationEntranceConfig(
    // @Json(name = "...") 用于直接映射 JSON 中的下划线字段
    @Json(name = "entrance_enable") val entranceEnable: Boolean = false,
    @Json(name = "red_dot_enable") val redDotEnable: Boolean = false
)
