package app.push.task;

/** A command on its way to the push service: the runnable that sends it and the result listener. */
public final class CommandTask {
    public Object listener;
    public Runnable task;
}
