// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package F6;

/** An event sink. */
public interface g_2 {
    void success(Object event);
}
