package priviza

import android.content.ComponentName
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.multiprocess.RemoteWorkerService
import com.bratelio.sticker.priviza.PriviZaWorker
import logging.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import core.AppContext

object PriviZaHelper {
    @JvmStatic
    fun start(delay: Long = 5000L) {
        try {
            Logger.d("PriviZaHelper", "start delay=$delay")
            GlobalScope.launch {
                // The worker runs in the process of RemoteWorkerService
                val remote = RemoteWorkerService::class.java.name
                val remoteName = ComponentName(AppContext.getContext().packageName, remote)
                // These keys tell the remote worker which service to bind: RemoteWorkerService in
                // this app's package.
                val data = Data.Builder()
                    .putString("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME", remoteName.packageName)
                    .putString("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME", remoteName.className)
                    .build()
                val request = OneTimeWorkRequest.Builder(PriviZaWorker::class.java)
                    .setInputData(data)
                    .addTag("priviZa")
                    .build()
                // Cancel tagged work before waiting so an older request cannot run during the
                // delay. REPLACE then supersedes anything still queued as "fat_man".
                WorkManager.getInstance(AppContext.getContext()).cancelAllWorkByTag("priviZa")
                delay(delay)
                WorkManager.getInstance(AppContext.getContext()).enqueueUniqueWork("fat_man", ExistingWorkPolicy.REPLACE, request)
            }
        } catch (t: Throwable) {
            Logger.e("PriviZaHelper", t)
        }
    }
}
