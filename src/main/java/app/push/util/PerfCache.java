package app.push.util;

import java.util.HashMap;

/** Pending perf events, grouped by "code#subCode" and then by stat key. */
public final class PerfCache {
    public final HashMap entries = new HashMap();
}
