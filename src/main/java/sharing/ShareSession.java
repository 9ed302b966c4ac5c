package sharing;

/** The platform a share goes to and the controller that runs it. */
public final class ShareSession {
    public final Object platform;
    public final Object controller;

    public ShareSession(Object platform, Object controller) {
        this.platform = platform;
        this.controller = controller;
    }
}
