package com.bratelio.sticker.moudle.flash

import com.squareup.moshi.JsonClass

/**
 * How the launch asks for the notification permission (remote config "drara_tix_request_config"):
 * style 0 shows the system dialog at once, any other style first the app's own explanation;
 * num is how many launches may ask.
 */
@JsonClass(generateAdapter = true)
data class DraraTixRequestConfig(val num: Int, val style: Int)
