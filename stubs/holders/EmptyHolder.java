// Stand-in for a library internal under a renamed package: a holder with nothing in it yet.
package holders;

public class EmptyHolder {
    public Object value;
}
