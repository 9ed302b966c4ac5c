package app.net;

/** A request that was sent. */
public interface RequestCall {
}
