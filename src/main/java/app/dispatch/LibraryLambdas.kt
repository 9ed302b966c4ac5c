package app.dispatch

import java.lang.reflect.InvocationTargetException

/**
 * Runs a library's own private step (a compiled lambda body or a package-private method) that the
 * merged classes called under its minified name and that has no public member doing the same.
 * The name is the one in the library version the pom pins.
 */
object LibraryLambdas {
    @JvmStatic
    fun call(owner: Class<*>, name: String, target: Any?, vararg args: Any?): Any? {
        val method = owner.declaredMethods.first { it.name == name && it.parameterCount == args.size }
        method.isAccessible = true
        try {
            return method.invoke(target, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}
