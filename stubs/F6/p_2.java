// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package F6;

/** A method call handler. */
public interface p_2 {
    void onMethodCall(o_2 call, q_2 result);
}
