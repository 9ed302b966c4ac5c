package tasks;

/** The completion side of a pending result: set once, with a value or a failure. */
public class TaskSource {
    public Object result;
    public Exception exception;
    public boolean complete;

    public synchronized void setResult(Object result) {
        if (!this.complete) {
            this.result = result;
            this.complete = true;
        }
    }

    public synchronized void setException(Exception exception) {
        if (!this.complete) {
            this.exception = exception;
            this.complete = true;
        }
    }
}
