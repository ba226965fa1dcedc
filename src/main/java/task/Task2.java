package task;

public abstract class Task2 extends Task {
}
