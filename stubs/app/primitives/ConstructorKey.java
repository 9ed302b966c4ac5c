// Stand-in for a Tink internal under a renamed package (the primitive registry types are not public in tink-android).
package app.primitives;

import java.util.Objects;

/** The registry key of a constructor: key class and primitive class. */
public final class ConstructorKey {
    public final Class<?> keyClass;
    public final Class<?> primitiveClass;

    public ConstructorKey(Class<?> keyClass, Class<?> primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConstructorKey && ((ConstructorKey) o).keyClass == keyClass && ((ConstructorKey) o).primitiveClass == primitiveClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyClass, primitiveClass);
    }

    @Override
    public String toString() {
        return keyClass.getSimpleName() + " with primitive type: " + primitiveClass.getSimpleName();
    }
}
