package app.task;

import task.Task;

public abstract class WorkerTask extends Task {
}
