package androidx.fragment.app;

/**
 * A transition effect between the fragments of a transaction: f is the transition
 * implementation, q the controller of a seekable transition once one runs (else null), o whether
 * the transaction is a pop.
 */
public class p_2 {
    public final FragmentTransitionImpl f;
    public final boolean o;
    public Object q;

    public p_2(FragmentTransitionImpl transitionImpl, boolean isPop) {
        this.f = transitionImpl;
        this.o = isPop;
    }
}
