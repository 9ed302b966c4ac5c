package app.config

/** The options a use case was configured with, looked up by key. */
class UseCaseOptions(private val options: Map<String, Any?>) {
    fun retrieveOption(key: String): Any? = options[key]

    companion object {
        const val OPTION_SURFACE_LISTENER = "camerax.core.preview.surfaceListener"
    }
}
