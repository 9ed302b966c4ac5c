/*
 * Holds seven no-argument bodies in one Function0, chosen by selector over name and target, whose
 * types each branch casts. Selector 0 builds a sealed descriptor through SealedDescriptorBuilder
 * selector 1. Selector 1 builds an enum descriptor, and 2 builds an alternate-name map for a
 * descriptor. Selector 3 starts a fragment transition, and 4 forwards an event. Selector 5 opens
 * SharedPreferences, and the default branch yields a datastore file that SupplierLambda's default
 * branch invokes and validates.
 */
@file:Suppress("UNCHECKED_CAST")

package app.runtime.support

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n_2
import androidx.fragment.app.p_2
import app.bridge.Bridge
import app.event.Event
import app.json.ClassMeta
import app.json.NameHint
import app.json.tree.NameClashException
import app.json.tree.namingStrategy
import app.prefs.NameHolder
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor

// No-argument lambda bodies over two captured values, picked by selector.
@OptIn(InternalSerializationApi::class)
class ProviderLambda(@JvmField val selector: Int, @JvmField val name: Any?, @JvmField val target: Any?) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Takes target first and selector last, but fills the same fields as the primary constructor.
     */
    constructor(target: Any?, name: String, selector: Int) : this(selector, name, target)

    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                buildSerialDescriptor(name as String, PolymorphicKind.SEALED,
                    builder = SealedDescriptorBuilder(target as SealedClassInfo, 1) as ClassSerialDescriptorBuilder.() -> Unit)
            }
            1 -> { val eInfo = target as EnumInfo<*>
                // A cached descriptor wins. Otherwise a new one gets one element per enum value,
                // e.g. values A, B give two elements A and B. The new descriptor is not written
                // back to descriptorCache.
                eInfo.descriptorCache ?: EnumDescriptor(name as String, eInfo.values.size).also { e ->
                    eInfo.values.forEach { value -> e.addElement(value.name, false) }
                } }
            2 -> { val descriptor = name as SerialDescriptor
                val meta = target as ClassMeta
                val names = LinkedHashMap<String, Int>()
                namingStrategy(descriptor, meta)
                for (elementIndex in 0 until descriptor.elementsCount) {
                    // singleOrNull gives null when an element has zero or several NameHint
                    // annotations, so such elements add no names.
                    descriptor.getElementAnnotations(elementIndex).filterIsInstance<NameHint>().singleOrNull()?.serialName?.forEach { alternate ->
                        val elementKind = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                        // A name already mapped throws, e.g. elements 0 and 2 both suggesting "id"
                        // fail at element 2. The same name listed twice on one element also
                        // throws.
                        if (alternate in names) {
                            throw NameClashException("The suggested name '$alternate' for $elementKind ${descriptor.getElementName(elementIndex)}" +
                                    " is already one of the names for $elementKind ${descriptor.getElementName(names.getValue(alternate))}" +
                                    " in ${descriptor}")
                        }
                        names[alternate] = elementIndex
                    }
                }
                // Returns a shared empty map instead of the empty LinkedHashMap when no element
                // has alternate names.
                if (names.isEmpty()) emptyMap<String, Int>() else names
            }
            3 -> { val effect = name as p_2
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Animating to start")
                }
                val transitionImpl = effect.f
                // Requires q to be set; null throws NullPointerException.
                val controller = effect.q!!
                transitionImpl.animateToStart(controller, n_2(effect, target as ViewGroup))
                Unit }
            4 -> { (name as Bridge).target.onChanged(target as Event)
                Unit }
            5 -> { (target as Context).getSharedPreferences(name as String, Context.MODE_PRIVATE)
                 }
            else -> { val applicationContext = name as Context
                // A holder name "settings" gives filesDir/datastore/settings.preferences_pb.
                val fileName = (target as NameHolder).name + ".preferences_pb"
                File(applicationContext.applicationContext.filesDir, "datastore/$fileName")
                 }
        }
    }
}
