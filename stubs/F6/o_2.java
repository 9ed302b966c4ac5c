// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package F6;

/** A method call: a is the method name, b the arguments. */
public class o_2 {
    public final String a;
    public final Object b;

    public o_2(String a, Object b) {
        this.a = a;
        this.b = b;
    }
}
