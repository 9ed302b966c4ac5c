// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package scheduling;

/** An upload's event store. */
public class UploadTask {
    public final Object eventStore;

    public UploadTask(Object eventStore) {
        this.eventStore = eventStore;
    }
}
