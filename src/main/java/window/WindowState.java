package window;

/** The one window state. */
public final class WindowState {
    public static final WindowState INSTANCE = new WindowState();

    private WindowState() {
    }
}
