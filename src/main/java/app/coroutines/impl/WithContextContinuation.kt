/*
 * The same two-step machine as ScopedContinuation, but it carries an ExecutionContext, which is
 * passed to ContextContinuation together with the parent continuation. State 0 rethrows any
 * failure and invokes block with completion and this continuation. State 1 returns the resumed
 * result, and any further resume errors.
 */
package app.coroutines.impl

import context.ExecutionContext
import continuations.ContextContinuation
import results.ResultUtils

/**
 * Runs [block] with [completion] on the first resume and hands back the result on the second.
 */
class WithContextContinuation(
    continuation: kotlin.coroutines.Continuation<Any?>?,
    context: ExecutionContext,
    function: Function2<Any?, kotlin.coroutines.Continuation<Any?>, Any?>,
    @JvmField val completion: kotlin.coroutines.Continuation<Any?>?
) : ContextContinuation(context, continuation) {

    /**
     * 0 means block has not run, 1 means its result is awaited, and 2 means finished; any value
     * above 1 reaches the error branch.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val block: Any = function

    override fun invokeSuspend(result: Any?): Any? {
        return when (this.label) {
            0 -> {
                // The label is set to 1 before block is invoked, so a resume triggered by block
                // returns the result rather than starting block a second time.
                this.label = 1
                ResultUtils.throwOnFailure(result)
                @Suppress("UNCHECKED_CAST")
                (block as Function2<Any?, kotlin.coroutines.Continuation<Any?>, Any?>).invoke(completion, this)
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
