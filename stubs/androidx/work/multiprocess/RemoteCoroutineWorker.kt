// Stand-in for androidx.work.multiprocess.RemoteCoroutineWorker (work-multiprocess is not served
// here): as with RemoteWorkerService, the "remote" work runs as a CoroutineWorker in the app's own
// process, doWork being the subclass's doRemoteWork.
package androidx.work.multiprocess

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

abstract class RemoteCoroutineWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    abstract suspend fun doRemoteWork(): Result

    final override suspend fun doWork(): Result = doRemoteWork()
}
