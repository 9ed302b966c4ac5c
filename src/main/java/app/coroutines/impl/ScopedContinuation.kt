/*
 * A two-step state machine driven by invokeSuspend. The first call rethrows any failure and runs
 * block with receiver and this continuation. The second call rethrows any failure or returns the
 * resumed result. Any later call raises an error.
 */
package app.coroutines.impl

import continuations.RestrictedContinuation
import kotlin.coroutines.Continuation
import results.ResultUtils

/**
 * Runs [block] with [receiver] on the first resume and hands back the result on the second.
 */
class ScopedContinuation(
    completion: Continuation<Any?>?,
    @JvmField val receiver: Continuation<Any?>?,
    function: Function2<Any?, Continuation<Any?>, Any?>
) : RestrictedContinuation(completion) {

    /**
     * Step counter: 0 before block runs, 1 while waiting for its result, and 2 once the result has
     * been returned.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val block: Any = function

    override fun invokeSuspend(result: Any?): Any? {
        return when (this.label) {
            0 -> {
                // The label moves forward before block is invoked, so a resume coming back from
                // block lands in state 1 and returns its value instead of running block again.
                this.label = 1
                ResultUtils.throwOnFailure(result)
                @Suppress("UNCHECKED_CAST")
                (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }

            1 -> {
                this.label = 2
                ResultUtils.throwOnFailure(result)
                result
            }

            else -> error("This coroutine had already completed")
        }
    }
}
