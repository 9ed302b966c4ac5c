// Stand-in for a Tink internal under a renamed package (the primitive registry types are not public in tink-android).
package app.registry;

/** One class's registration. */
public interface RegistryEntry {
}
