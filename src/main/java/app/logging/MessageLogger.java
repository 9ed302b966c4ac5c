package app.logging;

/** Logs a message. */
public interface MessageLogger {
    void logMessage(String message);
}
