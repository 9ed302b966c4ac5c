package app.runtime.support

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/** A sealed class as its descriptor is built: the base class, its annotations and each subclass's name and serializer. */
class SealedClassInfo(
    @JvmField val baseClass: KClass<*>,
    @JvmField val subclasses: List<Pair<String, KSerializer<*>>>,
    @JvmField val annotations: List<Annotation>
)
