package sharing;

/** A share waiting for its arguments. */
public final class ShareRequest {
    public final Object session;

    public ShareRequest(ShareSession session) {
        this.session = session;
    }
}
