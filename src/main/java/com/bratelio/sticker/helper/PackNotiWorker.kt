/*
 * WorkManager worker that posts two pack notifications on the main thread. It returns success even
 * when posting throws, so WorkManager never retries it.
 */
package com.bratelio.sticker.helper

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import helper.PackNotiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class PackNotiWorker
constructor(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    companion object Companion

    override suspend fun doWork(): Result =
        try {
            // The notifications are shown in order; if the first throws, the second is skipped.
            withContext(Dispatchers.Main) {
                PackNotiHelper.showLargePackNoti()

                PackNotiHelper.showLargeStickerNoti()
            }

            Result.success()
        } catch (e: Throwable) {
            Logger.error("PackNotiWorker", e)
            Result.success()
        }
}
