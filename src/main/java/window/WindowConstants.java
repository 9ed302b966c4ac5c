/*
 * Exposes the WindowState singleton instance as the shared constant defaultState.
 */
package window;

public interface WindowConstants {

    public static final WindowState defaultState = WindowState.INSTANCE;
}
