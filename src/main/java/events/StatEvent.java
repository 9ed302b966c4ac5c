package events;

import app.push.util.ReportData;

/** A statistics event; eventId groups count events. */
public class StatEvent extends ReportData {
    public int eventId;
}
