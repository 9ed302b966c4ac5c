package app.push.util;

/** The push environment the client registers in; 1 is production. */
public final class Environment {
    public static int current = 1;
}
