package config

/** The defaults a stream reader starts with. */
object PluginDefaults {
    /** The payload-reader flags a stream reader uses when none are given. */
    @JvmField
    val DEFAULT_PROVIDER: Any = 0
}
