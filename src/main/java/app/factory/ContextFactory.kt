package app.factory

/** Maps a value to the part of it that a caller needs. */
interface ContextFactory {
    fun resolveValue(value: Any?): Any?
}
