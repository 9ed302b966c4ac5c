package app.push.util;

/** Hears the push connection's state changes. */
public interface ConnectionListener {
    void onConnecting(Packet packet);

    void onConnectionFailed(Packet packet, Exception error);

    void onDisconnected(Packet packet, int reason, Exception error);

    void onReconnected(Packet packet);
}
