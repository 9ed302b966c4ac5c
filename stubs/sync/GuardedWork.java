// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package sync;

/** Database work run under the store's guard. */
public interface GuardedWork {
    Object runQuery();
}
