package app.schedule;

/** The scheduling part of the runtime graph: the providers it is wired from. */
public final class SchedulerModule {
    public Object executor;
    public Object store;
    public Object task;
    public Object scheduler;
    public Object guard;
}
