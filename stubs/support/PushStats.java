// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps each statistics report (its id and data) until it is sent. */
public final class PushStats {
    public static final List<Map<String, String>> reports = new ArrayList<>();

    public static synchronized void report(long id, Map<String, String> data) {
        HashMap<String, String> report = new HashMap<>(data);
        report.put("stat_id", String.valueOf(id));
        reports.add(report);
    }
}
