package app.async;

/** Receives a result on the thread of the handler it was posted to. */
public interface ResultHolder {
    void accept(Object result);
}
