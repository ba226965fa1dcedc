package app.task;

import task.Task;

public abstract class SimpleTask extends Task {
}
