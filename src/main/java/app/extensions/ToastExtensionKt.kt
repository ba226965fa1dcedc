package app.extensions

import app.media.ToastUtils

fun String.showGlobalToast() = ToastUtils.showGlobalToast(this)
