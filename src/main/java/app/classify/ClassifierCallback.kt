package app.classify

/** Maps a value to the part of it that a caller needs. */
fun interface ClassifierCallback {
    fun resolveValue(value: Any?): Any?
}
