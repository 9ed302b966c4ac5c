/*
 * Feeds a SealedClassInfo with two subclass serializers and one annotation into
 * SealedDescriptorBuilder. The builder is used as the block of buildSerialDescriptor, and the test
 * inspects the resulting descriptor.
 */
package app.runtime.support

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import org.junit.Assert.assertEquals
import org.junit.Test

class SealedDescriptorBuilderTest {
    private annotation class Marker

    /** The root holds "type" and a contextual "value" with one element per subclass; it keeps the sealed class's annotations. */
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    @Test
    fun buildsTypeAndValueWithOneElementPerSubclass() {
        // There are two subclasses named int and long, so the value descriptor must list exactly
        // these names in this order.
        val info = SealedClassInfo(Number::class, listOf("int" to Int.serializer(), "long" to Long.serializer()), listOf(Marker()))
        val descriptor = buildSerialDescriptor("Number", PolymorphicKind.SEALED,
            builder = SealedDescriptorBuilder(info, 1) as ClassSerialDescriptorBuilder.() -> Unit)
        assertEquals(listOf("type", "value"), (0 until descriptor.elementsCount).map { descriptor.getElementName(it) })
        val value = descriptor.getElementDescriptor(1)
        assertEquals(SerialKind.CONTEXTUAL, value.kind)
        // The contextual element's serial name wraps the sealed class's simple name.
        assertEquals("kotlinx.serialization.Sealed<Number>", value.serialName)
        assertEquals(listOf("int", "long"), (0 until value.elementsCount).map { value.getElementName(it) })
        // The single Marker passed in must end up on the root descriptor.
        assertEquals(1, descriptor.annotations.size)
    }
}
