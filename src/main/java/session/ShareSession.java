package session;

/** A share session and its options. */
public class ShareSession {
    public final Options options = new Options();

    public static final class Options {
        public boolean enabled;
    }
}
