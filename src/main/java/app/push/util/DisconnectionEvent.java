/*
 * Carries one disconnect and its reconnect as plain public fields: host, reason, network facts,
 * times, durations and version codes.
 */
package app.push.util;

/** One disconnect paired with its reconnect, as cached and reported. */
public class DisconnectionEvent {
    public int count;
    public String host;
    public int networkState;
    public int reason;
    public long pingInterval;
    public int hbStrategy;
    public int networkType;
    public String wifiDigest;
    public int connectedNetworkType;
    public long connectTime;
    public long disconnectTime;
    public long onlineDuration;
    public long duration;
    public int xmsfVc;
    public int appVc;
    public int androidVc;
    public int pushBundleVc;
}
