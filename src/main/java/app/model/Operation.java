package app.model;

/** An operation of the model, keyed by its id, with the session info it carries (null when none). */
public final class Operation {
    private final String id;
    private final Object sessionInfo;

    public Operation(String id, Object sessionInfo) {
        this.id = id;
        this.sessionInfo = sessionInfo;
    }

    public Object sessionInfo() {
        return sessionInfo;
    }

    public int hashKey() {
        return id.hashCode();
    }
}
