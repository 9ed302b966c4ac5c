/*
 * Holds twelve one-argument bodies in one Function1, chosen by selector in invoke. Each branch
 * casts both p0 and captured to its own types, so a mismatched selector and captured pair throws
 * ClassCastException. Selectors 0, 1, 5 and 7 are ClassSerialDescriptorBuilder blocks, and
 * SupplierLambda passes 1 and 5 to buildSerialDescriptor. Selectors 4 and 6 format element i as
 * "name: serialName". The rest feed camera setup, tree building, handler closing, view filtering
 * and error cleanup.
 */
@file:Suppress("UNCHECKED_CAST")

package app.runtime.support

import android.content.Context
import android.view.View
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.ContextUtil
import app.camera.CameraHolder
import app.json.TreeNode
import app.json.tree.TreeReader
import app.storage.SerialHandler
import app.store.ErrorEvent
import app.store.Resource
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer

// Single-argument lambda bodies, picked by selector; captured is the value the chosen body works on.
@OptIn(InternalSerializationApi::class)
class DispatchLambda(@JvmField val selector: Int, @JvmField val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (selector) {
            0 -> { val it = p0 as ClassSerialDescriptorBuilder
                captured as EnumInfo<*>
                it.annotations = emptyList()
                Unit }
            1 -> { val it = p0 as ClassSerialDescriptorBuilder
                it.element("type", String.serializer().descriptor)
                // The nested descriptor is named after the base class, e.g. baseClass Foo gives
                // "kotlinx.serialization.Polymorphic<Foo>" of CONTEXTUAL kind, placed as the
                // "value" element after "type".
                val messageDescriptor = buildSerialDescriptor("kotlinx.serialization.Polymorphic<${(captured as PolymorphicSerializer<*>).baseClass.simpleName}>", SerialKind.CONTEXTUAL)
                it.element("value", messageDescriptor)
                it.annotations = emptyList()
                Unit }
            // Stores the CameraX instance and the application context of captured into the shared
            // CameraHolder, then returns that holder.
            2 -> { val initializeResult = p0 as CameraX
                val cameraHolder = CameraHolder.instance
                cameraHolder.cameraX = initializeResult
                cameraHolder.context = ContextUtil.getApplicationContext(captured as Context)
                cameraHolder }
            3 -> { (captured as CameraX).initializeFuture }
            // Index must be within the descriptor's element range, or the list lookups throw.
            4 -> { val index = (p0 as Number).toInt()
                with(captured as SerialDescriptorImpl) { "${elementNames[index]}: ${elementDescriptors[index].serialName}"
 } }
            5 -> { val it = p0 as ClassSerialDescriptorBuilder
                captured as ObjectSerializer<*>
                it.annotations = emptyList()
                Unit
 }
            6 -> { val index = (p0 as Number).toInt()
                with(captured as PluginGeneratedSerialDescriptor) { "${names[index]}: ${getElementDescriptor(index).serialName}"
 } }
            // Adds one element per Triple component, in the order first, second, third, using each
            // component serializer's descriptor.
            7 -> { val it = p0 as ClassSerialDescriptorBuilder
                val kSerializers = captured as TripleSerializer<*, *, *>
                it.element("first", kSerializers.aSerializer.descriptor)
                it.element("second", kSerializers.bSerializer.descriptor)
                it.element("third", kSerializers.cSerializer.descriptor)
                Unit
                 }
            8 -> { val it = p0 as TreeNode
                // Files the node under the current top tag. An empty tagStack makes last() throw
                // NoSuchElementException.
                with(captured as TreeReader) { put(tagStack.last(), it)
                 }
                Unit }
            9 -> { val node = p0 as TreeNode
                // Stores the node in the shared ref so the capturing code can read it after the
                // callback runs.
                with(captured as Ref.ObjectRef<TreeNode>) { element = node
                 }
                Unit }
            10 -> { with(captured as SerialHandler) { closed = true
                 }
                Unit }
            // True when the entry's value, which must be a View, has a transitionName contained in
            // the captured collection.
            11 -> { with(captured as Collection<*>) { contains((p0 as Map.Entry<*, *>).let { (it.value as View).transitionName })
 } }
            else -> { val ex = p0 as Throwable?
                with(captured as Resource) { if (ex != null) handler.post(ErrorEvent(ex))
                lazyValue.run {
                    if (isInitialized()) value.close()
                } }
                Unit
                 }
        }
    }
}
