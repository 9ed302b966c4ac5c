package plugins

/** A reader for one kind of media stream. */
interface Plugin

fun interface PluginFactory {
    fun createPlugins(): Array<Plugin>
}
