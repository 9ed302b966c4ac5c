// Stand-in for a Flutter embedding or plugin internal under a renamed package (no registry serves Flutter).
package app.support;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The settings channel's config generations still waiting for the engine's reply. */
public class ConfigQueue {
    public final ConcurrentLinkedQueue<Object> pending = new ConcurrentLinkedQueue<>();
}
