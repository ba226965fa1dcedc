package tasks;

import task.Task;

public abstract class Task3 extends Task {
}
