package app.method;

import java.util.Map;

/** The options a platform handler is created with. */
public final class CreationParams {
    public final Map options;

    public CreationParams(Map options) {
        this.options = options;
    }
}
