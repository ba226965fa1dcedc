package sync;

import app.sync.SyncAccount;
import core.AppContext;
import logging.Logger;

/**
 * Drives the background sync: makes sure the sync account exists, which schedules the periodic
 * sync of the sync adapter.
 */
public final class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();
    private boolean started;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Logger.d("SyncManager", "start");
        SyncAccount.createSyncAccount(AppContext.getContext());
    }
}
