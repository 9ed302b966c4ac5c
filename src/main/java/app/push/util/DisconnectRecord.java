/*
 * Mutable data holder for one disconnect's reason, timing, error, network and host.
 */
package app.push.util;

public final class DisconnectRecord {
    public String reason;
    public long timestampMs;
    public int errorCode;
    public int networkType;
    public String host;
    public long durationMs;
}
