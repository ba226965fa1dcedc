package tasks;

import task.Task;

public abstract class BaseTask extends Task {
}
