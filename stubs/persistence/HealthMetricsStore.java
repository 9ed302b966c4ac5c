// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package persistence;

/** A store that keeps client health metrics. */
public interface HealthMetricsStore {
}
