package task;

/** A unit of SDK work; TaskExecutor runs it and logs what it throws. */
public abstract class TaskBase {
    public abstract void run() throws Throwable;
}
