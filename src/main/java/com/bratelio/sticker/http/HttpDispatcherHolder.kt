package com.bratelio.sticker.http

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatcher on which HttpApiHelper's suspend calls run their blocking request.
 */
object HttpDispatcherHolder {
    @JvmStatic
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
