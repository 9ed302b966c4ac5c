package app.channel.model;

/** The accessibility channel; its handler holds the accessibility bridge in a. */
public final class SemanticsChannel {
    public Handler handler;

    public static final class Handler {
        public final Object a;

        public Handler(Object bridge) {
            this.a = bridge;
        }
    }
}
