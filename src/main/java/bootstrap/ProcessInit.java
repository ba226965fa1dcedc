package bootstrap;

import app.media.ImageLoader;
import core.AppContext;
import logging.Logger;

/**
 * The light start-up of the FCM and other processes: they show notifications with images, so the
 * image pipeline is made ready.
 */
public final class ProcessInit {
    private ProcessInit() {
    }

    public static void init() {
        Logger.d("ProcessInit", "init");
        ImageLoader.initFrescoDefault(AppContext.getContext());
    }
}
