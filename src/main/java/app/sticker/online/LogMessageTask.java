/*
 * Writes the given text to the debug log under the "Main.Sticker.Online" tag when run;
 * LoadCallback uses it to record the source of a failed load.
 */
package app.sticker.online;

import logging.Logger;

import task.BackgroundTask;

class LogMessageTask extends BackgroundTask {
    final LoadCallback loadCallback;
    final String message;

    LogMessageTask(LoadCallback callback, String text) {
        this.loadCallback = callback;
        this.message = text;
    }

    @Override
    public void run() {
        Logger.debug("Main.Sticker.Online", message);
    }
}
