/*
 * Looks up the reflective handle for Throwable.addSuppressed once, when the class loads, and keeps
 * it in a shared field.
 */
package app.util

import java.lang.reflect.Method

abstract class ThrowableMethods {
    companion object {
        // Throwable.addSuppressed(Throwable), or null where the platform lacks it.
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // Matches only a public method named addSuppressed with exactly one Throwable
            // parameter. If none exists, firstOrNull leaves the field null.
            addSuppressedMethod = methods
                .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
            for (method in methods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }
        }
    }
}
