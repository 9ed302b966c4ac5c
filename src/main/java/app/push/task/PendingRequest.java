package app.push.task;

/** A request waiting for the service; finish answers it once with a result code. */
public class PendingRequest {
    public int resultCode = -1;

    public void finish(int code) {
        if (this.resultCode == -1) {
            this.resultCode = code;
        }
    }
}
