/*
 * Holds nine no-argument bodies in one Function0, chosen by selector over captured. Selector 0 is
 * PolymorphicSerializer's lazy descriptor factory: it builds an OPEN polymorphic descriptor
 * through DispatchLambda selector 1 and wraps it with the base class in a ContextDescriptor.
 * Selector 2 builds the kotlin.Unit object descriptor through DispatchLambda selector 5. Selectors
 * 3 and 4 supply certificate lists. The default branch invokes a ProviderLambda and checks the
 * File it returns.
 */
@file:Suppress("UNCHECKED_CAST")

package app.runtime.support

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import app.net.CertHolder
import app.store.Registry
import app.version.ShortVersion
import java.io.File
import java.math.BigInteger
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.ContextDescriptor
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.hashCodeImpl

// No-argument lambda bodies, picked by selector; captured is the value the chosen body works on.
@OptIn(InternalSerializationApi::class)
class SupplierLambda(@JvmField val selector: Int, @JvmField val captured: Any?) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> { val serializer = captured as PolymorphicSerializer<*>
                val descriptor = buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN,
                    builder = DispatchLambda(1, serializer) as ClassSerialDescriptorBuilder.() -> Unit)
                ContextDescriptor(descriptor, serializer.baseClass) }
            // Hash over the descriptor's type-parameter descriptors.
            1 -> { with(captured as SerialDescriptorImpl) { hashCodeImpl(typeParametersDescriptors) } }
            2 -> {
                buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT,
                    builder = DispatchLambda(5, captured as ObjectSerializer<*>) as ClassSerialDescriptorBuilder.() -> Unit)
                 }
            // Only SSLPeerUnverifiedException becomes an empty list; any other exception from the
            // supplier propagates.
            3 -> { with(captured as Function0<List<Certificate>>) { try {
                    invoke()
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList()
                } } }
            // Requires certs to be non-null. Each certificate is cast to X509Certificate, so any
            // other type throws ClassCastException.
            4 -> { with(captured as CertHolder) { certs!!.value().map { it as X509Certificate } } }
            5 -> { (captured as ViewModelStoreOwner).savedStateHandlesVM }
            // Packs three values into one number as w·2^64 + x32·2^32 + y32, e.g. 1, 2, 3 give
            // 2^64 + 2·2^32 + 3.
            6 -> { with(captured as ShortVersion) { (((BigInteger.valueOf(w.toLong()).shiftLeft(32)).or(BigInteger.valueOf(x32.toLong())).shiftLeft(32)).or(BigInteger.valueOf(y32.toLong()))) } }
            // Holding Registry.lock orders this removal with any other code that locks it around
            // the cache.
            7 -> { synchronized(Registry.lock) { with(captured as File) { Registry.cache.remove(absolutePath)
                } }
                Unit }
            else -> { with((captured as ProviderLambda).invoke() as File) {
                val fileName = name
                // A name with no dot yields "" and fails the check with IllegalStateException;
                // "settings.preferences_pb" passes.
                check(fileName.substringAfterLast('.', "") == "preferences_pb") {
                    "File extension for file: $this does not match required extension for Preferences file: " + "preferences_pb"
                }
                absoluteFile
                } }
        }
    }

    /**
     * A single supplier argument selects selector 3.
     */
    constructor(supplier: Function0<*>) : this(3, supplier)
}
