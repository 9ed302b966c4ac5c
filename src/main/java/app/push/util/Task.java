package app.push.util;

/** A unit of work for a serial processor; execute runs it. */
public abstract class Task {
    public abstract void run2();

    public void execute() {
        run2();
    }
}
