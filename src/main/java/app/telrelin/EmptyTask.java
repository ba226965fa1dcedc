/*
 * MaterialCallback schedules this when a download fails; running it changes nothing, so that
 * material is skipped.
 */
package app.telrelin;

import app.task.SimpleTask;

class EmptyTask extends SimpleTask {

        private final MaterialCallback callback;

        EmptyTask(MaterialCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {}
    }
