/*
 * Builder blocks for a sealed class descriptor. Any selector other than 0 builds the root with a
 * "type" string element and a "value" element. That element's contextual descriptor,
 * "kotlinx.serialization.Sealed<Base>", is filled by a nested instance with selector 0. That
 * nested block adds one element per subclass, keyed by its kind string. ProviderLambda selector 0
 * supplies selector 1.
 */
@file:Suppress("UNCHECKED_CAST")

package app.runtime.support

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

// Selector 0 adds one element per subclass; any other selector builds the sealed root descriptor.
@OptIn(InternalSerializationApi::class)
class SealedDescriptorBuilder(@JvmField val sealedClass: SealedClassInfo, @JvmField val selector: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (selector) {
            0 -> { val it = p0 as ClassSerialDescriptorBuilder
                val sd = sealedClass
                // Elements follow the iteration order of subclasses.
                sd.subclasses.forEach { (kind, serializer) ->
                    it.element(kind, serializer.descriptor)
                } }
            else -> { val it = p0 as ClassSerialDescriptorBuilder
                it.element("type", String.serializer().descriptor)
                val sd = sealedClass
                val messageDescriptor = buildSerialDescriptor("kotlinx.serialization.Sealed<${sd.baseClass.simpleName}>", SerialKind.CONTEXTUAL,
                    builder = SealedDescriptorBuilder(sd, 0) as ClassSerialDescriptorBuilder.() -> Unit)
                it.element("value", messageDescriptor)
                // The sealed class's annotations are copied onto the root descriptor.
                it.annotations = sd.annotations
                 }
        }
        return Unit
    }
}
