package app.registry;

import java.util.Collection;

/** A provider registered under each of its keys. */
public interface KeyedProvider {
    Collection<String> keys();
}
