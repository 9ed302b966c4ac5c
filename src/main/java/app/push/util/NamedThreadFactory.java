package app.push.util;

import java.util.concurrent.ThreadFactory;

/** Names each thread after the pool and the thread id; the prefix is reused when a task renames it. */
public final class NamedThreadFactory implements ThreadFactory {
    public final Object namePrefix;

    public NamedThreadFactory(String name) {
        this.namePrefix = name + "-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(this.namePrefix + "" + thread.getId());
        return thread;
    }
}
