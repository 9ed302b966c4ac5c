// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package report;

/** Sends monitor reports; its presence turns caching on. */
public class ReportSender {
}
