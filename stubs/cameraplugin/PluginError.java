// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package cameraplugin;

/** An error reply: code, message, details. */
public class PluginError extends RuntimeException {
    public final String code;
    public final Object details;

    public PluginError(Object details, String code, String message) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
