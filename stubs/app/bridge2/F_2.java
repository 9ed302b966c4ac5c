// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package app.bridge2;

/** Sends the answer to a message back to Dart. */
public interface F_2 {
    void b(Object reply);
}
