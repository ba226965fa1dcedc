package task;

/**
 * A task for the main thread: execute() calls runUi(), which calls runTask().
 */
public abstract class UiTask extends Task {
    @Override
    public void execute() {
        runUi();
    }

    public void runUi() {
        runTask();
    }

    public void runTask() {
    }
}
