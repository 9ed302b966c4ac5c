/*
 * Keeps one connect statistics monitor for the whole process.
 */
package app.push.util;

import app.stats.ConnectStatMonitor;

/** The process's connect statistics. */
public final class ConnectStatMonitorHolder {
    public static final ConnectStatMonitor monitor = new ConnectStatMonitor();

    /**
     * Private so that only the static monitor is ever used.
     */
    private ConnectStatMonitorHolder() {
    }
}
