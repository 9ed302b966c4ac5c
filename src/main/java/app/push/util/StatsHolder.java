package app.push.util;

import java.util.ArrayList;
import java.util.List;

/** Disconnection reports waiting to be sent. */
public final class StatsHolder {
    public static final List<Object> entries = new ArrayList<>();

    private StatsHolder() {
    }
}
