package app.push.util;

/** How often and how far apart failed client reports are retried. */
public interface RetrySettings {
    long getRetryCount();

    long getRetryInterval();
}
