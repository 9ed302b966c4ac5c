// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package j7;

/** Handles a message from Dart on a pigeon channel and answers through the reply. */
public interface c_2 {
    void g(Object message, app.bridge2.F_2 reply);
}
