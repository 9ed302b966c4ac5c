// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package reporting;

import java.util.List;

/** The parts of a client metrics report. */
public final class MetricsBuilder {
    public Object timeWindow;
    public List<Object> sourceMetrics;
    public Object storageMetrics;
    public String namespace;
}
