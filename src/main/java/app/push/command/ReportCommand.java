package app.push.command;

import java.util.HashMap;

import app.push.task.Command;

/** A report of an event code with its parameters. */
public class ReportCommand extends Command {
    public final long reportCode;
    public HashMap params;

    public ReportCommand(long reportCode) {
        super(2008);
        this.reportCode = reportCode;
    }
}
