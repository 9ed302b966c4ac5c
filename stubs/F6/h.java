// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package F6;

/** An event sink that also takes errors. */
public interface h extends g_2 {
    void error(String code, String message, Object details);
}
