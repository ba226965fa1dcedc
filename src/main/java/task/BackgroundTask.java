package task;

public abstract class BackgroundTask extends Task {
}
