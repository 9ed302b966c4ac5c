package androidx.fragment.app;

/** Fragment transitions: a is the platform's transition implementation. */
public final class w0 {
    public static final FragmentTransitionImpl a = FragmentTransition.PLATFORM_IMPL;

    private w0() {
    }
}
