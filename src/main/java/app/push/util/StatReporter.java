package app.push.util;

import java.util.HashMap;

import app.push.command.ReportCommand;
import app.push.task.ClientManager;

/** Reports an event code for a message to the push service. */
public final class StatReporter {
    public static void report(long messageId, long code) {
        ReportCommand command = new ReportCommand(code);
        HashMap params = new HashMap();
        params.put("messageID", String.valueOf(messageId));
        command.params = params;
        ClientManager.getInstance().sendCommand(command);
    }
}
