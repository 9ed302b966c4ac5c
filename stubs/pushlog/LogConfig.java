// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package pushlog;

/** The prefix of the push client's log lines. */
public final class LogConfig {
    public static String prefix = "";
}
