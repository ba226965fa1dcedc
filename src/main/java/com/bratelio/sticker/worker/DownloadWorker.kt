package com.bratelio.sticker.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import helper.PackNotiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Unique work "download_notify" (PackNotiHelper.scheduleDownloadWorker): after a download,
 * posts the notification for downloaded packs not yet added to WhatsApp.
 */
class DownloadWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result =
        try {
            withContext(Dispatchers.Main) {
                PackNotiHelper.showLargePackNoti(applicationContext)
            }
            Result.success()
        } catch (e: Throwable) {
            Logger.error("DownloadWorker", e)
            Result.success()
        }
}
