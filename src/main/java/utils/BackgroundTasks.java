package utils;

import app.ads.feed.AdSession;
import core.AppContext;
import locator.ServiceLocator;
import logging.Logger;

/**
 * Work the main process runs once in the background after start-up: the app session's own start
 * (the WhatsApp-look session push).
 */
public final class BackgroundTasks {
    private BackgroundTasks() {
    }

    public static void start() {
        Logger.d("BackgroundTasks", "start");
        ServiceLocator.get(AdSession.class).init(AppContext.getContext());
    }
}
