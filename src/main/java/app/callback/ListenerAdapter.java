package app.callback;

/**
 * The result listener of a bind command (kind 4): the task it belongs to and the app id and api
 * key it was sent with.
 */
public final class ListenerAdapter {
    public final Object task;
    public final String appId;
    public final String apiKey;
    public final int kind;

    public ListenerAdapter(Object task, String appId, String apiKey, int kind) {
        this.task = task;
        this.appId = appId;
        this.apiKey = apiKey;
        this.kind = kind;
    }
}
