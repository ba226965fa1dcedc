package task;

/**
 * A unit of work handed to ThreadUtils. run() calls execute(); a task overrides either one.
 */
public abstract class Task implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public void execute() {
    }
}
