package reporting;

/** Marks that an app process may send client reports; set by the app that wants them sent. */
public interface ReportSender {
}
