package com.bratelio.sticker.priviza

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteCoroutineWorker
import app.media.SafHelper
import logging.Logger

/**
 * Runs in RemoteWorkerService's process (PriviZaHelper.start): re-reads the granted WhatsApp
 * sticker folder (SAF) and copies each sticker into the local cache folder.
 */
class PriviZaWorker(context: Context, params: WorkerParameters) : RemoteCoroutineWorker(context, params) {

    override suspend fun doRemoteWork(): Result {
        val uris = SafHelper.getWaUris(true)
        var cached = 0
        for (uri in uris) {
            if (SafHelper.cacheWaStickerFile(uri) != null) cached++
        }
        Logger.d("PriviZaWorker", "WA stickers ${uris.size}, cached $cached")
        return Result.success()
    }
}
