// Stand-in for androidx.work.multiprocess.RemoteWorkerService (work-multiprocess is not served
// here). The app names this service as the process its remote work runs in; without the
// multiprocess library that work runs through WorkManager in the app's own process, so nothing
// binds to the service.
package androidx.work.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RemoteWorkerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
