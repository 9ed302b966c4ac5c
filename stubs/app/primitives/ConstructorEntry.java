// Stand-in for a Tink internal under a renamed package (the primitive registry types are not public in tink-android).
package app.primitives;

/** A primitive constructor registered for one key class and primitive class. */
public class ConstructorEntry {
    public final Class<?> keyClass;
    public final Class<?> primitiveClass;

    public ConstructorEntry(Class<?> keyClass, Class<?> primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }
}
