package com.bratelio.sticker.pack.update.ui

import com.google.webp.libwebp
import logging.Logger

/** Progress of an animated WebP encode for the sticker select sheet; only errors are logged. */
class EncodeCallback : libwebp.Callback {
    override fun onStart() {
    }

    override fun onProcess(total: Int, process: Int) {
    }

    override fun onFinished() {
    }

    override fun onError(code: Int) {
        Logger.e("EncodeCallback", "encode error $code")
    }
}
