package app.push.util;

/** An executor whose worker thread carries the name of the task it runs. */
public interface PushExecutor {
    void renameThread(String source);

    void resetThreadName();
}
