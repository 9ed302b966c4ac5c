package app.net;

/** The answer to a request. */
public interface HttpResult {
}
