package app.common;

import java.util.Collections;
import java.util.Map;

/** The client's settings that a backend adds to each event it sends. */
public final class ClientConfig {
    public final Map<String, String> metadata;

    public ClientConfig(Map<String, String> metadata) {
        this.metadata = Collections.unmodifiableMap(metadata);
    }
}
