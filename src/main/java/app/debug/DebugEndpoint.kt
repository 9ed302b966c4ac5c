package app.debug

object DebugEndpoint {
    /** The failed outcome carrying [error], handed on instead of thrown. */
    @JvmStatic
    fun wrap(error: Throwable): Result<Unit> = Result.failure(error)
}
