package app.future

/** The camera provider, once it is ready. */
fun interface CameraFuture {
    fun get(): Any?
}
