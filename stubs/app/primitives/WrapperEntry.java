// Stand-in for a Tink internal under a renamed package (the primitive registry types are not public in tink-android).
package app.primitives;

/** A primitive wrapper, registered by its input class. */
public interface WrapperEntry {
    Class<?> inputClass();
}
