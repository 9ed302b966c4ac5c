// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package F6;

/** A method call's result. */
public interface q_2 {
}
