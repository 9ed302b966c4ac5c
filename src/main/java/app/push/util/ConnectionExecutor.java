/*
 * Runs connection work on one scheduled thread whose name can change per task. renameThread builds
 * the name from the factory's prefix, the thread id and an optional source suffix, and
 * resetThreadName drops the suffix.
 */
package app.push.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

/** The connection's single scheduled worker; a task renames the thread while it runs. */
public final class ConnectionExecutor extends ScheduledThreadPoolExecutor implements PushExecutor {
    public static final AtomicReference executorRef = new AtomicReference();
    public final NamedThreadFactory threadFactory = new NamedThreadFactory("conn");

    public ConnectionExecutor() {
        super(1);
        setThreadFactory(this.threadFactory);
    }

    @Override
    public void renameThread(String source) {
        Thread thread = Thread.currentThread();
        // With thread id 12 and source "ping", the name is the prefix, then 12-ping; a null or
        // empty source leaves just the prefix and 12.
        thread.setName(this.threadFactory.namePrefix + "" + thread.getId() + (source == null || source.isEmpty() ? "" : "-" + source));
    }

    @Override
    public void resetThreadName() {
        renameThread("");
    }
}
