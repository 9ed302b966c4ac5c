package app.push.util;

/** Marks the object whose static hooks the keep-alive manager calls on network and socket changes. */
public interface KeepAliveHook {
}
