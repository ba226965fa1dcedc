package utils;

import app.ads.feed.AdSession;
import app.sync.ConnectivityMonitor;
import core.AppContext;
import locator.ServiceLocator;
import logging.Logger;

/**
 * Work the main process runs once in the background after start-up: the app session's own start
 * (the WhatsApp-look session push) and the receiver of the broadcasts that wake the WhatsApp sync.
 */
public final class BackgroundTasks {
    private BackgroundTasks() {
    }

    public static void start() {
        Logger.d("BackgroundTasks", "start");
        ServiceLocator.get(AdSession.class).init(AppContext.getContext());
        ConnectivityMonitor.registerReceivers(AppContext.getContext());
    }
}
