// Stand-in for a media3 internal under a renamed package (its DRM session and clock parts are not public).
package drm;

/** A DRM session's failure. */
public class SessionError extends Exception {
    public final int errorCode;

    public SessionError(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
