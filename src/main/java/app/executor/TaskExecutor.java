package app.executor;

import java.util.concurrent.Executor;

/** Where a work runner's tasks run. */
public interface TaskExecutor extends Executor {
}
