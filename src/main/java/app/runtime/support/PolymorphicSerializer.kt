/*
 * Handles serialization for an open polymorphic base class. Its descriptor is created once through
 * a lazy and cast on every read.
 */
package app.runtime.support

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlin.LazyThreadSafetyMode

@OptIn(InternalSerializationApi::class)
class PolymorphicSerializer<T : Any>(override val baseClass: KClass<T>) : AbstractPolymorphicSerializer<T>() {
    // Built on first use by SupplierLambda's selector 0.
    @JvmField
    val descriptorLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, SupplierLambda(0, this))

    override val descriptor: SerialDescriptor
        get() = descriptorLazy.value as SerialDescriptor

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
