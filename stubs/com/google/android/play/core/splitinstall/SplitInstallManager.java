// Stand-in for Play Feature Delivery (split install; the real library installs modules through the Play Store, which this machine lacks): the manager. Every module ships inside the one APK here, so an
// install needs no download: startInstall reports the session id, then the session goes straight
// to INSTALLED and the modules count as installed from then on. A request for modules that are
// all installed already gets session 0, as with the real service.
package com.google.android.play.core.splitinstall;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplitInstallManager {
    static final SplitInstallManager INSTANCE = new SplitInstallManager();

    private final Set<String> installed = new HashSet<>();
    private final List<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private int lastSessionId;

    private SplitInstallManager() {
    }

    public synchronized Set<String> getInstalledModules() {
        return Collections.unmodifiableSet(new HashSet<>(installed));
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        List<String> modules = new ArrayList<>(request.getModuleNames());
        int sessionId;
        synchronized (this) {
            sessionId = installed.containsAll(modules) ? 0 : ++lastSessionId;
            installed.addAll(modules);
        }
        TaskCompletionSource<Integer> result = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        // The session id is reported first, then the session's state, as the Play Store does.
        main.post(() -> {
            result.setResult(sessionId);
            main.post(() -> {
                SplitInstallSessionState state = new SplitInstallSessionState(sessionId, SplitInstallSessionStatus.INSTALLED, modules);
                for (SplitInstallStateUpdatedListener l : listeners) l.onStateUpdate(state);
            });
        });
        return result.getTask();
    }
}
