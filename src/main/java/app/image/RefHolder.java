package app.image;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference to a request's view, enqueued when the view is collected; target is the request. */
public final class RefHolder extends WeakReference<Object> {
    public final Object target;

    public RefHolder(Object referent, Object target, ReferenceQueue<Object> queue) {
        super(referent, queue);
        this.target = target;
    }
}
