package results

object ResultUtils {
    /** The failed outcome carrying [error]. */
    @JvmStatic
    fun createFailure(error: Throwable): Result<Unit> = Result.failure(error)
}
