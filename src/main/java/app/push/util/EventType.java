package app.push.util;

/** The statistics event kinds the push client reports. */
public enum EventType {
    Connect, Disconnect, Ping, Pong
}
