// Stand-in for androidx.work.multiprocess.RemoteCoroutineWorker (work-multiprocess is not served
// here). As RemoteWorkerService beside it says, remote work runs through WorkManager in the app's
// own process: the worker is a CoroutineWorker whose work is doRemoteWork.
package androidx.work.multiprocess

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

abstract class RemoteCoroutineWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    abstract suspend fun doRemoteWork(): Result

    final override suspend fun doWork(): Result = doRemoteWork()
}
