package app.callback;

/** The reply of a created method handler: which task and handler it answers for. */
public final class KeyEventDispatcher {
    public final Object task;
    public final Object handler;
    public final Object params;
    public final int kind;
    public final boolean flag;

    public KeyEventDispatcher(Object task, Object handler, Object params, int kind, boolean flag) {
        this.task = task;
        this.handler = handler;
        this.params = params;
        this.kind = kind;
        this.flag = flag;
    }
}
