// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package runtime;

/** A backend and priority events are sent with. */
public final class TransportKey {
    public final String backendName;
    public final int priority;

    public TransportKey(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
