package app.tracing;

/** Trace sections: the API level from which android.os.Trace records them. */
public final class TraceSupport {
    public static final int level = 18;

    private TraceSupport() {
    }
}
