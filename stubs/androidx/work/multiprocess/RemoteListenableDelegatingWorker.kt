// Stand-in for androidx.work.multiprocess.RemoteListenableDelegatingWorker (work-multiprocess is
// not served here). WorkManager turns a request that names a remote worker service (as
// PriviZaHelper's does) into a request for this class, with the real worker's class name in its
// input. Without the multiprocess library, as RemoteWorkerService says, that worker (a
// RemoteCoroutineWorker) is made here and does its work in the app's own process.
package androidx.work.multiprocess

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class RemoteListenableDelegatingWorker(context: Context, private val parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val name = inputData.getString(ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME) ?: return Result.failure()
        val worker = workerFactory.createWorkerWithDefaultFallback(applicationContext, name, parameters)
        return (worker as? CoroutineWorker)?.doWork() ?: Result.failure()
    }

    private companion object {
        const val ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME =
            "androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME"
    }
}
