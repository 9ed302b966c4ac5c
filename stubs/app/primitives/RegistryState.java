// Stand-in for a Tink internal under a renamed package (the primitive registry types are not public in tink-android).
package app.primitives;

import java.util.HashMap;

/** The registry's maps: constructors by key, wrappers by input class. */
public class RegistryState {
    public final HashMap<Object, Object> constructors = new HashMap<>();
    public final HashMap<Object, Object> wrappers = new HashMap<>();
}
