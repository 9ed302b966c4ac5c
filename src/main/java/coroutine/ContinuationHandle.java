package coroutine;

/** The continuation a coroutine holder resumes. */
public interface ContinuationHandle {
    void resume(Object value);
}
