package loader;

import java.util.concurrent.atomic.AtomicBoolean;

/** A background load of a loader; status 3 means finished. */
public class LoadTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final Loader loader;
    public int status;

    public LoadTask(Loader loader) {
        this.loader = loader;
    }

    /** The loader told how its load ended. */
    public interface Loader {
        void dispatchOnCancelled(LoadTask task, Object result);

        void dispatchOnLoadComplete(LoadTask task, Object result);
    }
}
