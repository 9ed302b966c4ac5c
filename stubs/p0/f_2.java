// Stand-in for a minified media3 callback type: told when the SNTP clock is ready.
package p0;

public interface f_2 {
    void syncClock();
}
