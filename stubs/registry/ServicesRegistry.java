// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package registry;

import java.util.concurrent.atomic.AtomicReference;

/** The push client's shared services; sharedInstance holds the app-id source. */
public final class ServicesRegistry {
    public static final AtomicReference<Object> sharedInstance = new AtomicReference<>();
}
