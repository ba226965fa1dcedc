package task;

public abstract class TaskRunnable extends Task {
}
