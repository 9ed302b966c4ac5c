/*
 * A context element that is also a one-entry context of its own: fold applies the operation to
 * this element once, while lookup, key removal and combining are delegated to ElementDefaults.
 */
package app.coroutines.context

import support.ElementDefaults

public abstract class AbstractContextElement(override val key: ContextKey<*>) : ContextElement {

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
        operation(initial, this)

    @Suppress("UNCHECKED_CAST")
    override fun <E : ContextElement> get(key: ContextKey<E>): E? =
        ElementDefaults.get(this, key) as E?

    override fun minusKey(key: ContextKey<*>): ExecutionContext =
        ElementDefaults.minusKey(this, key)

    override fun plus(context: ExecutionContext): ExecutionContext =
        ElementDefaults.plus(this, context)
}
