/*
 * Collects offline messages in one process-wide list: getInstance creates the single manager on
 * first use, and report appends a message and logs its id.
 */
package app.push.task;

import offline.OfflineMessage;

import pushlog.PushLog;

import java.util.ArrayList;

/** Keeps the offline monitor reports until they are sent. */
public final class ReportManager {
    private static ReportManager instance;
    /**
     * report adds to this list under the manager's lock, so any other code that reads it should
     * hold the same lock.
     */
    public final ArrayList<OfflineMessage> pending = new ArrayList<>();

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public synchronized void report(OfflineMessage message) {
        pending.add(message);
        PushLog.info("report offline message " + message.messageId);
    }
}
