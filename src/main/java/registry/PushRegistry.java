package registry;

/** The process's data-message client. */
public final class PushRegistry {
    public static final PushManagerImpl instance = new PushManagerImpl();
}
