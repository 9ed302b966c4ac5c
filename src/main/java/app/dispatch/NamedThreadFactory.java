package app.dispatch;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes threads with a name that run at a given process priority. */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final int priority;

    public NamedThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(priority);
            runnable.run();
        }, name);
    }
}
