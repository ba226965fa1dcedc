package task;

public abstract class MainTask extends Task {
}
