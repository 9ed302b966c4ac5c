package app.push.util;

import java.util.HashMap;

/** Pending count events, grouped by event id. */
public final class EventCache {
    public final HashMap entries = new HashMap();
}
