// Stand-in for the Xiaomi push SDK's call (VoIP) message (closed SDK, no registry serves it): its
// JSON payload.
package bridge;

public class ConnectionHelper {
    public String payload;
}
