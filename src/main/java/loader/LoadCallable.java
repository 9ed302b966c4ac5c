package loader;

/** The work of a background load. */
public interface LoadCallable {
    Object call() throws Exception;
}
