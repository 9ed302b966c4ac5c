/*
 * Holds one shared static Dispatcher2 instance, built with argument 20.
 */
package app.push.util;

public abstract class SizedCacheHolder {
    public static final Dispatcher2 cache = new Dispatcher2(20);
}
