package androidx.fragment.app;

/** An animation effect of an operation; c tells which operation (c.a) it belongs to. */
public class e_2 {
    public final Info c;

    public e_2(Info info) {
        this.c = info;
    }

    /** The operation an effect runs for. */
    public static final class Info {
        public final H0_2 a;

        public Info(H0_2 operation) {
            this.a = operation;
        }
    }
}
