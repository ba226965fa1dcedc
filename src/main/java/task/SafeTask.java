package task;

import logging.Logger;

/**
 * A task whose doTask() failure is logged instead of thrown to the thread that runs it.
 */
public abstract class SafeTask extends Task {
    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable t) {
            Logger.e("SafeTask", "task failed", t);
        }
    }

    public void doTask() {
    }
}
