// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package F6;

/** A stream handler. */
public interface i {
    void onListen(Object arguments, g_2 events);

    void onCancel(Object arguments);
}
