package app.async;

/** Work that yields a result off the main thread. */
public interface ResultSupplier {
    Object call() throws Exception;
}
