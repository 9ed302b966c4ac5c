package support;

/** Two values kept together. */
public class PairHolder {
    public Object first;
    public Object second;
}
