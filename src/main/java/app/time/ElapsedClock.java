package app.time;

/** Time since boot in milliseconds. */
public interface ElapsedClock {
    long elapsedRealtime();
}
