package app.delivery;

import androidx.core.util.Consumer;

import app.common.ClientConfig;

/** A transport backend: decorate gives the sender of events that carry config. */
public interface BackendFactory {
    Consumer<Object> decorate(ClientConfig config);
}
